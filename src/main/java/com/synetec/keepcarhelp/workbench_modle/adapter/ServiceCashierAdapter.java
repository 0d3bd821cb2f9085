/*
 * Binds repair orders for a cashier screen, showing plate, time, document number, received amount
 * and image from dataList, which the BaseListAdapter parent holds. Rows in state "3" set their
 * title from statename and pass their SwipeLayout to setSwipeLayoutOntouch. Their cash and
 * accept-payment buttons forward the row's bean to the CashierClickListener set through
 * setCashierClickListener. Any other state shows "已收银" and goes through setForbidSwipeOntouch.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.Workbench_RepairidModle;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class ServiceCashierAdapter extends BaseListAdapter<Workbench_RepairidModle> {

    /**
     * May stay null. The button handlers check for null, so taps before a listener is set do
     * nothing.
     */
    private CashierClickListener cashierClickListener;

    public ServiceCashierAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service_cashier, parent, false);
            viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.tv_car_number = (TextView) convertView.findViewById(R.id.tv_car_number);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.tv_preview = (TextView) convertView.findViewById(R.id.tv_preview);
            viewHolder.sl = (SwipeLayout) convertView.findViewById(R.id.sl);
            viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);

            viewHolder.tv_cash = (TextView) convertView.findViewById(R.id.tv_cash);
            viewHolder.tv_accept_payment = (TextView) convertView.findViewById(R.id.tv_accept_payment);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Workbench_RepairidModle bean = dataList.get(position);

        viewHolder.tv_car_number.setText(StringUtil.parseEmpty(bean.platenumber));
        viewHolder.tv_time.setText(StringUtil.parseEmpty(bean.dts));
        viewHolder.tv_number.setText(StringUtil.parseEmpty(bean.docno));
        viewHolder.tv_total_price.setText(StringUtil.parseEmptyPrice(bean.receiveamt));
        ImageLoaderUtil.loadListImage(bean.bulletimg, viewHolder.iv_photo);

        // state must be non-null, since trim is called on it. Trimming lets a padded value such as
        // " 3 " still count as state "3".
        if (bean.state.trim().equals("3")) {//没有收银过的
            viewHolder.tv_state.setText(StringUtil.parseEmpty(bean.statename));
            setSwipeLayoutOntouch(viewHolder.sl,viewHolder.ll);

            // The listener is reattached on every bind so the captured bean is the row now shown,
            // not the one a recycled view held before.
            viewHolder.tv_cash.setOnClickListener(new View.OnClickListener() {//现金
                @Override
                public void onClick(View v) {
                    if (cashierClickListener != null) {
                        cashierClickListener.cash(bean);
                    }

                }
            });
            viewHolder.tv_accept_payment.setOnClickListener(new View.OnClickListener() {//收款
                @Override
                public void onClick(View v) {
                    if (cashierClickListener != null) {
                        cashierClickListener.acceptPayment(bean);
                    }

                }
            });
        } else {//已经被收银过的
            // For any state other than "3", statename is not used and a fixed text is shown
            // instead.
            viewHolder.tv_state.setText("已收银");
            setForbidSwipeOntouch(viewHolder.sl);
        }

        // preview is read as a whole number string. A null, empty or decimal value is
        // treated as 0, so the preview mark stays hidden.
        if (StringUtil.parseInt(bean.preview) > 0)
            viewHolder.tv_preview.setVisibility(View.VISIBLE);
        else viewHolder.tv_preview.setVisibility(View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_photo;
        TextView tv_car_number;
        TextView tv_time;
        TextView tv_number;
        TextView tv_total_price;
        TextView tv_state;
        TextView tv_preview;
        SwipeLayout sl;
        LinearLayout ll;
        TextView tv_cash;
        TextView tv_accept_payment;
    }

    public void setCashierClickListener(CashierClickListener cashierClickListener) {
        this.cashierClickListener = cashierClickListener;
    }

    /**
     * Both callbacks receive the bean of the row whose button was tapped. Only rows in state "3"
     * have these handlers attached during their bind.
     */
    public interface CashierClickListener {
        void cash(Workbench_RepairidModle bean);

        void acceptPayment(Workbench_RepairidModle bean);
    }
}
