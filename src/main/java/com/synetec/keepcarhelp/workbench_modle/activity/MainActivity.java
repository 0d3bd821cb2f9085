/*
 * Main screen with a side drawer and four bottom tabs (workbench, client, statistics, basis), each
 * hosted by a FragmentTabHost under its Chinese label as tag. On creation it builds the views,
 * then starts three independent asynchronous requests. Company info fills the drawer header and is
 * cached on the application object, the type-2 company list is cached in shared preferences, and a
 * repeat login refreshes the stored login token. Activity results are forwarded to the tab
 * fragment found by tag, back must be pressed twice within two seconds to exit, and onResume runs
 * the update check each time.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.basis_modle.fragment.BasisFragment;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.client_modle.fragment.ClientFragment;
import com.synetec.keepcarhelp.login.LoginActivity;
import com.synetec.keepcarhelp.login.LoginUrlManage;
import com.synetec.keepcarhelp.modle.CompanyBean;
import com.synetec.keepcarhelp.modle.SafeCompanyBean;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.statistics_modle.fragment.StatisticsFragment;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.FinishSelectActivity;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.SharepreferenceUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.TextViewUtils;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.fragment.WorkbenchFragment;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 主页面
 *
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Drawer holding the side menu; public, so other classes can reach it.
     */
    public DrawerLayout dl;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private long beforTime = 0;
    /**
     * Tab tags equal the tab labels, and onActivityResult looks fragments up by those labels.
     */
    public FragmentTabHost mTabHost;
    private TextView tv_company_name, tv_account, tv_username, tv_renewal, tv_client_call, tv_history;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private ClientUrlManage urlManage;
    private TextView tv_service_manage, tv_service_manager_name, tv_service_manager_phone;
    private View ll_service_manager;
    private SharepreferenceUtil sharepreferenceUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_side_slip);
        initView();
        // The helpers are created after initView, because fillData writes to the text views. They
        // are created before the requests, because the callbacks use them and getSafeCompany's
        // callback writes through sharepreferenceUtil.
        sharepreferenceUtil = new SharepreferenceUtil(this);
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        urlManage = new ClientUrlManage(this);
        // The three requests run in parallel and finish in any order; only loadCompanyInfo shows
        // the loading dialog.
        loadCompanyInfo();
        getSafeCompany();
        loadLoginToken();
    }

    /**
     * Logs in again with the cached username, password and device id to get a new loginToken. On
     * success the token is set on the application-wide UserBean, and the whole bean is saved as
     * JSON under USER_KEY. Errors and failures are ignored, so the previous token stays in place.
     */
    private void loadLoginToken() {
        final UserBean userBean = ((BaseApplication) getApplication()).userBean;
        LoginUrlManage loginUrlManage = new LoginUrlManage(this);
        okHttpManage.execRequest(this,
                requestManage.postDataRequest(this,
                        loginUrlManage.LoginData(userBean.username, userBean.pass, BaseApplication.getInstance().device_id)), new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {

                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        String loginTokenStr = result.getDataFieldValue("loginToken");
                        BaseApplication.getInstance().userBean.loginToken = loginTokenStr;
                        SharepreferenceUtil sharepreferenceUtil = new SharepreferenceUtil(getApplication());
                        sharepreferenceUtil.saveData("USER_KEY", "USER_KEY",
                                GsonUtil.converToJson(BaseApplication.getInstance().userBean));
                    }

                    @Override
                    public void onFailure(ReturnValue result) {

                    }
                });
    }


    /**
     * setup must run before any addTab, since FragmentTabHost needs the fragment manager and the
     * content container id to place tab fragments.
     */
    public void initView() {
        dl = (DrawerLayout) findViewById(R.id.dl);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // Each label doubles as the tab tag; onActivityResult finds fragments by "工作台" and "客户",
        // so renaming those tabs breaks result forwarding.
        addTab("工作台", R.drawable.ic_workbench_selector, WorkbenchFragment.class);
        addTab("客户", R.drawable.ic_client_selector, ClientFragment.class);
        addTab("统计", R.drawable.ic_statistics_selector, StatisticsFragment.class);
        addTab("基础", R.drawable.ic_basis_selector, BasisFragment.class);

        tv_company_name = (TextView) findViewById(R.id.tv_company_name);// 公司名称
        tv_account = (TextView) findViewById(R.id.tv_account);// 登录账号
        tv_username = (TextView) findViewById(R.id.tv_username);// 子账号名称
        tv_renewal = (TextView) findViewById(R.id.tv_renewal);// 续费年费
        tv_client_call = (TextView) findViewById(R.id.tv_client_call);// 客户来电
        tv_history = (TextView) findViewById(R.id.tv_history);// 历史版本

        findViewById(R.id.ll_renewal).setOnClickListener(this); // 续费
        findViewById(R.id.tv_about).setOnClickListener(this);// 关于
        findViewById(R.id.tv_share).setOnClickListener(this);// 分享
        findViewById(R.id.ll_client_call).setOnClickListener(this); // 客户来电
        findViewById(R.id.ll_history).setOnClickListener(this); // 历史版本
        findViewById(R.id.tv_experience).setOnClickListener(this);// 体验改进计划
        findViewById(R.id.tv_clear).setOnClickListener(this);// 清除缓存
        findViewById(R.id.btn_logout).setOnClickListener(this);//退出

        // The history row shows the installed app's version name.
        tv_history.setText(CommonUtil.getVersionName(this));

        tv_service_manage = (TextView) findViewById(R.id.tv_service_manage);// 服务商名称
        tv_service_manager_name = (TextView) findViewById(R.id.tv_service_manager_name);// 服务经理姓名
        tv_service_manager_phone = (TextView) findViewById(R.id.tv_service_manager_phone);// 服务经理电话
        ll_service_manager = findViewById(R.id.ll_service_manager);// 服务经理栏
        ll_service_manager.setOnClickListener(this);

        UserBean userBean = BaseApplication.getInstance().userBean;
        // With no service manager the whole row is hidden, so its dial click cannot fire with
        // empty fields.
        if (userBean.serviceManageBean != null) {
            tv_service_manage.setText(StringUtil.parseEmpty(userBean.serviceManageBean.servicesname));
            tv_service_manager_name.setText(StringUtil.parseEmpty(userBean.serviceManageBean.servicename));
            tv_service_manager_phone.setText(StringUtil.parseEmpty(userBean.serviceManageBean.servicetel));
        } else {
            ll_service_manager.setVisibility(View.GONE);
        }


    }

    /**
     * Inflates an indicator with the label and a selector drawable, then registers the fragment
     * class under the label as tag, with null arguments.
     */
    private void addTab(String name, int drawableId, Class fragment) {
        View tabIndicator = LayoutInflater.from(MainActivity.this).inflate(R.layout.tab_item, null);
        TextView item_name = (TextView) tabIndicator.findViewById(R.id.item_name);
        item_name.setText(name);
        TextViewUtils.setTextDrawable(MainActivity.this, drawableId, item_name);
        mTabHost.addTab(mTabHost.newTabSpec(name).setIndicator(tabIndicator), fragment, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded. Request code 25 goes to the workbench fragment,
        // and any other code goes to the client fragment. The client fragment is skipped when it
        // is null, which happens while its tab has not been opened.
        if (resultCode == RESULT_OK) {
            if (requestCode == 25) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag("工作台");
                fragment.onActivityResult(requestCode, resultCode, data);
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag("客户");
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {

            case R.id.tv_about:// 关于
                Intent aboutQpyIntent = new Intent(this, AboutQpyActivity.class);
                startActivity(aboutQpyIntent);
                break;


            case R.id.tv_share:// 社会化分享
                ToastUtil.showToast(this, "敬请期待");
                break;

            case R.id.ll_service_manager:
                // ACTION_DIAL only opens the dialer with the number filled in from the service
                // manager's text view; the user places the call.
                Intent callServiceManagerPhone = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tv_service_manager_phone.getText().toString()));
                startActivity(callServiceManagerPhone);
                break;

            case R.id.ll_client_call:// 一键拨号
                // Dials whatever text the client-call view currently shows, run through
                // StringUtil.parseEmpty.
                Intent callPhone = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + StringUtil.parseEmpty(tv_client_call.getText().toString())));
                startActivity(callPhone);
                break;

            case R.id.ll_history:// 版本检测更新
                // Manual version check, called with different arguments from the automatic check
                // in onResume.
                updateApp(1, true);
                break;

            case R.id.tv_experience:// 体验改进计划
                ToastUtil.showToast(this, "敬请期待");
                break;

            case R.id.tv_clear:// 清除缓存
                ToastUtil.showToast(this, "敬请期待");
                break;

            // Logout clears the saved user JSON, marks the application as logged out and drops the
            // user bean. It then opens the login screen and finishes this one, so back does not
            // return here. Code reading userBean after this sees null.
            case R.id.btn_logout:// 注销
                SharepreferenceUtil sharepreferenceUtil = new SharepreferenceUtil(this);
                sharepreferenceUtil.saveData("USER_KEY", "USER_KEY", "");
                BaseApplication.getInstance().logined = false;
                BaseApplication.getInstance().userBean = null;

                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);

                MobclickAgent.onProfileSignOff();
                finish();

                break;
        }
    }

    /**
     * 获取类型为2的公司列表并缓存到本地
     */
    private void getSafeCompany() {
        // Requests companies of type "2" and stores the "table" rows as JSON under
        // SAFE_COMPANY_2_KEY in CLIENT_INFORMATION_FILE_NAME. A null list leaves the earlier cache
        // untouched; errors and failures are ignored.
        okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.getSafeCompany("2")), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                ArrayList<SafeCompanyBean> sourceData = (ArrayList<SafeCompanyBean>) result.
                        getPersons("table", SafeCompanyBean.class);
                if (sourceData != null) {
                    sharepreferenceUtil.saveData("CLIENT_INFORMATION_FILE_NAME",
                            "SAFE_COMPANY_2_KEY", GsonUtil.converToJson(sourceData));
                }
            }

            @Override
            public void onFailure(ReturnValue result) {

            }
        });
    }

    /**
     * The loading dialog is dismissed on every outcome: error, success and failure.
     */
    private void loadCompanyInfo() {
        showLoadDialog("请稍候...");
        WorkbenchUrlManage urlManage = new WorkbenchUrlManage();
        okHttpManage.execRequest(this, requestManage.postDataRequest(this, urlManage.getCompanyInfoById(this)), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Only the first row is used; it becomes the application-wide companyBean, and an
                // empty or null list changes nothing.
                ArrayList<CompanyBean> list = (ArrayList<CompanyBean>) result.getPersons("table", CompanyBean.class);
                if (list != null && list.size() > 0) {
                    BaseApplication.getInstance().companyBean = list.get(0);
                    // doorimgurl may hold comma-separated images and is reduced to the first
                    // non-empty piece. For example, ",a.jpg,b.jpg" splits into "", "a.jpg" and
                    // "b.jpg"; the empty piece is skipped and doorimgurl becomes "a.jpg". If every
                    // piece is empty, the value stays as it was.
                    String[] img = BaseApplication.getInstance().companyBean.doorimgurl == null ? null : BaseApplication.getInstance().companyBean.doorimgurl.split(",");
                    if (img != null && img.length > 0) {
                        for (int i = 0; i < img.length; i++) {
                            if (!StringUtil.isEmpty(img[i])) {
                                BaseApplication.getInstance().companyBean.doorimgurl = img[i];
                                break;
                            }
                        }

                    }
                    // Called after companyBean is cached, with the same first row.
                    fillData(list.get(0));
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // Only a server-side failure shows its message; onError just closes the dialog.
                ToastUtil.showToast(MainActivity.this, result.Message);
            }
        });
    }

    /**
     * Company name comes from the response; account and display name come from the cached
     * UserBean.
     */
    private void fillData(CompanyBean companyBean) {
        tv_company_name.setText(companyBean.companyname);
        tv_account.setText(BaseApplication.getInstance().userBean.username);
        tv_username.setText(BaseApplication.getInstance().userBean.name);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;

        // A press more than 2000 ms after the last hint shows the hint again and restarts the
        // window. A press within 2000 ms signs off the analytics profile and finishes every
        // activity tracked by FinishSelectActivity. For example, presses at 10000 and 11500 differ
        // by 1500 ≤ 2000, so the app exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - beforTime > 2000) {
                ToastUtil.showToast(this, "再按一次退出程序");
                beforTime = System.currentTimeMillis();
            } else {
                MobclickAgent.onProfileSignOff();
                FinishSelectActivity.getInstance().finishAllActivity();
            }
            // Returning true consumes the back key in both branches, so default handling never
            // finishes this activity alone.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the screen resumes, including on return from another activity.
        updateApp(0, false);
    }

}
