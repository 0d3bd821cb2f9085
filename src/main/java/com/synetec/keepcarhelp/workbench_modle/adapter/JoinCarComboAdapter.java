/*
 * Lists combos as expandable rows, each with a nested list of detail lines (refname and worktime)
 * shown under the row when expanded. Open or closed state lives in each Worbench_ComboModle's
 * mipmap field: the arrow icon id doubles as the flag, is toggled on tap, and is read back in
 * getView to show or hide the nested list. When a combo with no details is expanded, the adapter
 * passes the combo's id and position to its Ic_Method callback. The nested list shows whatever
 * worbench_comboInfoModles holds at the next bind.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.Worbench_ComboInfoModle;
import com.synetec.keepcarhelp.modle.Worbench_ComboModle;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

public class JoinCarComboAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;
    /**
     * Set through setMethod. It must be set before a combo with no details is expanded, because
     * the click handler calls it directly.
     */
    Ic_Method method;

    public JoinCarComboAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_joincar_combo, null);
            viewHolder.ck = (CheckBox) convertView.findViewById(R.id.ck);
            viewHolder.tv_keep = (TextView) convertView
                    .findViewById(R.id.tv_keep);
            viewHolder.tv_money = (TextView) convertView
                    .findViewById(R.id.tv_money);
            viewHolder.img_downOrUp = (ImageView) convertView
                    .findViewById(R.id.img_downOrUp);
            viewHolder.lv = (ListView4ScrollView) convertView
                    .findViewById(R.id.lv);
            // Each inflated row gets its own nested adapter. It stays with the row when the row is
            // recycled and is reloaded from the current combo on every bind.
            viewHolder.mAdapter = new MyAdapter();
            viewHolder.lv.setAdapter(viewHolder.mAdapter);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Worbench_ComboModle worbench_comboModle = (Worbench_ComboModle) mList
                .get(position);
        // setData copies the combo's list into the nested adapter's own list, so later changes to
        // the combo's list appear only after the next bind.
        viewHolder.mAdapter.setData(worbench_comboModle.worbench_comboInfoModles);
        viewHolder.img_downOrUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The current icon decides the direction: iv_inqury_down turns into iv_inqury_up
                // (expand), and any other value turns into iv_inqury_down (collapse).
                if (worbench_comboModle.mipmap == R.mipmap.iv_inqury_down) {
                    worbench_comboModle.mipmap = R.mipmap.iv_inqury_up;
                    // Details are loaded lazily the first time the item is expanded
                    if(worbench_comboModle.worbench_comboInfoModles.size()==0){
                        // Passes the position captured when this row was bound; collapsing never
                        // triggers a load.
                        method.setMethod(worbench_comboModle.id, position);
                    }
                } else {
                    worbench_comboModle.mipmap = R.mipmap.iv_inqury_down;

                }
                notifyDataSetChanged();
            }
        });
        viewHolder.tv_keep.setText(worbench_comboModle.name);
        viewHolder.tv_money.setText(worbench_comboModle.tlamt);
        viewHolder.img_downOrUp.setImageResource(worbench_comboModle.mipmap);
        // checkVisible of View.VISIBLE shows the checkbox; any other value hides it.
        if (worbench_comboModle.checkVisible == View.VISIBLE) {
            viewHolder.ck.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ck.setVisibility(View.GONE);
        }
        // An up icon means expanded. The nested adapter is refreshed only while visible; collapsed
        // rows just hide the list.
        if (worbench_comboModle.mipmap == R.mipmap.iv_inqury_up) {

            viewHolder.lv.setVisibility(View.VISIBLE);
            viewHolder.mAdapter.notifyDataSetChanged();

        } else {
            viewHolder.lv.setVisibility(View.GONE);
        }

        return convertView;
    }

    class MyAdapter extends BaseAdapter {

        /**
         * The nested adapter's own list of detail rows. setData clears and refills it instead of
         * replacing it.
         */
        ArrayList<Worbench_ComboInfoModle> data = new ArrayList<>();

        void setData(List<Worbench_ComboInfoModle> data) {
            this.data.clear();
            // A null argument leaves the list empty, so the nested list shows no rows.
            if (data != null) {
                this.data.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolderMy mHolder;
            if (convertView == null) {
                mHolder = new ViewHolderMy();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_combo, null);
                mHolder.tv_nameKey = (TextView) convertView
                        .findViewById(R.id.tv_nameKey);
                mHolder.tv_values = (TextView) convertView
                        .findViewById(R.id.tv_values);
                convertView.setTag(mHolder);

            } else {
                mHolder = (ViewHolderMy) convertView.getTag();
            }
            Worbench_ComboInfoModle worbench_comboInfoModle = data.get(position);
            mHolder.tv_nameKey.setText(worbench_comboInfoModle.refname);
            mHolder.tv_values.setText(worbench_comboInfoModle.worktime);
            return convertView;
        }
    }

    class ViewHolderMy {
        TextView tv_nameKey, tv_values;
    }


    public void setMethod(Ic_Method method) {
        this.method = method;
    }

    /**
     * Callback that loads a combo's details; it receives the combo's id as providerid and the
     * outer row position.
     */
    public interface Ic_Method {
        void setMethod(String providerid, int position);
    }

    class ViewHolder {
        TextView tv_keep, tv_money;
        ImageView img_downOrUp;
        CheckBox ck;
        ListView4ScrollView lv;
        MyAdapter mAdapter;
    }

}
