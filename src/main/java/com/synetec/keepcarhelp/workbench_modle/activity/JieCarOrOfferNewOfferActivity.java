/*
 * Shows the quote screen for one repair order, identified by the "repairid" and "myCarCode" intent
 * extras. A single OfferFragment inside the pager loads the project list and reports the item
 * count and total back, and the footer shows both. The "more" popup offers an enquiry web page,
 * two placeholder entries and cancelling the service. The quote button opens a reusable
 * full-screen dialog that collects discount, receivable state, prepaid amount and delivery date,
 * posts them, and on success opens task allocation. Adding projects launches AddProjectActivity
 * with request code 100, and its OK results are forwarded back to the fragment.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseViewPagerAdapter;
import com.synetec.keepcarhelp.basis_modle.SelectPicPopupWindow02;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.interface_result.ReqResult;
import com.synetec.keepcarhelp.interface_result.TypeResult;
import com.synetec.keepcarhelp.modle.TypeModel;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.util.DialogShowUtils;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.MorePopuWindowUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.util.wheelview.DataPickerPopWindow;
import com.synetec.keepcarhelp.view.MyViewPager;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.fragment.OfferFragment;
import com.synetec.keepcarhelp.workbench_modle.repair.activity.AllocatingTaskActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

/**
 * 报价Activity
 */

public class JieCarOrOfferNewOfferActivity extends BaseActivity implements View.OnClickListener, DataPickerPopWindow.PopDataPickerWindow {

    /**
     * Holds the pager whose only page is the OfferFragment at index 0 of fragments.
     */
    private MyViewPager vp;

    private WorkbenchUrlManage workbenchUrlManage;

    /**
     * Code read from the "myCarCode" extra through StringUtil.parseEmpty; it appears in the title
     * and is passed on to the add-project, allocation and web view screens.
     */
    public String myCarCode = "";

    /**
     * Repair order id from the "repairid" extra; every request this screen sends includes it.
     */
    public String repairid = "";

    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    ImageView img_more;
    TextView tv_jieCarOrClose, tv_allMoney, tv_addProject;
    static JieCarOrOfferNewOfferActivity activity;

    /**
     * Contains exactly one OfferFragment, and every access casts element 0 to that type, so adding
     * pages ahead of it would break those casts.
     */
    ArrayList<Fragment> fragments;

    /**
     * The order of these labels is the position index handled in the popup callback in onClick (0
     * enquiry, 1 and 2 placeholders, 3 cancel).
     */
    List<Object> btnList = new ArrayList<>();

    double d_money_all = 0;

    /**
     * Total amount as text, set by the fragment's success callback and shown in the quote dialog;
     * it stays null until that callback runs.
     */
    String amtAll;

