/*
 * Shows each ExcludeDateBean in dataList as a numbered row with its start and end time, with a
 * delete icon per row. Tapping the icon opens a confirmation dialog, and confirming dismisses it
 * and passes the bean and its position to the Onclick given to setOnclick. The adapter never edits
 * dataList itself, so the Onclick implementation removes the item.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.ExcludeDateBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class ExcludeDateAdapter extends BaseListAdapter {
    /**
     * Kept as a field so the confirm button's listener, created inside the very call that produces
     * the dialog, can reach and dismiss it. A local variable could not be read there before it is
     * assigned.
     */
    private Dialog dialog;

    public ExcludeDateAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exclude_date, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ExcludeDateBean bean = (ExcludeDateBean) dataList.get(position);
        // Numbering is one-based, so position 0 shows "1".
        viewHolder.tv_number.setText((position + 1) + "");
        viewHolder.tv_time.setText(StringUtil.parseEmpty(bean.starttime) + "~" + StringUtil.parseEmpty(bean.endtime));

        // The listener is replaced on every bind, so a recycled row deletes the bean and position
        // it now shows.
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no Onclick registered the tap does nothing, and no dialog appears.
                if (onclick != null) {
                    dialog = DialogUtil.getConfirmDialog(mContext, "是否删除?", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            onclick.delete(bean, position);
                        }
                    }, true);
                }
            }
        });
        return convertView;
    }

    private Onclick onclick;

    public void setOnclick(Onclick onclick) {
        this.onclick = onclick;
    }

    public interface Onclick {
        void delete(ExcludeDateBean bean, int position);
    }

    class ViewHolder {
        ImageView iv_delete;
        TextView tv_time;
        TextView tv_number;
    }
}
