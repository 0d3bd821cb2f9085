/*
 * Binds car service records into list rows, one Workbench_CarListModle per row, and reuses each
 * inflated row through a ViewHolder stored in the view's tag. getView fills the plate, model,
 * amount, status and reason texts and loads the row image. It then picks the status badge
 * background and whether the reason shows, based on the record's state and visit values. The
 * adapter keeps the caller's list reference rather than a copy and reads it on every count and
 * bind, so the caller's changes appear only after it calls notifyDataSetChanged.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.Workbench_CarListModle;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class ServiveSimpleAdapter extends BaseAdapter{

    Context context;
    /**
     * Every element must be a Workbench_CarListModle; getView casts each one without a check.
     */
    List<Object> mList;

    public ServiveSimpleAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // The list must not be null, because its size is the row count.
        return mList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A ViewHolder is built only when a row is first inflated. Recycled rows get their holder
        // back from the tag, so findViewById runs once per row view.
        if (convertView==null){
            viewHolder = new ViewHolder();
            // Because the parent is null here, the layout params on the layout's root are not
            // applied to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_servivesimple,null);

            viewHolder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
            viewHolder.tv_paiName = (TextView) convertView.findViewById(R.id.tv_paiName);
            viewHolder.tv_yuJian = (TextView) convertView.findViewById(R.id.tv_yuJian);
            viewHolder.tv_carType = (TextView) convertView.findViewById(R.id.tv_carType);
            viewHolder.tv_change = (TextView) convertView.findViewById(R.id.tv_change);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tv_cancleRemark = (TextView) convertView.findViewById(R.id.tv_cancleRemark);
            viewHolder.tv_abroad = (TextView) convertView.findViewById(R.id.tv_abroad);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A list element of any other type makes this cast throw a ClassCastException.
        Workbench_CarListModle modle = (Workbench_CarListModle) mList.get(position);

        //图片
        if (MyDoubleUtil.parseInt(modle.preview)>0) {
            viewHolder.tv_yuJian.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_yuJian.setVisibility(View.GONE);
        }
        ImageLoaderUtil.loadListImage(modle.bulletimg, viewHolder.img_title);
        //车牌名
        viewHolder.tv_paiName.setText(modle.platenumber);
        //车型
        viewHolder.tv_carType.setText(modle.bullet);
        // The model text is written first and then replaced with the prompt text when bullet is
        // empty.
        if (StringUtil.isEmpty(modle.bullet)){
            viewHolder.tv_carType.setText("请完善车型信息");
        }
        //时间
        viewHolder.tv_time.setText("");
        //金额
        viewHolder.tv_money.setText("￥"+modle.receiveamt);
        //状态
        viewHolder.tv_change.setText(modle.statename);
        //原因
        viewHolder.tv_cancleRemark.setText(modle.reason);
        //出国
        if (!StringUtil.isEmpty(modle.isspecial)&&!StringUtil.isSame("0",modle.isspecial)){
            viewHolder.tv_abroad.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_abroad.setVisibility(View.GONE);
        }

        //按状态设置背景
        if (StringUtil.isSame(modle.state, "0") || StringUtil.isSame(modle.state, "1") || StringUtil.isSame(modle.state, "2")){
            viewHolder.tv_change.setBackgroundResource(R.drawable.textround_shenblue);
            viewHolder.tv_cancleRemark.setVisibility(View.GONE);
        }else if (StringUtil.isSame(modle.state, "3")){
            viewHolder.tv_change.setBackgroundResource(R.drawable.textround_danred);
            viewHolder.tv_cancleRemark.setVisibility(View.GONE);
        }else if (StringUtil.isSame(modle.state, "-4")){
            viewHolder.tv_change.setBackgroundResource(R.drawable.textround_danblue6cf);
            if (StringUtil.isEmpty(modle.reason)){
                viewHolder.tv_cancleRemark.setVisibility(View.GONE);
            }else {
                viewHolder.tv_cancleRemark.setVisibility(View.VISIBLE);
            }
        }else if (StringUtil.isSame(modle.state, "5")&&StringUtil.isSame(modle.visit,"0")){
            viewHolder.tv_change.setText("待回访");
            viewHolder.tv_change.setBackgroundResource(R.drawable.textround_red);
            viewHolder.tv_cancleRemark.setVisibility(View.GONE);
        }else if (StringUtil.isSame(modle.state, "5")&&MyDoubleUtil.parseInt(modle.visit)>=1){
            viewHolder.tv_change.setText("已回访");
            viewHolder.tv_change.setBackgroundResource(R.drawable.textround_danlv);
            viewHolder.tv_cancleRemark.setVisibility(View.GONE);
        }


        return convertView;
    }

    class ViewHolder{

        ImageView img_title;
        TextView tv_paiName;
        TextView tv_yuJian;
        TextView tv_carType;
        TextView tv_change;
        TextView tv_time;
        TextView tv_money;
        TextView tv_cancleRemark;
        TextView tv_abroad;
    }



}
