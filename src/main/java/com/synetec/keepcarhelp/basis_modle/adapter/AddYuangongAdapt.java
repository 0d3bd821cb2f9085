/*
 * Lists chain headers and role rows in one list and picks the row layout from the runtime class of
 * each item. OtherLiansuoModel items become view type 0 and show a chain label and name. Every
 * other item is view type 1, cast to OtherRoleModel, and shown as a named checkbox. The checkbox
 * state lives in the role's tag field; a click flips that field and refreshes the list, so the box
 * is redrawn from the model.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.modle.OtherLiansuoModel;
import com.synetec.keepcarhelp.basis_modle.modle.OtherRoleModel;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class AddYuangongAdapt extends BaseAdapter {

    Context context;
    /**
     * Mixed list of header and role items; its order is the display order.
     */
    List<Object> mList;

    public AddYuangongAdapt(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With two layouts, ListView keeps a separate recycle pool for each type and only hands back a
     * view of the same type.
     */
    @Override
    public int getViewTypeCount() {
        super.getViewTypeCount();
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = mList.get(position);
        // Any item that is not an OtherLiansuoModel maps to type 1, so non-header entries must be
        // OtherRoleModel for the cast in getView to succeed.
        return (object instanceof OtherLiansuoModel) ? 0 : 1 ;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {

        ParentViewholder parent_holder = null;
        ViewHolder child_holder = null;
        Object object = mList.get(position);
        int tag = getItemViewType(position);

        // Recycled views come from the pool of the same type, so the holder read back under that
        // type's key is the one stored when the layout was inflated.
        if (converView == null) {

            switch (tag) {

                case 0:
                    parent_holder = new ParentViewholder();
                    converView = LayoutInflater.from(context).inflate(R.layout.view_u_otherliansuo_list_item, null);
                    parent_holder.tv_chain_tag = converView.findViewById(R.id.tv_chain_tag);
                    parent_holder.tv_chain_name = converView.findViewById(R.id.tv_chain_name);
                    // Stored under a resource id key rather than with plain setTag, so each holder
                    // type has its own key.
                    converView.setTag(R.id.ly_otherliansuo_list_item, parent_holder);
                    break;

                case 1:
                    child_holder = new ViewHolder();
                    converView = LayoutInflater.from(context).inflate(R.layout.view_u_otherliansuo2_list_item, null);
                    child_holder.cb_check = converView.findViewById(R.id.cb_check);
                    child_holder.tv_name = converView.findViewById(R.id.tv_name);
                    converView.setTag(R.id.rl_otherliansuo2_list_item, child_holder);
                    break;
            }
        } else {
            switch (tag) {
                case 0:
                    parent_holder = (ParentViewholder) converView.getTag(R.id.ly_otherliansuo_list_item);
                    break;
                case 1:
                    child_holder = (ViewHolder) converView.getTag(R.id.rl_otherliansuo2_list_item);
                    break;
            }
        }

        switch (tag) {
            case 0:
                OtherLiansuoModel otherLiansuoModel = (OtherLiansuoModel) object;

                parent_holder.tv_chain_tag.setText("连锁" + otherLiansuoModel.tag);
                parent_holder.tv_chain_name.setText(otherLiansuoModel.name);

                break;
            case 1:
                final OtherRoleModel otherRoleModel = (OtherRoleModel) object;

                // tag 0 means unchecked; any other value shows the box as checked.
                if (otherRoleModel.tag == 0) {
                    child_holder.cb_check.setChecked(false);
                } else {
                    child_holder.cb_check.setChecked(true);
                }

                // A click listener is used rather than a change listener, so the setChecked call
                // above does not set off a toggle.
                child_holder.cb_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips between 0 and 1; any other nonzero value, such as 2, becomes 0.
                        if (otherRoleModel.tag == 0) {
                            otherRoleModel.tag = 1;
                        } else {
                            otherRoleModel.tag = 0;
                        }

                        // Rebinds the visible rows so each checkbox matches its role's new tag.
                        notifyDataSetChanged();
                    }
                });

                child_holder.tv_name.setText(otherRoleModel.rolename);
                break;
        }
        return converView;
    }

    class ParentViewholder {
        TextView tv_chain_tag;
        TextView tv_chain_name;
    }

    class ViewHolder {
        CheckBox cb_check;
        TextView tv_name;
    }
}
