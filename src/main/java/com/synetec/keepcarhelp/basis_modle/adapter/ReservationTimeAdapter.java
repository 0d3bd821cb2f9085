/*
 * Lists reservation time slots with a running number, a start-to-end time range, a remaining
 * capacity and a delete button. The backing list and context are held by BaseListAdapter. Deletion
 * goes through a confirmation dialog, after which the ReservationTimeBean and its position are
 * handed to the Onclick callback set by the host, and the host performs the actual removal.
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
import com.synetec.keepcarhelp.modle.ReservationTimeBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class ReservationTimeAdapter extends BaseListAdapter<ReservationTimeBean> {
    /**
     * Keeps the latest confirmation dialog so its confirm listener can dismiss it.
     */
    private Dialog dialog;
    /**
     * Stays null until setOnclick is called, and until then delete taps do nothing.
     */
    private Onclick onclick;


    public ReservationTimeAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with the parent and false takes layout parameters from the parent without
            // attaching the row, which the list does itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_reservation_time, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_number = view.findViewById(R.id.tv_number);
            viewHolder.tv_time = view.findViewById(R.id.tv_time);
            viewHolder.tv_can_reservation_number = view.findViewById(R.id.tv_can_reservation_number);
            viewHolder.iv_delete = view.findViewById(R.id.iv_delete);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        ReservationTimeBean bean = dataList.get(position);
        // The displayed number is 1-based, so position 0 is shown as "1".
        viewHolder.tv_number.setText((position + 1) + "");
        // A maxcount that is empty after parseEmpty is shown as "0", so a slot with no value reads
        // as zero available.
        viewHolder.tv_can_reservation_number.setText(StringUtil.parseEmpty(bean.maxcount).equals("")?"0":StringUtil.parseEmpty(bean.maxcount));
        // A slot from 09:00 to 10:00 is shown as "09:00-10:00"; missing ends come out empty around
        // the dash.
        viewHolder.tv_time.setText(StringUtil.parseEmpty(bean.starttime) + "-" + StringUtil.parseEmpty(bean.endtime));
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    // The bean and position captured from this bind are only passed on after the
                    // user confirms, and the dialog is dismissed first.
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
        return view;
    }

    class ViewHolder {
        TextView tv_number, tv_time, tv_can_reservation_number;
        ImageView iv_delete;
    }

    /**
     * Implemented by the host to remove a slot, given its bean and its list position.
     */
    public interface Onclick {
        void delete(ReservationTimeBean bean, int position);
    }

    public void setOnclick(Onclick onclick) {
        this.onclick = onclick;
    }
}
