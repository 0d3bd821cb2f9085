/*
 * Binds car rows from Workbench_CarListModle, showing an image, plate number, model text, client
 * name with phone, a status badge and a special-vehicle mark. Each bind first clears the badge. It
 * is then set to the appointment style when y is above zero, and overwritten with the in-factory
 * style when c is above zero, so c wins when both are positive.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.Workbench_CarListModle;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class SelectCarAdapter extends BaseAdapter {
    Context context;
    /**
     * Entries are cast to Workbench_CarListModle in getView, so every entry must be that type.
     */
    List<Object> mList;

    public SelectCarAdapter(Context context, List<Object> mList) {
        super();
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
        ViewHolder view;
        if (convertView == null) {
            view = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_selectcar, null);
            view.img_title = (ImageView) convertView.findViewById(R.id.img_title);
            view.tv_paiName = (TextView) convertView.findViewById(R.id.tv_paiName);
            view.tv_carName = (TextView) convertView.findViewById(R.id.tv_carName);
            view.tv_client = (TextView) convertView.findViewById(R.id.tv_client);
            view.tv_changge = (TextView) convertView.findViewById(R.id.tv_changge);
            view.tv_abroad = (TextView) convertView.findViewById(R.id.tv_abroad);
            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }
        Workbench_CarListModle workbench_CarListModle = (Workbench_CarListModle) mList.get(position);

        ImageLoaderUtil.loadListImage(workbench_CarListModle.bulletimg, view.img_title);
        view.tv_paiName.setText(workbench_CarListModle.platenumber);
        view.tv_carName.setText(workbench_CarListModle.bullet);
        view.tv_client.setText(workbench_CarListModle.name + "  " + workbench_CarListModle.tel);
        // Both the text and the background are cleared on each bind, so a recycled row does not
        // keep a badge from an earlier car.
        view.tv_changge.setText("");
        view.tv_changge.setBackgroundDrawable(null);
        if (MyDoubleUtil.parseInt(workbench_CarListModle.y) > 0) {
            view.tv_changge.setText("预约");
            view.tv_changge.setBackgroundResource(R.drawable.textround_blue);
            view.tv_changge.setTextColor(context.getResources().getColor(com.synetec.common.R.color.color_white));
        }
        // For example, with y "1" and c "2", the badge first becomes "预约" in blue and then "在厂"
        // with its own background and color.
        if (MyDoubleUtil.parseInt(workbench_CarListModle.c) > 0) {
            view.tv_changge.setText("在厂");
            view.tv_changge.setBackgroundResource(R.drawable.textround_linejuse_bgwhite);
            view.tv_changge.setTextColor(context.getResources().getColor(R.color.color_juse));
        }

        // The mark is shown for any non-empty value other than "0". For example "1" shows it,
        // while "0" or an empty value hides it.
        if (!StringUtil.isEmpty(workbench_CarListModle.isspecial) && !StringUtil.isSame("0", workbench_CarListModle.isspecial)) {
            view.tv_abroad.setVisibility(View.VISIBLE);
        } else {
            view.tv_abroad.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView img_title;
        TextView tv_paiName;
        TextView tv_carName;
        TextView tv_client;
        TextView tv_changge;
        TextView tv_abroad;
    }
}
