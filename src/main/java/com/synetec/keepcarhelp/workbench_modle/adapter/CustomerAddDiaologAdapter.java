/*
 * Lists customers' cars for a dialog, one CarBean per row, showing the name and plate number. A
 * marker icon in each row is shown or hidden according to the customer type field appcustype.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.CarBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class CustomerAddDiaologAdapter extends BaseAdapter {
    Activity activity;
    List<CarBean> list;

    public CustomerAddDiaologAdapter(List<CarBean> list, Activity activity) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the CarBean at the position, straight from the list passed to the constructor.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }


    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        Viewholder viewholder;
        // Child views are cached in the tag, so a recycled row skips the lookups.
        if (converView == null) {
            viewholder = new Viewholder();
            converView = LayoutInflater.from(activity).inflate(R.layout.item_dialog_customer, null);
            viewholder.tv_carlince = (TextView) converView.findViewById(R.id.tv_carlince);
            viewholder.tv_name = (TextView) converView.findViewById(R.id.tv_name);
            viewholder.iv_isSpecial = (ImageView) converView.findViewById(R.id.iv_isSpecial);
            converView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) converView.getTag();
        }

        CarBean member = list.get(position);
        if (member != null){
            viewholder.tv_name.setText(StringUtil.parseEmpty(member.name));
            viewholder.tv_carlince.setText(StringUtil.parseEmpty(member.platenumber));
            // The icon is hidden when appcustype is empty or equals "1", and shown for any other
            // value such as "2". Both branches set the visibility, so a recycled row never keeps
            // the previous item's state.
            if (StringUtil.isEmpty(member.appcustype) || StringUtil.isSame(member.appcustype, "1")) {
                viewholder.iv_isSpecial.setVisibility(View.GONE);
            } else {
                viewholder.iv_isSpecial.setVisibility(View.VISIBLE);
            }
        }
        return converView;
    }

    class Viewholder {
        TextView tv_carlince, tv_name;
        ImageView iv_isSpecial;
    }
}
