/*
 * Binds employee rows for a selection dialog, recycling row views through a ViewHolder stored in
 * the tag. Each row shows one name line and the department.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.basis_modle.modle.YuangongGuanliModel;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 记账页选择经办人弹窗：每行一个员工，显示姓名和部门。
 */
public class StaffDialogAdapter extends BaseListAdapter<YuangongGuanliModel> {

    public StaffDialogAdapter(Context _context, ArrayList<YuangongGuanliModel> _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_staff_dialog_adapter, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_dep = (TextView) convertView.findViewById(R.id.tv_dep);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The list is typed, so no cast is needed. A null element would fail on the field reads
        // below.
        YuangongGuanliModel model = getItem(position);
        // 选中后页面取的是 username，显示也以它为准，没有时用 name
        viewHolder.tv_name.setText(StringUtil.isEmpty(model.username) ? StringUtil.parseEmpty(model.name) : model.username);
        // The department is shown as stored, with no label or prefix.
        viewHolder.tv_dep.setText(StringUtil.parseEmpty(model.depname));
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_dep;
    }
}
