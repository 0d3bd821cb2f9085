/*
 * Binds CarBean rows into swipeable car cards and passes taps on three action buttons to an
 * Onclick set by the owning screen. getView inflates a row view once and caches its views and
 * three MyOnclickListener objects in a ViewHolder. On every bind it updates the listeners'
 * position and sets each view's text and visibility from the bean. Which actions appear depends on
 * the bean's c and y fields, and a badge depends on isspecial. Listeners read dataList at click
 * time, so a tap reports the bean at that row's current position.
 */
package com.synetec.keepcarhelp.client_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.CarBean;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class ClientCarListAdapter extends BaseListAdapter<CarBean> {

    /**
     * Null until setOnclick is called. Taps made before that are ignored by MyOnclickListener.
     */
    private Onclick onclick;

    public ClientCarListAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_client_car_list, parent, false);
            holder = new ViewHolder();
            holder.tv_remove_code = (TextView) convertView.findViewById(R.id.tv_remove_code);
            holder.tv_reservation = (TextView) convertView.findViewById(R.id.tv_reservation);
            holder.tv_pick_car = (TextView) convertView.findViewById(R.id.tv_pick_car);
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.tv_car_number = (TextView) convertView.findViewById(R.id.tv_car_number);
            holder.tv_in_factory = (TextView) convertView.findViewById(R.id.tv_in_factory);
            holder.tv_car_name = (TextView) convertView.findViewById(R.id.tv_car_name);
            holder.tv_client = (TextView) convertView.findViewById(R.id.tv_client);
            holder.tv_order = (TextView) convertView.findViewById(R.id.tv_order);
            holder.ll = convertView.findViewById(R.id.ll);
            holder.sl = (SwipeLayout)convertView.findViewById(R.id.sl);
            holder.tv_abroad = (TextView)convertView.findViewById(R.id.tv_abroad);


            // Each listener is built once per inflated view and kept in the holder so a recycled
            // row can re-point it. Types 0, 1 and 2 map to remove code, reservation and pick car
            // in onClick.
            holder.tv_remove_code.setOnClickListener(holder.remove_code_listener = new MyOnclickListener(0));
            holder.tv_reservation.setOnClickListener(holder.reservation_listener = new MyOnclickListener(1));
            holder.tv_pick_car.setOnClickListener(holder.pick_car_listener = new MyOnclickListener(2));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rewritten on every bind, including for recycled views, so a button press targets the row
        // now shown and not the one the view was first inflated for.
        holder.remove_code_listener.position = position;
        holder.pick_car_listener.position = position;
        holder.reservation_listener.position = position;

        // Runs on each bind, for new and recycled views alike.
        setSwipeLayoutOntouch(holder.sl,holder. ll);

        CarBean carBean = dataList.get(position);
        // An empty c or "0" shows the reservation and pick-car actions and hides the in-factory
        // label. Any other value hides all three actions and shows only the in-factory label.
        // Example: c="0", y="3" leaves pick car and order visible. c="0" with an empty y leaves
        // reservation and pick car. c="1" shows only in-factory. The remove-code button is never
        // hidden here.
        if (StringUtil.isEmpty(carBean.c) || carBean.c.trim().equals("0")) {
            holder.tv_reservation.setVisibility(View.VISIBLE);
            holder.tv_pick_car.setVisibility(View.VISIBLE);
            holder.tv_in_factory.setVisibility(View.GONE);
            // A non-empty y must parse as an integer, because Integer.valueOf throws otherwise. A
            // positive y swaps the reservation action for the order label.
            if (StringUtil.isEmpty(carBean.y)||Integer.valueOf(carBean.y)<=0) {
                holder.tv_order.setVisibility(View.GONE);
            } else {
                holder.tv_reservation.setVisibility(View.GONE);
                holder.tv_order.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_order.setVisibility(View.GONE);
            holder.tv_reservation.setVisibility(View.GONE);
            holder.tv_pick_car.setVisibility(View.GONE);
            holder.tv_in_factory.setVisibility(View.VISIBLE);
        }

        holder.tv_car_number.setText(StringUtil.parseEmpty(carBean.platenumber));
        // Series, brand and model year are joined by ASCII spaces. The separator before
        // exhaustnumber is a full-width space.
        holder.tv_car_name.setText(
                StringUtil.parseEmpty(carBean.bullet)+" "+
                        StringUtil.parseEmpty(carBean.brand)+" "+
                        StringUtil.parseEmpty(carBean.cartypeyear)+"　"+
                        StringUtil.parseEmpty(carBean.exhaustnumber));

        holder.tv_client.setText(
                StringUtil.parseEmpty(carBean.linkname)+"  "+
                        StringUtil.parseEmpty(carBean.linktel));

        ImageLoaderUtil.loadListImage(StringUtil.parseEmpty(carBean.bulletimg), holder.iv_photo);
        //特殊进度的显示
        if(StringUtil.isEmpty(carBean.isspecial)||StringUtil.isSame("0",carBean.isspecial)){
            holder.tv_abroad.setVisibility(View.GONE);
        }else{
            holder.tv_abroad.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void setOnclick(Onclick onclick) {
        this.onclick = onclick;
    }

    public interface Onclick {
        void onclickRemoveCarCode(CarBean carBean);
        void onclickReservation(CarBean carBean);
        void onclickPickCar(CarBean carBean);
    }

    /**
     * Serves one action button of one row view. type is fixed at construction, and getView
     * rewrites position on each bind.
     */
    private class MyOnclickListener implements View.OnClickListener {
        int type = 0;
        int position;

        public MyOnclickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // Does nothing when no Onclick is registered. Any type other than 0 to 2 is also
            // ignored.
            if(onclick!=null){
                switch (type){
                    case 0:
                        onclick.onclickRemoveCarCode(dataList.get(position));
                        break;
                    case 1:
                        onclick.onclickReservation(dataList.get(position));
                        break;
                    case 2:
                        onclick.onclickPickCar(dataList.get(position));
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Caches a row's views and its three listeners, so getView skips findViewById and does not
     * rebuild listeners on recycled views.
     */
    class ViewHolder {
        TextView tv_remove_code;
        TextView tv_order;
        TextView tv_reservation;
        TextView tv_pick_car;
        ImageView iv_photo;
        TextView tv_car_number;
        TextView tv_in_factory;
        TextView tv_car_name;
        TextView tv_client;
        MyOnclickListener remove_code_listener;
        MyOnclickListener reservation_listener;
        MyOnclickListener pick_car_listener;
        View ll;
        SwipeLayout sl;
        TextView tv_abroad;
    }
}
