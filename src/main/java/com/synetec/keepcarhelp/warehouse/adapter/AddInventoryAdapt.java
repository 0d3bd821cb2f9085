/*
 * Binds each stock-check detail row to a swipeable list item showing the product, book stock,
 * counted quantity and gain or loss verdict. Quantity edits (typed, plus or minus), delete and
 * shelf-change taps are not applied here; each is forwarded with the row's id to the hosting
 * AddInventoryActivity. That activity is captured only when the context passed in is one, so in
 * any other host these actions do nothing. currentOpen records which row's swipe panel is open,
 * and a touch on a row while one is open rebinds the list, which closes every panel.
 */
package com.synetec.keepcarhelp.warehouse.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.view.ExtendedEditText;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp.warehouse.AddInventoryActivity;
import com.synetec.keepcarhelp.warehouse.modle.DtStkCheckDetials;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 盘点记录adapter
 */
public class AddInventoryAdapt extends BaseAdapter {
    /**
     * Kept as the same list the caller passed in, so changes the caller makes show once the
     * adapter is notified.
     */
    List<DtStkCheckDetials> mList;
    Context context;
    AddInventoryActivity mAddInventoryActivity;
    /**
     * -1 means no row is open; the swipe listener set up in getView sets and clears it.
     */
    public int currentOpen = -1;//当前滑开的条目position

