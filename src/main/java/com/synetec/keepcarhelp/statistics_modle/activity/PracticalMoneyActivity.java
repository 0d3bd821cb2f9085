/*
 * Shows a paged, searchable list of per-customer amounts for a date range, with a total above the
 * list, and opens either a detail screen or a payment screen for a tapped row. Three inputs feed
 * one request: date-range tabs or a custom range dialog, a keyword typed in or scanned, and the
 * list's pull-refresh or load-more. Each of these sets the shared fields startTime, endTime,
 * keyword and page, then calls onRefresh or onLoadMore, which rebuild the request from those
 * fields in getStaticsList. The integer extra pag picks the title, whether lr_close is shown, how
 * the adapter renders and where a row click leads.
 */
package com.synetec.keepcarhelp.statistics_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.DefineTimeResult;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.Statis_PracticalModle;
import com.synetec.keepcarhelp.statistics_modle.StatisticsUrlManage;
import com.synetec.keepcarhelp.statistics_modle.adapter.PracticalMoneyAdapter;
import com.synetec.keepcarhelp.util.ClickTtColorUtils;
import com.synetec.keepcarhelp.util.DefineTimeUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.activity.PayActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PracticalMoneyActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Pull-to-refresh list. Item positions are offset by one from mList indices, as onItemClick
     * shows.
     */
    XListView xListView;
    /**
     * Backing list shared with the adapter. Page 1 results replace it and later pages are appended
     * to it.
     */
    List<Object> mList=new ArrayList<Object>();
    PracticalMoneyAdapter practicalMoneyAdapter;
    View view;

    LinearLayout lr_close;

    EditText et;
    ImageView img_scan;
    TextView tv_today,tv_yesterday,tv_month,tv_appoint;
    TextView tv_allMoney;

    View v_today,v_yesterday,v_month,v_appoint;

    AnimationSet animationSet;

    private StatisticsUrlManage statisticsUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;

    RelativeLayout rl_outside;


    /**
     * page is the 1-based page sent with each request, with 10 rows per page. pag comes from the
     * launching intent: 1 means received totals, and any other value means receivable totals.
     */
    int page=1, pag;
    /**
     * Date range sent with every request. It starts from the intent extras, so it is null if the
     * caller passed none.
     */
    public String startTime="", endTime="";
    String keyword="";

    /**
     * Set to false when a keyboard search starts and back to true when any response callback runs.
     * Together with the keyword check, it stops a repeated identical search from sending a second
     * request while one is pending.
     */
    private boolean isButtonClick = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The inflated root is kept in a field because the date-range dialog helper is given this
        // same view in onCreate and onResume.
        view = LayoutInflater.from(this).inflate(R.layout.activity_practical_money, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
        pag=getIntent().getIntExtra("pag",0);

        startTime=getIntent().getStringExtra("startTime");
        endTime=getIntent().getStringExtra("endTime");

        // initView already issues the first request with the intent's date range, before any
        // listener below exists.
        initView();

        DefineTimeUtil.getInstance().setShowTimeDialog(this, startTime, endTime, view, new DefineTimeResult() {
            @Override
            public void sucess(String start_time, String end_time) {
                startTime = start_time;
                endTime = end_time;
                // An empty start or end only shows a toast and keeps the old list. Both must be
                // non-empty before page 1 is reloaded.
                if ("".equals(startTime)) {
                    ToastUtil.showToast(PracticalMoneyActivity.this, "开始时间不能为空");
                } else if ("".equals(endTime)) {
                    ToastUtil.showToast(PracticalMoneyActivity.this, "结束时间不能为空");
                } else {
                    onRefresh();
                }
            }

            @Override
            public void failue() {

            }
        });

        KeyboardMonitorUtil.editSearchKey(this, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // Same keyword while the last search is still pending (isButtonClick false): only
                // the loading dialog is shown, with no new request. A new keyword, or any search
                // after a response, stores the keyword and reloads from page 1.
                if (!isButtonClick && StringUtil.isSame(keyStr, keyword)) {
                    showLoadDialog("正在加载,请稍后...");
                } else {
                    isButtonClick = false;
                    keyword = keyStr;  //保存搜索关键字
                    onRefresh();
                }
            }

            @Override
            public void failue() {

            }
        });

        // Index 4 highlights the custom-range tab at start, which matches a range that came in
        // through the intent rather than from a preset tab.
        ClickTtColorUtils.getInstance().setselectColor(this,4,tv_today,tv_yesterday,tv_month,tv_appoint,v_today,v_yesterday,v_month,v_appoint);

    }

    /**初始化组件*/
    public void initView() {
        // Any pag other than 1 gets the receivable title, including the default 0 when the extra
        // is missing.
        if(pag==1){
            setActivityTitle("实收汇总");
        }else{
            setActivityTitle("应收汇总");
        }
        lr_close=(LinearLayout)findViewById(R.id.lr_close);
        et=(EditText)findViewById(R.id.et);
        et.setHint("车主名、手机");
        img_scan=(ImageView)findViewById(R.id.img_scan);

        tv_today=(TextView)findViewById(R.id.tv_today);
        tv_yesterday=(TextView)findViewById(R.id.tv_yesterday);
        tv_month=(TextView)findViewById(R.id.tv_month);
        tv_appoint=(TextView)findViewById(R.id.tv_appoint);

        v_today=(View)findViewById(R.id.v_today);
        v_yesterday=(View)findViewById(R.id.v_yesterday);
        v_month=(View)findViewById(R.id.v_month);
        v_appoint=(View)findViewById(R.id.v_appoint);

        tv_allMoney=(TextView)findViewById(R.id.tv_allMoney);
        xListView= (XListView)findViewById(R.id.lv);
        rl_outside=(RelativeLayout)findViewById(R.id.rl_outside);
        xListView.setOnItemClickListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        img_scan.setOnClickListener(this);

        tv_today.setOnClickListener(this);
        tv_yesterday.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        tv_appoint.setOnClickListener(this);

        // The adapter holds the same mList instance, so the callbacks only need
        // notifyDataSetChanged after changing mList.
        practicalMoneyAdapter=new PracticalMoneyAdapter(this,mList,pag);
        xListView.setAdapter(practicalMoneyAdapter);

        // Only pag 2 hides lr_close. Other non-1 values still show it.
        if(pag==2){
            lr_close.setVisibility(View.GONE);
        }

        // 初始化网络请求
        statisticsUrlManage = new StatisticsUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();

        // Must come last: getStaticsList uses okHttpManage, requestManage and the adapter, which
        // are all set above.
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called again on every resume with the current range, so the dialog opens with whatever
        // range was chosen most recently. On first start this runs right after onCreate, so the
        // same listener is registered twice.
        DefineTimeUtil.getInstance().setShowTimeDialog(this, startTime, endTime, view,new DefineTimeResult() {
            @Override
            public void sucess(String start_time, String end_time) {
                startTime = start_time;
                endTime = end_time;
                if ("".equals(startTime)) {
                    ToastUtil.showToast(PracticalMoneyActivity.this, "开始时间不能为空");
                } else if ("".equals(endTime)) {
                    ToastUtil.showToast(PracticalMoneyActivity.this, "结束时间不能为空");
                } else {
                    onRefresh();
                }
            }

            @Override
            public void failue() {

            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, which makes the success callback clear mList before
        // adding rows. Both pag branches send the same request.
        page=1;
        if(pag==1){
            getStaticsList();
        }else{
            getStaticsList();
        }
    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request. It is not rolled back on error, so a retry after a
        // failed load-more asks for the next page.
        page++;
        if(pag==1){
            getStaticsList();
        }else{
            getStaticsList();
        }
    }

    /**
     * Only ends the pull-refresh state. Each callback ends load-more separately with stopLoadMore.
     */
    private void onLoad() {
        xListView.stopRefresh();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of mList: tapping position 1 reads mList.get(0).
        Statis_PracticalModle statis_practicalModle=(Statis_PracticalModle) mList.get(position-1);
        // pag 1 opens the detail screen for that customer with the same date range. Other values
        // open payment with type 6 and the row's ys amount.
        if(pag==1){
            Intent intent=new Intent(this,PracticaMoneyInfoActivity.class);
            intent.putExtra("pag",pag);
            intent.putExtra("customerid",statis_practicalModle.customerid);
            intent.putExtra("custname",statis_practicalModle.custname);
            intent.putExtra("startTime",startTime);
            intent.putExtra("endTime",endTime);
            intent.putExtra("ys",statis_practicalModle.ys);
            startActivity(intent);
        }else{
            Intent intent = new Intent(this,PayActivity.class);
            intent.putExtra("PAYMENT_TYPE", 6);
            intent.putExtra("PAY_AMT", statis_practicalModle.ys);
            intent.putExtra("customid", statis_practicalModle.customerid);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_today:
                ClickTtColorUtils.getInstance().setselectColor(this,1,tv_today,tv_yesterday,tv_month,tv_appoint,v_today,v_yesterday,v_month,v_appoint);
                // Today's preset sends the same date as start and end. Yesterday works the same
                // way below.
                startTime= MyTimeUtils.getTime1();
                endTime= MyTimeUtils.getTime1();
                onRefresh();
                break;
            case R.id.tv_yesterday:
                ClickTtColorUtils.getInstance().setselectColor(this,2,tv_today,tv_yesterday,tv_month,tv_appoint,v_today,v_yesterday,v_month,v_appoint);
                startTime= MyTimeUtils.getOld1Datas();
                endTime= MyTimeUtils.getOld1Datas();
                onRefresh();
                break;
            case R.id.img_scan://扫描二维码
                Intent intentSao = new Intent(this,MipcaActivityCapture.class);
                // Request code 40 is the one onActivityResult checks to read the scanned code.
                startActivityForResult(intentSao, 40);
                break;
            case R.id.tv_month:
                ClickTtColorUtils.getInstance().setselectColor(this,3,tv_today,tv_yesterday,tv_month,tv_appoint,v_today,v_yesterday,v_month,v_appoint);
                // Month preset: from the first day of this month through today.
                startTime= MyTimeUtils.getMonthFirstDay();
                endTime= MyTimeUtils.getTime1();
                onRefresh();
                break;
            case R.id.tv_appoint:
                ClickTtColorUtils.getInstance().setselectColor(this,4,tv_today,tv_yesterday,tv_month,tv_appoint,v_today,v_yesterday,v_month,v_appoint);
                // The animation is loaded once and reused on later taps. This tab only reveals the
                // custom-range panel and does not reload. A reload happens when the dialog
                // callback gets a valid range.
                if(animationSet == null){
                    animationSet = (AnimationSet) AnimationUtils.loadAnimation(this,R.anim.push_bottom_in);
                }
                rl_outside.startAnimation(animationSet);
                rl_outside.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }

    }


    //获取实收或应收列表
    public void getStaticsList(){

        // The request always uses the current keyword, the fixed type "0", the date range, page
        // and a page size of 10.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(PracticalMoneyActivity.this,
                requestManage.postRequest(PracticalMoneyActivity.this,
                        statisticsUrlManage.getStatisIncomeOrExpend(this, keyword, "0", startTime, endTime, page, 10)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        // All three callbacks reset isButtonClick and close the dialog, so a new
                        // keyboard search with the same keyword can send a request again.
                        isButtonClick = true;
                        dismissLoadDialog();
                        onLoad();
                        xListView.stopLoadMore();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        isButtonClick = true;
                        dismissLoadDialog();

                        // The response has two tables: "table" holds the page's rows, and "ttl"
                        // holds totals, of which only the first entry's tss is shown.
                        List<Statis_PracticalModle> statis_PracticalModles = result.getPersons("table", Statis_PracticalModle.class);
                        List<Statis_PracticalModle> ttl_Modles = result.getPersons("ttl", Statis_PracticalModle.class);
                        // Without a ttl entry the previous total text stays as it was.
                        if (ttl_Modles != null && ttl_Modles.size() != 0) {
                            tv_allMoney.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_PracticalMoney), "实收总额:", "￥" + ttl_Modles.get(0).tss)));
                        }

                        onLoad();
                        if (statis_PracticalModles != null && statis_PracticalModles.size() > 0) {
                            // Page 1 replaces the list. Later pages append, so with 10 rows per
                            // page, page 3 adds rows 21 to 30.
                            if (page == 1) {
                                mList.clear();
                            }
                            // The row count goes to the list view. On page 1, an empty result or a
                            // failure passes -1 instead.
                            xListView.setResult(statis_PracticalModles.size());
                            xListView.stopLoadMore();
                            mList.addAll(statis_PracticalModles);
                            practicalMoneyAdapter.notifyDataSetChanged();
                        } else {
                            // An empty later page leaves the loaded rows alone. An empty page 1
                            // clears them and reports -1.
                            if (page == 1) {
                                mList.clear();
                                practicalMoneyAdapter.notifyDataSetChanged();
                                xListView.setResult(-1);
                            }
                            xListView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        isButtonClick = true;
                        dismissLoadDialog();
                        // The total is blanked only when a failure result object arrives. The list
                        // is cleared on a page 1 failure either way.
                        if (result != null) {
                            ToastUtil.showToast(PracticalMoneyActivity.this, result.Message);
                            tv_allMoney.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_PracticalMoney), "实收总额:", "")));
                        }

                        onLoad();
                        if (page == 1) {
                            mList.clear();
                            practicalMoneyAdapter.notifyDataSetChanged();
                            xListView.setResult(-1);
                        }
                        xListView.stopLoadMore();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //处理扫描结果、条形码
        if (requestCode == 40 && data != null) {
            String barCodeStr = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(barCodeStr)) {
                et.setText(barCodeStr);

                // The keyword is read back from the field after setting it, so the request uses
                // the same text the search box shows.
                keyword = et.getText().toString();
                onRefresh();
            }else{
                ToastUtil.showToast(this, "未扫到任何的产品信息");
            }
        }
    }
}
