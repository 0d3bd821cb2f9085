/*
 * Lists material history entries as AddProjectMaterialHistoryModle rows grouped under date
 * headers, each with code, name, quantity and a join button. A header is shown at the first row
 * and wherever the dates value differs from the previous row, so entries with equal dates must
 * already sit next to each other. Tapping join passes the row position to the OnClickJoin
 * listener.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.AddProjectMaterialHistoryModle;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class AddProjectMaterialHistoryAdapter extends BaseAdapter {
    Context context;
    /**
     * Every element must be an AddProjectMaterialHistoryModle, because getView casts both the
     * current and the previous element.
     */
    List<Object> mList;

    public AddProjectMaterialHistoryAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_addproject_materialhistory, null);
            viewHolder.lr_title = (LinearLayout) convertView.findViewById(R.id.lr_title);
            viewHolder.tv_titleChageLeft = (TextView) convertView.findViewById(R.id.tv_titleChageLeft);
            viewHolder.tv_titleChageRight = (TextView) convertView.findViewById(R.id.tv_titleChageRight);
            viewHolder.tv_prodCode = (TextView) convertView.findViewById(R.id.tv_prodCode);
            viewHolder.tv_prodName = (TextView) convertView.findViewById(R.id.tv_prodName);
            viewHolder.tv_prodNum = (TextView) convertView.findViewById(R.id.tv_prodNum);
            viewHolder.tv_joinProd = (TextView) convertView.findViewById(R.id.tv_joinProd);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AddProjectMaterialHistoryModle addProjectMaterialHistoryModle = (AddProjectMaterialHistoryModle) mList.get(position);

        // Position 0 always shows the header. Later rows compare their dates with the row before
        // through StringUtil.isSame: for dates A, A, B the headers are shown, hidden, shown.
        if (position == 0) {
            viewHolder.lr_title.setVisibility(View.VISIBLE);
        } else {
            if (StringUtil.isSame(((AddProjectMaterialHistoryModle)mList.get(position)).dates,((AddProjectMaterialHistoryModle)mList.get(position - 1)).dates)) {
                viewHolder.lr_title.setVisibility(View.GONE);
            } else {
                viewHolder.lr_title.setVisibility(View.VISIBLE);
            }
        }

        // The header texts are filled on every row even when lr_title is hidden, so a recycled
        // view shows the right date if it becomes a header row.
        viewHolder.tv_titleChageLeft.setText(addProjectMaterialHistoryModle.dates);
        viewHolder.tv_titleChageRight.setText(addProjectMaterialHistoryModle.bullet);
        viewHolder.tv_prodCode.setText(addProjectMaterialHistoryModle.prodcode);
        viewHolder.tv_prodName.setText(addProjectMaterialHistoryModle.prodname);
        viewHolder.tv_prodNum.setText(addProjectMaterialHistoryModle.qty);

        //跑马灯效果
        viewHolder.tv_titleChageRight.setSelected(true);

        // The listener is rebound on every bind and captures the final position, so it reports the
        // row currently shown.
        viewHolder.tv_joinProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickJoin.sucessJoin(position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        LinearLayout lr_title;
        TextView tv_titleChageLeft;
        TextView tv_titleChageRight;
        TextView tv_prodCode;
        TextView tv_prodName;
        TextView tv_prodNum;
        TextView tv_joinProd;
    }

    /**
     * Receives the index in mList of the entry whose join button was tapped.
     */
    public interface OnClickJoin {
        void sucessJoin(int position);
    }

    /**
     * Read only at tap time, so it has to be set through setOnClickJoin before rows can be tapped.
     */
    OnClickJoin onClickJoin;

    public void setOnClickJoin(OnClickJoin onClickJoin) {
        this.onClickJoin = onClickJoin;
    }
}
