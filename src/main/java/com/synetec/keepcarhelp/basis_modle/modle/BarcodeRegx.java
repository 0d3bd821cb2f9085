/*
 * Holds one regular-expression string received as a data item, with no logic of its own.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

/*
 {"Ret":1,"Msg":"Success","Code":"100","Data":[{"regx":"3{9,18}[8-9]{1}"}]} 
*/

public class BarcodeRegx {
	public String regx;

}
