/*
 * Holds two independent selection flags, one left and one right.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.modle;

public class AddJoinProjectModle {
	/*
	 * addjoin中选择专业
	 */
	// 选择车的专业
	public boolean rightIsSelect;
	// 选择机修还是钣喷还是美容等
	public boolean leftIsSelect;
}
