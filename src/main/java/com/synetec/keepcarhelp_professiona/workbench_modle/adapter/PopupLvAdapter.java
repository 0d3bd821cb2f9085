/*
 * Typed as BaseListAdapter<PopupModle>, so getItem returns a PopupModle with no cast. Each row's
 * icon visibility is decided again on every bind, because rows are recycled through the holder
 * kept in the view tag.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.PopupModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 右上角"更多"弹出菜单：每行一个 PopupModle，左边图标（titleDrawable），右边名称。
 */
public class PopupLvAdapter extends BaseListAdapter<PopupModle> {

    public PopupLvAdapter(Context context, List<PopupModle> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_popup_lv_adapter, parent, false);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PopupModle model = getItem(position);
        // titleDrawable 为 0 表示没有图标
        if (model.titleDrawable != 0) {
            // titleDrawable is used directly as a drawable resource id.
            viewHolder.img.setImageResource(model.titleDrawable);
            // This must be set again here, because a recycled row may have been hidden by an
            // earlier item that had no icon.
            viewHolder.img.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the image takes no space in the row's layout.
            viewHolder.img.setVisibility(View.GONE);
        }
        viewHolder.tv_title.setText(StringUtil.parseEmpty(model.title));
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView tv_title;
    }
}
