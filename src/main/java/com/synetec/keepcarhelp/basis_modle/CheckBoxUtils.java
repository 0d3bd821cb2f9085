/*
 * Converts a CheckBox's checked state into one of two fixed status labels, or into 1 for checked
 * and 0 for unchecked.
 */
package com.synetec.keepcarhelp.basis_modle;

import android.widget.CheckBox;

public class CheckBoxUtils {

	public static String qiyong(CheckBox checkBox){
		
		return checkBox.isChecked() ? "启用":"停用";
	}
	public static int qiyongInt(CheckBox checkBox){
		
		return checkBox.isChecked() ? 1:0;
	}
}
