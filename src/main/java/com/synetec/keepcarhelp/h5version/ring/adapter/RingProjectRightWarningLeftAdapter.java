/*
 * Reuses the category list rows of the ring check page for the custom-add dialog's left list.
 */
package com.synetec.keepcarhelp.h5version.ring.adapter;

import android.content.Context;

import java.util.List;

/**
 * 环检"自定义添加"弹出框左边的分类列表，与环检页左边的分类列表相同。
 */
public class RingProjectRightWarningLeftAdapter extends RingProjectLeftAdapter {

	public RingProjectRightWarningLeftAdapter(Context context, List<Object> mList) {
		super(context, mList);
	}
}
