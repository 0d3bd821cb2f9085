/*
 * Binds each AccountBean to a recycled row. Subject, counterparty, summary and time are shown as
 * text, with nulls passed through parseEmpty. The amount and its sign come from direction. Row
 * views are looked up once, when a row is inflated, and kept in a ViewHolder stored as the view's
 * tag. The amount is taken from creditamt or debitamt, falls back to the other field, and is then
 * formatted by StringUtil.subZeroAndDot.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.AccountBean;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 往来账流水列表：每行显示科目、往来单位、摘要、时间和金额。
 * direction 为 "1" 是收入（绿色 +），其他为支出（红色 -）。
 */
public class AccountHistoryListAdapter extends BaseListAdapter<AccountBean> {

    public AccountHistoryListAdapter(Context _context, ArrayList<AccountBean> _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_account_history_list_adapter, parent, false);
            viewHolder.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AccountBean bean = getItem(position);
        viewHolder.tv_subject.setText(StringUtil.parseEmpty(bean.subjectname));
        viewHolder.tv_name.setText(StringUtil.parseEmpty(bean.customername));
        viewHolder.tv_summary.setText(StringUtil.parseEmpty(bean.summary));
        viewHolder.tv_time.setText(StringUtil.parseEmpty(bean.dts));

        boolean income = StringUtil.isSame(bean.direction, "1");
        // 收入记在还款（creditamt），支出记在借款（debitamt）；对应字段为空或 0 时取另一个
        String amt = income ? bean.creditamt : bean.debitamt;
        // Example: direction "1", creditamt "0", debitamt "200": the credit field parses to 0, so
        // "200" is used and shown after a plus sign. If both fields are zero, the second one is
        // shown anyway.
        if (MyDoubleUtil.parseDouble(amt) == 0) {
            amt = income ? bean.debitamt : bean.creditamt;
        }
        // An empty amount shows "0" without calling subZeroAndDot; a non-empty one is passed to it
        // as is.
        String money = StringUtil.isEmpty(amt) ? "0" : StringUtil.subZeroAndDot(amt);
        // Text and color are both set in each branch because a recycled row would otherwise keep
        // the previous row's color.
        if (income) {
            viewHolder.tv_money.setText("+" + money);
            viewHolder.tv_money.setTextColor(Color.parseColor("#00C97E"));
        } else {
            viewHolder.tv_money.setText("-" + money);
            viewHolder.tv_money.setTextColor(Color.parseColor("#F5463C"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_subject;
        TextView tv_name;
        TextView tv_summary;
        TextView tv_time;
        TextView tv_money;
    }
}
