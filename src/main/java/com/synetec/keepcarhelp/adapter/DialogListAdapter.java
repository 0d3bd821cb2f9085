package com.synetec.keepcarhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 列表弹出框（DialogUtil.getListDialog）的选项适配器：每行一个文字选项。
 * 默认显示选项的 toString()，子类可重写 getText 取实体里的名称。
 */
public class DialogListAdapter<T> extends BaseListAdapter<T> {

    public DialogListAdapter(Context _context, List<T> _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_list_adapter, parent, false);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_content.setText(getText(getItem(position)));
        return convertView;
    }

    /**
     * 选项显示的文字；null 显示为空。
     */
    protected String getText(T item) {
        return item == null ? "" : item.toString();
    }

    class ViewHolder {
        TextView tv_content;
    }
}
