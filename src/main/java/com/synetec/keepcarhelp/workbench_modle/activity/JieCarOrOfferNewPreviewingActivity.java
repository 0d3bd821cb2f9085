/*
 * Runs the pre-inspection step for one repair order. A single PreviewingFragment loads the check
 * items, and the fragment reports how many are abnormal so the bottom bar can show that count.
 * Confirming the check turns the fragment's items into a delimited string, posts it with mileage,
 * suggestion and the current user, then opens JieCarOrOfferNewOfferActivity and closes. The
 * overflow menu can fetch an enquiry link and open it in a web view, or cancel the service after
 * asking for a remark. The isPreviewLoading flag keeps a second confirmation from being sent while
 * one is in flight.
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
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseViewPagerAdapter;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.interface_result.PreviewingResult;
import com.synetec.keepcarhelp.modle.Worbench_PreviewModle;
import com.synetec.keepcarhelp.util.DialogShowUtils;
import com.synetec.keepcarhelp.util.MorePopuWindowUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.MyViewPager;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.fragment.PreviewingFragment;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 单据管理_维修单预检
 *
 * 新版预检和报价
 *
 */
public class JieCarOrOfferNewPreviewingActivity extends BaseActivity implements View.OnClickListener {

    ImageView img_more;
    TextView tv_jieCarOrClose, tv_allMoney;
    private MyViewPager vp;
    ArrayList<Fragment> fragments;
    /**
     * Static reference that onCreate overwrites with the newest instance of this screen.
     */
    static JieCarOrOfferNewPreviewingActivity activity;
    /**
     * Both values come from the launching Intent and are passed through StringUtil.parseEmpty.
     * affirmPreviewing refuses to submit if either is empty.
     */
    public String repairid = "", myCarCode = "";
    /**
     * The order of these labels fixes the menu positions handled in onClick: 0 enquiry, 1 send
     * offer, 2 print offer, 3 cancel service.
     */
    List<Object> btnList = new ArrayList<>();
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private WorkbenchUrlManage workbenchUrlManage;

