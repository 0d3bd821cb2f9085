/*
 * Shows each map in the list as one line of text taken from its "name" key, reusing recycled rows
 * through a Viewholder stored in the view tag.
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

/**
 * 销售退货
 */

public class HjSaleReturnAdapt extends BaseAdapter {

    Activity act;
    /**
     * Rows as maps, held as passed in, so the caller's later changes show on the next bind.
     */
    List<Map<String, Object>> list;

    public HjSaleReturnAdapt(Activity activity, List<Map<String, Object>> list) {
        this.act = activity;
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
        // Position serves as the id.
        return arg0;
    }


    @Override
    public View getView(int arg0, View converView, ViewGroup parent) {
        Viewholder holder = null;
        // Inflates the layout and finds its single TextView only when no recycled row is given.
        if (converView == null) {
            holder = new Viewholder();
            converView = LayoutInflater.from(act).inflate(R.layout.view_type_search_item, null);
            holder.tvName = (TextView) converView.findViewById(R.id.tv_name);
            converView.setTag(holder);
        } else {
            holder = (Viewholder) converView.getTag();
        }

        Map<String, Object> map = list.get(arg0);
        if (!StringUtil.isEmpty(map.get("name"))) {
            holder.tvName.setText(map.get("name").toString());
        }
        return converView;
    }

    /**
     * Holds the row's one TextView, kept in the row's tag.
     */
    class Viewholder {
        TextView tvName;
    }

}
