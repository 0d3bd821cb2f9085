/*
 * For each CollectInfoModle, getView fills one name text and one value text through a view holder
 * kept in the row's tag. The type passed to the constructor is stored in a field; the binding
 * below shows every row the same way.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.CollectInfoModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 结算详情的收款信息列表：每行一个 CollectInfoModle，左边名称（leftName），右边内容（rightMessage）。
 */
public class CollectInfoAdapter extends BaseListAdapter<Object> {
    /** 显示类型：结算详情页传 1，只读显示 */
    int type;

    /**
     * Elements of the Object list must be CollectInfoModle instances, or the cast in getView
     * throws ClassCastException.
     */
    public CollectInfoAdapter(Context context, List<Object> mList, int type) {
        super(context, mList);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collect_info_adapter, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CollectInfoModle model = (CollectInfoModle) getItem(position);
        // Both texts are set on every bind, so a recycled row never keeps the previous entry's
        // name or message. Both fields go through StringUtil.parseEmpty before setText.
        viewHolder.tv_name.setText(StringUtil.parseEmpty(model.leftName));
        viewHolder.tv_message.setText(StringUtil.parseEmpty(model.rightMessage));
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_message;
    }
}