    /**
     * Last abnormal-item count reported by the fragment, so setSelectColor can redraw the summary
     * without reloading.
     */
    int previewNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jie_car_or_offer_new_previewing);
        super.onCreate(savedInstanceState);
        activity = this;
        repairid = StringUtil.parseEmpty(getIntent().getStringExtra("repairid"));
        myCarCode = StringUtil.parseEmpty(getIntent().getStringExtra("myCarCode"));
        initView();
    }

    public void initView() {
        btnList.add("立即询价");
        btnList.add("发送报价");
        btnList.add("打印报价");
        btnList.add("取消服务");
        // Resets the application-wide "isSave_out" entry to false every time this screen is built.
        BaseApplication.getInstance().put("isSave_out", false);

        setActivityTitle("预检");
        if (!StringUtil.isEmpty(myCarCode)) {
            // With a plate present the title becomes, for example, "预检[plate]" instead of the
            // plain "预检".
            setActivityTitle("预检[" + myCarCode + "]");
        }
        tv_allMoney = (TextView) findViewById(R.id.tv_allMoney);
        tv_jieCarOrClose = (TextView) findViewById(R.id.tv_jieCarOrClose);
        img_more = (ImageView) findViewById(R.id.img_more);
        vp = (MyViewPager) findViewById(R.id.vp);
        fragments = new ArrayList<>();
        // Only one fragment is ever added. setFragmentDatas and affirmPreviewing both cast index 0
        // to PreviewingFragment, so its type and position must not change.
        fragments.add(new PreviewingFragment());
        // tv_allMoney is already bound above, so the fragment's callback can write the count into
        // it.
        setFragmentDatas();
        vp.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(), fragments));
        //onClick
        findViewById(R.id.rl_back).setOnClickListener(this);
        tv_jieCarOrClose.setOnClickListener(this);
        img_more.setOnClickListener(this);

        workbenchUrlManage = new WorkbenchUrlManage();

        // The request helpers are assigned here, so the network methods below only work once
        // initView has run.
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();

        // Shows the bottom bar and renders previewNum, which is still 0 ("全部正常") until the
        // fragment reports a count.
        setSelectColor(0);
    }

    //获取数据
    public void setFragmentDatas() {
        // Returns without loading if no fragment has been added.
        if (fragments == null || fragments.size() == 0) return;
        PreviewingFragment fragment = (PreviewingFragment) fragments.get(0);

        fragment.getActivityDatas(repairid, new PreviewingResult() {
            @Override
            public void sucess(int nums) {
                // Routes the fragment's abnormal count into the summary text and stores it in
                // previewNum.
                getPreviewNums(nums);
            }

            @Override
            public void failue() {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_more://点击右上角事件
                MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        switch (position) {
                            case 0:
                                getEnquiryUrl();
                                break;
                            case 1:
                                ToastUtil.showToast(JieCarOrOfferNewPreviewingActivity.this, "待开发");
                                break;
                            case 2:
                                ToastUtil.showToast(JieCarOrOfferNewPreviewingActivity.this, "待开发");
                                break;
                            case 3:

                                View dialogView = LayoutInflater.from(JieCarOrOfferNewPreviewingActivity.this).inflate(R.layout.dialog_cancle_service, null);
                                Dialog dialog = DialogShowUtils.getInstence().showDialog(JieCarOrOfferNewPreviewingActivity.this, dialogView);
                                // Wires the inflated dialog's buttons so that confirming sends the
                                // typed remark to cancleService.
                                lisnerItemCheck(dialogView, dialog);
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
            case R.id.tv_jieCarOrClose://确认预检，继续
                // A tap while a submission is pending only re-shows the loading dialog and sends
                // nothing.
                if (isPreviewLoading) {
                    showLoadDialog();
                    break;
                }
                // The flag is set before the call, and every exit path of affirmPreviewing clears
                // it again.
                isPreviewLoading = true;
                affirmPreviewing(); // 预检传值
                break;

        }
    }

    /**
     * Cancel only closes the dialog. OK closes it and passes the EditText content as-is, possibly
     * empty, to cancleService.
     */
    public void lisnerItemCheck(View dialogView, Dialog dialog) {
        final EditText et = (EditText) dialogView.findViewById(R.id.et);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancleService(et.getText().toString());
            }
        });
    }

    /**
     * Only position 0 is handled; any other value leaves the views unchanged.
     */
    public void setSelectColor(int position) {
        switch (position) {
            case 0://车况
                tv_allMoney.setVisibility(View.VISIBLE);
                tv_jieCarOrClose.setVisibility(View.VISIBLE);
                tv_jieCarOrClose.setText("确认预检");
                img_more.setVisibility(View.VISIBLE);
                getPreviewNums(previewNum);

                break;
        }
    }


    /**
     * Example: nums 3 formats "共3项异常" into fragement_offer_abnormal and renders it as HTML. nums 0
     * uses fragement_offer_result with "全部正常" instead.
     */
    public void getPreviewNums(int nums) {
        previewNum = nums;
        if (previewNum == 0) //全部正常
            tv_allMoney.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_offer_result), "全部正常")));
        else
            tv_allMoney.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_offer_abnormal), "共" + previewNum + "项异常")));
    }


    //取消服务
    public void cancleService(String remark) {
        showLoadDialog("正在为您取消服务，请稍后...");
        // Posts a refusal for this repair with status code "-4" and the remark. On success it
        // shows the server message and closes the screen. onError only hides the loading dialog.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_RefuseSerRepairReceive(this, repairid, "-4", remark)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(JieCarOrOfferNewPreviewingActivity.this, result.Message);
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null)
                    ToastUtil.showToast(JieCarOrOfferNewPreviewingActivity.this, result.Message);
            }
        });

    }


    boolean isPreviewLoading = false;

    /**
     * 预检
     * 每项按 id^POST(1 异常 0 正常)^Name^Remark 拼接，项之间以逗号分隔
     */
    public void affirmPreviewing() {

        PreviewingFragment fragment = (PreviewingFragment) fragments.get(0);
        // Both validation failures clear isPreviewLoading, so the confirm button works again after
        // the toast.
        if (StringUtil.isEmpty(repairid)) {
            ToastUtil.showLongToast(this, "请先创建维修单");
            isPreviewLoading = false;
            return;
        }
        if (StringUtil.isEmpty(myCarCode)) {
            ToastUtil.showLongToast(this, "没有车牌信息");
            isPreviewLoading = false;
            return;
        }

        // Each item becomes id^flag^name^remark followed by a comma. Example: items (5, tag 2, A,
        // r) and (7, tag 0, B, x) give "5^1^A^r,7^0^B^x,". Any non-zero tag maps to "1".
        StringBuffer datas = new StringBuffer();
        String nPost = "0";
        for (int i = 0; i < fragment.mList.size(); i++) {
            Worbench_PreviewModle item = (Worbench_PreviewModle) fragment.mList.get(i);

            if (item.tag == 0)
                nPost = "0";
            else nPost = "1";
            datas.append(item.id + "^" + nPost + "^" + item.name + "^" + item.remark).append(",");
        }

        String datas_str = "";
        if (!StringUtil.isEmpty(datas.toString()))
            datas_str = datas.substring(0, datas.length() - 1);
        showLoadDialog("正在加载,请稍后...");
        // Sends the plate, repair id, the fragment's mileage and suggestion texts, the logged-in
        // user's name and id, and the item string.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_AddSerPreview(this, myCarCode, repairid, fragment.et_mileage.getText().toString(), fragment.et_suggest.getText().toString(), BaseApplication.getInstance().userBean.name, BaseApplication.getInstance().userBean.userid, datas_str)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                isPreviewLoading = false;
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                isPreviewLoading = false;

                ToastUtil.showToast(JieCarOrOfferNewPreviewingActivity.this, result.Message);
                // Hands the same repair id and plate to the offer screen, and finish removes this
                // screen from the back stack.
                Intent intent = new Intent(JieCarOrOfferNewPreviewingActivity.this, JieCarOrOfferNewOfferActivity.class);
                intent.putExtra("repairid", repairid);
                intent.putExtra("myCarCode", myCarCode);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // onFailure shows the server message only when a result object was returned.
                isPreviewLoading = false;
                if (result != null)
                    ToastUtil.showToast(JieCarOrOfferNewPreviewingActivity.this, result.Message);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取询价链接
     */
    public void getEnquiryUrl() {
        // Posts the user's data-center id, the repair id and the login token to get the enquiry
        // page address.
        showLoadDialog("正在加载，请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_GetVistPriceUrl(this, BaseApplication.getInstance().userBean.dateCenterId, repairid, BaseApplication.getInstance().userBean.loginToken)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(JieCarOrOfferNewPreviewingActivity.this, result.Message);
                String url = "";
                if (result != null) {
                    // The page address is read from the response's "CloudUrl" data field and stays
                    // "" if there is no result.
                    url = result.getDataFieldValue("CloudUrl");
                }

                // Opens the web view with the plate, the fetched address and tag 1. This screen
                // stays open underneath.
                Intent ycglIntetn = new Intent(JieCarOrOfferNewPreviewingActivity.this, YCGWebViewActivity.class);
                ycglIntetn.putExtra("carCode", myCarCode);
                ycglIntetn.putExtra("url", url);
                ycglIntetn.putExtra("tag", 1);
                startActivity(ycglIntetn);
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null)
                    ToastUtil.showToast(JieCarOrOfferNewPreviewingActivity.this, result.Message);
            }
        });


    }
}
