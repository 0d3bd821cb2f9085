/*
 * Lists customers as rows with a name and a checkbox for choosing them. Each bind reads isCheck
 * from the ClientBean at that position to set the checkbox. A tap on the rl_ck area reports only
 * the row position to the OnClickAll listener. The adapter itself never changes isCheck, so a tap
 * shows no change until the listener updates the bean and the list is redrawn.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.ClientBean;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/*
 *筛选客户列表
 *
 */

public class MarkOutStockAddAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;


    public MarkOutStockAddAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_markout_stock_add, null);
            viewHolder.rl_ck = (RelativeLayout) convertView.findViewById(R.id.rl_ck);
            viewHolder.ck = (CheckBox) convertView.findViewById(R.id.ck);
            viewHolder.tv_clientName = (TextView) convertView.findViewById(R.id.tv_clientName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every element must be a ClientBean for this cast to hold.
        ClientBean clientBean = (ClientBean) mList.get(position);
        viewHolder.tv_clientName.setText(clientBean.name);

        // The checkbox is set in both branches because a recycled row keeps the last state it
        // showed.
        if (clientBean.isCheck) {
            viewHolder.ck.setChecked(true);
        } else {
            viewHolder.ck.setChecked(false);

        }
        // position is final, so the listener reports the row it was bound for. onClickAll is
        // checked at tap time, not at bind time.
        viewHolder.rl_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickAll != null)
                    onClickAll.onClickCk(position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_clientName;
        RelativeLayout rl_ck;
        CheckBox ck;
    }

    OnClickAll onClickAll;

    public void setOnClickAll(OnClickAll onClickAll) {
        this.onClickAll = onClickAll;
    }

    public interface OnClickAll {
        /**
         * 点击客户复选框
         */
        void onClickCk(int positon);
    }

}
