/*
 * Holds a money type and an amount, both as plain strings.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.modle;

public class AccountDialogModle {
	/*
	 * 传参类
	 */
	// 金额类型
	public String moneyType;
	// 金额
	public String money;

}
