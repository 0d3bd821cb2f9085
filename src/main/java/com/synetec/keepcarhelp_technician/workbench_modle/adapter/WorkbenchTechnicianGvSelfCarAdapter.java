/*
 * Each grid cell is bound from a WorkbenchTechnicianModle through a view holder kept in the cell's
 * tag, showing the plate number and the project name. There is no click handling here.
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
import com.synetec.keepcarhelp_technician.workbench_modle.modle.WorkbenchTechnicianModle;

import java.util.List;

/**
 * 技师工作台"自己交车"网格：每格一辆已完工待交的车（WorkbenchTechnicianModle），显示车牌和项目名称；
 * 点击后的确认交车由页面处理。
 */
public class WorkbenchTechnicianGvSelfCarAdapter extends BaseListAdapter<Object> {

    /**
     * Every element must be a WorkbenchTechnicianModle, or the cast in getView throws
     * ClassCastException.
     */
    public WorkbenchTechnicianGvSelfCarAdapter(Context context, List<Object> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_workbench_technician_gv_self_car_adapter, parent, false);
            viewHolder.tv_carNums = (TextView) convertView.findViewById(R.id.tv_carNums);
            viewHolder.tv_projectName = (TextView) convertView.findViewById(R.id.tv_projectName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WorkbenchTechnicianModle model = (WorkbenchTechnicianModle) getItem(position);
        // Both texts are written on every bind, so a recycled cell never shows part of the
        // previous car.
        viewHolder.tv_carNums.setText(StringUtil.parseEmpty(model.platenumber));
        viewHolder.tv_projectName.setText(StringUtil.parseEmpty(model.projectname));
        return convertView;
    }

    class ViewHolder {
        TextView tv_carNums;
        TextView tv_projectName;
    }
}
