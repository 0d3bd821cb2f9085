/*
 * Pairs a banner message string with an input field's value string.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.modle;

public class CollectInfoModle {
	/*
	 * 采集信息类和AccountDialogModle很像用上面那个算了
	 */
	//黄色条显示信息
	public String rightMessage;
	//输入框被value
	public String leftName;
}
