package com.synetec.keepcarhelp_technician.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_technician.workbench_modle.modle.ReturnMaterialModle;

import java.util.List;

/**
 * List adapter for return-material rows; each element of mList must be a ReturnMaterialModle or
 * getView throws ClassCastException.
 */
public class ReturnMaterialAdapter extends BaseListAdapter {
    Context context;
    List<Object> mList;
    boolean isReturnYet;

    public ReturnMaterialAdapter(Context context, List<Object> mList) {
        super(context, mList);
        this.context = context;
        this.mList = mList;
    }

    /**
     * Picks which fields every row shows: true renders already-returned records, false renders
     * items still to return. Call notifyDataSetChanged afterwards for visible rows to update.
     */
    public void getTopParamt(boolean isReturnYet) {
        this.isReturnYet = isReturnYet;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null and id 0, so callers must read rows from the list they passed in, not
        // through getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_returnmaterial, null);
            viewHolder.sl = (SwipeLayout) convertView.findViewById(R.id.sl);
            viewHolder.lr_click = (LinearLayout) convertView.findViewById(R.id.lr_click);
            viewHolder.rl_own = (RelativeLayout) convertView.findViewById(R.id.rl_own);
            viewHolder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_nameInfo = (TextView) convertView.findViewById(R.id.tv_nameInfo);
            viewHolder.tv_whid = (TextView) convertView.findViewById(R.id.tv_whid);
            viewHolder.tv_yet = (TextView) convertView.findViewById(R.id.tv_yet);
            viewHolder.tv_allMoney = (TextView) convertView.findViewById(R.id.tv_allMoney);
            viewHolder.tv_returnM = (TextView) convertView.findViewById(R.id.tv_returnM);
            viewHolder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
            viewHolder.img_selectVehicle = (ImageView) convertView.findViewById(R.id.img_selectVehicle);
            convertView.setTag(viewHolder); //绑定ViewHolder对象
        } else {
            viewHolder = (ViewHolder) convertView.getTag(); //取出ViewHolder对象
        }

        //赋值
        ReturnMaterialModle returnMaterialModle = (ReturnMaterialModle) mList.get(position);

        ImageLoaderUtil.loadPartsListImage(returnMaterialModle.defaultimage, viewHolder.img_title);

        // Both branches set background and tick visibility because recycled rows keep the previous
        // item's state.
        if (returnMaterialModle.isSelect) {
            viewHolder.rl_own.setBackgroundResource(R.drawable.textround_linejuse_bgwhite);
            viewHolder.img_selectVehicle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rl_own.setBackgroundResource(R.drawable.textround_white);
            viewHolder.img_selectVehicle.setVisibility(View.GONE);
        }

        // Returned rows cannot be swiped and use whname, drawingno, docno and qty; pending rows
        // use storename, drowingno, tqty and returnQty instead. The two model field sets are not
        // interchangeable.
        if (isReturnYet) {//已退料
            //去掉滑动
            setForbidSwipeOntouch(viewHolder.sl);

            viewHolder.tv_name.setText(returnMaterialModle.prodcode);
            viewHolder.tv_nameInfo.setText(returnMaterialModle.prodname + " " + returnMaterialModle.drawingno + returnMaterialModle.spec);
            viewHolder.tv_whid.setText("仓库: " + returnMaterialModle.whname);
            viewHolder.tv_yet.setText("退料单号: " + StringUtil.parseEmpty(returnMaterialModle.docno));
            // Shown as quantity times unit price, e.g. "2 * 15.5", with the total from
            // DoubleUtil.mul beside it.
            viewHolder.tv_returnM.setText(returnMaterialModle.qty + " * " + returnMaterialModle.price);
            viewHolder.tv_allMoney.setText(DoubleUtil.mul(returnMaterialModle.qty, returnMaterialModle.price));
        } else {//未退料
            setSwipeLayoutOntouch(viewHolder.sl, viewHolder.lr_click);

            viewHolder.tv_name.setText(returnMaterialModle.prodcode);
            viewHolder.tv_nameInfo.setText(returnMaterialModle.prodname + " " +
                    returnMaterialModle.drowingno + returnMaterialModle.spec);
            viewHolder.tv_whid.setText("仓库: " + returnMaterialModle.storename);
            viewHolder.tv_yet.setText("已领: " + StringUtil.parseEmpty(returnMaterialModle.tqty));
            viewHolder.tv_returnM.setText(returnMaterialModle.returnQty + " * " + returnMaterialModle.price);
            viewHolder.tv_allMoney.setText(DoubleUtil.mul(returnMaterialModle.returnQty, returnMaterialModle.price));
        }

        // A new listener is set on every bind so the captured position matches the row now shown;
        // onClickEdit must be set before any tap or the click throws NullPointerException.
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEdit.edit(position);
            }
        });
        return convertView;
    }

    OnClickEdit onClickEdit;

    public interface OnClickEdit {
        void edit(int position);
    }

    public void setOnClickEdit(OnClickEdit onClickEdit) {
        this.onClickEdit = onClickEdit;
    }

    class ViewHolder {
        ImageView img_selectVehicle, img_title;
        LinearLayout lr_click;
        RelativeLayout rl_own;
        TextView tv_name;
        TextView tv_whid;
        TextView tv_yet;
        TextView tv_returnM;
        TextView tv_allMoney;
        TextView tv_edit;
        TextView tv_nameInfo;
        SwipeLayout sl;
    }
}
