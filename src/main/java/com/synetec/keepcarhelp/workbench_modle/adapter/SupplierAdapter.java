/*
 * Adds nothing of its own: construction and row binding are inherited unchanged from
 * RepertoryAdapter.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;

import java.util.List;

/**
 * 供应商（门店）配件列表：与仓库列表是同一种行（ProdServiceMoreModle，isCheck 显示选中），直接沿用 RepertoryAdapter。
 */
public class SupplierAdapter extends RepertoryAdapter {

	public SupplierAdapter(Context context, List<Object> mList) {
		super(context, mList);
	}
}
