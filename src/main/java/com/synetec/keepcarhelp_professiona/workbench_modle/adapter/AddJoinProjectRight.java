/*
 * Draws a checkable list in which each element's rightIsSelect flag holds the selection and the
 * CheckBox only mirrors it. Tapping a row's container flips the flag and refreshes the whole list,
 * so the state survives view recycling.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp_professiona.workbench_modle.modle.AddJoinProjectModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class AddJoinProjectRight extends BaseAdapter {
    Context context;
    /**
     * Typed as Object, yet getView casts every element to AddJoinProjectModle, so any other
     * element type throws ClassCastException.
     */
    List<Object> mList;

    public AddJoinProjectRight(Context context, List<Object> mList) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_addjoinproject_right, null);
            viewHolder.rl_ck = (RelativeLayout) convertView.findViewById(R.id.rl_ck);
            viewHolder.ck = (CheckBox) convertView.findViewById(R.id.ck);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_nameInfo = (TextView) convertView.findViewById(R.id.tv_nameInfo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AddJoinProjectModle addJoinProjectModle = (AddJoinProjectModle) mList.get(position);

        // The check state is set from the model on every bind, so a recycled view never keeps the
        // previous row's tick.
        if (addJoinProjectModle.rightIsSelect) {
            viewHolder.ck.setChecked(true);
        } else {
            viewHolder.ck.setChecked(false);
        }
        // Taps are taken on rl_ck rather than on the CheckBox. The flag is toggled, and
        // notifyDataSetChanged redraws the rows, which rereads rightIsSelect.
        viewHolder.rl_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addJoinProjectModle.rightIsSelect) {
                    addJoinProjectModle.rightIsSelect = false;
                } else {
                    addJoinProjectModle.rightIsSelect = true;
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder {
        RelativeLayout rl_ck;
        CheckBox ck;
        TextView tv_name;
        TextView tv_nameInfo;
    }
}
