package com.synetec.keepcarhelp.basis_modle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.ReservationTimeBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 添加/编辑排除日的预约时间段网格：每格显示"开始-结束"，选中（isSelect）的格子蓝底白字。
 * 选中状态由页面改 bean.isSelect 后刷新。
 */
public class ExcludeDateTimeAdapter extends BaseListAdapter<ReservationTimeBean> {

    public ExcludeDateTimeAdapter(Context _context, ArrayList<ReservationTimeBean> _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exclude_date_time_adapter, parent, false);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ReservationTimeBean bean = getItem(position);
        viewHolder.tv_time.setText(StringUtil.parseEmpty(bean.starttime) + "-" + StringUtil.parseEmpty(bean.endtime));
        if (bean.isSelect) {
            viewHolder.tv_time.setBackgroundColor(Color.parseColor("#1E88E5"));
            viewHolder.tv_time.setTextColor(Color.WHITE);
        } else {
            viewHolder.tv_time.setBackgroundColor(Color.parseColor("#F2F2F2"));
            viewHolder.tv_time.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    /**
     * 选中时间段的 id，以逗号分隔（例如 "3,5,8"）；一个都没选时返回 ""。
     */
    public String getSelect() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            ReservationTimeBean bean = dataList.get(i);
            if (bean.isSelect) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(bean.id);
            }
        }
        return sb.toString();
    }

    class ViewHolder {
        TextView tv_time;
    }
}
