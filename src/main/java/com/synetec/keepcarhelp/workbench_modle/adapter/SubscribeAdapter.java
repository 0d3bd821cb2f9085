/*
 * Binds booking rows. Each row shows the car image, platenumber, bullet text, statename, linkname,
 * a sex icon and the booking time, plus swipe buttons for editing the booking and calling the
 * customer. Both the swipe and the edit button depend on the host: swiping works only when the
 * context is a SubscribeActivity, and the edit button shows only when that activity's state is
 * "10". sendOffer is a separate entry point that opens JieCarOrOfferNewActivity for a repairid.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.Workbench_CarListModle;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp.workbench_modle.activity.JieCarOrOfferNewActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.NewCarSubscribeActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.SubscribeActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 预约到店adapter
 */

public class SubscribeAdapter extends BaseListAdapter {
    ArrayList<Object> mList;
    Context context;
    /**
     * Null unless the adapter is created from a SubscribeActivity; getView checks it before
     * reading state.
     */
    SubscribeActivity subscribeActivity;

    public SubscribeAdapter(Context context, ArrayList<Object> mList) {
        super(context, mList);
        this.mList = mList;
        this.context = context;
        if (context instanceof SubscribeActivity) {
            subscribeActivity = (SubscribeActivity) context;
        }
    }

    @Override
    public int getCount() {
        // The row count comes from this adapter's own mList reference, the same list passed to the
        // base class.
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subscribe, null);
            viewHolder.sl = (SwipeLayout) convertView.findViewById(R.id.sl);
            viewHolder.lr_click = (LinearLayout) convertView.findViewById(R.id.lr_click);
            viewHolder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
            viewHolder.img_sex = (ImageView) convertView.findViewById(R.id.img_sex);

            viewHolder.tv_paiName = (TextView) convertView.findViewById(R.id.tv_paiName);
            viewHolder.tv_carName = (TextView) convertView.findViewById(R.id.tv_carName);
            viewHolder.tv_xiuName = (TextView) convertView.findViewById(R.id.tv_xiuName);
            viewHolder.tv_joinCarButton = (TextView) convertView.findViewById(R.id.tv_joinCarButton);
            viewHolder.tv_yuYue = (TextView) convertView.findViewById(R.id.tv_yuYue);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            viewHolder.tv_sub_change01 = (TextView) convertView.findViewById(R.id.tv_sub_change01);

            viewHolder.tv_sub_phone = (TextView) convertView.findViewById(R.id.tv_sub_phone);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //只有在SubscribeActivity中允许侧滑
        if (context instanceof SubscribeActivity) {
            setSwipeLayoutOntouch(viewHolder.sl, viewHolder.lr_click);
        } else {
            // Any other host gets rows that cannot be swiped open, so the edit and phone buttons
            // stay out of reach there.
            setForbidSwipeOntouch(viewHolder.sl);//禁止侧拉
        }
        final Workbench_CarListModle workbench_carListModle = (Workbench_CarListModle) mList.get(position);
        ImageLoaderUtil.loadListImage(workbench_carListModle.bulletimg, viewHolder.img_title);

        viewHolder.tv_paiName.setText(workbench_carListModle.platenumber);//车牌号
        viewHolder.tv_carName.setText(workbench_carListModle.bullet);//车型
        // An empty bullet replaces the text just set with a prompt to complete the car model, so
        // such rows never show a blank model line.
        if (StringUtil.isEmpty(workbench_carListModle.bullet)) {
            viewHolder.tv_carName.setText("请完善车型信息");
        }
        viewHolder.tv_joinCarButton.setText(workbench_carListModle.statename);
        viewHolder.tv_joinCarButton.setBackgroundResource(R.drawable.textround_blue);

        viewHolder.tv_sub_change01.setText("修改");//操作按钮
        viewHolder.tv_sub_change01.setBackgroundColor(context.getResources().getColor(R.color.danYellow));

        //控制按钮的显示隐藏
        if (subscribeActivity != null && StringUtil.isSame(subscribeActivity.state, "10")) {
            // Edit is visible only when the host activity exists and its state equals "10"; every
            // other case, including a host that is not a SubscribeActivity, hides it.
            viewHolder.tv_sub_change01.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_sub_change01.setVisibility(View.GONE);
        }

        viewHolder.tv_sub_change01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the booking form for this row's id, with isSubscribe true.
                Intent intent = new Intent(context, NewCarSubscribeActivity.class);
                intent.putExtra("repairid", workbench_carListModle.id);
                intent.putExtra("isSubscribe", true);
                context.startActivity(intent);
            }
        });


        viewHolder.tv_sub_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击电话
                if (!StringUtil.isEmpty(workbench_carListModle.mobie)) {
                    // ACTION_CALL places the call directly instead of opening the dialer, which
                    // Android allows only with the CALL_PHONE permission; an empty mobie shows a
                    // toast instead.
                    Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + workbench_carListModle.mobie));
                    context.startActivity(intentPhone);
                } else {
                    ToastUtil.showToast(context, "电话为空");
                }
            }
        });

        //性别
        if (StringUtil.isSame(workbench_carListModle.sex, "0")) {
            // A sex value of "0" selects man2x; any other value selects women2x.
            viewHolder.img_sex.setImageResource(R.mipmap.man2x);
        } else {
            viewHolder.img_sex.setImageResource(R.mipmap.women2x);
        }

        // Combines ordertime and orderperiod after the 预约: prefix, separated by two spaces.
        viewHolder.tv_yuYue.setText("预约:" + workbench_carListModle.ordertime + "  " + workbench_carListModle.orderperiod);
        viewHolder.tv_name.setText(workbench_carListModle.linkname);

        return convertView;
    }

    public void sendOffer(String repairid, String platenumber) {
        Intent intent = new Intent(context, JieCarOrOfferNewActivity.class);
        // The same repairid is sent under both "repairid" and "repairid_order".
        intent.putExtra("repairid", repairid);
        intent.putExtra("repairid_order", repairid);
        context.startActivity(intent);
    }

    /**
     * Cached in the row's tag so child lookups happen only when a row is first inflated.
     */
    class ViewHolder {
        SwipeLayout sl;
        LinearLayout lr_click;

        ImageView img_title;
        ImageView img_sex;

        TextView tv_paiName;
        TextView tv_carName;
        TextView tv_xiuName;
        TextView tv_joinCarButton;
        TextView tv_yuYue;
        TextView tv_name;

        TextView tv_sub_change01;

        TextView tv_sub_phone;
    }
}
