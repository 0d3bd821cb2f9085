/*
 * Runs the vehicle-intake screen for a repair order, which has three pages: receive the car,
 * pre-inspection and quotation. Each page is a fragment in a view pager, and the tab strip, title
 * and bottom action button follow whichever page is selected. The activity reads form fields and
 * lists straight out of those fragments. It then posts them to create or save the repair order,
 * submit the pre-inspection, move on to settlement or cancel the service. When the server returns
 * a repair id, the fragments are re-fed with that id. The shared fields repairid and
 * repairid_order, together with three in-flight flags, decide which pages can be opened and
 * whether a new submit may start.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseViewPagerAdapter;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.interface_result.PreviewingResult;
import com.synetec.keepcarhelp.interface_result.RecordStrategy;
import com.synetec.keepcarhelp.interface_result.ReqResult;
import com.synetec.keepcarhelp.modle.RecorderModle;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.modle.Worbench_ComboModle;
import com.synetec.keepcarhelp.modle.Worbench_PreviewModle;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.modle.Workbench_CarListModle;
import com.synetec.keepcarhelp.modle.Workbench_RepairidModle;
import com.synetec.keepcarhelp.modle.Workbench_prodModle;
import com.synetec.keepcarhelp.util.AudioPushUtil;
import com.synetec.keepcarhelp.util.DialogShowUtils;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.MorePopuWindowUtils;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.MyViewPager;
import com.synetec.keepcarhelp.view.RecordButton;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.fragment.NewCarSubscribeFragment;
import com.synetec.keepcarhelp.workbench_modle.fragment.OfferFragment;
import com.synetec.keepcarhelp.workbench_modle.fragment.PreviewingFragment;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 接车或者报价
 */
