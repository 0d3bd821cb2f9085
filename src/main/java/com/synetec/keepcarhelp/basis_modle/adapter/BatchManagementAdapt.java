/*
 * Lists products with code, name, price, stock and image, each with a checkbox whose state lives
 * in the public selectPosition map keyed by row index. allSelect and allCancle write an entry for
 * every index and then refresh. A tap on a row's check area flips that index and updates the icon
 * in place without a refresh. The map is public, so the selection can be read from outside the
 * adapter.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.modle.Produce;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchManagementAdapt extends BaseAdapter {
    Activity activity;
    List<Produce> list;
    /**
     * 1 means selected; 0 or no entry means not selected. Keys are positions, not products, so if
     * the list is reordered or shortened the marks stay on the same indexes.
     */
    public Map<Integer, Integer> selectPosition = new HashMap<Integer, Integer>();

    public BatchManagementAdapt(Activity activity, List<Produce> list) {
        this.activity = activity;
        this.list = list;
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

    /**
     * Marks indexes 0 to size-1; with 5 products the map ends up with keys 0 through 4, each set
     * to 1.
     */
    public void allSelect() {
        for (int i = 0; i < list.size(); i++) {
            selectPosition.put(i, 1);
        }
        notifyDataSetChanged();
    }

    /**
     * Writes 0 for each index instead of clearing the map, so every current row has an explicit
     * entry afterwards.
     */
    public void allCancle() {
        for (int i = 0; i < list.size(); i++) {
            selectPosition.put(i, 0);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        Viewholder viewholder = null;
        if (converView == null) {
            viewholder = new Viewholder();
            converView = LayoutInflater.from(activity).inflate(R.layout.view_batch_management_item, null);
            viewholder.tvNo = (TextView) converView.findViewById(R.id.tv_no);
            viewholder.tvName = (TextView) converView.findViewById(R.id.tv_name);
            viewholder.tvInventory = (TextView) converView.findViewById(R.id.tv_inventory);
            viewholder.tvPrice = (TextView) converView.findViewById(R.id.tv_price);
            viewholder.tvAlreadyUnderShelf = (TextView) converView.findViewById(R.id.tv_already_under_shelf);
            viewholder.ivCheck = (ImageView) converView.findViewById(R.id.iv_checkbox);
            viewholder.ivProduct = (ImageView) converView.findViewById(R.id.iv_product);
            viewholder.rlCkeck = (RelativeLayout) converView.findViewById(R.id.rl_ckeck);
            converView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) converView.getTag();
        }
        Produce produce = list.get(position);
        viewholder.tvName.setText(produce.name);
        viewholder.tvNo.setText(produce.drawingno);
        // An empty retailprice shows a price of 0 instead of a bare currency sign.
        if (StringUtil.isEmpty(produce.retailprice)) {
            viewholder.tvPrice.setText("￥0");
        } else {
            viewholder.tvPrice.setText("￥" + produce.retailprice);
        }
        viewholder.tvInventory.setText("库存：" + produce.stocknum);
        // Without a default image URL the placeholder is set, so a recycled row does not keep the
        // previous product's picture.
        if (!StringUtil.isEmpty(produce.defaultimage)) {
            ImageLoaderUtil.loadDefaultImage(produce.defaultimage, viewholder.ivProduct);
        } else {
            viewholder.ivProduct.setImageResource(R.mipmap.iv_shop_no);
        }
        int select = 0;
        // For an index with no entry, get returns null, and unboxing that into the int throws
        // NullPointerException. The catch drops it and select stays 0, so such rows show
        // unchecked.
        try {
            select = selectPosition.get(position);
        } catch (Exception e) {
        }
        if (select == 1) {
            viewholder.ivCheck.setImageResource(R.mipmap.iv_select_checkbox);
        } else {
            viewholder.ivCheck.setImageResource(R.mipmap.iv_default_checkbox);
        }
        // Captured for the listener, which updates this icon in place instead of calling
        // notifyDataSetChanged.
        final ImageView ivCheck = viewholder.ivCheck;
        // Rebound on each call so the captured position is the row this view now shows.
        viewholder.rlCkeck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int select = 0;
                try {
                    select = selectPosition.get(position);
                } catch (Exception e) {
                }
                // Toggles the entry: row 2 holding 1 becomes 0 and shows the default icon, while a
                // row with 0 or no entry becomes 1.
                if (select == 1) {
                    selectPosition.put(position, 0);
                    ivCheck.setImageResource(R.mipmap.iv_default_checkbox);
                } else {
                    selectPosition.put(position, 1);
                    ivCheck.setImageResource(R.mipmap.iv_select_checkbox);
                }
            }
        });
        return converView;
    }

    class Viewholder {
        TextView tvNo;
        TextView tvName;
        TextView tvPrice;
        TextView tvInventory;
        TextView tvAlreadyUnderShelf;
        ImageView ivProduct;
        ImageView ivCheck;
        RelativeLayout rlCkeck;
    }
}
