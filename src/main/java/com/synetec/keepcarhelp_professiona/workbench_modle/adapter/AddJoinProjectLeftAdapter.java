/*
 * Only the leftIsSelect flag of each AddJoinProjectModle is read, so this list only shows which
 * specialty is selected; setting the flag is done by other code and getView just redraws it. The
 * usual view holder is stored in the row's tag on first inflate and reused when the row is
 * recycled.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.AddJoinProjectModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 添加项目页左边的专业列表（机修、钣喷、美容等）。AddJoinProjectModle 只带选中标记 leftIsSelect，
 * 所以每行只显示选中状态：选中行白底并显示左侧标记，其他行灰底。
 */
public class AddJoinProjectLeftAdapter extends BaseListAdapter<Object> {

    /**
     * The list is typed Object, so every element must be an AddJoinProjectModle, or the cast in
     * getView throws ClassCastException.
     */
    public AddJoinProjectLeftAdapter(Context context, List<Object> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a brand-new row is inflated and searched with findViewById; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_join_project_left_adapter, parent, false);
            viewHolder.v_select = convertView.findViewById(R.id.v_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AddJoinProjectModle model = (AddJoinProjectModle) getItem(position);
        // Both branches set the background and the marker's visibility, because a recycled row
        // would otherwise keep the look of whatever row it showed before.
        if (model.leftIsSelect) {
            convertView.setBackgroundColor(Color.WHITE);
            viewHolder.v_select.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundColor(Color.parseColor("#F2F2F2"));
            viewHolder.v_select.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        View v_select;
    }
}
