/*
 * Each row is bound from a WorkbenchTechnicianInfoModle through a view holder kept in the row's
 * tag. Plate, project and end time go through parseEmpty as given, and the amount gets a currency
 * prefix with a zero fallback.
 */
package com.synetec.keepcarhelp_technician.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_technician.workbench_modle.modle.WorkbenchTechnicianInfoModle;

import java.util.List;

/**
 * 提成明细列表：每行一个 WorkbenchTechnicianInfoModle，显示车牌、项目、完工时间和提成金额。
 */
public class WorkbenchTechnicianInfoAdapter extends BaseListAdapter<Object> {

    /**
     * Every element must be a WorkbenchTechnicianInfoModle, or the cast in getView throws
     * ClassCastException.
     */
    public WorkbenchTechnicianInfoAdapter(Context context, List<Object> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_workbench_technician_info_adapter, parent, false);
            viewHolder.tv_carNums = (TextView) convertView.findViewById(R.id.tv_carNums);
            viewHolder.tv_projectName = (TextView) convertView.findViewById(R.id.tv_projectName);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WorkbenchTechnicianInfoModle model = (WorkbenchTechnicianInfoModle) getItem(position);
        viewHolder.tv_carNums.setText(StringUtil.parseEmpty(model.platenumber));
        viewHolder.tv_projectName.setText(StringUtil.parseEmpty(model.projectname));
        // endtime is shown as the raw string, with no date parsing or reformatting.
        viewHolder.tv_time.setText(StringUtil.parseEmpty(model.endtime));
        // An amount for which StringUtil.isEmpty holds shows as "￥0". Any other amount is appended
        // as given, so "35.00" shows as "￥35.00".
        viewHolder.tv_money.setText("￥" + (StringUtil.isEmpty(model.amt) ? "0" : model.amt));
        return convertView;
    }

    class ViewHolder {
        TextView tv_carNums;
        TextView tv_projectName;
        TextView tv_time;
        TextView tv_money;
    }
}
