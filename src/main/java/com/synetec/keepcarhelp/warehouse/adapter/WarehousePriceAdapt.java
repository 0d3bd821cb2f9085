/*
 * Adds no behaviour: rows are inflated and bound exactly as PullDownAdapt does, for the list given
 * at construction.
 */
package com.synetec.keepcarhelp.warehouse.adapter;

import android.content.Context;

import java.util.List;

/**
 * 入库价格下拉列表：与 PullDownAdapt 相同的历史价格行（ProductPriceInfo 的名称和价格）。
 */
public class WarehousePriceAdapt extends PullDownAdapt {

    public WarehousePriceAdapt(Context context, List<Object> mList) {
        super(context, mList);
    }
}
