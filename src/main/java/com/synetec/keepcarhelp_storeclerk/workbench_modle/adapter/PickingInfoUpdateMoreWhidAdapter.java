/*
 * Lists the warehouses that can be chosen in a batch edit. Each row shows storename, the available
 * count from cansale, and a checkbox. The checkbox mirrors isSelect on the ProdInfoModle at that
 * position. A tap anywhere on lr_own reports the row position to the OnClickCK listener. The
 * adapter never changes isSelect itself, so a choice only shows after the listener updates the
 * model and the list is redrawn.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.modle.ProdInfoModle;

import java.util.List;

/**
 *领料-批量修改
 *
 */

public class PickingInfoUpdateMoreWhidAdapter extends BaseAdapter {
    Context context ;
    List<Object> mList;

    public PickingInfoUpdateMoreWhidAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pickinginfo_updatemore_whid, null);
            viewHolder.lr_own=(LinearLayout)convertView.findViewById(R.id.lr_own) ;
            viewHolder.rl_ck=(RelativeLayout)convertView.findViewById(R.id.rl_ck) ;
             viewHolder.ck=(CheckBox) convertView.findViewById(R.id.ck) ;
             viewHolder.tv_whid=(TextView) convertView.findViewById(R.id.tv_whid) ;
            viewHolder.tv_cancleNums=(TextView) convertView.findViewById(R.id.tv_cancleNums) ;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every element must be a ProdInfoModle for this cast to hold.
        ProdInfoModle prodInfoModle = (ProdInfoModle) mList.get(position);
        viewHolder.tv_whid.setText(prodInfoModle.storename);
        // cansale is parsed to a double and printed in Java's default form before subZeroAndDot is
        // applied, so a value of 5 starts as "5.0". The result follows the 可用数 label.
        viewHolder.tv_cancleNums.setText("可用数: "  +StringUtil.subZeroAndDot( ""+ MyDoubleUtil.parseDouble(prodInfoModle.cansale)));
        // position is final, so the listener reports the row it was bound for. onClickCK is
        // checked at tap time.
        viewHolder.lr_own.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickCK !=null)
                    onClickCK.clickCK(position);
            }
        });
        // Both branches set the checkbox because a recycled row keeps whatever state it last
        // showed.
        if(prodInfoModle.isSelect){
            viewHolder.ck.setChecked(true);
        }else{
            viewHolder.ck.setChecked(false);

        }

        return convertView;
    }
    class ViewHolder {
        LinearLayout lr_own ;
        RelativeLayout rl_ck ;
        CheckBox ck ;
        TextView tv_whid ,tv_cancleNums ;
    }


    OnClickCK onClickCK ;
    public void setOnClickCK(OnClickCK onClickCK){
        this.onClickCK =onClickCK  ;
    }
    public interface OnClickCK{
        /**
         * 选择仓库
         */
        void clickCK(int positon);
    }
}
