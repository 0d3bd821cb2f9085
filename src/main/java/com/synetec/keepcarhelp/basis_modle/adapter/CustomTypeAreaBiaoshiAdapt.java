/*
 * Feeds a list of string-keyed maps into rows built from view_custom_type_area_biaoshi, and each
 * row shows the map's "name" entry in one TextView. The adapter keeps the caller's list rather
 * than a copy, and getCount, getItem and getItemId read straight from it.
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

public class CustomTypeAreaBiaoshiAdapt extends BaseAdapter{
    Activity activity;
    List<Map<String,Object>> list;
    int type;

    public CustomTypeAreaBiaoshiAdapt(Activity activity,List<Map<String,Object>> list,int type){
        this.activity = activity;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        Viewholder viewholder;
        if(converView == null){
            viewholder = new Viewholder();
            converView = LayoutInflater.from(activity).inflate(R.layout.view_custom_type_area_biaoshi,null);
            viewholder.tvName = (TextView) converView.findViewById(R.id.tv_name);

            converView.setTag(viewholder);
        }else{
            viewholder = (Viewholder) converView.getTag();
        }
        Map<String,Object> map = list.get(position);
        if(!StringUtil.isEmpty(map.get("name"))){
            String nameStr = map.get("name").toString();
            viewholder.tvName.setText(nameStr);
        }

        return converView;
    }

    class Viewholder{
        TextView tvName;
    }

}
