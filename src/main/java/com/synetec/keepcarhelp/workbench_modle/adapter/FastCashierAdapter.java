/*
 * Renders quick-cashier payment records as list rows, one FastCashierBean per row, from the data
 * list kept by BaseListAdapter. Each row shows the user name, payment channel, amount, document
 * number and date.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.FastCashierBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class FastCashierAdapter extends BaseListAdapter<FastCashierBean> {


    public FastCashierAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with attachToRoot false so that the list supplies layout params without the
            // row being added to parent. The found views are cached in the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fast_cashier, parent, false);
            viewHolder.tv_details = (TextView) convertView.findViewById(R.id.tv_details);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind, after passing through StringUtil.parseEmpty, so
        // recycled rows carry nothing from earlier items.
        FastCashierBean bean = dataList.get(position);
        viewHolder.tv_details.setText(StringUtil.parseEmpty(bean.username));
        viewHolder.tv_type.setText(StringUtil.parseEmpty(bean.pay_channel_name));
        // The text returned by parseEmpty for the amount is prefixed with the ￥ sign.
        viewHolder.tv_total_price.setText("￥" + StringUtil.parseEmpty(bean.money));
        viewHolder.tv_number.setText(StringUtil.parseEmpty(bean.docno));
        viewHolder.tv_time.setText(StringUtil.parseEmpty(bean.dates));
        return convertView;
    }

    class ViewHolder {
        TextView tv_details;
        TextView tv_type;
        TextView tv_total_price;
        TextView tv_number;
        TextView tv_time;
    }
}
