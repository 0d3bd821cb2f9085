/*
 * Main screen for a logged-in user, with a four-tab pager and a side drawer that shows the
 * company, the account and the service manager. onCreate builds the views first, then creates the
 * HTTP helpers and starts three separate requests. One loads company info into the drawer and into
 * the shared companyBean. One caches the service-company list in preferences. One logs in again to
 * refresh the stored loginToken. Every onResume checks for updates and re-checks notification
 * permission, and the activity reads and replaces the application-wide userBean held by
 * BaseApplication.
 */
package com.synetec.keepcarhelp_full;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseViewPagerAdapter;
import com.synetec.keepcarhelp.basis_modle.fragment.BasisFragment;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.client_modle.fragment.ClientFragment;
import com.synetec.keepcarhelp.login.LoginActivity;
import com.synetec.keepcarhelp.login.LoginUrlManage;
import com.synetec.keepcarhelp.modle.CompanyBean;
import com.synetec.keepcarhelp.modle.SafeCompanyBean;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.FinishSelectActivity;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.SharepreferenceUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.AboutQpyActivity;
import com.synetec.keepcarhelp_full.first.fragment.FirstUpdateFragment;
import com.synetec.keepcarhelp_full.statistics.fragment.StatisticsUpdateFragment;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import okhttp3.Call;

public class MainUpdateFullActivity extends BaseActivity implements View.OnClickListener {
    public DrawerLayout dl;
    private ViewPager vp;
    ImageView img_first, img_client, img_statistics, img_bisis;
    TextView tv_first, tv_client, tv_statistics, tv_bisis;
    FirstUpdateFragment firstUpdateFragment;
    ClientFragment clientFragment;
    StatisticsUpdateFragment statisticsUpdateFragment;
    BasisFragment basisFragment;
    /**
     * Page order in this list fixes the pager indices used by setTabSelection: 0 first, 1 client,
     * 2 statistics, 3 basis.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 means
     * the first press is always more than 2000 ms later, so it shows the hint rather than exiting.
     */
    private long beforTime = 0;

    /**
     * Preference helper read and written by isNotificationEnabled for the user's don't-ask-again
     * choice; sharepreferenceUtil below is a separate instance used for the cached company list.
     */
    SharepreferenceUtil sf;
    //------------------------------侧滑------------------------------------
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private ClientUrlManage urlManage;
    private TextView tv_company_name, tv_account, tv_username, tv_renewal;
    private TextView tv_client_call, tv_history;
    private SharepreferenceUtil sharepreferenceUtil;

    private TextView tv_service_manage, tv_service_manager_name, tv_service_manager_phone;
    private View ll_service_manager;

