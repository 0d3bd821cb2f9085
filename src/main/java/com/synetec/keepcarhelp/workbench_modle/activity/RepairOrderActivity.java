/*
 * Shows one repair order inside a ListView, either as an order waiting for the cashier or as a
 * finished settlement. The header holds vehicle, owner and cashier details, and the footer holds
 * the amount due and the payment account. onCreate reads the repair id, builds the views and
 * network helpers, then calls serRepair_GetSerRepairInfoById, whose success callback fills mData
 * for SettleAdapter and stores the header in bean. The cashier button, the more menu and the
 * account picker all read or change bean. Cashiering either hands off to PayActivity or posts
 * directly and reopens this screen as a settlement; reset settlement posts and moves on to
 * SettleActivity.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.common.activity.SelectPicPopupWindow03;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.modle.CashierResultBean;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.modle.SafeCompanyBean;
import com.synetec.keepcarhelp.modle.SettlementHeaderBean;
import com.synetec.keepcarhelp.util.FinishSelectActivity;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.PopupMoreWindowUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.SettleAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.SettleInfoUpdateActivity;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 维修单相关条目信息
 */

public class RepairOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the service and product rows; the header and footer views are added before the adapter
     * is set in initView.
     */
    private ListView lv;
    private TextView tv_tatal_accounts_receivable;//应收金额
    /**
     * Footer row for the payment type label; hidden in settlement mode, while fillData still sets
     * its text.
     */
    private View ll_type;//类型layout
    private TextView tv_type;//类型
    private TextView tv_list_title;//列表标题

    //结算单标题
    private TextView tv_car_number;//车牌号
    private TextView tv_car_details;//车型
    private TextView tv_date;//结算单时间

    private TextView tv_car_owner;//车主
    private TextView tv_order_no;//单号

    private TextView tv_pay_number;//收银单号
    private TextView tv_pay_type;//收款方式
    private TextView tv_pay_price;//收款金额
    private TextView tv_cashier;//收银员
    private TextView tv_time;//时间
    private ImageView iv_car_photo;//车辆图片
    private ImageView iv_state;//结算状态
    private Button btn_cashier;//收银按钮
    private Button btn_print;//打印按钮

    private Button btn_reset_settlement;//重新结算按钮

    /**
     * Block of cashier receipt details; hidden in repair mode and filled by fillCashierData when
     * the load returns gathering data.
     */
    private View ll_cashier_result;//收银结果


    /**
     * Intent传递的key
     */
    public static final String TYPE_KEY = "type";//0维修单,1结算单
    /**
     * Plate number; it is shown inside the title brackets and forwarded to SettleActivity after a
     * reset.
     */
    public static final String TITLE_KEY = "TITLE_KEY";//车牌
    /**
     * Repair order id; this screen passes it to the load, the reset request, PayActivity and the
     * repair detail screen.
     */
    public static final String REPAIR_ID_KEY = "repairid";//维修单id

    private int type;
    /**
     * Entries of the title-bar more menu; the popup callback handles position 0 only.
     */
    private ArrayList<String> menuData ;//标题右侧更多更多数据
    /**
     * Header block with the order number, shown only in settlement mode.
     */
    LinearLayout lr_order;//单号数据布局
    TextView tv_payTpye;//选择支付方式
    LinearLayout lr_payTpye;//选择付款方式
    /**
     * Adapter over mData; callbacks must call notifyDataSetChanged after changing mData.
     */
    SettleAdapter settleAdapter;
    /**
     * Normalized through StringUtil.parseEmpty, because it is also sent as a request parameter and
     * an Intent extra.
     */
    private String repairid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so BaseActivity.onCreate runs with these views
        // already inflated.
        setContentView(R.layout.activity_repair_order);
        super.onCreate(savedInstanceState);
        repairid = StringUtil.parseEmpty(getIntent().getStringExtra(REPAIR_ID_KEY));
        // Must run before the load starts, because the load callbacks write into views, mData and
        // settleAdapter, all created here.
        initView();

        // These helpers are used by every request method, so they are created before the first
        // request below.
        workbenchUrlManage = new WorkbenchUrlManage();
        urlManage = new ClientUrlManage(this);
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        serRepair_GetSerRepairInfoById();
    }

    /**
     * Binds buttons, builds header and footer, switches controls by the type extra, and attaches
     * an empty adapter.
     */
    private void initView() {
        btn_reset_settlement = (Button) findViewById(R.id.btn_reset_settlement);
        btn_cashier = (Button) findViewById(R.id.btn_cashier);
        btn_print = (Button) findViewById(R.id.btn_print);
        btn_print.setOnClickListener(this);
        btn_cashier.setOnClickListener(this);
        btn_reset_settlement.setOnClickListener(this);
        findViewById(R.id.img_more).setOnClickListener(this);
        menuData = new ArrayList<>();
        menuData.add("维修详情");
        lv = (ListView) findViewById(R.id.lv);
        // Runs before the mode switch below, which hides views that exist only once the header and
        // footer are inflated.
        initHeaderAndFooterView();
        // A missing type extra defaults to 0, so callers that pass only the id get the repair view
        // with the cashier button.
        if (getIntent().getIntExtra(TYPE_KEY, 0) == 0) {//维修
            btn_cashier.setVisibility(View.VISIBLE);
            ll_cashier_result.setVisibility(View.GONE);
            iv_state.setVisibility(View.GONE);
            btn_print.setVisibility(View.GONE);
            lr_order.setVisibility(View.GONE);
            setActivityTitle("维修单[" + StringUtil.parseEmpty(getIntent()
                    .getStringExtra(TITLE_KEY)) + "]");
        } else {//结算单完工完成
            // The back click handler is registered only in settlement mode.
            findViewById(R.id.rl_back).setOnClickListener(this);
            ll_type.setVisibility(View.GONE);
            btn_cashier.setVisibility(View.GONE);
            btn_reset_settlement.setVisibility(View.GONE);
            lr_order.setVisibility(View.VISIBLE);
            setActivityTitle("结算[" + StringUtil.parseEmpty(getIntent()
                    .getStringExtra(TITLE_KEY)) + "]");
            // fillData sets this row's visibility again from the header flag, so this hiding only
            // lasts until the data arrives.
            lr_payTpye.setVisibility(View.GONE);
        }
        // The list starts empty and is shared with the adapter; serRepair_GetSerRepairInfoById
        // appends rows to this same instance.
        mData = new ArrayList<>();
        lv.setAdapter(settleAdapter=new SettleAdapter(this, mData));

    }

    /**
     * 头部top + 底部bootom view
     */
    private void initHeaderAndFooterView() {

        //---------------------底部 bottom
        View footView = LayoutInflater.from(this).inflate(R.layout.footview_repair_order, null);
        // Footer views: the amount due, the payment type, and the account row that opens the
        // picker.
        tv_tatal_accounts_receivable = (TextView) footView.findViewById(R.id.tv_tatal_accounts_receivable);
        ll_type = footView.findViewById(R.id.ll_type);
        tv_type = (TextView) footView.findViewById(R.id.tv_type);
        lr_payTpye=(LinearLayout)footView.findViewById(R.id.lr_payTpye);
        tv_payTpye=(TextView) footView.findViewById(R.id.tv_payTpye);
        // Both the row and its text open the account picker through getPayTypeInfo.
        lr_payTpye.setOnClickListener(this);
        tv_payTpye.setOnClickListener(this);
        // The footer must be added before setAdapter in initView.
        lv.addFooterView(footView);

        //--------------------头部top
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_header_car_information, null);
        // Header views: vehicle photo and plate, owner, order number and date, the cashier receipt
        // fields, and the status stamp.
        lr_order=(LinearLayout)headerView.findViewById(R.id.lr_order);
        tv_date = (TextView) headerView.findViewById(R.id.tv_date);
        ll_cashier_result = headerView.findViewById(R.id.ll_cashier_result);
        iv_car_photo = (ImageView) headerView.findViewById(R.id.iv_car_photo);
        tv_car_number = (TextView) headerView.findViewById(R.id.tv_car_number);
        tv_car_details = (TextView) headerView.findViewById(R.id.tv_car_details);
        tv_car_owner = (TextView) headerView.findViewById(R.id.tv_car_owner);
        tv_order_no = (TextView) headerView.findViewById(R.id.tv_order_no);
        tv_pay_number = (TextView) headerView.findViewById(R.id.tv_pay_number);
        tv_pay_type = (TextView) headerView.findViewById(R.id.tv_pay_type);
        tv_pay_price = (TextView) headerView.findViewById(R.id.tv_pay_price);
        tv_cashier = (TextView) headerView.findViewById(R.id.tv_cashier);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        tv_list_title = (TextView) headerView.findViewById(R.id.tv_list_title);
        iv_state = (ImageView) headerView.findViewById(R.id.iv_state);
        // Added before setAdapter, like the footer.
        lv.addHeaderView(headerView);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the more icon, back, cashier, account picker, print and reset
        // settlement.
        switch (v.getId()) {
            case R.id.img_more://标题右侧更多
                // Shows the more menu; the selected position comes back through sucess.
                PopupMoreWindowUtils.getInstence().showPupV(this, v, menuData, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        Intent intent = null;
                        // Menu choices do nothing until the header bean has loaded.
                        if (bean != null) {
                            switch (position) {
                                case 0://维修详情
                                    // Opens the repair detail editor for the same repair id.
                                    Intent intentRepairInfo = new Intent(RepairOrderActivity.this, SettleInfoUpdateActivity.class);
                                    intentRepairInfo.putExtra("repairid", repairid);
                                    startActivity(intentRepairInfo);
                                    break;
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                break;
            case R.id.rl_back:
                // Asks FinishSelectActivity to finish the screen held in
                // JieCarOrOfferNewActivity.activity, then closes this one too.
                FinishSelectActivity.getInstance().finishActivity(JieCarOrOfferNewActivity.activity);
                finish();
                break;
            case R.id.btn_cashier://收银
                // The cashier button is ignored until the load has stored the header bean.
                if (bean != null) {
                    // flag "1" hands the whole header to PayActivity to take the payment. Any
                    // other flag, such as "2" for charging to an account, is submitted directly
                    // with the selected account id. An empty or missing flag is submitted directly.
                    if (!StringUtil.isEmpty(bean.flag) && bean.flag.trim().equals("1")) {
                        // Passes the whole header to PayActivity together with the amount due, the
                        // customer id and the repair id.
                        Intent intent = new Intent(this, PayActivity.class);
                        intent.putExtra("RELATED_DATA", bean);
                        // Type 5 is the payment kind for a repair settlement cashier.
                        intent.putExtra("PAYMENT_TYPE", 5);//5、维修结算单收银
                        intent.putExtra("PAY_AMT", bean.receiveamt);//结算单的重结金额
                        intent.putExtra("customid", bean.customerid);//客户id
                        intent.putExtra("repairid", repairid);//服务 维修单id
                        startActivity(intent);
                        // Finishes this screen, so returning from payment does not land on the
                        // unpaid order.
                        finish();
                    } else {
                        showLoadDialog("正在提交...");
                        // isLoading blocks a second post while one is in flight; only error and
                        // failure reset it, because success leaves the screen.
                        if (!isLoading) {
                            isLoading = true;
                            // Posts the order id, the amount due, "1", the account chosen in the
                            // picker (bean.accountid) and the flag.
                            okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.repairSettlementOrCashier(this, bean.id, bean.receiveamt, "1", bean.accountid, bean.flag, null, null, null)), new ResponseCallback() {
                                @Override
                                public void onError(Call call, ReturnValue result) {
                                    dismissLoadDialog();
                                    isLoading = false;
                                }

                                @Override
                                public void onSuccess(ReturnValue result) {

                                    dismissLoadDialog();
                                    //友盟统计(自定义事件)
                                    MobclickAgent.onEvent(RepairOrderActivity.this, "cashier", UmengparameterUtils.setParameter());
                                    //百度统计(自定义事件)
                                    StatService.onEvent(RepairOrderActivity.this, "cashier", "cashier", 1, UmengparameterUtils.setParameter());
                                    // On success this screen is reopened as type 1 for the same
                                    // order, so it reloads and shows the cashier result.
                                    Intent intent = new Intent(RepairOrderActivity.this, RepairOrderActivity.class);
                                    intent.putExtra(TYPE_KEY, 1);
                                    intent.putExtra(TITLE_KEY, bean.platenumber);
                                    intent.putExtra(REPAIR_ID_KEY, bean.id);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onFailure(ReturnValue result) {
                                    dismissLoadDialog();
                                    isLoading = false;
                                    ToastUtil.showToast(RepairOrderActivity.this, result.Message);
                                }
                            });
                        }
                    }
                }
                break;
            // The row and its text lead to the same account picker.
            case R.id.lr_payTpye:
                getPayTypeInfo();
                break;
            case R.id.tv_payTpye:
                getPayTypeInfo();
                break;
            case R.id.btn_print://打印
                // Printing only shows a placeholder toast.
                ToastUtil.showToast(this, "敬请期待");
                break;
            case R.id.btn_reset_settlement://重新结算
                showLoadDialog();
                // The same isLoading guard as the cashier post keeps a second reset from being
                // sent.
                if (!isLoading) {
                    isLoading = true;
                    resetSettle();
                }
                break;
        }
    }


    /**
     * 重新结算
     */
    public void resetSettle() {
        //维修结算--重新结算

        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_RefuseSerRepairReceive(this, repairid, "2", "")), new ResponseCallback() {
            // Callbacks of the reset request: error and failure clear isLoading so the button
            // works again, and success leaves the screen.
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                isLoading = false;
            }

            @Override
            public void onSuccess(ReturnValue result) {
                //eventname=“resetSettle”
                //友盟统计(自定义事件)
                MobclickAgent.onEvent(RepairOrderActivity.this, "resetSettle", UmengparameterUtils.setParameter());
                //百度统计(自定义事件)
                StatService.onEvent(RepairOrderActivity.this, "resetSettle", "resetSettle", 1, UmengparameterUtils.setParameter());
                dismissLoadDialog();
                // Sends the plate, repair id and serverid to SettleActivity; serverid is still ""
                // if the header never loaded.
                Intent intent = new Intent(RepairOrderActivity.this, SettleActivity.class);
                intent.putExtra("platenumber", getIntent().getStringExtra(TITLE_KEY));//车牌
                intent.putExtra("repairid", repairid);//维修单id
                intent.putExtra("serverid", serverid);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                isLoading = false;
                // Failure may deliver no result, so the message is shown only when one exists.
                if (result != null) {
                    ToastUtil.showToast(RepairOrderActivity.this, result.Message);
                }
            }
        });
    }


    //维修单条目相关数据
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    /**
     * Rows for SettleAdapter; the load callback casts entries to RepairInfoDetailsBean when
     * grouping package items.
     */
    private ArrayList<Object> mData;//结算信息
    private WorkbenchUrlManage workbenchUrlManage;
    /**
     * Filled from the header in fillData and sent on reset settlement; empty until the load
     * succeeds.
     */
    private String serverid = "";
    /**
     * Shared guard for the cashier and reset posts.
     */
    boolean isLoading = false;//是否正在请求网络
    /**
     * First header row of the loaded order; the account picker updates its accountid and
     * accountname.
     */
    private SettlementHeaderBean bean;//结算单头
    ClientUrlManage urlManage;

    /**
     * 获取结算单条目信息
     */
    public void serRepair_GetSerRepairInfoById() {
        // Loads the order: header, service detail, products and cashier data, then fills the list
        // and header in that order.
        showLoadDialog("正在加载,请稍后...");
        // The first URL argument is an empty string and the second is this screen's repair id.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_GetSerRepairInfoByIdUpdate(this, "", repairid)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();

            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Each section is parsed separately, and any may be null; each null section is
                // skipped below.
                ArrayList<SettlementHeaderBean> header = (ArrayList<SettlementHeaderBean>) result.getPersons("header", SettlementHeaderBean.class);//结算单头
                //名称，单价，数量，金额，颜色
                ArrayList<RepairInfoDetailsBean> detail = (ArrayList<RepairInfoDetailsBean>) result.getPersons("detail", RepairInfoDetailsBean.class);//服务维修项目明细
                ArrayList<RepairInfoDetailsBean> repairProducts = (ArrayList<RepairInfoDetailsBean>) result.getPersons("repairProducts", RepairInfoDetailsBean.class);//名称，单价，数量，金额，颜色，备注
                ArrayList<CashierResultBean> cashierResultBeen = (ArrayList<CashierResultBean>) result.getPersons("gathering", CashierResultBean.class);//收银数据
                // Type "1" rows become top-level entries. Type "4" or "5" rows are attached to the
                // latest earlier entry whose trimmed pid equals their packageid, and are dropped
                // if none matches. Other types are ignored. Example: A(type 1, pid "7"), B(type 4,
                // packageid "7"), C(type 2) gives one entry, A with B attached.
                if (detail != null) {
                    for (int i = 0; i < detail.size(); i++) {
                        if (detail.get(i).type_.trim().equals("4") || detail.get(i).type_.trim().equals("5")) {//type_ = "4" 5: 套餐服务和材料项目套餐
                            // The search runs backward, so a package member attaches to the most
                            // recently added matching entry.
                            for (int j = mData.size() - 1; j >= 0; j--) {
                                if (((RepairInfoDetailsBean) mData.get(j)).pid.trim().equals(detail.get(i).packageid)) {
                                    ((RepairInfoDetailsBean) mData.get(j)).add(detail.get(i));
                                    break;
                                }
                            }
                        } else if (StringUtil.isSame(detail.get(i).type_.trim() ,"1")) {
                            mData.add(detail.get(i));
                        }
                    }
                    // Refreshes after the grouping pass so the adapter sees the new rows.
                    settleAdapter.notifyDataSetChanged();
                }

                // Products are appended after all service rows, keeping services first in the
                // list.
                if (repairProducts != null && repairProducts.size() != 0) {
                    for (int i = 0; i < repairProducts.size(); i++) {
                        // Tags each product with type "30" and copies prodname into pname, so the
                        // adapter can read products and services from the same fields.
                        repairProducts.get(i).type_ = "30";//添加商品类型
                        repairProducts.get(i).pname = repairProducts.get(i).prodname;//修改商品字段,用于统一
                    }
                    mData.addAll(repairProducts);
                    settleAdapter.notifyDataSetChanged();
                }

                if (header != null && header.size() > 0) {
                    // Only the first header row is used.
                    bean = header.get(0);
                    fillData();
                }
                // Runs after fillData because fillCashierData reads bean.flag to choose the
                // payment type text.
                if (cashierResultBeen != null && cashierResultBeen.size() > 0) {
                    fillCashierData(cashierResultBeen.get(0));
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(RepairOrderActivity.this, result.Message);
                }
            }
        });
    }

    /**
     * 填充数据
     */
    private void fillData() {
        // Copies serverid for reset settlement. Flag "2" shows the on-account label and stamp and
        // hides the account picker; any other flag, including empty, shows cash and the picker.
        if (bean != null) {
            serverid = bean.serverid;
            tv_tatal_accounts_receivable.setText(StringUtil.parseEmptyPrice(bean.receiveamt));
            if (!StringUtil.isEmpty(bean.flag) && bean.flag.trim().equals("2")) {
                tv_type.setText("挂账");
                iv_state.setBackgroundResource(R.mipmap.iv_cashier_accounts);
                lr_payTpye.setVisibility(View.GONE);
            } else {
                tv_type.setText("现金");
                iv_state.setBackgroundResource(R.mipmap.iv_cashier_cash);
                lr_payTpye.setVisibility(View.VISIBLE);
            }
            ImageLoaderUtil.loadDefaultImage(bean.bulletimg, iv_car_photo);
            tv_car_number.setText(StringUtil.parseEmpty(bean.platenumber));
            tv_car_details.setText(StringUtil.isEmpty(StringUtil.parseEmpty(bean.bullet)) ? "请完善车型信息" : StringUtil.parseEmpty(bean.bullet));
            tv_car_owner.setText(StringUtil.parseEmpty(bean.customername) + " " + StringUtil.parseEmpty(bean.mobileno));
            tv_order_no.setText(StringUtil.parseEmpty(bean.docno));
            tv_date.setText(StringUtil.parseEmpty(bean.dates));
            // Shows the account already stored on the order; choosing a new one in getPayTypeInfo
            // replaces this text.
            tv_payTpye.setText(bean.accountname);
        }
    }

    /**
     * 填充收银数据
     */
    private void fillCashierData(CashierResultBean data) {
        // Reads bean.flag below, so it relies on the header having been stored by the same load.
        tv_pay_number.setText(StringUtil.parseEmpty(data.docno));
        tv_pay_price.setText("￥" + StringUtil.parseEmpty(data.amt));
        tv_cashier.setText(StringUtil.parseEmpty(data.empname));
        tv_time.setText(StringUtil.parseEmpty(data.dates));
        // Orders with flag "2" show only the on-account label and skip the channel details.
        if (!StringUtil.isEmpty(bean.flag) && bean.flag.trim().equals("2")) {
            tv_pay_type.setText("挂账");
        } else {
            StringBuilder builder = new StringBuilder();
            // Builds the cash label from the channels. Example: pos_channel "1" and pay_channel
            // "WX" give "现金 >> POS-微信支付". An empty pos_channel leaves the text empty, and unknown
            // values add nothing.
            if (!StringUtil.isEmpty(data.pos_channel)) {//pos_channel 1-POS支付 2-APP支付
                builder.append("现金 >> ");
                if (data.pos_channel.trim().equals("1")) {
                    builder.append("POS-");
                } else if (data.pos_channel.trim().equals("2")) {
                    builder.append("APP-");
                }
                if (!StringUtil.isEmpty(data.pay_channel)) {
                    //ALI-支付宝支付 WX-微信支付 CASH-现金支付 BANK_CARD-银行卡支付
                    switch (data.pay_channel.trim()) {
                        case "ALI":
                            builder.append("支付宝支付");
                            break;
                        case "WX":
                            builder.append("微信支付");
                            break;
                        case "CASH":
                            builder.append("现金支付");
                            break;
                        case "BANK_CARD":
                            builder.append("银行卡支付");
                            break;
                    }
                }
            }
            tv_pay_type.setText(builder.toString());
        }
    }


    /**
     * Fetches the payment accounts, lists them in a bottom popup, and writes the chosen one into
     * the footer and into bean for the next cashier post.
     */
    private void getPayTypeInfo() {
        showLoadDialog("请稍后");
        okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.getCommonActionGetAccAccounts()), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Accounts come from the dtAccount section; a null section means no popup is
                // shown.
                ArrayList<SafeCompanyBean> sourceData = (ArrayList<SafeCompanyBean>) result.getPersons("dtAccount", SafeCompanyBean.class);//付款账户
                // Cleared on every fetch, so repeated opens do not stack earlier accounts in the
                // popup.
                listTemp.clear();
                if (sourceData != null) {
                    listTemp.addAll(sourceData);
                    SelectPicPopupWindow03 selectPicPopupWindow03 = new SelectPicPopupWindow03(RepairOrderActivity.this, 68, listTemp, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object value) {
                            // The popup returns an index; listTemp is filled from sourceData in
                            // the same order, so the index points at the same account.
                            SafeCompanyBean safeCompanyBean = sourceData.get((Integer) value);
                            tv_payTpye.setText(safeCompanyBean.name);
                            if (bean != null){
                                // Stored on bean so the direct cashier post sends this account; if
                                // the header has not loaded, only the text changes.
                                bean.accountid = safeCompanyBean.id;
                                bean.accountname = safeCompanyBean.name;
                            }
                        }
                    });
                    //设置当前窗口的位置
                    selectPicPopupWindow03.showAtLocation(tv_payTpye, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // Unlike the other failure handlers, this one shows the message without a null
                // check on result.
                ToastUtil.showToast(RepairOrderActivity.this, result.Message);
            }
        });
    }

    /**
     * Data list given to the account popup; refilled from sourceData on each successful fetch.
     */
    List<Object> listTemp = new ArrayList<>();
}
