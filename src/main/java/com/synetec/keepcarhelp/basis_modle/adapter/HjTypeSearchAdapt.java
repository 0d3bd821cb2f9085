/*
 * Shows a list of maps as single-line text rows, each row displaying the map's "name" value in a
 * TextView that a holder caches on the recycled item view.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;
import java.util.Map;

public class HjTypeSearchAdapt extends BaseAdapter {
    Activity activity;
    List<Map<String,Object>> list;

    public HjTypeSearchAdapt(Activity activity,List<Map<String,Object>>  list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup arg2) {
        Viewholder holder = null;
        // A fresh item is inflated only when no recycled view is passed in; otherwise the TextView
        // comes from the holder stored in the tag.
        if (converView == null) {
            holder = new Viewholder();
            converView = LayoutInflater.from(activity).inflate(R.layout.view_type_search_item, null);

            holder.tvName = (TextView) converView.findViewById(R.id.tv_name);
            converView.setTag(holder);
        } else {
            holder = (Viewholder) converView.getTag();
        }

        Map<String,Object> carMap= list.get(position);

        // The text is set in both branches, so a recycled row never keeps the previous entry's
        // name. A non-empty value is converted with toString, so any object stored under "name"
        // shows in its string form.
        if(!StringUtil.isEmpty(carMap.get("name"))){
            holder.tvName.setText(carMap.get("name").toString());
        }else{
            holder.tvName.setText("");
        }

        return converView;
    }

    class Viewholder {
        TextView tvName;
    }
}
