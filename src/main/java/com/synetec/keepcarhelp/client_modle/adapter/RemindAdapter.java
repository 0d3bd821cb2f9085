/*
 * Binds CarRecordBean items to item_remind rows showing a title, an expiry date, and either a
 * remaining-day count or an expired label. getView recycles rows through a cached ViewHolder, then
 * uses the day field d to choose which of the two status views is visible.
 */
package com.synetec.keepcarhelp.client_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.CarRecordBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class RemindAdapter extends BaseListAdapter {
    public RemindAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_remind, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_expired = (TextView) convertView.findViewById(R.id.tv_expired);
            viewHolder.tv_day_number = (TextView) convertView.findViewById(R.id.tv_day_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // dataList must hold only CarRecordBean objects.
        CarRecordBean bean = (CarRecordBean) dataList.get(position);
        viewHolder.tv_name.setText(StringUtil.parseEmpty(bean.title));
        viewHolder.tv_time.setText(StringUtil.parseEmpty(bean.dates) + "到期");
        // A non-empty d must parse as an integer, since Integer.valueOf throws
        // NumberFormatException otherwise. Zero or more days, e.g. d "3", shows "剩余3天". A negative
        // d such as "-2", or an empty d, shows the expired view instead.
        if (!StringUtil.isEmpty(bean.d) && Integer.valueOf(bean.d) >= 0) {
            // Both visibilities are set in each branch because a recycled row keeps whatever
            // visibility the previous item left on it.
            viewHolder.tv_expired.setVisibility(View.GONE);
            viewHolder.tv_day_number.setVisibility(View.VISIBLE);
            viewHolder.tv_day_number.setText("剩余" + StringUtil.parseEmpty(bean.d) + "天");
        } else {
            viewHolder.tv_expired.setVisibility(View.VISIBLE);
            viewHolder.tv_day_number.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_expired;
        TextView tv_day_number;
    }
}
