/*
 * Shows one text per map in view_public_item rows, with the map key chosen by the type passed to
 * the constructor: 4 reads "username", 8 reads "cardname" and any other value reads "name". Rows
 * are recycled through a Viewholder kept in the view tag.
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

public class HjPublicAdapt extends BaseAdapter {
    Activity activity;
    List<Map<String,Object>> list;
    int type;

    public HjPublicAdapt(Activity activity, List<Map<String,Object>> list, int type){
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
        // Inflation happens only for a fresh row, and later binds get the holder back from the
        // tag.
        if(converView == null){
            viewholder = new Viewholder();
            converView = LayoutInflater.from(activity).inflate(R.layout.view_public_item,null);
            viewholder.tvName = (TextView) converView.findViewById(R.id.tv_name);

            converView.setTag(viewholder);
        }else{
            viewholder = (Viewholder) converView.getTag();
        }
        final Map<String,Object> map = list.get(position);
        // When the chosen key is missing or empty, setText is skipped and tvName keeps the text it
        // already held.
        if(type==4){
            if(!StringUtil.isEmpty(map.get("username"))){
                viewholder.tvName.setText(map.get("username").toString());
            }
        }else if(type==8){
            if(!StringUtil.isEmpty(map.get("cardname"))){
                viewholder.tvName.setText(map.get("cardname").toString());
            }
        }else{
            if(!StringUtil.isEmpty(map.get("name"))){
                viewholder.tvName.setText(map.get("name").toString());
            }
        }

        return converView;
    }

    class Viewholder{
        TextView tvName;
    }

}
