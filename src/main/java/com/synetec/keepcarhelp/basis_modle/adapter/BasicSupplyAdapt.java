/*
 * Lists suppliers as swipeable rows with name, contact, type, badges and a formatted sales
 * summary. Buttons behind the swipe open the supplier's store, dial the number or start a text.
 * One shared field, currentOpen, tracks which row's swipe panel is open: the swipe listener sets
 * it on open and clears it on close. A touch on a row's main area refreshes the list when some row
 * is open, or otherwise closes the touched row's panel. Every bind closes the row's panel, so a
 * refresh shuts open panels in the visible rows. The SupplyActivity reached through the context
 * receives store requests and scroll calls.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.activity.SupplyActivity;
import com.synetec.keepcarhelp.basis_modle.modle.CustomerOrSupplierModel;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class BasicSupplyAdapt extends BaseAdapter {
    /*record the current open one*/
    public int currentOpen=-1;
    Context context;
    List<CustomerOrSupplierModel> mList;
    /**
     * Set only when the context is a SupplyActivity; otherwise it stays null, and the store and
     * scroll calls below check for that.
     */
    SupplyActivity mBasicCustomActivity;

    public BasicSupplyAdapt(Context context, List<CustomerOrSupplierModel> mList) {
        this.context = context;
        this.mList = mList;
        if (context instanceof SupplyActivity) {
            this.mBasicCustomActivity = (SupplyActivity) context;
        }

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
     * Inflates or reuses the row through a holder, then rebinds every widget, because a recycled
     * view keeps the previous row's text, badges, panel state and listeners.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        Viewholder viewholder = null;
        if (converView == null) {
            viewholder = new Viewholder();
            converView = LayoutInflater.from(context).inflate(R.layout.item_u_custom, null);
            viewholder.tv_company_name = (TextView) converView.findViewById(R.id.tv_company_name);
            viewholder.tv_name = (TextView) converView.findViewById(R.id.tv_name);
            viewholder.tv_level = (TextView) converView.findViewById(R.id.tv_level);
            viewholder.tv_meng = (TextView) converView.findViewById(R.id.tv_meng);
            viewholder.tv_dian = (TextView) converView.findViewById(R.id.tv_dian);
            viewholder.ll_click = (LinearLayout) converView.findViewById(R.id.ll_click);
            viewholder.swipeLayout = (SwipeLayout) converView.findViewById(R.id.swipe_refresh_layout);
            viewholder.tv_receive = (TextView) converView.findViewById(R.id.tv_receive);
            viewholder.tv_daixiadan = (TextView) converView.findViewById(R.id.tv_daixiadan);
            viewholder.tv_tel = (TextView) converView.findViewById(R.id.tv_tel);
            viewholder.tv_email = (TextView) converView.findViewById(R.id.tv_email);
            viewholder.tv_detial = (TextView) converView.findViewById(R.id.tv_detial);
            converView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) converView.getTag();
        }
        /*隐藏已收货按钮*/
        viewholder.tv_receive.setVisibility(View.GONE);
        // The store button gets its fixed text and color on every bind.
        viewholder.tv_daixiadan.setText("云店铺");
        viewholder.tv_daixiadan.setBackgroundColor(mBasicCustomActivity.getResources().getColor(R.color.blue_color));
        // Each bind starts the row closed; notifyDataSetChanged from the touch handler relies on
        // this to shut an open panel.
        viewholder.swipeLayout.close();
        /*记录当前的数据*/
        final CustomerOrSupplierModel customerOrSupplierModel = mList.get(position);
        /*设置店铺名*/
        viewholder.tv_company_name.setText(customerOrSupplierModel.name);
        /*设置联系人*/
        viewholder.tv_name.setText(customerOrSupplierModel.linkname);
        /*设置商家类型*/
        viewholder.tv_level.setText(customerOrSupplierModel.custypename);
        // leaguereation picks the badges: 0 and 4 hide both, 1 and 3 show only tv_dian, and 2
        // shows only tv_meng. Any other value leaves both views as the recycled row had them.
        switch (customerOrSupplierModel.leaguereation) {
            case 0:
                viewholder.tv_dian.setVisibility(View.GONE);
                viewholder.tv_meng.setVisibility(View.GONE);
                break;
            case 1:
                viewholder.tv_meng.setVisibility(View.GONE);
                viewholder.tv_dian.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewholder.tv_meng.setVisibility(View.VISIBLE);
                viewholder.tv_dian.setVisibility(View.GONE);
                break;
            case 3:
                viewholder.tv_dian.setVisibility(View.VISIBLE);
                viewholder.tv_meng.setVisibility(View.GONE);
                break;
            case 4:
                viewholder.tv_dian.setVisibility(View.GONE);
                viewholder.tv_meng.setVisibility(View.GONE);
                break;
        }
        // Fills the string resource's three format slots with sale count, return count and
        // balance, in that order, and renders the result as HTML. salenums is an int, so it is
        // turned into text before going through subZeroAndDot like returnnums.
        viewholder.tv_detial.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_supply_item_details), StringUtil.subZeroAndDot(Integer.toString(customerOrSupplierModel.salenums)), StringUtil.subZeroAndDot(customerOrSupplierModel.returnnums), StringUtil.exactValue(customerOrSupplierModel.balanceamt))));

        final SwipeLayout swipeLayout = viewholder.swipeLayout;
        final TextView tv_receive = viewholder.tv_receive;
        // The position is stored on the view so the swipe callbacks can tell which row this view
        // currently shows.
        tv_receive.setTag(position);

        // The listener is added once per view and reads the row from the tag, so recycled views
        // keep a single listener.
        if (!viewholder.swipeListenerAdded) {
            viewholder.swipeListenerAdded = true;
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {

            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Records the row only while the layout is on screen, reading the position from
                // the tag so a recycled view reports the row it shows now.
                if (layout.isShown()) {
                    currentOpen = (Integer) tv_receive.getTag();
                }

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel,
                                      float yvel) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
                // -1 means no row is open.
                currentOpen = -1;
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

        });
        }
        /*设置点击事件*/
        viewholder.tv_daixiadan.setOnClickListener(new View.OnClickListener() {
            // Passes the supplier's xpartsid to getSld; nothing happens when the context is not a
            // SupplyActivity.
            @Override
            public void onClick(View v) {
                if (mBasicCustomActivity!=null){
                    mBasicCustomActivity.getSld(customerOrSupplierModel.xpartsid);
                }
            }
        });
        // The receive button is hidden above but still gets a listener that shows a toast and
        // closes the panel.
        viewholder.tv_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(context, "图示");
                swipeLayout.close();
            }
        });
        viewholder.tv_tel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty number shows a toast instead of an intent. ACTION_DIAL opens the dialer
                // with the number filled in and does not place the call.
                if (!customerOrSupplierModel.mobileno.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerOrSupplierModel.mobileno));
                    mBasicCustomActivity.startActivity(intent);

                } else {
                    ToastUtil.showToast(context, "手机号为空");
                }
            }
        });

        viewholder.tv_email.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same empty-number check as the phone button. ACTION_SENDTO with an smsto URI
                // opens a messaging app addressed to the number with an empty body.
                if (!customerOrSupplierModel.mobileno.equals("")) {
                    // 创建意图对象
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + customerOrSupplierModel.mobileno));
                    // 设置发送短信内容
                    intent.putExtra("sms_body", "");
                    // 启动意图
                    mBasicCustomActivity.startActivity(intent);
                } else {
                    ToastUtil.showToast(context, "手机号为空");
                }
            }
        });

        viewholder.ll_click.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // When any row is open, calls setIsScollview and refreshes the list so the rebind
                // closes the panels; otherwise closes only this row's panel, if it is on screen.
                if (currentOpen != -1) {
                    if (mBasicCustomActivity != null) {
                        mBasicCustomActivity.setIsScollview();
                    }
                    notifyDataSetChanged();
                } else {
                    if (swipeLayout.isShown()) {
                        if (mBasicCustomActivity != null) {
                            mBasicCustomActivity.setIsScollview();
                        }
                        swipeLayout.close();
                    }
                }
                // Returning false leaves the touch unconsumed, so the row and its parents still
                // receive the event.
                return false;
            }
        });
        return converView;
    }

    class Viewholder {
        TextView tv_company_name, tv_name, tv_level, tv_meng, tv_detial, tv_dian, tv_tel, tv_email, tv_receive,
                tv_daixiadan;
        LinearLayout ll_click;
        SwipeLayout swipeLayout;
        /**
         * Marks that this view's swipe listener was added, so later binds do not stack another
         * one.
         */
        boolean swipeListenerAdded;
    }
}