public class JieCarOrOfferActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static handle that onCreate points at the instance just created.
     */
    static JieCarOrOfferActivity activity = null;

    /**
     * Request code used when opening SettleActivity; a RESULT_OK coming back under it is passed to
     * the quotation fragment.
     */
    public static int JIECARACCOUNT = 99;
    TextView tv_jieCar;
    TextView tv_previewing;
    TextView tv_offer;
    View v_jieCar;
    View v_previewing;
    RecordButton btn_record;
    LinearLayout lr_music;

    View v_offer;
    TextView tv_allMoney;
    TextView tv_jieCarOrClose;
    ImageView img_more;

    private MyViewPager vp;
    ArrayList<Fragment> fragments;
    /**
     * Plate number taken from the launching intent; an absent extra becomes an empty string
     * through StringUtil.parseEmpty.
     */
    public String myCarCode = "";
    public boolean isChina = true;
    /**
     * Id of the repair order being worked on. It is empty for a new intake, replaced by the id the
     * server returns after a successful confirmCar, and sent with every order request.
     */
    public String repairid = "";
    /**
     * Order id handed in by the caller. While repairid still equals it, the order counts as not
     * yet received: the pre-inspection and quotation tabs stay locked and confirmCar sends tag 3.
     */
    public String repairid_order = "";//传递过来的单号

    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private WorkbenchUrlManage workbenchUrlManage;


    /**
     * Reads the intent extras before initView runs, because setFragmentDatas inside initView
     * passes these values to the fragments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jie_car_or_offer);
        super.onCreate(savedInstanceState);
        activity = this;

        myCarCode = StringUtil.parseEmpty(getIntent().getStringExtra("myCarCode"));
        isChina = getIntent().getBooleanExtra("IS_CHINA", true);
        repairid = StringUtil.parseEmpty(getIntent().getStringExtra("repairid"));
        repairid_order = StringUtil.parseEmpty(getIntent().getStringExtra("repairid_order"));
        // A non-empty passed-in order id overrides repairid. That makes the two fields equal, and
        // the equality is what later marks the order as not yet confirmed.
        if (!StringUtil.isEmpty(repairid_order)) {//道配单不为空
            repairid = repairid_order;
        }

        initView();
    }

    /**
     * Labels of the "more" popup. Their order fixes the position numbers handled in the popup
     * callback: 0 is enquiry, 1 and 2 are send and print quotation, 3 is cancel service.
     */
    List<Object> btnList = new ArrayList<>();

    /**
     * Binds the views and builds the three fragments in page order (receive, pre-inspection,
     * quotation), which the index-based casts elsewhere rely on. It then wires the click
     * listeners, opens the receive tab and connects the record button.
     */
    public void initView() {

        btnList.add("立即询价");
        btnList.add("发送报价");
        btnList.add("打印报价");
        btnList.add("取消服务");

        // Resets the application-wide "isSave_out" entry to false each time the screen is set up.
        BaseApplication.getInstance().put("isSave_out", false);
        setActivityTitle("接车");
        tv_jieCar = (TextView) findViewById(R.id.tv_jieCar);
        tv_previewing = (TextView) findViewById(R.id.tv_previewing);
        tv_offer = (TextView) findViewById(R.id.tv_offer);
        v_jieCar = findViewById(R.id.v_jieCar);
        v_previewing = findViewById(R.id.v_previewing);
        btn_record = (RecordButton) findViewById(R.id.btn_record);
        lr_music = (LinearLayout) findViewById(R.id.lr_music);
        v_offer = findViewById(R.id.v_offer);
        tv_allMoney = (TextView) findViewById(R.id.tv_allMoney);
        tv_jieCarOrClose = (TextView) findViewById(R.id.tv_jieCarOrClose);
        img_more = (ImageView) findViewById(R.id.img_more);
        vp = (MyViewPager) findViewById(R.id.vp);

        fragments = new ArrayList<>();

        fragments.add(new NewCarSubscribeFragment());
        fragments.add(new PreviewingFragment());
        fragments.add(new OfferFragment());

        // Fragments get their ids and callbacks before the adapter attaches them.
        setFragmentDatas();


        vp.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(), fragments));


        findViewById(R.id.rl_back).setOnClickListener(this);
        tv_jieCar.setOnClickListener(this);
        tv_previewing.setOnClickListener(this);
        tv_offer.setOnClickListener(this);
        tv_jieCarOrClose.setOnClickListener(this);
        img_more.setOnClickListener(this);

        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();

        // Receive tab first by default; setSelectColor also sets the action button text from
        // repairid.
        setSelectColor(1);
        // A launch carrying "isSubscribe" opens straight on the quotation page and skips the check
        // that the car has been received.
        if (getIntent().hasExtra("isSubscribe")) {//预约单
            setSelectColor(3);
            vp.setCurrentItem(2, false);
            setActivityTitle("报价");
            if (!StringUtil.isEmpty(myCarCode)) {
                setActivityTitle("报价[" + myCarCode + "]");
            }
        }

        setRecord();
    }


    /**
     * Passes the current plate, repair id and country flag to each fragment. Their callbacks send
     * the pre-inspection abnormal count to getPreviewNums and the quotation items to getInfoMoney.
     * It must be called again whenever repairid changes so that the fragments load the new order.
     */
    public void setFragmentDatas() {

        // Returns when fragments has not been built yet or is empty.
        if (fragments == null || fragments.size() == 0) {
            return;
        }

        NewCarSubscribeFragment newCarSubscribeFragment = (NewCarSubscribeFragment) fragments.get(0);
        newCarSubscribeFragment.getActivityDatas(myCarCode, repairid, isChina);

        PreviewingFragment previewingFragment = (PreviewingFragment) fragments.get(1);
        // The pre-inspection fragment reports how many items are abnormal, and that count drives
        // the summary line.
        previewingFragment.getActivityDatas(repairid, new PreviewingResult() {
            @Override
            public void sucess(int preNum) {

                getPreviewNums(preNum);

            }

            @Override
            public void failue() {

            }
        });

        OfferFragment offerFragment = (OfferFragment) fragments.get(2);
        // The quotation fragment hands back its full item list, which is summed into the total
        // shown in the footer.
        offerFragment.getActivityDatas(repairid, myCarCode, new ReqResult() {
            @Override
            public void sucess(List<Object> mList, Object object) {
                getInfoMoney(mList);
            }

            @Override
            public void failue() {

            }
        });

    }


    /**
     * Forwards each record-button event (ready, start, stop, delete old file, amplitude, file
     * path) to the receive fragment, which owns the audio recording. initView fills fragments
     * before calling this, so the first fragment is present.
     */
    public void setRecord() {
        NewCarSubscribeFragment newCarSubscribeFragment = null;
        if (fragments != null && fragments.size() != 0) {
            newCarSubscribeFragment = (NewCarSubscribeFragment) fragments.get(0);
        }
        // Effectively final copy so that the anonymous RecordStrategy can capture the fragment
        // reference.
        NewCarSubscribeFragment finalNewCarSubscribeFragment = newCarSubscribeFragment;
        btn_record.setAudioRecord(new RecordStrategy() {
            @Override
            public void ready() {//准备
                finalNewCarSubscribeFragment.ready();
            }

            @Override
            public void start() {//开始
                finalNewCarSubscribeFragment.start();
            }

            @Override
            public void stop() {//完成
                finalNewCarSubscribeFragment.stop();
            }

            @Override
            public void deleteOldFile() {//删除老文件

                finalNewCarSubscribeFragment.deleteOldFile();
            }

            @Override
            public double getAmplitude() {

                finalNewCarSubscribeFragment.getAmplitude();

                return 0;
            }

            @Override
            public String getFilePath() {
                finalNewCarSubscribeFragment.getFilePath();
                return "";
            }
        });
    }

    /**
     * Handles the tab strip, back button, "more" popup and the single bottom action button, whose
     * meaning depends on the selected tab.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_more://更多
                MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int btnItem) {
                        // btnItem is the position in btnList.
                        switch (btnItem) {
                            case 0://立即询价
                                getEnquiryUrl();
                                break;
                            case 1:
                                ToastUtil.showToast(JieCarOrOfferActivity.this, "待开发");
                                break;
                            case 2:
                                ToastUtil.showToast(JieCarOrOfferActivity.this, "待开发");
                                break;
                            case 3://取消服务
                                // Inflates the cancel-service dialog; lisnerItemCheck wires its
                                // buttons to close the dialog and, on OK, submit the typed reason.
                                View view1 = LayoutInflater.from(JieCarOrOfferActivity.this).inflate(R.layout.dialog_cancle_service, null);
                                Dialog dialog = DialogShowUtils.getInstence().showDialog(JieCarOrOfferActivity.this, view1);
                                lisnerItemCheck(view1, dialog);
                                break;
                            default:

                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });


                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_offer:
                // The quotation tab opens only once repairid is non-empty and differs from the
                // passed-in order id, that is, after the car has been confirmed. Otherwise a
                // "confirm receipt first" toast is shown.
                if (StringUtil.isEmpty(repairid) || StringUtil.isSame(repairid, repairid_order)) {
                    ToastUtil.showToast(JieCarOrOfferActivity.this, "请先确认接车");
                } else {
                    setSelectColor(3);
                    vp.setCurrentItem(2, false);
                    setActivityTitle("报价");
                    if (!StringUtil.isEmpty(myCarCode)) {
                        setActivityTitle("报价[" + myCarCode + "]");
                    }
                }

                break;
            case R.id.tv_jieCar:
                setSelectColor(1);
                vp.setCurrentItem(0, false);
                setActivityTitle("接车");
                if (!StringUtil.isEmpty(myCarCode)) {
                    setActivityTitle("接车[" + myCarCode + "]");
                }
                break;
            case R.id.tv_previewing:
                if (StringUtil.isEmpty(repairid) || StringUtil.isSame(repairid, repairid_order)) {
                    ToastUtil.showToast(JieCarOrOfferActivity.this, "请先确认接车");
                } else {

                    setSelectColor(2);
                    vp.setCurrentItem(1, false);
                    setActivityTitle("预检");
                    if (!StringUtil.isEmpty(myCarCode)) {
                        setActivityTitle("预检[" + myCarCode + "]");
                    }
                }
                break;
            case R.id.tv_jieCarOrClose://接车,预检,报价
                // The action is chosen by which underline indicator setSelectColor made visible:
                // pre-inspection submits the inspection, quotation goes to settlement, anything
                // else confirms the car.
                if (v_previewing.getVisibility() == View.VISIBLE) {
                    // A set flag means a request of this kind is still running, so only the
                    // loading dialog is reshown. Every exit path of the called method, early
                    // returns included, clears the flag again.
                    if (isPreviewLoading) {
                        showLoadDialog();
                    } else {//允许走进方法
                        isPreviewLoading = true;
                        affirmPreviewing();
                    }
                } else if (v_offer.getVisibility() == View.VISIBLE) {
                    if (isAccountLoading) {
                        showLoadDialog();
                    } else {//允许走进方法
                        isAccountLoading = true;
                        getAccount();
                    }
                } else {
                    if (isConfirmCarLoading) {
                        showLoadDialog();
                    } else {//允许走进方法
                        isConfirmCarLoading = true;
                        confirmCar();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cancel simply dismisses the dialog. OK dismisses it and sends the reason text from the
     * dialog's EditText to cancleService.
     */
    public void lisnerItemCheck(View view, Dialog dialog) {

        EditText et = (EditText) view.findViewById(R.id.et);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                cancleService(et.getText().toString());
            }
        });

    }


    /**
     * Applies the tab state for position 1, 2 or 3 (receive, pre-inspection, quotation), which
     * matches pager pages 0, 1 and 2. Any other value changes nothing. It only updates colors,
     * indicators, the footer and button labels; the caller moves the pager.
     */
    public void setSelectColor(int position) {
        switch (position) {
            case 1:
                tv_jieCar.setTextColor(getResources().getColor(R.color.color_juse));
                v_jieCar.setVisibility(View.VISIBLE);
                tv_previewing.setTextColor(getResources().getColor(R.color.color_black));
                v_previewing.setVisibility(View.INVISIBLE);
                tv_offer.setTextColor(getResources().getColor(R.color.color_black));
                v_offer.setVisibility(View.INVISIBLE);
                tv_allMoney.setVisibility(View.GONE);
                tv_jieCarOrClose.setVisibility(View.VISIBLE);
                // The receive tab's button reads "确认接车" (confirm receipt) until the order exists,
                // and "保存" (save) afterwards.
                if (StringUtil.isEmpty(repairid) || StringUtil.isSame(repairid, repairid_order)) {
                    tv_jieCarOrClose.setText("确认接车");
                } else {
                    tv_jieCarOrClose.setText("保存");
                }
                img_more.setVisibility(View.GONE);
                lr_music.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_jieCar.setTextColor(getResources().getColor(R.color.color_black));
                v_jieCar.setVisibility(View.INVISIBLE);
                tv_previewing.setTextColor(getResources().getColor(R.color.color_juse));
                v_previewing.setVisibility(View.VISIBLE);
                tv_offer.setTextColor(getResources().getColor(R.color.color_black));
                v_offer.setVisibility(View.INVISIBLE);
                tv_allMoney.setVisibility(View.VISIBLE);
                tv_jieCarOrClose.setVisibility(View.VISIBLE);
                tv_jieCarOrClose.setText("确认预检");
                img_more.setVisibility(View.VISIBLE);

                // Re-applies the stored abnormal count, since getPreviewNums writes the footer
                // only while this tab is visible.
                getPreviewNums(previewNum);


                lr_music.setVisibility(View.GONE);
                break;
            case 3:
                tv_jieCar.setTextColor(getResources().getColor(R.color.color_black));
                v_jieCar.setVisibility(View.INVISIBLE);
                tv_previewing.setTextColor(getResources().getColor(R.color.color_black));
                v_previewing.setVisibility(View.INVISIBLE);
                tv_offer.setTextColor(getResources().getColor(R.color.color_juse));
                v_offer.setVisibility(View.VISIBLE);
                tv_allMoney.setVisibility(View.VISIBLE);
                tv_jieCarOrClose.setVisibility(View.VISIBLE);
                tv_jieCarOrClose.setText("去结算");
                img_more.setVisibility(View.VISIBLE);
                lr_music.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Latest abnormal count from the pre-inspection fragment, kept so the footer can be filled
     * when the tab is selected later.
     */
    int previewNum;

    /**
     * Stores the count, then writes the footer if the pre-inspection tab is showing. Zero gives
     * the "全部正常" (all normal) text; a count of 3, for example, gives "共3项异常".
     */
    public void getPreviewNums(int preNum) {
        // keep the count even when the tab is hidden, so switching to it later shows it
        previewNum = preNum;
        if (v_previewing.getVisibility() == View.VISIBLE) {
            if (previewNum == 0) {
                tv_allMoney.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_offer_result), "全部正常")));
            } else {
                tv_allMoney.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_offer_abnormal), "共" + previewNum + "项异常")));
            }
        }
    }

    /**
     * Cancels the current order by posting repairid with status code "-4" and the user's remark to
     * the same endpoint getAccount uses. The screen closes only on success.
     */
    public void cancleService(String remark) {
        showLoadDialog("正在为您取消服务，请稍后...");
        // Runs behind a loading dialog that each of the three callbacks dismisses.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_RefuseSerRepairReceive(this, repairid, "-4", remark)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(JieCarOrOfferActivity.this, result.Message);
                finish();

            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(JieCarOrOfferActivity.this, result.Message);
                }

            }
        });
    }

    /**
     * In-flight guards for the three submit actions on the bottom button. Each is set by onClick
     * and cleared when its request ends or its validation stops it.
     */
    boolean isPreviewLoading = false;
    boolean isAccountLoading = false;
    boolean isConfirmCarLoading = false;

    /**
     * Moves the order on to settlement. It needs a repair id and at least one quotation item, then
     * posts status code "2" for repairid and, on success, opens SettleActivity for a result.
     */
    public void getAccount() {
        if (StringUtil.isEmpty(repairid)) {
            ToastUtil.showLongToast(this, "请先创建维修单");
            isAccountLoading = false;
            return;
        }
        OfferFragment offerFragment = (OfferFragment) fragments.get(2);
        // Reads the quotation fragment's own list, so items added there since the last callback
        // are counted too.
        if (offerFragment.mList.size() == 0) {
            ToastUtil.showToast(this, "没有添加任何明细，不能结算!");
            isAccountLoading = false;
            return;
        }


        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_RefuseSerRepairReceive(this, repairid, "2", "")), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                isAccountLoading = false;
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                isAccountLoading = false;
                ToastUtil.showToast(JieCarOrOfferActivity.this, result.Message);
                Intent intent = new Intent(JieCarOrOfferActivity.this, SettleActivity.class);
                intent.putExtra("platenumber", myCarCode);
                intent.putExtra("repairid", repairid);
                // Plate and repair id go to settlement; the result returns through
                // onActivityResult under JIECARACCOUNT.
                startActivityForResult(intent, JIECARACCOUNT);
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                isAccountLoading = false;
                if (result != null) {
                    ToastUtil.showToast(JieCarOrOfferActivity.this, result.Message);
                }

            }
        });
    }

    /**
     * Sums quantity times unit price over the quotation items. Projects and products use num and
     * price, combos use num and tlamt, and detail beans parse both qty and price from strings.
     * Objects of any other type are skipped but still counted in the item total shown.
     */
    public void getInfoMoney(List<Object> mListAll) {
        double d_money_all = 0;
        // Example: a project with num 2 and price "150" plus a combo with num 1 and tlamt "80"
        // give 2*150 + 1*80 = 380, displayed with an item count of 2.
        for (int i = 0; i < mListAll.size(); i++) {
            if (mListAll.get(i) instanceof Worbench_ProjectModle) {
                Worbench_ProjectModle worbench_projectModle = (Worbench_ProjectModle) mListAll.get(i);
                double d_num = worbench_projectModle.num;
                double d_money = MyDoubleUtil.parseDouble(worbench_projectModle.price);
                d_money_all += d_num * d_money;

            } else if (mListAll.get(i) instanceof Worbench_ComboModle) {

                Worbench_ComboModle worbench_comboModle = (Worbench_ComboModle) mListAll.get(i);
                double d_num = worbench_comboModle.num;
                double d_money = MyDoubleUtil.parseDouble(worbench_comboModle.tlamt);
                d_money_all += d_num * d_money;

            } else if (mListAll.get(i) instanceof Workbench_prodModle) {

                Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mListAll.get(i);
                double d_num = workbench_prodModle.num;
                double d_money = MyDoubleUtil.parseDouble(workbench_prodModle.price);
                d_money_all += d_num * d_money;
            } else if (mListAll.get(i) instanceof RepairInfoDetailsBean) {

                RepairInfoDetailsBean repairInfoDetailsBean = (RepairInfoDetailsBean) mListAll.get(i);
                double d_num = MyDoubleUtil.parseDouble(repairInfoDetailsBean.qty);
                double d_money = MyDoubleUtil.parseDouble(repairInfoDetailsBean.price);
                d_money_all += d_num * d_money;

            }
        }

        // The footer is written only while the quotation tab is visible, so the pre-inspection
        // text is not overwritten.
        if (v_offer.getVisibility() == View.VISIBLE) {
            tv_allMoney.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_offer_sum), mListAll.size() + "", DoubleUtil.exactValue(d_money_all + ""))));
        }
    }

    /**
     * Validates the receive form and posts it to create or save the repair order. Values are
     * layered: defaults first, then the matched repair record, then the matched car record, then a
     * chosen client. Local voice recordings are uploaded before the order request. On success the
     * new repair id is adopted and the screen moves to the quotation page.
     */
    public void confirmCar() {
        NewCarSubscribeFragment newCarSubscribeFragment = (NewCarSubscribeFragment) fragments.get(0);
        List<Workbench_CarListModle> workbench_CarListModles = newCarSubscribeFragment.workbench_carListModles;
        List<Workbench_RepairidModle> workbench_repairidModles = newCarSubscribeFragment.workbench_repairidModles;


        // Defaults for a brand-new order. The ids start as "0" and the contact fields are empty
        // until a matched record or the form fills them.
        String my_repairid = "0";
        String state = "0";
        String serverid = "0";
        String customerid = "0";
        String linkid = "";
        String linkname = "";
        String linkmobie = "";
        String bullet = newCarSubscribeFragment.tv_carType.getText().toString();
        String bulletid = newCarSubscribeFragment.bulletid;
        String bulletimg = "";
        String brand = newCarSubscribeFragment.brand;

        String vin = "";
        String custname = "";
        String custmobile = "";
        String sex = "";
        String entrymile = newCarSubscribeFragment.et_mileage.getText().toString();
        String oilmeter = newCarSubscribeFragment.tv_oil.getText().toString();
        String remark = newCarSubscribeFragment.et_fault.getText().toString();
        String completedate = newCarSubscribeFragment.tv_time.getText().toString();
        String uuid = "";


        // The VIN may be left empty; if filled it must be exactly 17 characters.
        if (!StringUtil.isEmpty(newCarSubscribeFragment.et_VIN.getText().toString()) && newCarSubscribeFragment.et_VIN.getText().toString().length() != 17) {
            ToastUtil.showToast(JieCarOrOfferActivity.this, "VIN格式错误  请输入17位");
            isConfirmCarLoading = false;

            return;
        }

        vin = newCarSubscribeFragment.et_VIN.getText().toString();

        // For non-mainland plates the fragment's getPlate runs before the plate check, so the
        // emptiness test reads the fragment's myCarCode after that call.
        if (!isChina) {
            newCarSubscribeFragment.getPlate();
        }

        if (StringUtil.isEmpty(newCarSubscribeFragment.myCarCode)) {
            ToastUtil.showToast(this, "车牌不能为空");
            isConfirmCarLoading = false;

            return;
        }

        // A matched existing repair record supplies the order id and all customer and vehicle
        // fields. my_repairid comes only from this source.
        if (workbench_repairidModles != null && workbench_repairidModles.size() != 0) {
            my_repairid = workbench_repairidModles.get(0).id;
            serverid = workbench_repairidModles.get(0).serverid;
            customerid = workbench_repairidModles.get(0).customerid;
            linkid = workbench_repairidModles.get(0).linkmanid;
            linkname = workbench_repairidModles.get(0).linkmanname;
            linkmobie = workbench_repairidModles.get(0).mobileno;
            bullet = workbench_repairidModles.get(0).bullet;
            bulletid = workbench_repairidModles.get(0).bulletid;
            bulletimg = workbench_repairidModles.get(0).bulletimg;
            vin = workbench_repairidModles.get(0).framecode;
            custname = workbench_repairidModles.get(0).customername;
            custmobile = workbench_repairidModles.get(0).mobileno;
            sex = workbench_repairidModles.get(0).sex;
            uuid = workbench_repairidModles.get(0).uuid;


        }
        // A matched car record runs second, so for the fields both records share, its values
        // replace those from the repair record.
        if (workbench_CarListModles != null && workbench_CarListModles.size() != 0) {
            serverid = workbench_CarListModles.get(0).id;
            customerid = workbench_CarListModles.get(0).customerid;
            linkid = workbench_CarListModles.get(0).linkmanid;
            linkname = workbench_CarListModles.get(0).linkname;
            linkmobie = workbench_CarListModles.get(0).mobileno;
            bullet = workbench_CarListModles.get(0).bullet;
            bulletid = workbench_CarListModles.get(0).bulletid;
            bulletimg = workbench_CarListModles.get(0).bulletimg;
            vin = workbench_CarListModles.get(0).framecode;
            custname = workbench_CarListModles.get(0).name;
            custmobile = workbench_CarListModles.get(0).mobileno;
            sex = workbench_CarListModles.get(0).sex;
            uuid = workbench_CarListModles.get(0).uuid;

        }

        // A vehicle model is required: either the fragment's carModel is set, or bullet is
        // non-empty after the records above have been applied.
        if (newCarSubscribeFragment.carModel == null && StringUtil.isEmpty(bullet)) {
            ToastUtil.showToast(this, "车型不能为空");
            isConfirmCarLoading = false;

            return;
        }

        String appcustype = "";
        // With no client picked from a list, the customer type toggle and the manual form fields
        // decide the customer data.
        if (newCarSubscribeFragment.clientBean == null) {
            // A checked toggle means company ("0"), unchecked means personal ("1").
            appcustype = newCarSubscribeFragment.tbtn_type.isChecked() ? "0" : "1";//0公司，1个人
            if (newCarSubscribeFragment.tbtn_type.isChecked()) {

                // These checks run only when both record lists are null. An empty but non-null
                // list skips both the required-field checks and the manual fill below.
                if (workbench_CarListModles == null && workbench_repairidModles == null) {//没有客户的时候 在空
                    if (StringUtil.isEmpty(newCarSubscribeFragment.et_company_name.getText().toString())) {
                        ToastUtil.showToast(this, "公司名称不能为空");
                        isConfirmCarLoading = false;

                        return;
                    }

                    if (StringUtil.isEmpty(newCarSubscribeFragment.et_company_phone.getText().toString())) {
                        ToastUtil.showToast(this, "公司电话不能为空");
                        isConfirmCarLoading = false;

                        return;
                    }


                }
                if (workbench_CarListModles == null && workbench_repairidModles == null) {//没有客户的时候 在空

                    linkname = newCarSubscribeFragment.et_company_staff_name.getText().toString();
                    linkmobie = newCarSubscribeFragment.et_company_staff_phone.getText().toString();
                    custname = newCarSubscribeFragment.et_company_name.getText().toString();
                    custmobile = newCarSubscribeFragment.et_company_phone.getText().toString();
                    // The selected gender button maps to "0" for the male option and "1" for
                    // anything else.
                    sex = newCarSubscribeFragment.rg_staff_sex.getCheckedRadioButtonId() == R.id.rbtn_company_staff_man ? "0" : "1";
                }


            } else {//个人
                if (workbench_CarListModles == null && workbench_repairidModles == null) {//没有客户的时候 在空

                    if (StringUtil.isEmpty(newCarSubscribeFragment.et_personal_name.getText().toString())) {
                        ToastUtil.showToast(this, "客户名称不能为空");
                        isConfirmCarLoading = false;

                        return;
                    }

                    if (StringUtil.isEmpty(newCarSubscribeFragment.et_personal_phone.getText().toString())) {
                        ToastUtil.showToast(this, "手机不能为空");
                        isConfirmCarLoading = false;

                        return;
                    }
                }


                if (workbench_CarListModles == null && workbench_repairidModles == null) {//没有客户的时候 在空
                    custname = newCarSubscribeFragment.et_personal_name.getText().toString();
                    custmobile = newCarSubscribeFragment.et_personal_phone.getText().toString();
                    sex = newCarSubscribeFragment.rg_sex.getCheckedRadioButtonId() == R.id.rbtn_man ? "0" : "1";
                }
            }
        } else {
            // A client picked from a list supplies the customer and contact fields and its own
            // appcustype, replacing earlier values.
            customerid = newCarSubscribeFragment.clientBean.id;
            linkid = newCarSubscribeFragment.clientBean.linkid;
            linkname = newCarSubscribeFragment.clientBean.linkname;
            linkmobie = newCarSubscribeFragment.clientBean.mobileno;
            custname = newCarSubscribeFragment.clientBean.name;
            custmobile = newCarSubscribeFragment.clientBean.tel;
            sex = newCarSubscribeFragment.clientBean.sex;
            appcustype = newCarSubscribeFragment.clientBean.appcustype;
        }

        // An existing order opened without a passed-in order id is saved with state "-1";
        // otherwise state stays "0".
        if (!StringUtil.isEmpty(repairid) && StringUtil.isEmpty(repairid_order)) {
            state = "-1";
        }

        // Tag 2 is sent by default. Tag 3 is sent when the passed-in order has not yet been
        // confirmed, and that order's id becomes the id sent. Example: launched with
        // repairid_order "R1" gives repairid "R1", so tag 3 and my_repairid "R1"; launched with
        // only repairid "R2" gives tag 2 and state "-1".
        int tag = 2;
        if (StringUtil.isSame(repairid, repairid_order) && !StringUtil.isEmpty(repairid)) {
            tag = 3;
            my_repairid = repairid_order;
        }

        showLoadDialog("正在加载,请稍后...");
        // Effectively final copies so the upload callback can use the values collected above.
        String finalMy_repairid = my_repairid;
        String finalBullet = bullet;
        String finalBulletimg = bulletimg;
        String finalVin = vin;
        String finalLinkid = linkid;
        String finalState = state;
        String finalBulletid = bulletid;
        String finalCustmobile = custmobile;
        String finalCustomerid = customerid;
        String finalEntrymile = entrymile;
        String finalOilmeter = oilmeter;
        String finalLinkmobie = linkmobie;
        String finalLinkname = linkname;
        String finalCompletedatee = completedate;
        String finalCustname = custname;
        String finalSex = sex;
        String finalRemark = remark;
        int finalTag = tag;
        String finalUuid = uuid;
        String finalServerid = serverid;
        String finalAppcustype = appcustype;
        List<RecorderModle> recorderFilesTemp = new ArrayList<>();

        // Paths containing "http" are already on the server; only the rest are local and need
        // uploading.
        for (int i = 0; i < newCarSubscribeFragment.recorderFiles.size(); i++) {
            if (!newCarSubscribeFragment.recorderFiles.get(i).file.contains("http")) {
                recorderFilesTemp.add(newCarSubscribeFragment.recorderFiles.get(i));
            }
        }
        // If there are local recordings, the order request waits for AudioPushUtil to upload them;
        // otherwise it is sent at once with the existing paths.
        if (recorderFilesTemp != null && recorderFilesTemp.size() > 0) {
            AudioPushUtil.pushAudio(this, recorderFilesTemp, new AudioPushUtil.UploadResult() {
                @Override
                public void uploadResultSuccess(String result) {
                    // Drops the just-uploaded local entries, so the list keeps only remote paths.
                    // The voice field is the upload result, a comma, then those paths.
                    newCarSubscribeFragment.recorderFiles.removeAll(recorderFilesTemp);

                    StringBuffer buffer1 = new StringBuffer();
                    for (int i = 0; i < newCarSubscribeFragment.recorderFiles.size(); i++) {
                        buffer1.append(newCarSubscribeFragment.recorderFiles.get(i).file + ",");
                    }

                    String remoteVoicefiles = "";
                    if (!StringUtil.isEmpty(buffer1.toString())) {

                        // Strips the trailing comma from the join; for example "a.amr,b.amr,"
                        // becomes "a.amr,b.amr".
                        remoteVoicefiles = buffer1.substring(0, buffer1.length() - 1);
                    }

                    // A carModel picked in the fragment provides the service type and uuid;
                    // without one the uuid from the matched record is used. The country flag is
                    // sent as "0" for mainland and "1" otherwise.
                    okHttpManage.execRequest(JieCarOrOfferActivity.this, requestManage.postRequest(JieCarOrOfferActivity.this, workbenchUrlManage.serRepair_AddSerRepair(JieCarOrOfferActivity.this, finalTag,
                            newCarSubscribeFragment.carModel == null ? "" : newCarSubscribeFragment.carModel.services_type,
                            newCarSubscribeFragment.carModel == null ? finalUuid : newCarSubscribeFragment.carModel.uuid, finalMy_repairid, finalServerid, finalState,
                            newCarSubscribeFragment.myCarCode, finalCustomerid,
                            finalLinkid, finalLinkname, finalLinkmobie, finalBullet, finalBulletid, finalBulletimg,
                            finalVin, finalCustname, finalCustmobile, finalSex, finalEntrymile, finalOilmeter,
                            finalRemark, finalCompletedatee, (result + "," + remoteVoicefiles), newCarSubscribeFragment.ordertime, newCarSubscribeFragment.orderperiod, finalAppcustype, isChina ? "0" : "1", brand, "", "")), new ResponseCallback() {
                        @Override
                        public void onError(Call call, ReturnValue result) {
                            dismissLoadDialog();
                            isConfirmCarLoading = false;

                        }

                        @Override
                        public void onSuccess(ReturnValue result) {
                            // Records the car-receipt event with both the Umeng and Baidu
                            // analytics SDKs.
                            MobclickAgent.onEvent(JieCarOrOfferActivity.this, "zxb_joinCar", UmengparameterUtils.setParameter());
                            StatService.onEvent(JieCarOrOfferActivity.this, "zxb_joinCar", "zxb_joinCar", 1, UmengparameterUtils.setParameter());

                            dismissLoadDialog();
                            isConfirmCarLoading = false;

                            ToastUtil.showToast(JieCarOrOfferActivity.this, result.Message);
                            // The server's repair id is kept only when it is non-empty. Once it
                            // differs from repairid_order, the other tabs unlock.
                            if (!StringUtil.isEmpty(result.getDataFieldValue("repairid"))) {
                                repairid = result.getDataFieldValue("repairid");
                            }

                            // Re-feeds the fragments with the new id before the pager shows the
                            // quotation page.
                            setFragmentDatas();
                            setSelectColor(3);
                            vp.setCurrentItem(2, false);
                            setActivityTitle("报价");

                        }

                        @Override
                        public void onFailure(ReturnValue result) {
                            dismissLoadDialog();
                            isConfirmCarLoading = false;
                            if (result != null) {
                                ToastUtil.showToast(JieCarOrOfferActivity.this, result.Message);
                            }

                        }
                    });
                }

                @Override
                public void uploadResultFail(String result) {
                    // A failed upload stops the flow without sending the order and releases the
                    // guard so the user can retry.
                    dismissLoadDialog();
                    isConfirmCarLoading = false;
                }
            });
        } else {

            // Same request as the upload path, but the voice field is every existing path joined
            // by commas.
            StringBuffer buffer1 = new StringBuffer();
            for (int i = 0; i < newCarSubscribeFragment.recorderFiles.size(); i++) {
                buffer1.append(newCarSubscribeFragment.recorderFiles.get(i).file + ",");
            }

            String voicefiles = "";
            if (!StringUtil.isEmpty(buffer1.toString())) {

                voicefiles = buffer1.substring(0, buffer1.length() - 1);
            }
            okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_AddSerRepair(this, tag, newCarSubscribeFragment.carModel == null ? "" : newCarSubscribeFragment.carModel.services_type,
                    newCarSubscribeFragment.carModel == null ? uuid : newCarSubscribeFragment.carModel.uuid, my_repairid, serverid, state,
                    newCarSubscribeFragment.myCarCode, customerid, linkid,
                    linkname, linkmobie, bullet, bulletid, bulletimg,
                    vin, custname, custmobile, sex, entrymile, oilmeter, remark,
                    completedate, voicefiles, newCarSubscribeFragment.ordertime, newCarSubscribeFragment.orderperiod, appcustype, isChina ? "0" : "1", brand, "", "")), new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    dismissLoadDialog();
                    isConfirmCarLoading = false;

                }

                @Override
                public void onSuccess(ReturnValue result) {
                    MobclickAgent.onEvent(JieCarOrOfferActivity.this, "zxb_joinCar", UmengparameterUtils.setParameter());
                    StatService.onEvent(JieCarOrOfferActivity.this, "zxb_joinCar", "zxb_joinCar", 1, UmengparameterUtils.setParameter());

                    dismissLoadDialog();
                    isConfirmCarLoading = false;

                    ToastUtil.showToast(JieCarOrOfferActivity.this, result.Message);
                    if (!StringUtil.isEmpty(result.getDataFieldValue("repairid"))) {
                        repairid = result.getDataFieldValue("repairid");
                    }
                    setFragmentDatas();
                    setSelectColor(3);
                    vp.setCurrentItem(2, false);
                    setActivityTitle("报价");

                }

                @Override
                public void onFailure(ReturnValue result) {
                    dismissLoadDialog();
                    isConfirmCarLoading = false;
                    if (result != null) {
                        ToastUtil.showToast(JieCarOrOfferActivity.this, result.Message);
                    }

                }
            });

        }

    }

    /**
     * Submits the pre-inspection for the current order. It needs a repair id and a plate,
     * serialises the checklist, sends the mileage, the suggestion and the logged-in user's name
     * and id, and on success moves to the quotation page.
     */
    public void affirmPreviewing() {
        NewCarSubscribeFragment newCarSubscribeFragment = (NewCarSubscribeFragment) fragments.get(0);
        PreviewingFragment previewingFragment = (PreviewingFragment) fragments.get(1);

        if (StringUtil.isEmpty(repairid)) {
            ToastUtil.showLongToast(this, "请先创建维修单");
            isPreviewLoading = false;
            return;
        }

        if (StringUtil.isEmpty(newCarSubscribeFragment.myCarCode)) {
            ToastUtil.showLongToast(this, "没有车牌信息");
            isPreviewLoading = false;
            return;
        }

        // Each checklist item becomes id^tag^name^remark, and items are joined by commas with the
        // last comma trimmed.
        StringBuffer buffer1 = new StringBuffer();
        for (int i = 0; i < previewingFragment.mList.size(); i++) {
            Worbench_PreviewModle worbench_previewModle = (Worbench_PreviewModle) previewingFragment.mList.get(i);
            // Tag 0 is sent as "0" and any other value as "1"; for example, tag 2 is sent as "1".
            String tag = worbench_previewModle.tag == 0 ? "0" : "1";
            buffer1.append(worbench_previewModle.id + "^" + tag + "^" + worbench_previewModle.name + "^" + worbench_previewModle.remark).append(",");
        }

        String details = "";
        if (!StringUtil.isEmpty(buffer1.toString())) {
            details = buffer1.substring(0, buffer1.length() - 1);
        }

        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_AddSerPreview(this, newCarSubscribeFragment.myCarCode,
                (repairid), previewingFragment.et_mileage.getText().toString(), previewingFragment.et_suggest.getText().toString(),
                BaseApplication.getInstance().userBean.name, BaseApplication.getInstance().userBean.userid, details)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                        isPreviewLoading = false;
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        isPreviewLoading = false;
                        ToastUtil.showToast(JieCarOrOfferActivity.this, result.Message);


                        // Switches pages without calling setFragmentDatas, so the fragments keep
                        // the data they already loaded.
                        setSelectColor(3);
                        vp.setCurrentItem(2, false);
                        setActivityTitle("报价");


                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        isPreviewLoading = false;
                        if (result != null) {
                            ToastUtil.showToast(JieCarOrOfferActivity.this, result.Message);
                        }

                    }
                });
    }

    /**
     * Passes RESULT_OK results under request codes 100 and JIECARACCOUNT to the quotation
     * fragment, and under 14 to the receive fragment. Any other result is handled only by the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == RESULT_OK) {
            fragments.get(2).onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == JIECARACCOUNT && resultCode == RESULT_OK) {
            fragments.get(2).onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 14 && resultCode == RESULT_OK) {
            fragments.get(0).onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * When the activity is reused with a new intent, its extras are not read again; only the
     * quotation fragment is refreshed through onVisible.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OfferFragment offerFragment = (OfferFragment) fragments.get(2);
        offerFragment.onVisible();

    }


    /**
     * Asks the server for a price-enquiry page link, using the user's data-center id, the repair
     * id and the login token, then opens it in the in-app web view.
     */
    public void getEnquiryUrl() {
        showLoadDialog("正在加载，请稍后...");
        okHttpManage.execRequest(this,
                requestManage.postRequest(
                        this,
                        workbenchUrlManage.serRepair_GetVistPriceUrl(
                                this,
                                BaseApplication.getInstance().userBean.dateCenterId,
                                repairid,
                                BaseApplication.getInstance().userBean.loginToken)), new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        ToastUtil.showToast(JieCarOrOfferActivity.this, result.Message);

                        String url = "";
                        // An empty url is passed on when result is null; otherwise the link comes
                        // from the "CloudUrl" data field.
                        if (result != null) {
                            url = result.getDataFieldValue("CloudUrl");
                        }

                        // Plate, link and tag 1 go to YCGWebViewActivity.
                        Intent intent = new Intent(JieCarOrOfferActivity.this, YCGWebViewActivity.class);
                        intent.putExtra("carCode", myCarCode);
                        intent.putExtra("url", url);
                        intent.putExtra("tag", 1);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        if (result != null) {
                            ToastUtil.showToast(JieCarOrOfferActivity.this, result.Message);
                        }
                    }
                });
    }

}
