/*
 * A serializable pair of an int drawable resource and a title.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.modle;

import java.io.Serializable;

public class PopupModle implements Serializable {

	/**
	 * 圆点内部的图标和名称
	 */
	//  图标
	public int titleDrawable;
	//  名称
	public String title;
}
