/*
 * Renders cashier records as list rows, one Statis_PracticalInfoModle per row, taken from the data
 * list held by BaseListAdapter. Each row shows the plate number, date, document number, a
 * per-record amount and a total.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.Statis_PracticalInfoModle;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class CompanyCashierListAdapter extends BaseListAdapter<Statis_PracticalInfoModle> {


    public CompanyCashierListAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating against parent with attachToRoot false lets the row take its layout params
            // from the list without being added to it. The child views are then cached in the tag
            // for reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_company_cashier_select, parent, false);
            viewHolder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            viewHolder.tv_car_number = (TextView) convertView.findViewById(R.id.tv_car_number);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            viewHolder.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_price_total = (TextView) convertView.findViewById(R.id.tv_price_total);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each text is set on every bind after passing through the StringUtil helpers, so a
        // recycled row never shows the previous record's values.
        Statis_PracticalInfoModle bean = dataList.get(position);
        viewHolder.tv_car_number.setText(StringUtil.parseEmpty(bean.platenumber));
        viewHolder.tv_time.setText(StringUtil.parseEmpty(bean.dates));
        viewHolder.tv_order_no.setText(StringUtil.parseEmpty(bean.docno));
        // famt fills the per-row price, and amt fills the total line below, which is prefixed with
        // 总额： (total).
        viewHolder.tv_price.setText(StringUtil.parseEmptyPrice(bean.famt));
        viewHolder.tv_price_total.setText("总额：" + StringUtil.parseEmptyPrice(bean.amt));
        return convertView;
    }

    /**
     * Cached child views of one row, stored in the row's tag.
     */
    class ViewHolder {
        ImageView iv_selected;
        TextView tv_car_number;
        TextView tv_time;
        TextView tv_order_no;
        TextView tv_price;
        TextView tv_price_total;
    }
}
