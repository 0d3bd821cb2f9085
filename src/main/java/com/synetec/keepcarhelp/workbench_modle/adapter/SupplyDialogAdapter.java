/*
 * Binds supplier rows in a selection dialog. Each row's two TextViews are cached in a ViewHolder
 * stored as the view tag, so recycled rows skip findViewById.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.basis_modle.modle.CustomerOrSupplierModel;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 记账页选择供应商弹窗：每行一个供应商，显示名称和联系人、联系方式。
 */
public class SupplyDialogAdapter extends BaseListAdapter<CustomerOrSupplierModel> {

    public SupplyDialogAdapter(Context _context, ArrayList<CustomerOrSupplierModel> _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_supply_dialog_adapter, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_link = (TextView) convertView.findViewById(R.id.tv_link);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The list is typed, so no cast is needed.
        CustomerOrSupplierModel model = getItem(position);
        viewHolder.tv_name.setText(StringUtil.parseEmpty(model.name));
        // Contact name and phone are joined by two spaces, and the result is trimmed so an empty
        // side leaves no stray gap. 'Li' with '123' shows 'Li  123', while 'Li' with an empty
        // phone shows just 'Li'.
        viewHolder.tv_link.setText((StringUtil.parseEmpty(model.linkname) + "  " + StringUtil.parseEmpty(model.mobie)).trim());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_link;
    }
}