    public AddInventoryAdapt(Context context, List<DtStkCheckDetials> list) {
        this.context = context;
        this.mList = list;
        if (context instanceof AddInventoryActivity) {
            mAddInventoryActivity = (AddInventoryActivity) context;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift whenever rows are added or removed.
        return i;
    }

    @Override
    public View getView(final int i, View converView, ViewGroup viewGroup) {
        Viewholder mViewholder = null;
        if(converView==null){
            mViewholder =new Viewholder();
            converView = LayoutInflater.from(context).inflate(R.layout.view_add_inventory_item, null);
            mViewholder.tv_name = (TextView) converView.findViewById(R.id.tv_name);
            mViewholder.tv_detail= (TextView) converView.findViewById(R.id.tv_detail);
            mViewholder.tv_num= (TextView) converView.findViewById(R.id.tv_num);
            mViewholder.tv_price= (TextView) converView.findViewById(R.id.tv_price);
            mViewholder.tv_warehouse= (TextView) converView.findViewById(R.id.tv_warehouse);
            mViewholder.tv_inventory_result= (TextView) converView.findViewById(R.id.tv_inventory_result);
            mViewholder.tv_delete= (TextView) converView.findViewById(R.id.tv_delete);
            mViewholder.et_num= (ExtendedEditText) converView.findViewById(R.id.et_num);
            mViewholder.tvAdd= (TextView) converView.findViewById(R.id.tv_add);
            mViewholder.tvReduce= (TextView) converView.findViewById(R.id.tv_reduce);
            mViewholder.tv_update_shelf= (TextView) converView.findViewById(R.id.tv_update_shelf);
            mViewholder.ly_click= (LinearLayout) converView.findViewById(R.id.ly_click);
            mViewholder.swipeLayout= (SwipeLayout) converView.findViewById(R.id.swipe_refresh_layout);
            converView.setTag(mViewholder);
        }else {
            mViewholder = (Viewholder) converView.getTag();
        }
        // Every bind closes the panel first, so a recycled view never shows another row's open
        // state; the touch handler relies on this to close an open row by rebinding.
        mViewholder.swipeLayout.close();
        final SwipeLayout swipeLayout=mViewholder.swipeLayout;
        final DtStkCheckDetials dtStkCheckDetials=mList.get(i);
        mViewholder.tv_name.setText(dtStkCheckDetials.prodCode+"_"+dtStkCheckDetials.prodName);
        mViewholder.tv_num.setText(""+dtStkCheckDetials.realqty);//数量
        mViewholder.tv_warehouse.setText(dtStkCheckDetials.storename);
        // Book stock line: paperqty, then dis_paperamt, joined by a comma.
        mViewholder.tv_detail.setText("库存:"+dtStkCheckDetials.paperqty+","+dtStkCheckDetials.dis_paperamt);
        final ExtendedEditText et_num=mViewholder.et_num;
        mViewholder.et_num.setText(""+dtStkCheckDetials.realqty);
        et_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                String searchStr = et_num.getText().toString().trim();
                // Acts on the keyboard search action or an Enter key; any other editor action
                // returns false so the default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Zero or less is refused with a toast and false. Otherwise the keyboard is
                    // hidden and the trimmed text, not a parsed number, goes to altercount, so
                    // typing 3.5 sends the string 3.5.
                    if(StringUtil.parseDouble(searchStr)<=0){
                        ToastUtil.showToast(context, "数量不能小于0");
                        return  false;
                    }else {
                        CommonUtil.hiddenInput(context, et_num);
                    }
                    if(mAddInventoryActivity!=null){
                        mAddInventoryActivity.altercount(dtStkCheckDetials.id,searchStr);
                    }
                    return true;

                }

                return false;
            }
        });
        mViewholder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mAddInventoryActivity!=null){
                    // Sends realqty + 1 as text, so a count of 4 sends 5; the row object itself is
                    // not changed here.
                    mAddInventoryActivity.altercount(dtStkCheckDetials.id,""+(dtStkCheckDetials.realqty+1));
                }

            }
        });
        mViewholder.tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lowest value this button can send is 1: with realqty 1 the result is 0, so
                // only the toast shows and nothing is sent.
                int number=dtStkCheckDetials.realqty-1;
                if(number<=0){
                    ToastUtil.showToast(context, "数量不能小于0");
                }else {
                    // Like the other handlers, this one checks mAddInventoryActivity for
                    // null.
                    if(mAddInventoryActivity!=null){
                        mAddInventoryActivity.altercount(dtStkCheckDetials.id,""+ number);
                    }
                }
            }
        });
        // The sign of qty picks the verdict: above zero gives 盘盈 on red, zero gives 盘平 with the
        // price line hidden, and below zero gives 盘亏 on green; both non-zero cases show qty with
        // the amount after a ￥ sign.
        if(StringUtil.parseDouble(dtStkCheckDetials.qty)>0){
            //盈
            mViewholder.tv_price.setVisibility(View.VISIBLE);
            mViewholder.tv_price.setText(dtStkCheckDetials.qty+","+"￥"+ StringUtil.subZeroAndDot(dtStkCheckDetials.minusamt));
            mViewholder.tv_inventory_result.setText("盘盈");
            mViewholder.tv_inventory_result.setBackgroundResource(R.drawable.red_button_background);
        }else if(StringUtil.parseDouble(dtStkCheckDetials.qty)==0){
            //平
            mViewholder.tv_price.setVisibility(View.GONE);
            mViewholder.tv_inventory_result.setText("盘平");
            mViewholder.tv_inventory_result.setBackgroundResource(R.drawable.blue_back_corners_boder);
        }else {
            //亏
            mViewholder.tv_price.setVisibility(View.VISIBLE);
            mViewholder.tv_price.setText(dtStkCheckDetials.qty+","+"￥"+StringUtil.subZeroAndDot(dtStkCheckDetials.minusamt));
            mViewholder.tv_inventory_result.setText("盘亏");
            mViewholder.tv_inventory_result.setBackgroundResource(R.drawable.green_back_corners_boder);
        }
        final TextView tv_delete = mViewholder.tv_delete;
        // Tags the delete view with the current position so swipe callbacks can tell whether this
        // view still shows row i; a listener added while the view held another row compares its
        // old i against the new tag and does nothing.
        tv_delete.setTag(Integer.valueOf(i));
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
                //正在打开
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
                //正在关闭
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                //已经打开
                if (layout.isShown() && (Integer) tv_delete.getTag() == i) {
                    currentOpen = i;
                }
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                //已经关闭
                if ((Integer) tv_delete.getTag() == i) {
                    currentOpen = -1;
                }
            }
        });

        //删除
        mViewholder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mAddInventoryActivity!=null){
                    mAddInventoryActivity.deleteStkCheckDetail(dtStkCheckDetials.id);

                }
                // The panel closes after the delete request whether or not an activity is
                // attached.
                swipeLayout.close();
            }
        });
        //修改货架号
        mViewholder.tv_update_shelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mAddInventoryActivity!=null){
                    mAddInventoryActivity.initDialog(dtStkCheckDetials.id);
                }

            }
        });
        // If any panel is open, a touch tells the activity and redraws the whole list, which
        // closes the panel through getView; otherwise a shown row just closes its own panel.
        // Returning false passes the touch on to other handlers.
        mViewholder.ly_click.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(currentOpen!=-1){
                    if(mAddInventoryActivity!=null){
                        mAddInventoryActivity.setIsScollview();
                    }
                    notifyDataSetChanged();
                }else if(swipeLayout.isShown()){
                    if(mAddInventoryActivity!=null){
                        mAddInventoryActivity.setIsScollview();
                    }
                    swipeLayout.close();
                }
                return false;
            }
        });
        return converView;
    }

    class Viewholder {
        TextView  tv_name;
        TextView   tv_detail;
        TextView tv_num;
        TextView  tv_price;
        TextView  tv_warehouse;
        TextView   tv_inventory_result;
        TextView tv_delete;
        ExtendedEditText et_num;
        TextView tvAdd;
        TextView tvReduce;
        TextView tv_update_shelf;
        SwipeLayout swipeLayout;
        LinearLayout ly_click;
    }

}
