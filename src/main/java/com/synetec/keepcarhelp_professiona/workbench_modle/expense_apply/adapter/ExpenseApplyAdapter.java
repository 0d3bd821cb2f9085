/*
 * getView fills six texts for each ExpenseApplyModle through a view holder kept in the row's tag.
 * Four fields go straight through parseEmpty. The amount gets a currency prefix and a zero
 * fallback, and the status code is passed to setState, which chooses the label and the text
 * colour.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.modle.ExpenseApplyModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 费用报销列表：每行一个 ExpenseApplyModle，显示申请人、报销类型、金额、单号、申请时间和状态。
 */
public class ExpenseApplyAdapter extends BaseListAdapter<Object> {

    /**
     * Every element must be an ExpenseApplyModle, or the cast in getView throws
     * ClassCastException.
     */
    public ExpenseApplyAdapter(Context context, List<Object> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expense_apply_adapter, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tv_docno = (TextView) convertView.findViewById(R.id.tv_docno);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ExpenseApplyModle model = (ExpenseApplyModle) getItem(position);
        viewHolder.tv_name.setText(StringUtil.parseEmpty(model.empname));
        viewHolder.tv_type.setText(StringUtil.parseEmpty(model.ftype));
        // When StringUtil.isEmpty(tlamt) holds, the row shows "￥0". Otherwise the raw string is
        // appended unformatted, so "12.5" shows as "￥12.5" with no rounding or padding.
        viewHolder.tv_money.setText("￥" + (StringUtil.isEmpty(model.tlamt) ? "0" : model.tlamt));
        viewHolder.tv_docno.setText(StringUtil.parseEmpty(model.docno));
        viewHolder.tv_time.setText(StringUtil.parseEmpty(model.createdate));
        // trim lets a padded code such as " 1" still match case "1".
        setState(viewHolder.tv_state, StringUtil.parseEmpty(model.state).trim());
        return convertView;
    }

    /**
     * 单据状态：0 审核中（橙），1 已通过（绿），-1 已驳回（红），2 已撤销（灰）；其他值原样显示。
     */
    private void setState(TextView tv_state, String state) {
        // Every branch sets both the text and the colour, because a recycled TextView would
        // otherwise keep the previous row's colour. An unknown code such as "3" is shown as "3" in
        // the same grey as a revoked one, and an empty code shows a blank label.
        switch (state) {
            case "0":
                tv_state.setText("审核中");
                tv_state.setTextColor(Color.parseColor("#FF6600"));
                break;
            case "1":
                tv_state.setText("已通过");
                tv_state.setTextColor(Color.parseColor("#00C97E"));
                break;
            case "-1":
                tv_state.setText("已驳回");
                tv_state.setTextColor(Color.parseColor("#F5463C"));
                break;
            case "2":
                tv_state.setText("已撤销");
                tv_state.setTextColor(Color.parseColor("#999999"));
                break;
            default:
                tv_state.setText(state);
                tv_state.setTextColor(Color.parseColor("#999999"));
                break;
        }
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_type;
        TextView tv_money;
        TextView tv_docno;
        TextView tv_time;
        TextView tv_state;
    }
}
