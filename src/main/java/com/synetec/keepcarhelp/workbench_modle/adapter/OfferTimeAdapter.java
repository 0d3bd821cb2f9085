/*
 * Renders reservation time slots, one row per ReservationTimeBean, each showing its start-end
 * range and a status badge. A state of "1" or "2" gets a gray row with the matching label, and any
 * other state value is shown as bookable with a highlighted row and a red badge. Rows are recycled
 * through ViewHolder tags.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.ReservationTimeBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class OfferTimeAdapter extends BaseAdapter{

    Context context;
    /**
     * Every element is cast to ReservationTimeBean on each bind, so the list must hold only that
     * type.
     */
    List<Object> mList;

    public OfferTimeAdapter(Context context,List<Object> mList){
        this.mList = mList;
        this.context = context;
    }
    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if(convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_offertime, null);
            viewHolder.lr = (LinearLayout) convertView.findViewById(R.id.lr);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_offerChange = (TextView) convertView.findViewById(R.id.tv_offerChange);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ReservationTimeBean reservationTimeBean = (ReservationTimeBean) mList.get(position);
        // Every branch sets the time text, the label and both backgrounds, so a recycled row never
        // keeps the previous slot's styling.
        if(StringUtil.isSame(reservationTimeBean.state,"1")){
            //不可预约
            viewHolder.tv_time.setText(reservationTimeBean.starttime+"-"+reservationTimeBean.endtime);
            // Unavailable and full slots share the same gray row and badge drawables; only the
            // label differs.
            viewHolder.lr.setBackgroundResource(R.drawable.bg_lineccc_bghui);
            viewHolder.tv_offerChange.setText("不可预约");
            viewHolder.tv_offerChange.setBackgroundResource(R.drawable.textround_gray_e4);
        }else if(StringUtil.isSame(reservationTimeBean.state,"2")){
            //预约已满
            viewHolder.tv_time.setText(reservationTimeBean.starttime+"-"+reservationTimeBean.endtime);
            viewHolder.lr.setBackgroundResource(R.drawable.bg_lineccc_bghui);
            viewHolder.tv_offerChange.setText("预约已满");
            viewHolder.tv_offerChange.setBackgroundResource(R.drawable.textround_gray_e4);
        }else{
            //可预约
            viewHolder.tv_time.setText(reservationTimeBean.starttime+"-"+reservationTimeBean.endtime);
            viewHolder.lr.setBackgroundResource(R.drawable.bg_linelv_bgyellow);
            viewHolder.tv_offerChange.setText("可预约");
            viewHolder.tv_offerChange.setBackgroundResource(R.drawable.textround_red);
        }



        return convertView;
    }

    /**
     * Caches the row container, time text and status badge of one item_offertime row.
     */
    class ViewHolder
    {
        LinearLayout lr;
        TextView tv_time,tv_offerChange;
    }


}
