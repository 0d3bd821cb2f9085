/*
 * One key and value option as two public Strings, matching one entry of the list shown above.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

public class ListItems
{
	/*"ListItems":"[
	{
		"Key":"1",
		"Value":"接近出厂日期1个月到2个月"
	},...
	]"
	*/
	
	public String Key, Value;
}