    /**
     * Created lazily on the first call that needs it and then reused on every later onResume, so
     * its checkbox keeps its state between shows.
     */
    Dialog dialogHandle;//请求通知手机系统授权弹框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_update_full);
        // initView only touches views and BaseApplication, so it can run first. The three requests
        // below use okHttpManage, requestManage and urlManage, so they must stay after those
        // assignments.
        initView();
        sharepreferenceUtil = new SharepreferenceUtil(this);
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        urlManage = new ClientUrlManage(this);
        // sf must be set before onResume runs isNotificationEnabled; that method tolerates null
        // but would then treat the user as never having opted out.
        sf = new SharepreferenceUtil(this);
        loadCompanyInfo();
        //查询服务经理
        getSafeCompany();
        //重新登录，刷新loginToken
        loadLoginToken();

    }


    /**
     * 登录，获取token
     */

    private void loadLoginToken() {
        // Logs in again with the stored username, password and device id. Both onError and
        // onFailure are empty, so on any error the old token simply stays in use.
        UserBean userBean = ((BaseApplication) getApplication()).userBean;
        okHttpManage.execRequest(this, requestManage.postDataRequest(this, new LoginUrlManage(this).LoginData(userBean.username, userBean.pass, BaseApplication.getInstance().device_id)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                String loginTokenStr = result.getDataFieldValue("loginToken");
                // The user may log out before this response arrives, since logout sets userBean to
                // null. The new token is then dropped instead of being written to a null bean.
                if (BaseApplication.getInstance().userBean == null) {
                    return;
                }
                BaseApplication.getInstance().userBean.loginToken = loginTokenStr;
                // The whole userBean is re-serialized under USER_KEY so the refreshed token is
                // also what the next start reads from preferences.
                new SharepreferenceUtil(getApplication()).saveData("USER_KEY", "USER_KEY", GsonUtil.converToJson(BaseApplication.getInstance().userBean));
            }

            @Override
            public void onFailure(ReturnValue result) {

            }
        });
    }


    /**
     * Wires the four tab buttons and the drawer rows to onClick. It also reads BaseApplication's
     * userBean without a null check, so a user must already be logged in when the activity is
     * created.
     */
    public void initView() {
        findViewById(R.id.lr_first).setOnClickListener(this);
        findViewById(R.id.lr_client).setOnClickListener(this);
        findViewById(R.id.lr_statistics).setOnClickListener(this);
        findViewById(R.id.lr_bisis).setOnClickListener(this);
        img_first = (ImageView) findViewById(R.id.img_first);
        img_client = (ImageView) findViewById(R.id.img_client);
        img_statistics = (ImageView) findViewById(R.id.img_statistics);
        img_bisis = (ImageView) findViewById(R.id.img_bisis);
        tv_first = (TextView) findViewById(R.id.tv_first);
        tv_client = (TextView) findViewById(R.id.tv_client);
        tv_statistics = (TextView) findViewById(R.id.tv_statistics);
        tv_bisis = (TextView) findViewById(R.id.tv_bisis);
        vp = (ViewPager) findViewById(R.id.vp);
        firstUpdateFragment = new FirstUpdateFragment();
        clientFragment = new ClientFragment();
        statisticsUpdateFragment = new StatisticsUpdateFragment();
        basisFragment = new BasisFragment();
        fragments.add(firstUpdateFragment);
        fragments.add(clientFragment);
        fragments.add(statisticsUpdateFragment);
        fragments.add(basisFragment);
        // The adapter gets the list in the order built above; reordering the adds shifts which
        // fragment each tab shows.
        vp.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(), fragments));

        //-----------------------------------------侧滑--------------------------------------
        dl = (DrawerLayout) findViewById(R.id.dl);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);

        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_renewal = (TextView) findViewById(R.id.tv_renewal);
        tv_client_call = (TextView) findViewById(R.id.tv_client_call);
        tv_history = (TextView) findViewById(R.id.tv_history);

        findViewById(R.id.ll_renewal).setOnClickListener(this);
        findViewById(R.id.tv_about).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.ll_client_call).setOnClickListener(this);
        findViewById(R.id.ll_history).setOnClickListener(this);
        findViewById(R.id.tv_experience).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        // The history row shows the app's version name. Tapping it calls updateApp(1, true), while
        // onResume calls updateApp(0, false).
        tv_history.setText(CommonUtil.getVersionName(this));

        tv_service_manage = (TextView) findViewById(R.id.tv_service_manage);
        tv_service_manager_name = (TextView) findViewById(R.id.tv_service_manager_name);
        tv_service_manager_phone = (TextView) findViewById(R.id.tv_service_manager_phone);
        ll_service_manager = findViewById(R.id.ll_service_manager);
        ll_service_manager.setOnClickListener(this);
        UserBean userBean = BaseApplication.getInstance().userBean;
        // Without service-manager data the whole row is hidden, so its click handler cannot fire
        // with an empty phone number.
        if (userBean.serviceManageBean != null) {
            //服务公司名称
            tv_service_manage.setText(StringUtil.parseEmpty(userBean.serviceManageBean.servicesname));
            //当前服务经理
            tv_service_manager_name.setText(StringUtil.parseEmpty(userBean.serviceManageBean.servicename));
            //服务经理电话
            tv_service_manager_phone.setText(StringUtil.parseEmpty(userBean.serviceManageBean.servicetel));
        } else {
            ll_service_manager.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Tab buttons map to setTabSelection tags 1 to 4; the other cases handle the drawer rows
        // and the logout button.
        switch (v.getId()) {
            case R.id.lr_first:
                setTabSelection(1);
                break;
            case R.id.lr_client:
                setTabSelection(2);
                break;
            case R.id.lr_statistics:
                setTabSelection(3);
                break;
            case R.id.lr_bisis:
                setTabSelection(4);
                break;
            case R.id.tv_about:
                Intent aboutQpyIntent = new Intent(MainUpdateFullActivity.this, AboutQpyActivity.class);
                startActivity(aboutQpyIntent);
                break;
            case R.id.tv_share:
                ToastUtil.showToast(MainUpdateFullActivity.this, "敬请期待");
                break;
            case R.id.ll_service_manager:
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed. The number is whatever initView put in the
                // TextView.
                Intent callServiceManagerPhone = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + tv_service_manager_phone
                                .getText().toString()));
                startActivity(callServiceManagerPhone);
                break;
            case R.id.ll_client_call:
                Intent callPhone = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + StringUtil
                                .parseEmpty(tv_client_call
                                        .getText().toString())));
                startActivity(callPhone);
                break;
            case R.id.ll_history:
                updateApp(1, true);
                break;
            case R.id.tv_experience:
                ToastUtil.showToast(MainUpdateFullActivity.this, "敬请期待");
                break;
            case R.id.tv_clear:
                ToastUtil.showToast(MainUpdateFullActivity.this, "敬请期待");
                break;
            case R.id.btn_logout:
                // Clears the stored user JSON, marks the app logged out and nulls userBean before
                // opening the login screen. The null is what the pending loadLoginToken callback
                // checks for. finish() takes this screen off the back stack.
                new SharepreferenceUtil(this).saveData("USER_KEY", "USER_KEY", "");
                BaseApplication.getInstance().logined = false;
                BaseApplication.getInstance().userBean = null;
                Intent intent = new Intent(MainUpdateFullActivity.this, LoginActivity.class);
                startActivity(intent);
                MobclickAgent.onProfileSignOff();
                finish();
                break;

            default:
                break;
        }
    }

    //查询服务经理
    private void getSafeCompany() {
        // Asks for service companies with the argument "2". A non-null table is cached as JSON
        // under SAFE_COMPANY_2_KEY; a null table, an error or a failure leaves the cache as it
        // was.
        okHttpManage.execRequest(MainUpdateFullActivity.this, requestManage.postRequest(MainUpdateFullActivity.this, urlManage.getSafeCompany("2")), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                ArrayList<SafeCompanyBean> sourceData = (ArrayList<SafeCompanyBean>) result.getPersons("table", SafeCompanyBean.class);
                if (sourceData != null) {
                    sharepreferenceUtil.saveData("CLIENT_INFORMATION_FILE_NAME", "SAFE_COMPANY_2_KEY", GsonUtil.converToJson(sourceData));
                }
            }

            @Override
            public void onFailure(ReturnValue result) {

            }
        });

    }

    private void loadCompanyInfo() {
        // Every one of the three callbacks dismisses this dialog, so it does not stay up whichever
        // way the request ends.
        showLoadDialog("请稍候...");
        okHttpManage.execRequest(this, requestManage.postDataRequest(this, new WorkbenchUrlManage().getCompanyInfoById(this)), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ArrayList<CompanyBean> list = (ArrayList<CompanyBean>) result.getPersons("table", CompanyBean.class);
                // Only the first row is used. An empty or missing table leaves both companyBean
                // and the drawer unchanged.
                if (list != null && list.size() > 0) {
                    BaseApplication.getInstance().companyBean = list.get(0);
                    // doorimgurl is reduced to its first non-empty comma-separated entry;
                    // "a.jpg,b.jpg" becomes "a.jpg". If every entry is empty the field keeps its
                    // full text, as does a null doorimgurl.
                    String[] img = BaseApplication.getInstance().companyBean.doorimgurl == null ? null : BaseApplication.getInstance().companyBean.doorimgurl.split(",");
                    if (img != null && img.length > 0) {

                        for (int i = 0; i < img.length; i++) {
                            if (!StringUtil.isEmpty(img[i])) {
                                BaseApplication.getInstance().companyBean.doorimgurl = img[i];
                                break;
                            }
                        }
                    }
                    // list.get(0) is the same object just stored as companyBean, so fillData sees
                    // the shortened doorimgurl.
                    fillData(list.get(0));
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(MainUpdateFullActivity.this, result.Message);
            }
        });
    }

    private void fillData(CompanyBean companyBean) {
        tv_company_name.setText(companyBean.companyname);
        // The account name and the user name come from the in-memory userBean, not from the
        // company response.
        tv_account.setText(BaseApplication.getInstance().userBean.username);
        tv_username.setText(BaseApplication.getInstance().userBean.name);
    }


    //------------------------------------------双击退出--------------------------------------------------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // For example, with beforTime 0 a press at 10000 gives a gap of 10000, which is
                // more than 2000, so the hint shows and beforTime becomes 10000. A press at 11500
                // (gap 1500) signs off analytics and finishes all activities. A press at 12500
                // (gap 2500) only shows the hint again. A gap of exactly 2000 counts as the second
                // press.
                if ((System.currentTimeMillis() - beforTime) > 2000) {
                    ToastUtil.showToast(this, "再按一次退出程序");
                    beforTime = System.currentTimeMillis();
                } else {
                    MobclickAgent.onProfileSignOff();
                    FinishSelectActivity.getInstance().finishAllActivity();
                }
                // Returning true consumes every back press, so the default handling never closes
                // only this screen.
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks run on every resume. After the user returns from system settings with
        // notifications turned on, the dialog is closed.
        updateApp(0, false);
        isNotificationEnabled();
    }


    /**
     * First resets all four icons and labels to the unselected look, then highlights the tag given
     * and jumps the pager to index tag minus 1 without animation. A tag outside 1 to 4 leaves
     * every tab unselected and the page unchanged.
     */
    public void setTabSelection(int tag) {
        img_first.setBackgroundResource(R.mipmap.icon_workbench);
        img_client.setBackgroundResource(R.mipmap.icon_client);
        img_statistics.setBackgroundResource(R.mipmap.icon_statistics);
        img_bisis.setBackgroundResource(R.mipmap.icon_basis);
        tv_first.setTextColor(getResources().getColor(R.color.color_danBlack));
        tv_client.setTextColor(getResources().getColor(R.color.color_danBlack));
        tv_statistics.setTextColor(getResources().getColor(R.color.color_danBlack));
        tv_bisis.setTextColor(getResources().getColor(R.color.color_danBlack));
        switch (tag) {
            case 1:
                img_first.setBackgroundResource(R.mipmap.icon_workbench_blue);
                tv_first.setTextColor(getResources().getColor(R.color.head_color));
                vp.setCurrentItem(0, false);
                break;
            case 2:
                img_client.setBackgroundResource(R.mipmap.icon_client_blue);
                tv_client.setTextColor(getResources().getColor(R.color.head_color));
                vp.setCurrentItem(1, false);
                break;
            case 3:
                img_statistics.setBackgroundResource(R.mipmap.icon_statistics_blue);
                tv_statistics.setTextColor(getResources().getColor(R.color.head_color));
                vp.setCurrentItem(2, false);
                break;
            case 4:
                img_bisis.setBackgroundResource(R.mipmap.icon_basis_blue);
                tv_bisis.setTextColor(getResources().getColor(R.color.head_color));
                vp.setCurrentItem(3, false);
                break;
        }
    }

    public void isNotificationEnabled() {
        // The stored "isNotificationEnabled" value is a don't-ask-again marker: it becomes "true"
        // only when the user taps 否 with the checkbox ticked. Empty means the user has not opted
        // out.
        String isNotificationEnabled = "";

        if (sf != null) {
            isNotificationEnabled = sf.getString("isNotificationEnabled");
        }

        boolean notificationEnabled = CommonUtil.isNotificationEnabled(this);
        // 未开通通知且用户未选择不再提示时，显示授权弹框
        if (!notificationEnabled && StringUtil.isEmpty(isNotificationEnabled)) {
            if (dialogHandle == null) {
                dialogHandle = new Dialog(this, R.style.Theme_Transparent);
                View view = LayoutInflater.from(this).inflate(
                        R.layout.dialog_isnotification, null);
                dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Back and outside taps cannot close the dialog. Only the 否 button, or a later
                // check that finds notifications on, dismisses it.
                dialogHandle.setCancelable(false);
                dialogHandle.setContentView(view);
                WindowManager m = this.getWindowManager();
                Display d = m.getDefaultDisplay();// 获取屏幕宽、高
                android.view.WindowManager.LayoutParams p = dialogHandle
                        .getWindow().getAttributes();// 获取对话框当前的参数值
                // For example, a display 1080 px wide gives a dialog width of 972 px.
                p.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕宽度的0.9
                dialogHandle.getWindow().setAttributes(p);

                final CheckBox ck = (CheckBox) view.findViewById(R.id.ck);
                TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
                TextView tv_cancle = (TextView) view
                        .findViewById(R.id.tv_cancle);

                tv_ok.setText("是");
                tv_cancle.setText("否");
                tv_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping 是 leaves the dialog open. It closes on a later onResume once
                        // notifications are found enabled.
                        CommonUtil.requestPermission(MainUpdateFullActivity.this, 0);
                    }
                });
                tv_cancle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Without the tick, 否 only dismisses the dialog, so it comes back on the
                        // next resume while notifications stay off.
                        if (ck.isChecked()) {
                            sf.putString("isNotificationEnabled", "true");
                        }
                        if (dialogHandle != null && dialogHandle.isShowing()
                                && !isFinishing()) {
                            dialogHandle.dismiss();
                        }
                    }
                });
            }
            // The dialog is not shown again while it is already up or while the activity is
            // finishing.
            if (dialogHandle != null && !dialogHandle.isShowing()
                    && !isFinishing()) {
                dialogHandle.show();
            }
        } else {
            // Reached when notifications are on or the user opted out; any open dialog is closed,
            // unless the activity is finishing.
            if (dialogHandle != null && dialogHandle.isShowing()
                    && !isFinishing()) {
                dialogHandle.dismiss();
            }
        }
    }


}
