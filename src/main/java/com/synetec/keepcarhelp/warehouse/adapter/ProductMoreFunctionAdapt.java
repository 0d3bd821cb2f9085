/*
 * Shows each BtnModel's Name as one row of white text on a zi_blue background. A null list counts
 * as empty, and rows are reused through a Viewholder kept in the view's tag.
 */
package com.synetec.keepcarhelp.warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.warehouse.modle.BtnModel;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class ProductMoreFunctionAdapt extends BaseAdapter {

    Context context;
    List<BtnModel> mList;

    public ProductMoreFunctionAdapt(Context context, List<BtnModel> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing, so getView and getItem are never
        // called for it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text1, null);
            viewholder.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        BtnModel model = mList.get(position);
        // Colors are set again on every bind, so every row looks the same whether it was just
        // inflated or reused.
        viewholder.textView.setBackgroundColor(context.getResources().getColor(R.color.zi_blue));
        viewholder.textView.setTextColor(context.getResources().getColor(R.color.white));

        viewholder.textView.setText(model.Name);
        return convertView;
    }

    class Viewholder {
        TextView textView;
    }

}
