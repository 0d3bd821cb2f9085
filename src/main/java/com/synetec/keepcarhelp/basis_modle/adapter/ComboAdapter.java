/*
 * Shows service combos as rows with a name, a price and a remark, plus a delete button inside a
 * SwipeLayout. Delete goes through a confirm dialog and is handed to the Onclick listener set with
 * setOnclick. The adapter never removes the row itself.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.ServiceComboBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class ComboAdapter extends BaseListAdapter<ServiceComboBean> {

    /**
     * Takes a raw ArrayList; its items must be ServiceComboBean, because getView reads them as
     * that type.
     */
    public ComboAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    private Onclick onclick;
    /**
     * Holds the latest confirm dialog; the confirm handler dismisses whatever this field holds
     * when it is pressed.
     */
    private Dialog dialog;


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_serviceproject_combo, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
            viewHolder.tv_project_price = (TextView) convertView.findViewById(R.id.tv_project_price);
            viewHolder.tv_project_details = (TextView) convertView.findViewById(R.id.tv_project_details);
            viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            viewHolder.ll = convertView.findViewById(R.id.ll_combo);
            viewHolder.sl = (SwipeLayout) convertView.findViewById(R.id.sl_combo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ServiceComboBean data = dataList.get(position);
        viewHolder.tv_project_name.setText(data.name);
        // The price is the ￥ sign followed by tlamt as it is, so tlamt 88 shows as ￥88.
        viewHolder.tv_project_price.setText("￥" + data.tlamt);
        viewHolder.tv_project_details.setText(data.remark);
        // setSwipeLayoutOntouch comes from BaseListAdapter and is applied on every bind, for both
        // new and recycled views.
        setSwipeLayoutOntouch(viewHolder.sl, viewHolder.ll);
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping delete does nothing and no dialog is created.
                if (onclick != null) {
                    dialog = DialogUtil.getConfirmDialog(mContext, "是否删除?", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The position comes from this bind; the listener has to remove the
                            // item and refresh the adapter itself.
                            onclick.delete(data, position);
                        }
                    }, true);
                }
            }
        });
        return convertView;
    }

    public void setOnclick(Onclick onclick) {
        this.onclick = onclick;
    }

    public interface Onclick {
        void delete(ServiceComboBean data, int position);
    }
    class ViewHolder {
        TextView tv_project_name, tv_project_price, tv_project_details, tv_delete;
        View ll;
        SwipeLayout sl;
    }
}
