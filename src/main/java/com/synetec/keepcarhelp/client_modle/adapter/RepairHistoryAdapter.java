/*
 * Binds RepairBean entries to item_repair_history rows showing the chain name, factory date,
 * contact name and received amount. Recycled rows are reused through the ViewHolder stored in
 * their tag, and new ones are inflated against the parent without being attached.
 */
package com.synetec.keepcarhelp.client_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.RepairBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class RepairHistoryAdapter extends BaseListAdapter {

    public RepairHistoryAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing parent with attachToRoot false lets the layout's root parameters apply,
            // while the ListView still controls when the row is added.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_repair_history, parent, false);
            viewHolder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_sendName = (TextView) convertView.findViewById(R.id.tv_sendName);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Elements of dataList must be RepairBean instances.
        RepairBean bean = (RepairBean) dataList.get(position);
        viewHolder.tv_company.setText(StringUtil.parseEmpty(bean.chainname));
        viewHolder.tv_time.setText(StringUtil.parseEmpty(bean.factorydate));
        viewHolder.tv_sendName.setText(StringUtil.parseEmpty(bean.linkname));
        // The amount follows a fullwidth yen sign with no number formatting, e.g. receiveamt "150"
        // displays as "￥150".
        viewHolder.tv_money.setText("￥" + StringUtil.parseEmpty(bean.receiveamt));
        return convertView;
    }

    class ViewHolder {
        TextView tv_company;
        TextView tv_time;
        TextView tv_sendName;
        TextView tv_money;
    }
}
