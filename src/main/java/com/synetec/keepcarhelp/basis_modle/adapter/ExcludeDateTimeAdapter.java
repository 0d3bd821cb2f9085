/*
 * Shows reservation time slots as text cells and reads the choice back: getText builds start-end,
 * onBind colours by isSelect, and getSelect joins the ids of selected slots.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseTextListAdapter;
import com.synetec.keepcarhelp.modle.ReservationTimeBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 添加/编辑排除日的预约时间段网格：每格显示"开始-结束"，选中（isSelect）的格子蓝底白字。
 * 选中状态由页面改 bean.isSelect 后刷新。
 */
public class ExcludeDateTimeAdapter extends BaseTextListAdapter<ReservationTimeBean> {

    public ExcludeDateTimeAdapter(Context _context, ArrayList<ReservationTimeBean> _data) {
        super(_context, _data, R.layout.item_exclude_date_time_adapter, R.id.tv_time);
    }

    @Override
    protected String getText(ReservationTimeBean bean) {
        // Both ends go through parseEmpty; starttime "9" and endtime "10" show as "9-10".
        return StringUtil.parseEmpty(bean.starttime) + "-" + StringUtil.parseEmpty(bean.endtime);
    }

    @Override
    protected void onBind(int position, ReservationTimeBean bean, View row, TextView tv_time) {
        // Both branches set background and text colour, so a recycled cell never keeps the
        // previous slot's look.
        if (bean.isSelect) {
            tv_time.setBackgroundColor(Color.parseColor("#1E88E5"));
            tv_time.setTextColor(Color.WHITE);
        } else {
            tv_time.setBackgroundColor(Color.parseColor("#F2F2F2"));
            tv_time.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * 选中时间段的 id，以逗号分隔（例如 "3,5,8"）；一个都没选时返回 ""。
     */
    public String getSelect() {
        StringBuilder sb = new StringBuilder();
        // A null list gives "" instead of throwing.
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            ReservationTimeBean bean = dataList.get(i);
            if (bean.isSelect) {
                // A comma goes before every id but the first, so the result never starts or ends
                // with one.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                // Ids follow list order, not the order in which slots were tapped.
                sb.append(bean.id);
            }
        }
        return sb.toString();
    }
}
