/*
 * Holds a key, a display name and a value for one extra price.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

/**
* 其他价格
*
*/
public class OtherPrice
{
	public String key;//键
	public String name;//名称
	public String value;//对应的值

	/**
	 * Sets key and name only. value stays null until a caller assigns it.
	 */
	public OtherPrice(String key, String name) {
		super();
		this.key = key;
		this.name = name;
	}
	public OtherPrice() {
		super();
	}
}
