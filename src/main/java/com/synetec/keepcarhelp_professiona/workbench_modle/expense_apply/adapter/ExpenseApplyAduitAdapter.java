/*
 * Renders an expense application's approval timeline as list rows. Each row shows a person's title
 * badge, a status line and an audit time. getView binds one ExpenseApplyInfoModle per position.
 * Row 0 always reads as the applicant who started the request. Later rows read as approvers or
 * copy recipients, based on tagAduitOrCopy, auditdatetime and stateinfo. Connector views above and
 * below each row are hidden at the ends of the list, so the timeline has open ends.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.modle.ExpenseApplyInfoModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class ExpenseApplyAduitAdapter extends BaseAdapter {
    Context context;
    /**
     * Every element must be an ExpenseApplyInfoModle, because getView casts each one and any other
     * type throws ClassCastException.
     */
    List<Object> mList;

    public ExpenseApplyAduitAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // ViewHolder stored in the view's tag.
        if (null == view) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_expense_apply_aduit, null);
            viewHolder.v_top = (View) view.findViewById(R.id.v_top);
            viewHolder.v_bottom = (View) view.findViewById(R.id.v_bottom);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_titleChange = (TextView) view.findViewById(R.id.tv_titleChange);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Both connectors are set on every bind so a recycled row drops its old state. With 3
        // items, row 0 hides v_top, row 2 hides v_bottom and row 1 shows both; with 1 item, both
        // are hidden.
        if (i == 0) {
            viewHolder.v_top.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.v_top.setVisibility(View.VISIBLE);
        }
        if (i == (mList.size() - 1)) {
            viewHolder.v_bottom.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.v_bottom.setVisibility(View.VISIBLE);
        }
        ExpenseApplyInfoModle expenseApplyInfoModle = (ExpenseApplyInfoModle) mList.get(i);
        viewHolder.tv_title.setText(expenseApplyInfoModle.title);
        //1:审批人  0:抄送
        if (1 == expenseApplyInfoModle.tagAduitOrCopy) {
            viewHolder.tv_title.setBackgroundResource(R.drawable.textround_yuan_head);
        } else {
            viewHolder.tv_title.setBackgroundResource(R.drawable.textround_yuan_juse);
        }
        // Copy recipients get an empty string rather than being left alone, so a recycled approver
        // row does not keep its old time.
        if (1 == expenseApplyInfoModle.tagAduitOrCopy) {
            viewHolder.tv_time.setText(StringUtil.parseEmpty(expenseApplyInfoModle.auditdatetime));
        } else {
            viewHolder.tv_time.setText("");
        }
        // Position 0 is treated as the applicant whatever its tag, so only the username and the
        // "initiated application" suffix go into the formatted resource, which is then parsed as
        // HTML.
        if (i == 0) {
            viewHolder.tv_titleChange.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_expenseApply_info_wait),
                    expenseApplyInfoModle.username, " 发起申请")));
        } else {
            // With no audit time, an approver is still pending or was rejected. With an audit
            // time, an approver has approved. Copy recipients show only their username in both
            // cases.
            if (StringUtil.isEmpty(expenseApplyInfoModle.auditdatetime)) {
                if (1 == expenseApplyInfoModle.tagAduitOrCopy) {
                    // A stateinfo of "-1" picks the red resource variant with the "rejected"
                    // suffix; any other value shows "pending review".
                    if (StringUtil.isSame(expenseApplyInfoModle.stateinfo, "-1")) {
                        viewHolder.tv_titleChange.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_expenseApply_info_wait_red), expenseApplyInfoModle.username, " 已驳回")));
                    } else {
                        viewHolder.tv_titleChange.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_expenseApply_info_wait), expenseApplyInfoModle.username, " 待审核")));
                    }
                } else {
                    viewHolder.tv_titleChange.setText(expenseApplyInfoModle.username);
                }
            } else {
                if (1 == expenseApplyInfoModle.tagAduitOrCopy) {
                    viewHolder.tv_titleChange.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_expenseApply_info_yet),
                            expenseApplyInfoModle.username, " 已同意")));
                } else {
                    viewHolder.tv_titleChange.setText(expenseApplyInfoModle.username);
                }
            }
        }

        return view;
    }

    class ViewHolder {
        View v_top, v_bottom;
        TextView tv_title, tv_titleChange, tv_time;
    }
}
