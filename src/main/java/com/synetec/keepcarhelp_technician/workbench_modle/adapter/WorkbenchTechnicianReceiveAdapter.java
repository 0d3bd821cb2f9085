package com.synetec.keepcarhelp_technician.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_technician.workbench_modle.modle.WorkbenchTechnicianReceiveModle;

import java.util.List;

/**
 * Adapter for jobs the technician can pick with a check box; elements of mList must be
 * WorkbenchTechnicianReceiveModle.
 */
public class WorkbenchTechnicianReceiveAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;

    public WorkbenchTechnicianReceiveAdapter(Context context, List<Object> mList) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_workbench_te_receive, null);
            viewHolder.rl_ck = (RelativeLayout) convertView.findViewById(R.id.rl_ck);
            viewHolder.ck = (CheckBox) convertView.findViewById(R.id.ck);
            viewHolder.tv_carNums = (TextView) convertView.findViewById(R.id.tv_carNums);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_projectName = (TextView) convertView.findViewById(R.id.tv_projectName);
            convertView.setTag(viewHolder); //绑定ViewHolder对象
        } else {
            viewHolder = (ViewHolder) convertView.getTag(); //取出ViewHolder对象
        }

        //赋值
        WorkbenchTechnicianReceiveModle workbenchTechnicianReceiveModle = (WorkbenchTechnicianReceiveModle) mList.get(position);

        viewHolder.tv_carNums.setText(workbenchTechnicianReceiveModle.platenumber);
        viewHolder.tv_time.setText(workbenchTechnicianReceiveModle.completedate);
        viewHolder.tv_projectName.setText(workbenchTechnicianReceiveModle.projectname);
        // The box always mirrors isCheck, both branches included, so recycled rows do not keep
        // another row's tick. Toggling is left to the callback, which must update isCheck and
        // refresh the list.
        if (workbenchTechnicianReceiveModle.isCheck) {
            viewHolder.ck.setChecked(true);
        } else {
            viewHolder.ck.setChecked(false);
        }
        // The whole rl_ck area is the tap target, and onClickCkAll must be set before any tap or
        // it throws NullPointerException.
        viewHolder.rl_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCkAll.setCheckOnClick(position);
            }
        });
        return convertView;
    }

    OnClickCkAll onClickCkAll;

    public void setOnclickCkAll(OnClickCkAll onclickCkAll) {
        this.onClickCkAll = onclickCkAll;
    }

    public interface OnClickCkAll {
        void setCheckOnClick(int position);
    }

    class ViewHolder {
        RelativeLayout rl_ck;
        TextView tv_carNums, tv_time, tv_projectName;
        CheckBox ck;
    }
}
