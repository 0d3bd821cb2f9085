/*
 * Reuses the problem list's rows for the custom-add dialog's right list of item names.
 */
package com.synetec.keepcarhelp.h5version.ring.adapter;

import android.content.Context;

import java.util.List;

/**
 * 环检"自定义添加"弹出框右边的项目列表，每行一个项目名称，与问题列表的行相同。
 */
public class RingProjectRightWarningRightAdapter extends RingProjectRightWarningLvAdapgter {

	public RingProjectRightWarningRightAdapter(Context context, List<Object> mList) {
		super(context, mList);
	}
}
