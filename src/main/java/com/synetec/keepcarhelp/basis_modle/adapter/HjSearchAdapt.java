/*
 * Shows each map in the list as a one-line search result, and a type string chooses which map key
 * supplies the text. The two-argument constructor leaves type empty, which picks the "myname" key.
 * The three-argument form sets type, which getView compares with StringUtil.isSame against a chain
 * of numeric codes. Rows are reused through a Viewholder stored in the view tag, and the list is
 * held as passed in.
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

public class HjSearchAdapt extends BaseAdapter {

    Activity act;
    List<Map<String, Object>> list;
    /**
     * Empty by default; only the three-argument constructor sets it, and getView reads it on every
     * bind to pick the map key.
     */
    String type = "";

    public HjSearchAdapt(Activity activity, List<Map<String, Object>> list) {
        this.act = activity;
        this.list = list;
    }

    /**
     * Same as the two-argument constructor, but also sets the type code that picks the displayed
     * key.
     */
    public HjSearchAdapt(Activity activity, List<Map<String, Object>> list, String type) {
        this.act = activity;
        this.list = list;
        this.type = type;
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
    public View getView(int arg0, View converView, ViewGroup parent) {
        Viewholder holder = null;
        // A row is inflated and its TextView found only when no recycled row is given.
        if (converView == null) {
            holder = new Viewholder();
            converView = LayoutInflater.from(act).inflate(R.layout.item_search, null);
            holder.tvName = (TextView) converView.findViewById(R.id.tv_name);
            converView.setTag(holder);
        } else {
            holder = (Viewholder) converView.getTag();
        }

        Map<String, Object> map = list.get(arg0);

        // With no type, the text comes from "myname" and is set only when that value is present.
        if (StringUtil.isEmpty(type)) {
            if (!StringUtil.isEmpty(map.get("myname"))) {
                holder.tvName.setText(map.get("myname").toString());
            }
        } else {
            // Types 2 and 3 call toString() on "prodname"; type 3 falls back to "name" when the
            // product name is empty, so a map holding only name "filter" shows "filter" under type
            // 3 but sets nothing under type 2.
            if (StringUtil.isSame(type, "2")) {
                if (!StringUtil.isEmpty(map.get("prodname"))) {
                    holder.tvName.setText(map.get("prodname").toString());
                }
            } else if (StringUtil.isSame(type, "3")) {
                if (!StringUtil.isEmpty(map.get("prodname"))) {
                    holder.tvName.setText(map.get("prodname").toString());
                } else if (!StringUtil.isEmpty(map.get("name"))) {
                    holder.tvName.setText(map.get("name").toString());
                }
            } else if (StringUtil.isSame(type, "5")) {
                // From type 5 on, getMapValue() is used to read the key instead of calling
                // toString() on it.
                holder.tvName.setText(StringUtil.getMapValue(map, "myname"));
            } else if (StringUtil.isSame(type, "6")) {
                // Type 6 reads "menuname" through getMapValue.
                holder.tvName.setText(StringUtil.getMapValue(map, "menuname"));
            } else if (StringUtil.isSame(type, "7") || StringUtil.isSame(type, "19")) {
                // Several codes share a key: 7, 12, 19, 20, 21 and 23 read "name"; 9, 11, 14, 15
                // and 17 read "username"; 16 and 18 read "linkname"; 22 reads "myname", like type
                // 5.
                holder.tvName.setText(StringUtil.getMapValue(map, "name"));
            } else if (StringUtil.isSame(type, "8")) {
                // Type 8 reads "companyname".
                holder.tvName.setText(StringUtil.getMapValue(map, "companyname"));
            } else if (StringUtil.isSame(type, "9")) {
                holder.tvName.setText(StringUtil.getMapValue(map, "username"));
            } else if (StringUtil.isSame(type, "10")) {
                // Type 10 reads "departmentname".
                holder.tvName.setText(StringUtil.getMapValue(map, "departmentname"));
            } else if (StringUtil.isSame(type, "11")) {
                holder.tvName.setText(StringUtil.getMapValue(map, "username"));
            } else if (StringUtil.isSame(type, "12")) {
                holder.tvName.setText(StringUtil.getMapValue(map, "name"));
            } else if (StringUtil.isSame(type, "13")) {
                // Type 13 reads "chainname".
                holder.tvName.setText(StringUtil.getMapValue(map, "chainname"));
            } else if (StringUtil.isSame(type, "14")) {
                holder.tvName.setText(StringUtil.getMapValue(map, "username"));
            } else if (StringUtil.isSame(type, "15")) {
                holder.tvName.setText(StringUtil.getMapValue(map, "username"));
            } else if (StringUtil.isSame(type, "16") || StringUtil.isSame(type, "18")) {
                holder.tvName.setText(StringUtil.getMapValue(map, "linkname"));
            } else if (StringUtil.isSame(type, "17")) {
                holder.tvName.setText(StringUtil.getMapValue(map, "username"));
            } else if (StringUtil.isSame(type, "20")) {
                holder.tvName.setText(StringUtil.getMapValue(map, "name"));
            } else if (StringUtil.isSame(type, "21")) {
                holder.tvName.setText(StringUtil.getMapValue(map, "name"));
            } else if (StringUtil.isSame(type, "22")) {
                holder.tvName.setText(StringUtil.getMapValue(map, "myname"));
            } else if (StringUtil.isSame(type, "23")) {
                holder.tvName.setText(StringUtil.getMapValue(map, "name"));
            } else if (StringUtil.isSame(type, "24")) {
                // Type 24 reads "platenumber".
                holder.tvName.setText(StringUtil.getMapValue(map, "platenumber"));
            }
        }

        // Returns the row with its text set for this position.
        return converView;
    }

    /**
     * Holds the row's single TextView, stored in the row's tag.
     */
    class Viewholder {
        TextView tvName;
    }

}
