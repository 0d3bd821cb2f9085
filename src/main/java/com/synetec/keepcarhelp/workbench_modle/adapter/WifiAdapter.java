/*
 * Lists saved Wi-Fi printers by name and IP, highlights entries marked as selected, and lets each
 * row delete its own entry. A delete removes the entry from the caller's list, redraws, and
 * rewrites the whole remaining list as JSON under the WIFILIST key through
 * SharedPreferencesHelper. The on-screen list and the stored copy therefore change together.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synetec.keepcarhelp.common.SharedPreferencesHelper;
import com.synetec.keepcarhelp.modle.WifiPrintModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class WifiAdapter extends BaseAdapter {
    Context context;
    /**
     * The caller's own list instance; a delete here changes it directly, so the caller sees the
     * removal.
     */
    List<WifiPrintModle> mList;

    public WifiAdapter(Context context,List<WifiPrintModle> mList ){
        this.context=context;
        this.mList=mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; callers read entries from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder from the tag.
        ViewHolder viewHolder=null;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_wifi,null);
            viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_ip=(TextView) convertView.findViewById(R.id.tv_ip);
            viewHolder.img_del=(ImageView) convertView.findViewById(R.id.img_del);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }

        WifiPrintModle model=mList.get(position);
        viewHolder.tv_name.setText(model.name);
        viewHolder.tv_ip.setText(model.ip);

        // Both colors are set on every bind, so a recycled row never keeps the highlight of the
        // entry it showed before.
        if (model.isSelect) {
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.color_juse));
            viewHolder.tv_ip.setTextColor(context.getResources().getColor(R.color.color_juse));
        }else{
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.color_black));
            viewHolder.tv_ip.setTextColor(context.getResources().getColor(R.color.color_huise));
        }

        // A new listener is set on every bind and replaces the recycled view's old one, so the
        // final position captured here is the row now on screen.
        viewHolder.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing before notifyDataSetChanged makes the redraw skip the deleted entry and
                // shift later rows up by one.
                mList.remove(position);
                notifyDataSetChanged();

                Gson gson=new Gson();
                // Serializes only what remains after the removal, so deleting the last entry
                // stores "[]".
                String wifiStr=gson.toJson(mList);
                // Overwrites any earlier WIFILIST value with the shortened list.
                new SharedPreferencesHelper(context).putString("WIFILIST",wifiStr);
            }
        });
        return convertView;
    }

    class ViewHolder{
        TextView tv_name;
        TextView tv_ip;
        ImageView img_del;
    }
}
