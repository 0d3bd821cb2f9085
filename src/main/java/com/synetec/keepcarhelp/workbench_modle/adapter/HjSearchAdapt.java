/*
 * Lists search results held as maps, one map per row, each row showing a single name text. The
 * type string chosen at construction decides which map key supplies that text, so one adapter
 * serves several kinds of search.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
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
    Context context;
    List<Map<String, Object>> list;
    /**
     * Defaults to empty, and the two-argument constructor leaves it empty. An empty type matches
     * none of the branches in getView, so no text is set.
     */
    String type = "";

    public HjSearchAdapt(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public HjSearchAdapt(Context context, List<Map<String, Object>> list, String type) {
        this.context = context;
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
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        Viewholder viewholder;
        if (converView == null) {
            viewholder = new Viewholder();
            converView = LayoutInflater.from(context).inflate(R.layout.view_search_item, null);
            viewholder.tvName = (TextView) converView.findViewById(R.id.tv_name);
            converView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) converView.getTag();
        }
        // Type "1" reads prodname. Types "2", "4" and "6" read name, "3" reads product_type_name,
        // "5" reads myname, "7" reads username and "8" reads companyname. Type "74" reads name
        // through StringUtil.getMapValue. Any other type sets no text.
        Map<String, Object> map = list.get(position);
        if (StringUtil.isSame(type, "1")) {
            // For types 1 and 2, the text is set only when the value passes the StringUtil.isEmpty
            // check. Types 3 to 8 call toString on the value directly, so their key must be
            // present with a non-null value.
            if (!StringUtil.isEmpty(map.get("prodname")))
                viewholder.tvName.setText(map.get("prodname").toString());
        } else if (StringUtil.isSame(type, "2")) {
            if (!StringUtil.isEmpty(map.get("name")))
                viewholder.tvName.setText(map.get("name").toString());
        } else if (StringUtil.isSame(type, "3")) {
            viewholder.tvName.setText(map.get("product_type_name").toString());
        } else if (StringUtil.isSame(type, "4")) {
            viewholder.tvName.setText(map.get("name").toString());
        } else if (StringUtil.isSame(type, "5")) {
            viewholder.tvName.setText(map.get("myname").toString());
        } else if (StringUtil.isSame(type, "6")) {
            viewholder.tvName.setText(map.get("name").toString());
        } else if (StringUtil.isSame(type, "7")) {
            viewholder.tvName.setText(map.get("username").toString());
        } else if (StringUtil.isSame(type, "8")) {
            viewholder.tvName.setText(map.get("companyname").toString());
        } else if (StringUtil.isSame(type, "74") ) {
            // Reads name through StringUtil.getMapValue instead of calling toString on the raw map
            // value.
            viewholder.tvName.setText(StringUtil.getMapValue(map, "name"));
        }

        return converView;
    }

    class Viewholder {
        TextView tvName;
    }
}
