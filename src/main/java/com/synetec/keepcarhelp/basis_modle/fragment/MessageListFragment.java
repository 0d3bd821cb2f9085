package com.synetec.keepcarhelp.basis_modle.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.activity.EachMessageListActivity;
import com.synetec.keepcarhelp.basis_modle.modle.GetMsgInfo;
import com.synetec.keepcarhelp.basis_modle.modle.Msgdt;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

import okhttp3.Call;

/**
 * 消息列表
 */
public class MessageListFragment extends BaseFragment implements View.OnClickListener {
    Dialog loadDialog;
    TextView tvInquiryMessageIndicate;       //询价、到货提醒未读消息数
    TextView tvQpyIndicate;                  //平台未读消息数
    TextView tvOrderIndicate;                //订单未读消息数
    TextView tvInternalIndicate;             //内部未读消息数
    TextView tvExternaIndicate;              //外部未读消息数
    TextView tvTitle;                        //标题

    TextView tvLatestQpyunMessageTitle;
    TextView tvLatestQpyMessageTime;

    TextView tvLatestOrderMessageTitle;
    TextView tvLatestOrderMessageTime;

    TextView tvLatestInternalMessageTitle;
    TextView tvLatestInternalMessageTime;

    TextView tvLatestExternalMessageTitle;
    TextView tvLatestExternalMessageTime;

    TextView tvInquiryMessageTime;
    TextView tvInquiryMessageTitle;

