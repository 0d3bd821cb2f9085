/*
 * Renders check items with a check box and keeps two pieces of state in step: each model's tag (1
 * when checked, 0 when not) and the adapter-wide count nums. The box is set from its model every
 * time the row is bound. A click writes back into the same model the listener captured, so a
 * recycled row carries its current item's state, not the previous one's.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.Worbench_PreviewModle;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 预检列表：每行一个检查项（检查名称、颜色/结果名称），勾选表示该项异常（tag 1），不勾为正常（tag 0）。
 * nums 是异常项的个数：页面加载时清零并按 state 统计，勾选或取消时在这里加减。
 */
public class PreviewingAdapter extends BaseListAdapter<Object> {
    /** 选中（异常）项的个数 */
    public int nums = 0;

    public PreviewingAdapter(Context context, List<Object> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_previewing_adapter, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_result = (TextView) convertView.findViewById(R.id.tv_result);
            viewHolder.ck = (CheckBox) convertView.findViewById(R.id.ck);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture it. Each bind installs a new
        // listener, which replaces the one left by the row's previous item.
        final Worbench_PreviewModle model = (Worbench_PreviewModle) getItem(position);
        viewHolder.tv_name.setText(StringUtil.parseEmpty(model.checkname));
        viewHolder.tv_result.setText(StringUtil.parseEmpty(model.name));
        // Any non-zero tag counts as checked, although clicks only ever write 0 or 1.
        viewHolder.ck.setChecked(model.tag != 0);
        // 用点击而不是 OnCheckedChange，复用时 setChecked 不会被当成用户操作
        viewHolder.ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the box has already toggled, so isChecked is the new
                // state. Example: with nums at 2, ticking an item sets its tag to 1 and nums to 3.
                if (((CheckBox) v).isChecked()) {
                    model.tag = 1;
                    nums++;
                } else {
                    model.tag = 0;
                    // Keeps nums at zero or above, for example if it was cleared while some items
                    // were still checked.
                    if (nums > 0) {
                        nums--;
                    }
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_result;
        CheckBox ck;
    }
}
