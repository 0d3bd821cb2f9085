/*
 * Lists AccountingSubjectBean names in a dialog, and each row can be swiped to reveal a delete
 * button. A delete tap is reported, with the bean and its position, to a DelListener the caller
 * sets. The adapter itself never removes the item, so the caller must update the list, for example
 * through setData, which swaps the list and refreshes.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.AccountingSubjectBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class TypeDialogAdapter extends BaseListAdapter {
    private DelListener delListener;

    public TypeDialogAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with parent and false applies the parent's layout params without attaching
            // the view, as list adapters require.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_type, parent,false);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.sl = (SwipeLayout) convertView.findViewById(R.id.sl);
            viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Swipe handling is set on every bind, so recycled rows get it too.
        setSwipeLayoutOntouch(viewHolder.sl,viewHolder.ll);
        final AccountingSubjectBean bean =(AccountingSubjectBean)dataList.get(position);
        viewHolder.tv_content.setText(StringUtil.parseEmpty(bean.name));
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping delete does nothing; the position passed is the
                // one captured when this row was bound.
                if (delListener!=null){
                    delListener.del(bean,position);
                }
            }
        });
        return convertView;
    }
    public void setData(ArrayList data){
        // Stores the given list reference, not a copy, and triggers a redraw so the rows reflect
        // the new data immediately.
        this.dataList=data;
        notifyDataSetChanged();
    }
    public void setDelListener(DelListener delListener){
        this.delListener=delListener;
    }
    public interface  DelListener{
        void del(AccountingSubjectBean bean,int position);
    }
    class ViewHolder {
        SwipeLayout sl;
        LinearLayout ll;
        TextView tv_content,tv_delete;
    }
}