    FragmentActivity mPayMainActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentActivity) {
            mPayMainActivity = (FragmentActivity) activity;
        }
    }

    private void initView(View v) {

        Bundle b = getArguments();
        if (b != null) {
            //有参数时隐藏标题栏
            View relative_head = v.findViewById(R.id.head_title);
            relative_head.setVisibility(View.GONE);
        }

        v.findViewById(R.id.rl_inquiry_message).setOnClickListener(this);
        tvInquiryMessageIndicate = (TextView) v.findViewById(R.id.tv_inquiry_message_indicate);
        tvInquiryMessageTime = (TextView) v.findViewById(R.id.tv_inquiry_message_time);
        tvInquiryMessageTitle = (TextView) v.findViewById(R.id.tv_inquiry_message_title);

        v.findViewById(R.id.rl_back).setVisibility(View.GONE);
        tvTitle = (TextView) v.findViewById(R.id.tv_title);

        v.findViewById(R.id.rl_qpyun_message).setOnClickListener(this);
        tvQpyIndicate = (TextView) v.findViewById(R.id.tv_qpy_indicate);
        tvLatestQpyunMessageTitle = (TextView) v.findViewById(R.id.tv_latest_qpy_message_title);
        tvLatestQpyMessageTime = (TextView) v.findViewById(R.id.tv_latest_qpy_message_time);

        v.findViewById(R.id.rl_order_message).setOnClickListener(this);
        tvOrderIndicate = (TextView) v.findViewById(R.id.tv_order_indicate);
        tvLatestOrderMessageTitle = (TextView) v.findViewById(R.id.tv_latest_order_message_title);
        tvLatestOrderMessageTime = (TextView) v.findViewById(R.id.tv_latest_order_message_time);

        v.findViewById(R.id.rl_internal_message).setOnClickListener(this);
        tvInternalIndicate = (TextView) v.findViewById(R.id.tv_internal_indicate);
        tvLatestInternalMessageTitle = (TextView) v.findViewById(R.id.tv_latest_internal_message_title);
        tvLatestInternalMessageTime = (TextView) v.findViewById(R.id.tv_latest_internal_message_time);

        v.findViewById(R.id.rl_external_message).setOnClickListener(this);
        tvExternaIndicate = (TextView) v.findViewById(R.id.tv_externa_indicate);
        tvLatestExternalMessageTitle = (TextView) v.findViewById(R.id.tv_latest_external_message_title);
        tvLatestExternalMessageTime = (TextView) v.findViewById(R.id.tv_latest_external_message_time);

        Object mesObject = BaseApplication.getInstance().get("messagerefresh");
        if (mesObject != null && !StringUtil.isEmpty(mesObject)) {
            BaseApplication.getInstance().put("messagerefresh", "");
        }
        getMsgInfo();
        myMessageBroadCast = new MyMessageBroadCast();

        IntentFilter fiInto = new IntentFilter();
        fiInto.addAction("cn.qpyun.message.reload");
        mPayMainActivity.registerReceiver(myMessageBroadCast, fiInto);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getMsgInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Object mesObject = BaseApplication.getInstance().get("messagerefresh");
        if (mesObject != null && !StringUtil.isEmpty(mesObject)) {
            getMsgInfo();
            BaseApplication.getInstance().put("messagerefresh", "");
        }
    }

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_list, null);
    }

    @Override
    protected void onBindView(View contentView) {
        initView(contentView);
    }

    MyMessageBroadCast myMessageBroadCast;

    class MyMessageBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getMsgInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myMessageBroadCast != null) {
            //注销广播
            mPayMainActivity.unregisterReceiver(myMessageBroadCast);
        }
    }

    protected void getMsgInfo() {
        Param param = new Param("MessageAction.GetMsgInfo");
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(param, ctx);
        param.setParameter("xpartsid", BaseApplication.getInstance().userBean.xpartscompanyid);
        param.setParameter("app", "ERP");
        okHttpManage.execRequest(ctx, requestManage.postDataRequest(ctx, param), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                if (loadDialog != null && !mPayMainActivity.isFinishing()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ReturnValue result) {
                if (loadDialog != null && !mPayMainActivity.isFinishing()) {
                    loadDialog.dismiss();
                }
                List<GetMsgInfo> list = result.getPersons("table", GetMsgInfo.class);
                List<Msgdt> msgDt = result.getPersons("msgdt", Msgdt.class);

                if (list != null && list.size() > 0) {
                    GetMsgInfo getMsgInfo = list.get(0);
                    setdata(getMsgInfo);
                }

                if (msgDt != null && msgDt.size() > 0) {
                    setLastMessage(msgDt);
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (loadDialog != null && !mPayMainActivity.isFinishing()) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    public void setdata(GetMsgInfo getMsgInfo) {

        //平台未读消息数
        if (getMsgInfo.platformmsg > 0) {
            tvQpyIndicate.setVisibility(View.VISIBLE);
            tvQpyIndicate.setText("" + getMsgInfo.platformmsg);
        } else {
            tvQpyIndicate.setVisibility(View.INVISIBLE);
        }
        //订单未读消息数
        if (getMsgInfo.ordermsg > 0) {
            tvOrderIndicate.setVisibility(View.VISIBLE);
            tvOrderIndicate.setText("" + getMsgInfo.ordermsg);
        } else {
            tvOrderIndicate.setVisibility(View.INVISIBLE);
        }
        //店内未读消息数
        if (getMsgInfo.staffmsg > 0) {
            tvInternalIndicate.setText("" + getMsgInfo.staffmsg);
            tvInternalIndicate.setVisibility(View.VISIBLE);
        } else {
            tvInternalIndicate.setVisibility(View.INVISIBLE);
        }
        //店外未读消息数
        if (getMsgInfo.shopmsg > 0) {
            tvExternaIndicate.setVisibility(View.VISIBLE);
            tvExternaIndicate.setText("" + getMsgInfo.shopmsg);
        } else {
            tvExternaIndicate.setVisibility(View.INVISIBLE);
        }
        //询价、到货提醒未读消息数
        if (getMsgInfo.enquiryordermsg > 0) {
            tvInquiryMessageIndicate.setVisibility(View.VISIBLE);
            tvInquiryMessageIndicate.setText("" + getMsgInfo.enquiryordermsg);
        } else {
            tvInquiryMessageIndicate.setVisibility(View.INVISIBLE);
        }

        int totaNoRead = getMsgInfo.platformmsg + getMsgInfo.ordermsg + getMsgInfo.staffmsg + getMsgInfo.shopmsg + getMsgInfo.enquiryordermsg;
        if (totaNoRead > 0) {
            tvTitle.setText("消息(" + totaNoRead + ")");
        } else {
            tvTitle.setText("消息");
        }
    }

    /**
     * 设置消息主题及时间
     */
    public void setLastMessage(List<Msgdt> msgDt) {
        for (Msgdt msgdt : msgDt) {
            if (StringUtil.isSame("shopmsg", msgdt.msgtype.toLowerCase())) {
                tvLatestExternalMessageTime.setText(StringUtil.formatDate2(StringUtil.parseDate2(msgdt.createdate)));
                tvLatestExternalMessageTitle.setText(msgdt.title);
            } else if (StringUtil.isSame("staffmsg", msgdt.msgtype.toLowerCase())) {
                tvLatestInternalMessageTitle.setText(msgdt.title);
                tvLatestInternalMessageTime.setText(StringUtil.formatDate2(StringUtil.parseDate2(msgdt.createdate)));
            } else if (StringUtil.isSame("ordermsg", msgdt.msgtype.toLowerCase())) {
                tvLatestOrderMessageTitle.setText(msgdt.title);
                tvLatestOrderMessageTime.setText(StringUtil.formatDate2(StringUtil.parseDate2(msgdt.createdate)));
            } else if (StringUtil.isSame("platformmsg", msgdt.msgtype.toLowerCase())) {
                tvLatestQpyunMessageTitle.setText(msgdt.title);
                tvLatestQpyMessageTime.setText(StringUtil.formatDate2(StringUtil.parseDate2(msgdt.createdate)));
            } else if (StringUtil.isSame("enquiryordermsg", msgdt.msgtype.toLowerCase())) {
                tvInquiryMessageTitle.setText(msgdt.title);
                tvInquiryMessageTime.setText(StringUtil.formatDate2(StringUtil.parseDate2(msgdt.createdate)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_qpyun_message:
                Intent qpyunMessageListIntent = new Intent(mPayMainActivity, EachMessageListActivity.class);
                qpyunMessageListIntent.putExtra("type", 0);
                startActivityForResult(qpyunMessageListIntent, 100);
                break;
            case R.id.rl_order_message:
                Intent orderMessageListIntent = new Intent(mPayMainActivity, EachMessageListActivity.class);
                orderMessageListIntent.putExtra("type", 1);
                startActivityForResult(orderMessageListIntent, 100);
                break;
            case R.id.rl_internal_message:
                Intent internalMessageListIntent = new Intent(mPayMainActivity, EachMessageListActivity.class);
                internalMessageListIntent.putExtra("type", 2);
                startActivityForResult(internalMessageListIntent, 100);
                break;
            case R.id.rl_external_message:
                Intent externalMessageListIntent = new Intent(mPayMainActivity, EachMessageListActivity.class);
                externalMessageListIntent.putExtra("type", 3);
                startActivityForResult(externalMessageListIntent, 100);
                break;
            case R.id.rl_inquiry_message:
                Intent inquiryListIntent = new Intent(mPayMainActivity, EachMessageListActivity.class);
                inquiryListIntent.putExtra("type", 4);
                startActivityForResult(inquiryListIntent, 100);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == mPayMainActivity.RESULT_OK) {
            if (requestCode == 100) {
                //刷新数据
                loadDialog = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));
                if (loadDialog != null && !mPayMainActivity.isFinishing()) {
                    loadDialog.show();
                }
                getMsgInfo();
            }
        }
    }
}
