/*
 * Shows the ring check's category names as a one-line text list, with its own row layout.
 */
package com.synetec.keepcarhelp.h5version.ring.adapter;

import android.content.Context;

import com.synetec.keepcarhelp.base.BaseTextListAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 环检左边的分类列表：每行一个分类名称（条目的 toString，null 显示为空）。
 */
public class RingProjectLeftAdapter extends BaseTextListAdapter<Object> {

	public RingProjectLeftAdapter(Context context, List<Object> mList) {
		super(context, mList, R.layout.item_ring_project_left_adapter, R.id.tv_name);
	}
}
