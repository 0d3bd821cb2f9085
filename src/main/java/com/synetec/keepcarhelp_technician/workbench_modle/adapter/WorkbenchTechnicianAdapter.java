package com.synetec.keepcarhelp_technician.workbench_modle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_technician.workbench_modle.modle.WorkbenchTechnicianModle;

import java.util.List;

/**
 * Adapter for technician workbench jobs; elements of mList must be WorkbenchTechnicianModle.
 */
public class WorkbenchTechnicianAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;

    public WorkbenchTechnicianAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_workbenchupdate_technician, null);
            viewHolder.tv_change = (TextView) convertView.findViewById(R.id.tv_change);
            viewHolder.tv_carNums = (TextView) convertView.findViewById(R.id.tv_carNums);
            viewHolder.tv_projectName = (TextView) convertView.findViewById(R.id.tv_projectName);
            convertView.setTag(viewHolder); //绑定ViewHolder对象
        } else {
            viewHolder = (ViewHolder) convertView.getTag(); //取出ViewHolder对象
        }

        //赋值
        WorkbenchTechnicianModle workbenchTechnicianModle = (WorkbenchTechnicianModle) mList.get(position);

        // 复用的视图可能之前被隐藏
        viewHolder.tv_change.setVisibility(View.VISIBLE);
        // A null completedate is mapped to "" because switching on a null String throws
        // NullPointerException.
        switch (workbenchTechnicianModle.completedate == null ? "" : workbenchTechnicianModle.completedate){
            // "Today" is amber and "tomorrow" green; "day after tomorrow" and any other date share
            // blue.
            case "今天":
                viewHolder.tv_change.setBackgroundColor(Color.parseColor("#f5b504"));
                break;
            case "明天":
                viewHolder.tv_change.setBackgroundColor(Color.parseColor("#00c97e"));
                break;
            case "后天":
                viewHolder.tv_change.setBackgroundColor(Color.parseColor( "#3b80f5"));
                break;
            default:
                viewHolder.tv_change.setBackgroundColor(Color.parseColor( "#3b80f5"));
                 // An empty date hides the label but keeps its space (INVISIBLE, not GONE) so rows
                 // stay aligned.
                 if (StringUtil.isEmpty(workbenchTechnicianModle.completedate)) {
                     viewHolder.tv_change.setVisibility(View.INVISIBLE);
                 }else{
                     viewHolder.tv_change.setVisibility(View.VISIBLE);
                 }
                break;
        }
        viewHolder.tv_change.setText(workbenchTechnicianModle.completedate);
        viewHolder.tv_carNums.setText(workbenchTechnicianModle.platenumber);
        viewHolder.tv_projectName.setText(workbenchTechnicianModle.projectname);
        return convertView;
    }

    class ViewHolder {
        TextView tv_change, tv_carNums, tv_projectName;
    }
}
