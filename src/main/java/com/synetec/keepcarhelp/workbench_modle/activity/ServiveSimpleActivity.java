/*
 * Shows a paged, filterable list of repair orders. Each query sends the current date range (start,
 * endt), a status code (state), a search keyword and a page number to the workbench repair-list
 * request, and the rows returned fill mList, which the adapter displays. The range comes from the
 * four date tabs, the time-dialog callback, or the tag and tState launch extras. The status comes
 * from the popup or the tag, and the keyword from the search box or a scan result. Every filter
 * change ends in onRefresh, which resets page to 1, while onLoadMore advances it. Tapping a row
 * opens a screen chosen by that record's state and visit values.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.DefineTimeResult;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.modle.Workbench_CarListModle;
import com.synetec.keepcarhelp.util.DefineTimeUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.PopupWindowUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.ServiveSimpleAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.AddJoinProjectQuoteActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.SettleInfoUpdateActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.ClientRecordParamtModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 描述：维修单列表
 */
public class ServiveSimpleActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
    XListView xListView;
    ImageView img_search, img_scan;
    EditText et;
    TextView tv_popupText;
    TextView tv_today, tv_yesterday, tv_30day, tv_appointTime;
    View v_today, v_yesterday, v_30day, v_appointTime;
    RelativeLayout rl_outside;
    AnimationSet animationSet;
    ServiveSimpleAdapter serviveSimpleAdapter;
    /**
     * Backing list shared with the adapter by reference; replies are cleared into or appended to
     * it, then notifyDataSetChanged redraws. It is typed as Object, so onItemClick casts each
     * entry back to Workbench_CarListModle.
     */
    List<Object> mList = new ArrayList<>();
    /**
     * Status labels for the popup. Their order matters, because the popup callback and the tag
     * presets pick labels by index and map them to state codes: 0 → "", 1 → "12", 2 → "1", 3 →
     * "2", 4 → "3", 5 → "6", 6 → "8", 7 → "-4".
     */
    List<Object> listPop = new ArrayList<>();
    String keyword = "";// 查询的关键字

    /**
     * Page number sent with each request; onRefresh sets it to 1 and onLoadMore increments it
     * before requesting.
     */
    public int page = 1;
    /**
     * Range bounds sent with the request, filled from MyTimeUtils, a fixed date, or the time
     * dialog.
     */
    String start = "";
    String endt = "";
    /**
     * Status code sent with the request; popup position 0 sets it to an empty string.
     */
    String state = "";

    //从首页跳转时预设的状态类型
    int tag;
    //从首页一进来的时候 需要的时间参数 的常量
    String tState = "";
    /**
     * Built on the first popup click and reused afterwards, so its selection callback is created
     * only once.
     */
    PopupWindowUtil popupWindowUtil;
    /**
     * Set to false when a keyword search is sent and back to true in every request callback;
     * together with keyword it stops an identical search from being resent while one is pending.
     */
    private boolean isButtonClick = true; // 连续点击控制

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_servive_simple, null);
        setContentView(view);
        super.onCreate(savedInstanceState);

        // Launch extras: tag presets a status filter in initView, and when it is absent the
        // default 0 presets nothing. tState picks the preset date range; getStringExtra yields
        // null when that extra is missing.
        tag = getIntent().getIntExtra("tag", 0);
        tState = getIntent().getStringExtra("tState");

        // initView must run before the listeners below and before onResume, because it creates the
        // adapter and network helpers that onRefresh uses.
        initView();

        // The success callback stores both bounds before checking them. An empty bound therefore
        // stays in start or endt even though no refresh is sent, and a later refresh, such as the
        // one in onResume, sends it as is.
        DefineTimeUtil.getInstance().setShowTimeDialog(this, tState, view, new DefineTimeResult() {
            @Override
            public void sucess(String start_time,
                               String end_time) {
                start = start_time;
                endt = end_time;
                if ("".equals(start)) {
                    ToastUtil.showToast(ServiveSimpleActivity.this, "开始时间不能为空");
                } else if ("".equals(endt)) {
                    ToastUtil.showToast(ServiveSimpleActivity.this, "结束时间不能为空");
                } else {
                    onRefresh();
                }

            }

            @Override
            public void failue() {
            }
        });

        // 搜索框关键字监听
        KeyboardMonitorUtil.editSearchKey(this, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // Example: submit "abc", then "abc" again before the reply; the second submit only
                // shows the loading dialog. Submitting "abd" instead sends a new request at once.
                if (!isButtonClick && StringUtil.isSame(keyStr, keyword)) {
                    showLoadDialog("正在加载,请稍后...");
                } else {
                    isButtonClick = false;
                    keyword = keyStr;
                    onRefresh();
                }
            }

            @Override
            public void failue() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads page 1 whenever the screen returns to the foreground, for example after a detail
        // screen opened by onItemClick. On first start, this comes after any refreshes already
        // triggered from initView.
        onRefresh();
    }

    public void initView() {
        setActivityTitle("维修单");

        rl_outside = (RelativeLayout) findViewById(R.id.rl_outside);

        img_search = (ImageView) findViewById(R.id.img_search);
        img_scan = (ImageView) findViewById(R.id.img_scan);

        et = (EditText) findViewById(R.id.et);
        tv_popupText = (TextView) findViewById(R.id.tv_popupText);
        tv_today = (TextView) findViewById(R.id.tv_today);
        tv_yesterday = (TextView) findViewById(R.id.tv_yesterday);
        tv_30day = (TextView) findViewById(R.id.tv_30day);
        tv_appointTime = (TextView) findViewById(R.id.tv_appointTime);

        v_today = findViewById(R.id.v_today);
        v_yesterday = findViewById(R.id.v_yesterday);
        v_30day = findViewById(R.id.v_30day);
        v_appointTime = findViewById(R.id.v_appointTime);

        xListView = (XListView) findViewById(R.id.xListView);

        img_scan.setOnClickListener(this);
        tv_popupText.setOnClickListener(this);
        tv_today.setOnClickListener(this);
        tv_yesterday.setOnClickListener(this);
        tv_30day.setOnClickListener(this);
        tv_appointTime.setOnClickListener(this);

        findViewById(R.id.lr_popupText).setOnClickListener(this);

        xListView.setOnItemClickListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);

        // The index of each label here is what the popup callback and the tag presets below
        // translate into a state code.
        listPop.add("全部");
        listPop.add("已进厂");
        listPop.add("维修中");
        listPop.add("待结算");
        listPop.add("待收银");
        listPop.add("已出厂");
        listPop.add("已回访");
        listPop.add("已取消");

        // The adapter receives mList itself, so the request callbacks only need to change mList
        // and call notify.
        serviveSimpleAdapter = new ServiveSimpleAdapter(this, mList);
        xListView.setAdapter(serviveSimpleAdapter);

        // These helpers must be assigned before the tag switch below, because its cases call
        // onRefresh, which dereferences all three.
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();

        // Each tag presets a label and a status code that match the popup mapping: tag 1 → index 2
        // and "1", 2 → index 3 and "2", 3 → index 5 and "6", 4 → index 4 and "3", 5 → index 1 and
        // "12". tState then picks the range: "1" today to today, "2" yesterday to yesterday, "3"
        // first of this month to today, "4" all of last month, and any other value 2016-01-01 to
        // today.
        switch (tag) {
            case 1://维修中
                if (StringUtil.isSame(tState, "1")) {
                    start = MyTimeUtils.getTime1();
                    endt = MyTimeUtils.getTime1();
                } else if (StringUtil.isSame(tState, "2")) {
                    start = MyTimeUtils.getOld1Datas();
                    endt = MyTimeUtils.getOld1Datas();
                } else if (StringUtil.isSame(tState, "3")) {
                    start = MyTimeUtils.getNowMonthFirstDay();
                    endt = MyTimeUtils.getTime1();
                } else if (StringUtil.isSame(tState, "4")) {
                    start = MyTimeUtils.getLastMonthFirstDay();
                    endt = MyTimeUtils.getLastMonthEndDay();
                } else {
                    start = "2016-01-01";//截止当前时间
                    endt = MyTimeUtils.getTime1();
                }
                tv_popupText.setText(listPop.get(2).toString());
                state = "1";
                onRefresh();
                break;

            case 2://待结算
                if (StringUtil.isSame(tState, "1")) {
                    start = MyTimeUtils.getTime1();
                    endt = MyTimeUtils.getTime1();
                } else if (StringUtil.isSame(tState, "2")) {
                    start = MyTimeUtils.getOld1Datas();
                    endt = MyTimeUtils.getOld1Datas();
                } else if (StringUtil.isSame(tState, "3")) {
                    start = MyTimeUtils.getNowMonthFirstDay();
                    endt = MyTimeUtils.getTime1();
                } else if (StringUtil.isSame(tState, "4")) {
                    start = MyTimeUtils.getLastMonthFirstDay();
                    endt = MyTimeUtils.getLastMonthEndDay();
                } else {
                    start = "2016-01-01";//截止当前时间
                    endt = MyTimeUtils.getTime1();
                }
                tv_popupText.setText(listPop.get(3).toString());
                state = "2";
                onRefresh();
                break;

            case 3://已出厂
                if (StringUtil.isSame(tState, "1")) {
                    start = MyTimeUtils.getTime1();
                    endt = MyTimeUtils.getTime1();
                } else if (StringUtil.isSame(tState, "2")) {
                    start = MyTimeUtils.getOld1Datas();
                    endt = MyTimeUtils.getOld1Datas();
                } else if (StringUtil.isSame(tState, "3")) {
                    start = MyTimeUtils.getNowMonthFirstDay();
                    endt = MyTimeUtils.getTime1();
                } else if (StringUtil.isSame(tState, "4")) {
                    start = MyTimeUtils.getLastMonthFirstDay();
                    endt = MyTimeUtils.getLastMonthEndDay();
                } else {
                    start = "2016-01-01";//截止当前时间
                    endt = MyTimeUtils.getTime1();
                }
                tv_popupText.setText(listPop.get(5).toString());
                state = "6";
                onRefresh();
                break;

            case 4://待收银
                if (StringUtil.isSame(tState, "1")) {
                    start = MyTimeUtils.getTime1();
                    endt = MyTimeUtils.getTime1();
                } else if (StringUtil.isSame(tState, "2")) {
                    start = MyTimeUtils.getOld1Datas();
                    endt = MyTimeUtils.getOld1Datas();
                } else if (StringUtil.isSame(tState, "3")) {
                    start = MyTimeUtils.getNowMonthFirstDay();
                    endt = MyTimeUtils.getTime1();
                } else if (StringUtil.isSame(tState, "4")) {
                    start = MyTimeUtils.getLastMonthFirstDay();
                    endt = MyTimeUtils.getLastMonthEndDay();
                } else {
                    start = "2016-01-01";//截止当前时间
                    endt = MyTimeUtils.getTime1();
                }
                tv_popupText.setText(listPop.get(4).toString());
                state = "3";
                onRefresh();
                break;


            case 5://已进厂
                if (StringUtil.isSame(tState, "1")) {
                    start = MyTimeUtils.getTime1();
                    endt = MyTimeUtils.getTime1();
                } else if (StringUtil.isSame(tState, "2")) {
                    start = MyTimeUtils.getOld1Datas();
                    endt = MyTimeUtils.getOld1Datas();
                } else if (StringUtil.isSame(tState, "3")) {
                    start = MyTimeUtils.getNowMonthFirstDay();
                    endt = MyTimeUtils.getTime1();
                } else if (StringUtil.isSame(tState, "4")) {
                    start = MyTimeUtils.getLastMonthFirstDay();
                    endt = MyTimeUtils.getLastMonthEndDay();
                } else {
                    start = "2016-01-01";//截止当前时间
                    endt = MyTimeUtils.getTime1();
                }
                tv_popupText.setText(listPop.get(1).toString());
                state = "12";
                onRefresh();
                break;

            // Any other tag, including the default 0, leaves state empty and sets no range here.
            default:
                break;
        }

        et.setHint("维修单号、车主电话、车牌号");

        // With an isToday extra, setSelectColor(1) overwrites the range a tag case chose with
        // today to today and refreshes again. Without it, tab 4 is only highlighted and the
        // tag-derived range stays.
        if (getIntent().hasExtra("isToday")) {
            setSelectColor(1);
        } else {
            setSelectColor(4);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page is what makes the success callback clear mList instead of appending to
        // it.
        page = 1;
        serRepair_GetSerRepairList();
    }

    @Override
    public void onLoadMore() {
        // Example: after a refresh and two load-mores, the request asks for page 3 with a page
        // size of 10.
        page++;
        serRepair_GetSerRepairList();
    }

    /**
     * Stops only the pull-to-refresh indicator; each callback stops the load-more footer
     * separately.
     */
    private void onLoad() {
        xListView.stopRefresh();
    }

    @Override
    public void onClick(View v) {
        Intent intentSao;
        switch (v.getId()) {
            case R.id.lr_popupText:
            case R.id.tv_popupText:
                if (popupWindowUtil == null) {
                    // Each selection shows the chosen label, converts its index into the server
                    // status code and reloads from page 1.
                    popupWindowUtil = new PopupWindowUtil(this, 0, listPop, new PopupSelectPositionResult() {
                        @Override
                        public void sucess(int position) {
                            tv_popupText.setText(listPop.get(position).toString());
                            switch (position) {
                                case 0:
                                    state = "";
                                    break;
                                case 1:
                                    state = "12";
                                    break;
                                case 2:
                                    state = "1";
                                    break;
                                case 3:
                                    state = "2";
                                    break;
                                case 4:
                                    state = "3";
                                    break;
                                case 5:
                                    state = "6";
                                    break;
                                case 6:
                                    state = "8";
                                    break;
                                case 7:
                                    state = "-4";
                                    break;
                            }
                            onRefresh();
                        }

                        @Override
                        public void failue() {

                        }
                    });
                }
                popupWindowUtil.showAtLocation((View) findViewById(R.id.tv_popupText), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//最后两个参数为偏移像素值
                break;
            case R.id.tv_today:
                setSelectColor(1);
                break;
            case R.id.tv_yesterday:
                setSelectColor(2);
                break;
            case R.id.tv_appointTime:
                // The animation is loaded once and reused. setSelectColor(4) only moves the
                // highlight and leaves start and endt unchanged; in this class, only the
                // DefineTimeResult callback set up in onCreate stores a custom range.
                if (animationSet == null) {
                    animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
                }
                rl_outside.startAnimation(animationSet);
                rl_outside.setVisibility(View.VISIBLE);
                setSelectColor(4);

                break;
            case R.id.img_scan:// 二维码
                intentSao = new Intent(this, MipcaActivityCapture.class);
                // Request code 30 is the value onActivityResult checks before it reads the scanned
                // result.
                startActivityForResult(intentSao, 30);
                break;
            case R.id.tv_30day:
                setSelectColor(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the mList index, so position 1 reads mList.get(0).
        Workbench_CarListModle workbench_CarListModle = (Workbench_CarListModle) mList.get(position - 1);
        // Routing by the record's state: "0" opens the quote screen with a ClientRecordParamtModle
        // holding the repair id, plate and server id. States "1" and "2" open SettleActivity with
        // those same three values as separate extras.
        if (StringUtil.isSame(workbench_CarListModle.state, "0")
                || StringUtil.isSame(workbench_CarListModle.state, "1")
                || StringUtil.isSame(workbench_CarListModle.state, "2")) {
            if (StringUtil.isSame(workbench_CarListModle.state, "0")) {
                Intent intent_service = new Intent(this, AddJoinProjectQuoteActivity.class);
                ClientRecordParamtModle clientRecordParamtModle = new ClientRecordParamtModle();
                clientRecordParamtModle.repairid = workbench_CarListModle.id;
                clientRecordParamtModle.carNums = workbench_CarListModle.platenumber;
                clientRecordParamtModle.serverid = workbench_CarListModle.serverid;

                intent_service.putExtra("clientRecordParamtModle", clientRecordParamtModle);
                startActivity(intent_service);
            } else {
                Intent intent_settle = new Intent(this, SettleActivity.class);
                intent_settle.putExtra("platenumber", workbench_CarListModle.platenumber);
                intent_settle.putExtra("repairid", workbench_CarListModle.id);
                intent_settle.putExtra("serverid", workbench_CarListModle.serverid);
                startActivity(intent_settle);
            }

        } else if (StringUtil.isSame(workbench_CarListModle.state, "3")) {
            //跳转到维修详情
            Intent intent_collect = new Intent(this, RepairOrderActivity.class);
            // The plate goes under TITLE_KEY and the repair id under repairid.
            intent_collect.putExtra("TITLE_KEY", workbench_CarListModle.platenumber);
            intent_collect.putExtra("repairid", workbench_CarListModle.id);
            startActivity(intent_collect);

        } else if (StringUtil.isSame(workbench_CarListModle.state, "4")) {
            //跳转到维修详情
            Intent intentYet_collet = new Intent(this, RepairOrderActivity.class);
            intentYet_collet.putExtra("TITLE_KEY", workbench_CarListModle.platenumber);
            intentYet_collet.putExtra("repairid", workbench_CarListModle.id);
            // Only state "4" passes type 1; state "3" opens the same screen without it.
            intentYet_collet.putExtra("type", 1);
            startActivity(intentYet_collet);

        } else if (StringUtil.isSame(workbench_CarListModle.state, "-4")) {
            //跳到结算页面
            Intent intent = new Intent(this, SettleInfoUpdateActivity.class);
            // States "-4" and "5" both open SettleInfoUpdateActivity, passing only the repair id.
            intent.putExtra("repairid", workbench_CarListModle.id);
            startActivity(intent);

        } else if (StringUtil.isSame(workbench_CarListModle.state, "5") && StringUtil.isSame(workbench_CarListModle.visit, "0")) {
            //状态为5 回访次数为0
            //跳到结算页面
            Intent intent = new Intent(this, SettleInfoUpdateActivity.class);
            intent.putExtra("repairid", workbench_CarListModle.id);
            startActivity(intent);

        } else if (StringUtil.isSame(workbench_CarListModle.state, "5") && MyDoubleUtil.parseInt(workbench_CarListModle.visit) >= 1) {
            //状态为5 回访次数大于等于1
            //跳到结算页面
            Intent intent = new Intent(this, SettleInfoUpdateActivity.class);
            // Nothing opens for a state-5 record whose visit is neither "0" nor parsed to 1 or
            // more, or for any state not tested above.
            intent.putExtra("repairid", workbench_CarListModle.id);
            startActivity(intent);
        }
    }

    /**
     * Highlights one of the four date tabs through its text colour and underline view. Tabs 1 to 3
     * also set the range and reload page 1: 1 is today to today, 2 yesterday to yesterday, 3 from
     * getOld30Dates to today. Tab 4 changes only the highlight and sends no request.
     */
    public void setSelectColor(int position) {
        switch (position) {
            case 1:
                tv_today.setTextColor(getResources().getColor(R.color.color_head));
                tv_yesterday.setTextColor(getResources().getColor(R.color.color_danHuise));
                tv_30day.setTextColor(getResources().getColor(R.color.color_danHuise));
                tv_appointTime.setTextColor(getResources().getColor(R.color.color_danHuise));

                v_today.setVisibility(View.VISIBLE);
                v_yesterday.setVisibility(View.INVISIBLE);
                v_30day.setVisibility(View.INVISIBLE);
                v_appointTime.setVisibility(View.INVISIBLE);

                start = MyTimeUtils.getTime1();
                endt = MyTimeUtils.getTime1();

                onRefresh();
                break;
            case 2:
                tv_today.setTextColor(getResources().getColor(R.color.color_danHuise));
                tv_yesterday.setTextColor(getResources().getColor(R.color.color_head));
                tv_30day.setTextColor(getResources().getColor(R.color.color_danHuise));
                tv_appointTime.setTextColor(getResources().getColor(R.color.color_danHuise));


                v_today.setVisibility(View.INVISIBLE);
                v_yesterday.setVisibility(View.VISIBLE);
                v_30day.setVisibility(View.INVISIBLE);
                v_appointTime.setVisibility(View.INVISIBLE);

                start = MyTimeUtils.getOld1Datas();
                endt = MyTimeUtils.getOld1Datas();

                onRefresh();
                break;
            case 3:
                tv_today.setTextColor(getResources().getColor(R.color.color_danHuise));
                tv_yesterday.setTextColor(getResources().getColor(R.color.color_danHuise));
                tv_30day.setTextColor(getResources().getColor(R.color.color_head));
                tv_appointTime.setTextColor(getResources().getColor(R.color.color_danHuise));


                v_today.setVisibility(View.INVISIBLE);
                v_yesterday.setVisibility(View.INVISIBLE);
                v_30day.setVisibility(View.VISIBLE);
                v_appointTime.setVisibility(View.INVISIBLE);

                start = MyTimeUtils.getOld30Dates();
                endt = MyTimeUtils.getTime1();

                onRefresh();
                break;
            case 4:
                tv_today.setTextColor(getResources().getColor(R.color.color_danHuise));
                tv_yesterday.setTextColor(getResources().getColor(R.color.color_danHuise));
                tv_30day.setTextColor(getResources().getColor(R.color.color_danHuise));
                tv_appointTime.setTextColor(getResources().getColor(R.color.color_head));

                v_today.setVisibility(View.INVISIBLE);
                v_yesterday.setVisibility(View.INVISIBLE);
                v_30day.setVisibility(View.INVISIBLE);
                v_appointTime.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * 维修单列表
     *
     */
    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;

    /**
     * Requests one page of at most 10 rows using the current start, endt, state, keyword and page,
     * and shows the loading dialog until a callback dismisses it. All three callbacks reset
     * isButtonClick to true, so the next keyword submit is sent.
     */
    public void serRepair_GetSerRepairList() {
        showLoadDialog("正在加载,请稍后...");

        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_GetSerRepairList(this, start, endt, state, keyword, page, 10)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                onLoad();
                xListView.stopLoadMore();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                List<Workbench_CarListModle> workbench_carListModles = result.getPersons("table", Workbench_CarListModle.class);

                onLoad();
                // Page 1 replaces the list and later pages append to it; setResult receives the
                // number of rows returned.
                if (workbench_carListModles != null && workbench_carListModles.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                    }
                    xListView.setResult(workbench_carListModles.size());
                    xListView.stopLoadMore();

                    mList.addAll(workbench_carListModles);
                    serviveSimpleAdapter.notifyDataSetChanged();
                } else {
                    if (page == 1) {
                        mList.clear();
                        serviveSimpleAdapter.notifyDataSetChanged();
                        xListView.setResult(-1);
                        xListView.stopLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                // The server message is shown only when a result object came back.
                if (result != null) {
                    ToastUtil.showToast(ServiveSimpleActivity.this, result.Message);
                }
                onLoad();

                // On page 1, the failed query leaves the list empty; on later pages, the rows
                // already loaded stay.
                if (page == 1) {
                    mList.clear();
                    serviveSimpleAdapter.notifyDataSetChanged();
                    xListView.setResult(-1);
                }
                xListView.stopLoadMore();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan launched with code 30 is handled. A non-empty productId becomes both the
        // search text and the keyword and reloads page 1 directly, without the isButtonClick
        // check.
        if (requestCode == 30 && data != null) {
            String barCodeStr = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(barCodeStr)) {
                et.setText(barCodeStr);
                keyword = barCodeStr;
                onRefresh();
            } else {
                ToastUtil.showToast(this, "未扫到任何的产品信息");
            }
        }
    }

    /**
     * Does the same tab highlighting and range setting as setSelectColor, but with a different
     * highlight colour and no call to onRefresh, so the caller decides when to reload. Tab 4 again
     * leaves the range unchanged.
     */
    public void setSelect(int position) {
        switch (position) {
            case 1:
                tv_today.setTextColor(getResources().getColor(R.color.color_juse));
                tv_yesterday.setTextColor(getResources().getColor(R.color.color_danHuise));
                tv_30day.setTextColor(getResources().getColor(R.color.color_danHuise));
                tv_appointTime.setTextColor(getResources().getColor(R.color.color_danHuise));

                v_today.setVisibility(View.VISIBLE);
                v_yesterday.setVisibility(View.INVISIBLE);
                v_30day.setVisibility(View.INVISIBLE);
                v_appointTime.setVisibility(View.INVISIBLE);

                start = MyTimeUtils.getTime1();
                endt = MyTimeUtils.getTime1();
                break;
            case 2:
                tv_today.setTextColor(getResources().getColor(R.color.color_danHuise));
                tv_yesterday.setTextColor(getResources().getColor(R.color.color_juse));
                tv_30day.setTextColor(getResources().getColor(R.color.color_danHuise));
                tv_appointTime.setTextColor(getResources().getColor(R.color.color_danHuise));

                v_today.setVisibility(View.INVISIBLE);
                v_yesterday.setVisibility(View.VISIBLE);
                v_30day.setVisibility(View.INVISIBLE);
                v_appointTime.setVisibility(View.INVISIBLE);

                start = MyTimeUtils.getOld1Datas();
                endt = MyTimeUtils.getOld1Datas();
                break;
            case 3:
                tv_today.setTextColor(getResources().getColor(R.color.color_danHuise));
                tv_yesterday.setTextColor(getResources().getColor(R.color.color_danHuise));
                tv_30day.setTextColor(getResources().getColor(R.color.color_juse));
                tv_appointTime.setTextColor(getResources().getColor(R.color.color_danHuise));

                v_today.setVisibility(View.INVISIBLE);
                v_yesterday.setVisibility(View.INVISIBLE);
                v_30day.setVisibility(View.VISIBLE);
                v_appointTime.setVisibility(View.INVISIBLE);

                start = MyTimeUtils.getOld30Dates();
                endt = MyTimeUtils.getTime1();
                break;
            case 4:
                tv_today.setTextColor(getResources().getColor(R.color.color_danHuise));
                tv_yesterday.setTextColor(getResources().getColor(R.color.color_danHuise));
                tv_30day.setTextColor(getResources().getColor(R.color.color_danHuise));
                tv_appointTime.setTextColor(getResources().getColor(R.color.color_juse));

                v_today.setVisibility(View.INVISIBLE);
                v_yesterday.setVisibility(View.INVISIBLE);
                v_30day.setVisibility(View.INVISIBLE);
                v_appointTime.setVisibility(View.VISIBLE);
                break;
        }
    }
}
