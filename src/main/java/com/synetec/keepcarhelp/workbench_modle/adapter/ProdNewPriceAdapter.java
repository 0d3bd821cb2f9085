/*
 * Fills each grid cell with a price name and an amount, reusing cells through a ViewHolder kept in
 * the view tag. The amount is shown exactly as given, with no currency sign or number formatting.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.basis_modle.modle.OtherPrice;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 配件详情"售价明细"弹窗的网格：每格一个 OtherPrice，显示价格名称和价格。
 */
public class ProdNewPriceAdapter extends BaseListAdapter<Object> {

    public ProdNewPriceAdapter(Context context, List<Object> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_prod_new_price_adapter, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The cast assumes every item is an OtherPrice; any other type in the list throws
        // ClassCastException.
        OtherPrice otherPrice = (OtherPrice) getItem(position);
        viewHolder.tv_name.setText(StringUtil.parseEmpty(otherPrice.name));
        // 没有取到值的价格显示 0
        viewHolder.tv_price.setText(StringUtil.isEmpty(otherPrice.value) ? "0" : otherPrice.value);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_price;
    }
}
