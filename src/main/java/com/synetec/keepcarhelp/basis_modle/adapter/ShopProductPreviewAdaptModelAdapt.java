/*
 * Car model names shown as plain text rows; only the row layout and text view id are chosen here,
 * and BaseTextListAdapter does the binding.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.content.Context;

import com.synetec.keepcarhelp.base.BaseTextListAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 商品预览的适配车型列表：每行一个车型名称。
 */
public class ShopProductPreviewAdaptModelAdapt extends BaseTextListAdapter<String> {

    public ShopProductPreviewAdaptModelAdapt(Context context, List<String> mList) {
        super(context, mList, R.layout.item_shop_product_preview_adapt_model_adapt, R.id.tv_name);
    }
}