    /**
     * Quote dialog, built once on first use and then reused, so the fields below keep their
     * entered values between openings.
     */
    Dialog dialogHandle;
    EditText et_discount, et_receivableMoney;
    TextView tvAllMoneyDialog, tv_receivableState, tv_selectCarTime;
    SelectPicPopupWindow02 menuWindow02_1;
    /**
     * Payment type chosen in the receivable-state popup; while null, an empty paymentid is sent.
     */
    TypeModel receivableBean;
    /**
     * Date picker created on first tap; the chosen date comes back through SaveData.
     */
    DataPickerPopWindow dataPickerPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jie_car_or_offer_new_offer);
        super.onCreate(savedInstanceState);
        activity = this;
        // Extras are read before initView because the title and the fragment's data request both
        // depend on them.
        myCarCode = StringUtil.parseEmpty(getIntent().getStringExtra("myCarCode"));
        repairid = StringUtil.parseEmpty(getIntent().getStringExtra("repairid"));

        initView();
    }

    /**
     * Request code whose OK results are forwarded to the fragment in onActivityResult; this class
     * does not start any activity with it itself.
     */
    public static int JIECARACCOUNT = 99;

    /**
     * 初始化控件
     */
    public void initView() {

        btnList.add("立即询价");
        btnList.add("发送报价");
        btnList.add("打印报价");
        btnList.add("取消服务");

        // Resets the application-wide "isSave_out" flag to false each time this screen is built.
        BaseApplication.getInstance().put("isSave_out", false);
        setActivityTitle("报价");
        // With a non-empty code the title becomes "报价[" + code + "]"; otherwise it stays "报价".
        if (!StringUtil.isEmpty(myCarCode)) {
            setActivityTitle("报价[" + myCarCode + "]");
        }

        tv_allMoney = (TextView) findViewById(R.id.tv_allMoney);
        tv_jieCarOrClose = (TextView) findViewById(R.id.tv_jieCarOrClose);
        tv_addProject = (TextView) findViewById(R.id.tv_addProject);
        img_more = (ImageView) findViewById(R.id.img_more);

        vp = (MyViewPager) findViewById(R.id.vp);

        fragments = new ArrayList<Fragment>();
        fragments.add(new OfferFragment());
        // Hands repairid and myCarCode to the fragment and registers the callback that fills the
        // footer total and amtAll.
        setFragmentDatas();
        vp.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(), fragments));

        findViewById(R.id.rl_back).setOnClickListener(this);
        tv_jieCarOrClose.setOnClickListener(this);
        tv_addProject.setOnClickListener(this);
        img_more.setOnClickListener(this);
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        // Position 0 is the only branch in setSelectColor; it makes the footer total, the quote
        // button and the more icon visible.
        setSelectColor(0);

    }

    /**
     * 设置Fragment数据
     */
    public void setFragmentDatas() {
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        OfferFragment offerFragment = (OfferFragment) fragments.get(0);
        offerFragment.getActivityDatas(repairid, myCarCode, new ReqResult() {

            @Override
            public void sucess(List<Object> mList, Object object) {
                // The second callback argument carries the total; its string form is kept for the
                // quote dialog, and both arguments also go to getInfoMoney for the footer.
                amtAll = object.toString();
                getInfoMoney(mList, object);
            }

            @Override
            public void failue() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_more:
                MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList, new PopupSelectPositionResult() {

                    @Override
                    public void sucess(int position) {
                        switch (position) {
                            case 0:
                                getEnquiryUrl();
                                break;
                            case 1:
                                // Positions 1 and 2 only show a toast.
                                ToastUtil.showToast(JieCarOrOfferNewOfferActivity.this, "待开发");
                                break;
                            case 2:
                                ToastUtil.showToast(JieCarOrOfferNewOfferActivity.this, "待开发");
                                break;
                            case 3:
                                // The cancel-service dialog is inflated fresh on every selection,
                                // and lisnerItemCheck wires its buttons to that particular dialog.
                                View view = LayoutInflater.from(JieCarOrOfferNewOfferActivity.this).inflate(R.layout.dialog_cancle_service, null);
                                Dialog dialog = DialogShowUtils.getInstence().showDialog(JieCarOrOfferNewOfferActivity.this, view);
                                lisnerItemCheck(view, dialog);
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
            case R.id.tv_jieCarOrClose:
                initDialog();
                break;
            case R.id.tv_addProject: // 添加项目
                if (fragments == null || fragments.size() == 0) {
                    return;
                }
                OfferFragment offerFragment = (OfferFragment) fragments.get(0);
                // 添加项目前取消当前所有项目的选中状态
                for (int i = 0; i < offerFragment.mList.size(); i++) {
                    if (offerFragment.mList.get(i) instanceof Worbench_ProjectModle) {
                        Worbench_ProjectModle worbench_projectModle = (Worbench_ProjectModle) offerFragment.mList.get(i);
                        worbench_projectModle.isSelectProject = false;
                    }
                }
                Intent intent = new Intent(this, AddProjectActivity.class);
                intent.putExtra("repairid", repairid);
                // The list is cast to Serializable, so the cast throws ClassCastException if the
                // fragment's list object does not implement Serializable.
                intent.putExtra("mListAll", (Serializable) offerFragment.mList);
                intent.putExtra("services_type", offerFragment.services_type);
                intent.putExtra("uuid", offerFragment.uuid);
                intent.putExtra("bullet", offerFragment.bullet);
                intent.putExtra("myCarCode", myCarCode);
                intent.putExtra("myEPCParmtModel", offerFragment.myEPCParmtModel);
                intent.putExtra("isAddProject", true);
                // Code 100 is matched in onActivityResult, which passes the OK result to the
                // fragment.
                startActivityForResult(intent, 100);
                break;
        }
    }

    /**
     * 取消服务
     */
    public void lisnerItemCheck(View v, Dialog dialog) {
        // The reason text is read only when OK is pressed and is sent as typed, even if empty.
        final EditText et = (EditText) v.findViewById(R.id.et);
        View tv_cancel = v.findViewById(R.id.tv_cancel);
        View tv_ok = v.findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is closed before the request starts, because cancleService shows its
                // own loading dialog.
                dialog.dismiss();
                cancleService(et.getText().toString());
            }
        });
    }

    /**
     * Only position 0 is handled; any other value changes nothing.
     */
    public void setSelectColor(int position) {
        switch (position) {
            case 0:
                tv_allMoney.setVisibility(View.VISIBLE);
                tv_jieCarOrClose.setVisibility(View.VISIBLE);
                tv_jieCarOrClose.setText("报价");
                img_more.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 提交dialog
     */
    public void initDialog() {
        // The views and listeners are created on the first call only; later calls skip straight to
        // refreshing the total and showing the dialog.
        if (dialogHandle == null) {
            dialogHandle = new Dialog(this, R.style.Theme_Transparent);
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_offer_new_send, null);
            dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogHandle.setCancelable(false);
            dialogHandle.setContentView(inflate);
            lisnerItemEidt(inflate, dialogHandle);
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay(); // 获取屏幕尺寸
            android.view.WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes(); // 获取弹出窗口的参数
            // Multiplying by 1.0 keeps the full screen height and width, so the transparent dialog
            // covers the whole display.
            p.height = (int) (d.getHeight() * 1.0); // 窗口高度与屏幕高度相同
            p.width = (int) (d.getWidth() * 1.0); // 窗口宽度与屏幕宽度相同
            dialogHandle.getWindow().setAttributes(p);
        }
        // The total is refreshed on every opening, because amtAll can change after projects are
        // added.
        tvAllMoneyDialog.setText(DoubleUtil.exactValue(amtAll));
        // Prevents showing the dialog twice or showing it while the activity is finishing.
        if (dialogHandle != null && !dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
    }

    /**
     * 初始化输入项控件事件
     */
    public void lisnerItemEidt(View v, final Dialog dialog) {
        // These fields are assigned only here, so they stay null until initDialog has built the
        // dialog once.
        tvAllMoneyDialog = (TextView) v.findViewById(R.id.tv_allMoney);
        et_discount = (EditText) v.findViewById(R.id.et_discount); //折扣率
        tv_receivableState = (TextView) v.findViewById(R.id.tv_receivableState); //回账状态
        et_receivableMoney = (EditText) v.findViewById(R.id.et_receivableMoney); //预收款金额
        tv_selectCarTime = (TextView) v.findViewById(R.id.tv_selectCarTime); //预交车时间

        TextView tv_okOffer = (TextView) v.findViewById(R.id.tv_okOffer);
        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);

        tv_receivableState.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The popup is created once with type 1; its callback displays the chosen name and
                // keeps the model so its id can be sent later.
                if (menuWindow02_1 == null) {
                    menuWindow02_1 = new SelectPicPopupWindow02(JieCarOrOfferNewOfferActivity.this, 1, new TypeResult() {

                        @Override
                        public void sucess(TypeModel type) {
                            tv_receivableState.setText(type.name);
                            receivableBean = type;
                        }

                        @Override
                        public void failue() {

                        }
                    });
                }
                // Calling findViewById on the clicked view returns that view itself, because its
                // id matches, so the popup anchors to the state field.
                menuWindow02_1.showAtLocation((View) v.findViewById(R.id.tv_receivableState), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        tv_selectCarTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Today's date is the picker's starting value only when the picker is first
                // created; later taps reuse that instance and ignore these values.
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // 获取当前年份
                int mMonth = c.get(Calendar.MONTH);// 获取当前月份
                int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(JieCarOrOfferNewOfferActivity.this, mYear, mMonth, mDay, 1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(JieCarOrOfferNewOfferActivity.this);
                }
                // Dims the window behind the picker to 0.4 while it is open; the dismiss listener
                // restores full opacity.
                dataPickerPopWindow.backgroundAlpha(JieCarOrOfferNewOfferActivity.this, 0.4f); //0.0-1.0
                // A new dismiss listener is set on every tap and replaces the previous one.
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dataPickerPopWindow.backgroundAlpha(JieCarOrOfferNewOfferActivity.this, 1f);
                    }
                });
                dataPickerPopWindow.showAtLocation(tv_selectCarTime, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        tv_okOffer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Delivery date is the only field checked; discount, prepaid amount and payment id
                // may be sent as empty strings.
                if (StringUtil.isEmpty(tv_selectCarTime.getText().toString())) {
                    ToastUtil.showToast(JieCarOrOfferNewOfferActivity.this, "预计交车时间必填哦!");
                    return;
                }
                String amt = tvAllMoneyDialog.getText().toString();
                String discount = et_discount.getText().toString();
                String preamt = et_receivableMoney.getText().toString();
                // An empty paymentid is sent when no receivable state has been picked.
                String paymentid = receivableBean==null?"":receivableBean.id;
                String dates = tv_selectCarTime.getText().toString();

                // The dialog is passed along so the request callbacks can close it, whatever the
                // outcome.
                sendOffer(amt, discount, preamt, paymentid, dates, dialog);
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 取消服务接口
     */
    public void cancleService(String cancelReason) {
        // Sends repairid, the fixed "-4" argument and the reason text in one POST built by
        // WorkbenchUrlManage.
        showLoadDialog("正在为您取消服务，请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_RefuseSerRepairReceive(this, repairid, "-4", cancelReason)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(JieCarOrOfferNewOfferActivity.this, result.Message);
                // After a successful cancellation the screen closes.
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(JieCarOrOfferNewOfferActivity.this, result.Message);
                }
            }
        });
    }

    /**
     * Posts the quote fields for this repair order; the loading dialog and the quote dialog are
     * both closed on error, failure and success alike.
     */
    public void sendOffer(String amt, String discount, String preamt, String paymentid, String dates, final Dialog dialog) {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_RepairConfirmOfQuot(this, repairid, amt, discount, preamt, paymentid, dates)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                // Only the dialog is hidden, and it is reused, so the entered values are still
                // there when it is opened again.
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                dialog.dismiss();
                // 维修调度
                Intent intent = new Intent(JieCarOrOfferNewOfferActivity.this, AllocatingTaskActivity.class);
                intent.putExtra("epairId", repairid);
                intent.putExtra("title", myCarCode);
                startActivity(intent);
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                dialog.dismiss();
                if (result != null) {
                    ToastUtil.showToast(JieCarOrOfferNewOfferActivity.this, result.Message);
                }
            }
        });
    }

    public void getInfoMoney(List<Object> mListAll, Object object) {
        // The string resource is formatted with the list size and the total and then rendered as
        // HTML; for example, 3 entries and a total of 120.5 pass "3" and "120.5". The size counts
        // every entry in the list, whatever its type.
        tv_allMoney.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_offer_sum), "" + mListAll.size(), "" + object)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for codes 100 and JIECARACCOUNT are forwarded unchanged to the fragment only
        // when they are RESULT_OK; cancelled results are dropped.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            fragments.get(0).onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == JIECARACCOUNT && resultCode == RESULT_OK) {
            fragments.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When the activity receives a new intent, the fragment is refreshed through onVisible;
        // the new intent's extras are not read, so repairid and myCarCode keep their earlier
        // values.
        super.onNewIntent(intent);
        // 当前可视化的
        OfferFragment offerFragment = (OfferFragment) fragments.get(0);
        offerFragment.onVisible();
    }

    /**
     * 获取询价URL链接
     */
    public void getEnquiryUrl() {
        showLoadDialog("正在加载，请稍后...");
        // The request also carries the data-centre id and login token of the user stored in the
        // application instance.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_GetVistPriceUrl(this, BaseApplication.getInstance().userBean.dateCenterId, repairid, BaseApplication.getInstance().userBean.loginToken)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) { // 获取数据成功
                dismissLoadDialog();
                ToastUtil.showToast(JieCarOrOfferNewOfferActivity.this, result.Message);
                // The link comes from the "CloudUrl" data field and stays empty when result is
                // null; the web view is opened with tag 1 either way.
                String url = "";
                if (result != null) {
                    url = result.getDataFieldValue("CloudUrl");
                }
                Intent intent = new Intent(JieCarOrOfferNewOfferActivity.this, YCGWebViewActivity.class);
                intent.putExtra("carCode", myCarCode);
                intent.putExtra("url", url);
                intent.putExtra("tag", 1);
                startActivity(intent);
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(JieCarOrOfferNewOfferActivity.this, result.Message);
                }
            }
        });
    }

    @Override
    public void SaveData(String birthday) {
        tv_selectCarTime.setText(birthday);
    }
}
