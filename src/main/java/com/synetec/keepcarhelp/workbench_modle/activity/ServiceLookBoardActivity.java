/*
 * Shows a repair dashboard with four period tabs (today, yesterday, this month, last month) and
 * four count tiles for appointments, repairs, settlement and follow-up visits. The chosen period
 * is kept in tState as "1" to "4". Picking a tab restyles the tabs, sets tState and calls
 * serRepair_GetRepairViews, which posts tState through OkHttpManage and fills the count views from
 * the reply. initView also runs that request once, for the starting period "1". Tapping a tile
 * opens SubscribeActivity or ServiveSimpleActivity; the latter gets the current tState and a tag
 * naming the list.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 维修看板
 */

public class ServiceLookBoardActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_today;
    TextView tv_yesterday;//昨日报表
    TextView tv_benMonth;//本月
    TextView tv_shangMonth;//上个月
    TextView tv_todayNum;//今日维修
    TextView tv_yesterdayNum;
    TextView tv_benMonthNum;
    TextView tv_shangMonthNum;
    TextView tv_order;//预约
    TextView tv_service;//服务
    TextView tv_settle;//结算
    TextView tv_visit;//回访

    LinearLayout lr_order;
    LinearLayout lr_service;
    LinearLayout lr_settle;
    LinearLayout lr_visit;
    /**
     * Sent with every count request and forwarded to each list screen, so those screens follow
     * whichever tab was chosen last.
     */
    String tState = "1";// 1今天，2昨日，3本月，4上月

    /**
     * These three are set in initView just before the first request; serRepair_GetRepairViews uses
     * all of them.
     */
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private WorkbenchUrlManage workbenchUrlManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is in place when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_service_look_board);
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        setActivityTitle("维修看板");
        tv_today = (TextView) findViewById(R.id.tv_today);
        tv_yesterday = (TextView) findViewById(R.id.tv_yesterday);
        tv_benMonth = (TextView) findViewById(R.id.tv_benMonth);
        tv_shangMonth = (TextView) findViewById(R.id.tv_shangMonth);

        tv_todayNum = (TextView) findViewById(R.id.tv_todayNum);
        tv_yesterdayNum = (TextView) findViewById(R.id.tv_yesterdayNum);
        tv_benMonthNum = (TextView) findViewById(R.id.tv_benMonthNum);
        tv_yesterdayNum = (TextView) findViewById(R.id.tv_yesterdayNum);
        tv_shangMonthNum = (TextView) findViewById(R.id.tv_shangMonthNum);

        lr_order = (LinearLayout) findViewById(R.id.lr_order);
        lr_service = (LinearLayout) findViewById(R.id.lr_service);
        lr_settle = (LinearLayout) findViewById(R.id.lr_settle);
        lr_visit = (LinearLayout) findViewById(R.id.lr_visit);

        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_service = (TextView) findViewById(R.id.tv_service);
        tv_settle = (TextView) findViewById(R.id.tv_settle);
        tv_visit = (TextView) findViewById(R.id.tv_visit);

        tv_today.setOnClickListener(this);
        tv_yesterday.setOnClickListener(this);
        tv_benMonth.setOnClickListener(this);
        tv_shangMonth.setOnClickListener(this);

        lr_order.setOnClickListener(this);
        lr_service.setOnClickListener(this);
        lr_settle.setOnClickListener(this);
        lr_visit.setOnClickListener(this);

        // All three must exist before the serRepair_GetRepairViews call below, which builds and
        // sends the request with them.
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        serRepair_GetRepairViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_today:// 今日报表
                setTextViewBackGround(1);
                break;
            case R.id.tv_yesterday:// 昨日报表
                setTextViewBackGround(2);
                break;
            case R.id.lr_order://维修预约
                Intent intentSubscribe = new Intent(this, SubscribeActivity.class);
                // SubscribeActivity gets isServiceLook=true but, unlike the other tiles, no
                // tState.
                intentSubscribe.putExtra("isServiceLook", true);
                startActivity(intentSubscribe);
                break;
            case R.id.tv_benMonth:// 本月报表
                setTextViewBackGround(3);
                break;
            case R.id.tv_shangMonth:// 上个月报表
                setTextViewBackGround(4);
                break;
            case R.id.lr_service:// 维修列表
                Intent intent_service = new Intent(this, ServiveSimpleActivity.class);
                // tag picks the list: 1 for repairs, 2 for settlement and 3 for visits, as in the
                // next two cases. tState carries the period.
                intent_service.putExtra("tState", tState);
                intent_service.putExtra("tag", 1);
                startActivity(intent_service);
                break;
            case R.id.lr_settle://维修结算
                Intent intent_balance = new Intent(this, ServiveSimpleActivity.class);
                intent_balance.putExtra("tState", tState);
                intent_balance.putExtra("tag", 2);
                startActivity(intent_balance);
                break;
            case R.id.lr_visit:// 维修回访
                Intent intent_pay = new Intent(this, ServiveSimpleActivity.class);
                intent_pay.putExtra("tState", tState);
                intent_pay.putExtra("tag", 3);
                startActivity(intent_pay);
                break;
            default:
                break;
        }
    }

    /**
     * Gives the chosen tab a white background and color_juse text, and resets the other three to
     * color_divider with black text. It then stores the matching tState and reloads the counts;
     * e.g. position 3 sets tState "3" (this month). Every call reloads, even for the tab already
     * chosen, and values outside 1 to 4 do nothing.
     */
    public void setTextViewBackGround(int position) {
        switch (position) {
            case 1:
                tv_today.setBackgroundResource(com.synetec.common.R.color.color_white);
                tv_today.setTextColor(getResources().getColor(R.color.color_juse));
                tv_yesterday.setBackgroundResource(R.color.color_divider);
                tv_yesterday.setTextColor(getResources().getColor(R.color.color_black));
                tv_benMonth.setBackgroundResource(R.color.color_divider);
                tv_benMonth.setTextColor(getResources().getColor(R.color.color_black));
                tv_shangMonth.setBackgroundResource(R.color.color_divider);
                tv_shangMonth.setTextColor(getResources().getColor(R.color.color_black));
                tState = "1";
                serRepair_GetRepairViews();
                break;
            case 2:
                tv_today.setBackgroundResource(R.color.color_divider);
                tv_today.setTextColor(getResources().getColor(R.color.color_black));
                tv_yesterday.setBackgroundResource(com.synetec.common.R.color.color_white);
                tv_yesterday.setTextColor(getResources().getColor(R.color.color_juse));
                tv_benMonth.setBackgroundResource(R.color.color_divider);
                tv_benMonth.setTextColor(getResources().getColor(R.color.color_black));
                tv_shangMonth.setBackgroundResource(R.color.color_divider);
                tv_shangMonth.setTextColor(getResources().getColor(R.color.color_black));
                tState = "2";
                serRepair_GetRepairViews();
                break;
            case 3:
                tv_today.setBackgroundResource(R.color.color_divider);
                tv_today.setTextColor(getResources().getColor(R.color.color_black));
                tv_yesterday.setBackgroundResource(R.color.color_divider);
                tv_yesterday.setTextColor(getResources().getColor(R.color.color_black));
                tv_benMonth.setBackgroundResource(com.synetec.common.R.color.color_white);
                tv_benMonth.setTextColor(getResources().getColor(R.color.color_juse));
                tv_shangMonth.setBackgroundResource(R.color.color_divider);
                tv_shangMonth.setTextColor(getResources().getColor(R.color.color_black));
                tState = "3";
                serRepair_GetRepairViews();
                break;
            case 4:
                tv_today.setBackgroundResource(R.color.color_divider);
                tv_today.setTextColor(getResources().getColor(R.color.color_black));
                tv_yesterday.setBackgroundResource(R.color.color_divider);
                tv_yesterday.setTextColor(getResources().getColor(R.color.color_black));
                tv_benMonth.setBackgroundResource(R.color.color_divider);
                tv_benMonth.setTextColor(getResources().getColor(R.color.color_black));
                tv_shangMonth.setBackgroundResource(com.synetec.common.R.color.color_white);
                tv_shangMonth.setTextColor(getResources().getColor(R.color.color_juse));
                tState = "4";
                serRepair_GetRepairViews();
                break;
            default:
                break;
        }
    }

    /**
     * 维修数量
     */
    public void serRepair_GetRepairViews() {
        // The dialog opened here is dismissed in each of the three callbacks below.
        showLoadDialog("正在加载,请稍后...");
        // The URL built from the current tState is posted, and the reply is read as the tables
        // repair, customer, rc and visit.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_GetRepairViews(this,
                tState)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                // An error only closes the dialog, and the views keep their previous values.
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                List<Map<String, Object>> repair = result.getDataTableFieldValue("repair");
                List<Map<String, Object>> customer = result.getDataTableFieldValue("customer");
                List<Map<String, Object>> rc = result.getDataTableFieldValue("rc");
                List<Map<String, Object>> visit = result.getDataTableFieldValue("visit");

                String str_c = "";
                String str_z = "";
                String str_cc = "";
                String str_d = "";
                String str_customer = "";
                String str_rc = "";
                String str_visit = "";
                // Only the first row of each table is read. A missing or empty table leaves its
                // strings empty, so the matching views are set to empty text.
                if (repair != null && repair.size() != 0) {
                    str_c = repair.get(0).get("c").toString();
                    str_z = repair.get(0).get("z").toString();
                    str_cc = repair.get(0).get("cc").toString();
                    str_d = repair.get(0).get("d").toString();
                }

                if (customer != null && customer.size() != 0)
                    str_customer = customer.get(0).get("c").toString();
                if (rc != null && rc.size() != 0)
                    str_rc = rc.get(0).get("rc").toString();
                if (visit != null && visit.size() != 0)
                    str_visit = visit.get(0).get("visit").toString();
                // tv_todayNum shows repair's c, tv_yesterdayNum shows customer's c and
                // tv_shangMonthNum shows repair's cc, all without a cap.
                tv_todayNum.setText(str_c);
                tv_yesterdayNum.setText(str_customer);
                tv_shangMonthNum.setText(str_cc);
                // The four tile counts are capped for display: any value of 100 or more becomes
                // "99+". For example, rc "128" is shown as 99+, while "99" is shown as it is.
                if (MyDoubleUtil.parseDouble(str_rc) >= 100) {
                    str_rc = "99+";
                }
                if (MyDoubleUtil.parseDouble(str_z) >= 100) {
                    str_z = "99+";
                }
                if (MyDoubleUtil.parseDouble(str_d) >= 100) {
                    str_d = "99+";
                }
                if (MyDoubleUtil.parseDouble(str_visit) >= 100) {
                    str_visit = "99+";
                }
                // Tiles are filled as follows: rc goes to appointments, z to repairs, d to
                // settlement and visit to visits.
                tv_order.setText(str_rc);
                tv_service.setText(str_z);
                tv_settle.setText(str_d);
                tv_visit.setText(str_visit);
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // The server's Message is shown only when a result object came back; otherwise the
                // failure is silent apart from closing the dialog.
                if (result != null)
                    ToastUtil.showToast(ServiceLookBoardActivity.this, result.Message);

            }
        });
    }
}
