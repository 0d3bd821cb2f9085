/*
 * Binds staff rows for YuangongGuanliActivity in one of two modes, chosen by the activity's
 * isBaimingdan. When it is null, rows show the store (chainname) and a 启用/停用 label from flag.
 * Otherwise they show name and a checkbox whose state is kept in the model's tag. Every row sits
 * in a SwipeLayout whose revealed buttons place a phone call or open an SMS to the row's mobile.
 * currentOpen records which position's swipe is open; touching a row while one is open triggers a
 * full rebind, which closes every swipe because getView closes each one it binds.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.activity.YuangongGuanliActivity;
import com.synetec.keepcarhelp.basis_modle.modle.YuangongGuanliModel;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.Date;
import java.util.List;

public class YuangongGuanliAdapt extends BaseAdapter {
    /**
     * Position of the row whose swipe is open, or -1 when none is; set by onOpen and cleared by
     * onClose in the swipe listener, and read by the row touch handler.
     */
    public int currentOpen = -1;
    Context context;
    List<YuangongGuanliModel> mList;
    /**
     * Set only when the context passed in is a YuangongGuanliActivity; it supplies the mode flag
     * and receives setIsScollview calls.
     */
    YuangongGuanliActivity yuangongGuanliActivity;
    public YuangongGuanliAdapt(Context context, List<YuangongGuanliModel> list) {
        this.context=context;
        mList=list;
        if(context instanceof YuangongGuanliActivity){
            yuangongGuanliActivity=(YuangongGuanliActivity)context;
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

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        Viewholder viewholder;
        if(converView==null){
            viewholder = new Viewholder();
            converView= LayoutInflater.from(context).inflate(R.layout.view_u_yuangong_guanli_list_item, null);
            viewholder.tv_yuangong_name=(TextView) converView.findViewById(R.id.tv_yuangong_name);
            viewholder.tv_yuangong_phone=(TextView) converView.findViewById(R.id.tv_yuangong_phone);
            viewholder.tv_yuangong_dian=(TextView) converView.findViewById(R.id.tv_yuangong_dian);
            viewholder.tv_yuangong_date=(TextView) converView.findViewById(R.id.tv_yuangong_date);
            viewholder.tv_yuangong_qiyong=(TextView) converView.findViewById(R.id.tv_yuangong_qiyong);
            viewholder.cb_baimingdan=(CheckBox) converView.findViewById(R.id.cb_baimingdan);
            viewholder.tv_tel=(TextView) converView.findViewById(R.id.tv_tel);
            viewholder.tv_email=(TextView) converView.findViewById(R.id.tv_email);
            viewholder.swipeLayout=(SwipeLayout)converView.findViewById(R.id.swipe_refresh_layout);
            viewholder.rl_click=(RelativeLayout)converView.findViewById(R.id.rl_click);
            viewholder.tv_email=(TextView)converView.findViewById(R.id.tv_email);
            viewholder.tv_tel=(TextView)converView.findViewById(R.id.tv_tel);
            viewholder.tv_yuangong_phone_right=(TextView)converView.findViewById(R.id.tv_yuangong_phone_right);
            viewholder.tv_yuangong_phone_left=(TextView)converView.findViewById(R.id.tv_yuangong_phone_left);
            converView.setTag(viewholder);
        }else {
            viewholder=(Viewholder) converView.getTag();
        }
        final YuangongGuanliModel yuangongGuanliModel = mList.get(position);//当前行数据
        viewholder.tv_yuangong_name.setText(yuangongGuanliModel.username);//名称
        if(yuangongGuanliActivity.isBaimingdan==null){//当是员工管理的时候
            viewholder.tv_yuangong_dian.setText(yuangongGuanliModel.chainname);//门店
            //flag_正常_是
            if(StringUtil.isSame(yuangongGuanliModel.flag,"是")){
                viewholder.tv_yuangong_qiyong.setText("启用");
            }else{
                viewholder.tv_yuangong_qiyong.setText("停用");
            }
        }else{
            viewholder.tv_yuangong_dian.setText(yuangongGuanliModel.name);//门店
            viewholder.tv_yuangong_qiyong.setVisibility(View.GONE);//是否启用
        }
        //判断手机号码是否为空
        if(yuangongGuanliModel.mobile.equals("")){
            viewholder.tv_yuangong_phone_left.setVisibility(View.GONE);
            viewholder.tv_yuangong_phone_right.setVisibility(View.GONE);
        }else{
            viewholder.tv_yuangong_phone_left.setVisibility(View.VISIBLE);
            viewholder.tv_yuangong_phone_right.setVisibility(View.VISIBLE);
        }
        viewholder.tv_yuangong_phone.setText(yuangongGuanliModel.mobile);//手机号
        if(yuangongGuanliModel.createtime!= null){
            if(!yuangongGuanliModel.createtime.equals("")){
                //解析创建时间字符串，格式化后显示
                Date date = new Date(yuangongGuanliModel.createtime);
                String time = StringUtil.formatDateTime(date);
                viewholder.tv_yuangong_date.setText(time);
            }
        }
        //拨打电话
        viewholder.tv_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly rather than opening the dialer, which
                // Android allows only with the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + yuangongGuanliModel.mobile));
                context.startActivity(intent);
            }
        });
        //发送短信
        viewholder.tv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An smsto: URI opens a messaging app addressed to the number, with an empty
                // prefilled body.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+ yuangongGuanliModel.mobile));
                intent.putExtra("sms_body", "");
                context.startActivity(intent);
            }
        });
        // Repeats the mode check to show the checkbox only in whitelist mode and the 启用/停用 label
        // only in management mode.
        if(yuangongGuanliActivity.isBaimingdan!=null){//当是白名单的时候
            viewholder.cb_baimingdan.setVisibility(View.VISIBLE);
            viewholder.tv_yuangong_qiyong.setVisibility(View.GONE);//是否启用
        }else{
            viewholder.cb_baimingdan.setVisibility(View.GONE);
            viewholder.tv_yuangong_qiyong.setVisibility(View.VISIBLE);//是否启用
        }
        // Every bind closes the swipe, so a recycled view never shows another row as open; the
        // touch handler's notifyDataSetChanged relies on this to close all rows.
        viewholder.swipeLayout.close();
        // The old listener is removed first; otherwise setChecked would fire it and write this
        // state into the model the view was bound to before.
        viewholder.cb_baimingdan.setOnCheckedChangeListener(null);
        viewholder.cb_baimingdan.setChecked(yuangongGuanliModel.tag == 1);
        viewholder.cb_baimingdan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    yuangongGuanliModel.tag = 1;
                }else{
                    yuangongGuanliModel.tag = 0;
                }
                // Rebinds the list so the checkbox change is redrawn.
                YuangongGuanliAdapt.this.notifyDataSetChanged();
            }
        });
        final SwipeLayout swipeLayout= viewholder.swipeLayout;
        final TextView tv_email= viewholder.tv_email;
        // The tag records which position this view is bound to now. Because addSwipeListener adds
        // another listener on every bind, the listeners below compare the tag with their captured
        // position so only the current one acts.
        tv_email.setTag(position);
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onUpdate(SwipeLayout layout,int leftOffset, int topOffset) {
            }
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }
            @Override
            public void onStartClose(SwipeLayout layout) {
            }
            @Override
            public void onOpen(SwipeLayout layout) {
                // Counts an open only while the view is shown and still bound to this position;
                // e.g. a view rebound from row 2 to row 5 ignores its old listener for 2, since
                // the tag reads 5.
                if(layout.isShown()&&(Integer)(tv_email.getTag())==position){
                    currentOpen=position;
                }
            }
            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
            @Override
            public void onClose(SwipeLayout layout) {
                if((Integer)(tv_email.getTag())==position){
                    currentOpen=-1;
                }
            }
        });
        viewholder.rl_click.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With a row open, notifyDataSetChanged rebinds every visible row and so closes
                // all swipes; otherwise only this row's swipe is closed, if it is on screen.
                // setIsScollview is called in both cases.
                if(currentOpen!=-1){
                    if(yuangongGuanliActivity!=null){
                        yuangongGuanliActivity.setIsScollview();
                    }
                    notifyDataSetChanged();
                }else{
                    if(swipeLayout.isShown()){
                        if(yuangongGuanliActivity!=null){
                            yuangongGuanliActivity.setIsScollview();
                        }
                        swipeLayout.close();
                    }
                }
                // Returning false leaves the touch unconsumed, so the row's own swipe and click
                // handling still receive it.
                return false;
            }
        });
            return converView;
    }
    class Viewholder{
        TextView tv_yuangong_name;
        TextView tv_yuangong_phone;
        TextView tv_yuangong_dian;
        TextView tv_yuangong_date;
        TextView tv_yuangong_qiyong;
        CheckBox cb_baimingdan;
        SwipeLayout swipeLayout;
        TextView tv_tel;
        TextView tv_email;
        RelativeLayout rl_click;
        TextView tv_yuangong_phone_right;
        TextView tv_yuangong_phone_left;
    }

    }
