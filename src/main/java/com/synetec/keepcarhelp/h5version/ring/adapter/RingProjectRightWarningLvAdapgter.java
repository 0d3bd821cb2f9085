/*
 * Shows the ring check's problem texts as a one-line text list, with its own row layout.
 */
package com.synetec.keepcarhelp.h5version.ring.adapter;

import android.content.Context;

import com.synetec.keepcarhelp.base.BaseTextListAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 环检问题右边的问题列表：每行一条问题描述（条目的 toString，null 显示为空）。
 */
public class RingProjectRightWarningLvAdapgter extends BaseTextListAdapter<Object> {

	public RingProjectRightWarningLvAdapgter(Context context, List<Object> mList) {
		super(context, mList, R.layout.item_ring_project_right_warning_lv_adapgter, R.id.tv_name);
	}
}
