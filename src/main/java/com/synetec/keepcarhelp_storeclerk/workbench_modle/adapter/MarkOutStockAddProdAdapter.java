/*
 * Shows the product lines of one sales outbound document. Each row has code and name, a details
 * line, a quantity, and delete and edit buttons revealed by swiping. The document state is passed
 * in through getTopParamt and applies to all rows alike: only "0" enables swiping. getView reuses
 * rows through a ViewHolder in the view tag. Taps on delete or edit go to the OnClickAll listener
 * together with that row's record.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.modle.MarkOutStockAddProdModle;

import java.util.List;

/**
 * 销售出库单据-列表子View的适配器
 */

public class MarkOutStockAddProdAdapter extends BaseListAdapter {
    Context context;
    List<Object> mList;
    /**
     * Starts as null and is read on each bind. After changing it through getTopParamt, the list
     * must be redrawn for rows already on screen to follow.
     */
    String state;

    public MarkOutStockAddProdAdapter(Context context, List<Object> mList) {
        super(context, mList);
        this.context = context;
        this.mList = mList;
    }

    /**
     * 设置单据状态，为0时允许侧滑删除
     */
    public void getTopParamt(String state) {
        this.state = state;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mark_outstock_addprod, null);
            viewHolder.sl = (SwipeLayout) convertView.findViewById(R.id.sl);
            viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            viewHolder.tv_delProd = (TextView) convertView.findViewById(R.id.tv_delProd);
            viewHolder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
            viewHolder.tv_prodName = (TextView) convertView.findViewById(R.id.tv_prodName);
            viewHolder.tv_prodInfo = (TextView) convertView.findViewById(R.id.tv_prodInfo);
            viewHolder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every element must be a MarkOutStockAddProdModle, or this cast fails.
        final MarkOutStockAddProdModle markOutStockAddProdModle = (MarkOutStockAddProdModle) mList.get(position);

        // Both listeners are replaced on every bind, so a recycled row acts on the record it now
        // shows. onClickAll is read when the tap happens.
        viewHolder.tv_delProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickAll != null)
                    onClickAll.delProd(markOutStockAddProdModle);
            }
        });
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickAll != null)
                    onClickAll.editProd(markOutStockAddProdModle);
            }
        });
        // The else branch also turns swiping off on recycled rows that had it enabled for an
        // earlier record.
        if (StringUtil.isSame(state, "0")) {
            setSwipeLayoutOntouch(viewHolder.sl, viewHolder.ll);
        } else {
            setForbidSwipeOntouch(viewHolder.sl);
        }
        viewHolder.tv_prodName.setText(markOutStockAddProdModle.prodcode + " " + markOutStockAddProdModle.prodname);
        // Fields are joined with single spaces, with two spaces before whname. Java string
        // concatenation writes a null field as the text "null".
        viewHolder.tv_prodInfo.setText(markOutStockAddProdModle.drowingno + " " + markOutStockAddProdModle.fitcar + " " +
                markOutStockAddProdModle.prodarea + " " + markOutStockAddProdModle.spec + " " + markOutStockAddProdModle.featurecodes + "  " + markOutStockAddProdModle.whname

        );
        viewHolder.tv_nums.setText(markOutStockAddProdModle.qty);
        return convertView;
    }

    class ViewHolder {
        SwipeLayout sl;
        TextView tv_delProd, tv_edit, tv_prodName, tv_prodInfo, tv_nums;
        LinearLayout ll;
    }


    OnClickAll onClickAll;

    public void setOnClickAll(OnClickAll onClickAll) {
        this.onClickAll = onClickAll;
    }

    public interface OnClickAll {
        /**
         * 删除商品
         */
        void delProd(MarkOutStockAddProdModle markOutStockAddProdModle);

        /**
         * 编辑商品
         */
        void editProd(MarkOutStockAddProdModle markOutStockAddProdModle);
    }
}
