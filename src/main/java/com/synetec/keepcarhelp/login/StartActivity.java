/*
 * Decides where the app goes at startup and performs an automatic two-step login when the
 * application already holds a logged-in user. onCreate sets up preferences and calls init, which
 * either shows the navigation screen on first launch, opens a login screen, or calls login. login
 * sends the stored credentials to the main server, fills the shared userBean from the reply and
 * chains into login2. login2 checks the same credentials against the ERP "CheckLogin" request,
 * completes userBean, saves it to preferences and opens the main screen. Every error or failure
 * along the way opens the login screen for the device type and finishes this activity.
 */
package com.synetec.keepcarhelp.login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.synetec.keepcarhelp.Constant;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.h5version.H5LoginActivity;
import com.synetec.keepcarhelp.h5version.WebH5VersionActivity;
import com.synetec.keepcarhelp.modle.ServiceManageBean;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.SharepreferenceUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.MainUpdateStoreClerkActivity;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 启动界面
 */
public class StartActivity extends BaseActivity {

    /**
     * Created in onCreate only on the non-finishing path, before init reads the first-launch flag
     * through it.
     */
    private SharepreferenceUtil sharepreferenceUtil;

    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Assigned in init; shows the pad or phone welcome image.
     */
    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch that only brings an existing task to the front finishes at once, so the layout,
        // routing and auto-login are not repeated.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_start);
            // Must exist before init, which reads the first-launch flag through it.
            sharepreferenceUtil = new SharepreferenceUtil(this);
            init();
        }

    }

    private void init() {

        img = (ImageView) findViewById(com.kernal.passportreader.sdk.R.id.img);
        // The application's isPad flag picks the welcome image here and the login and main screens
        // later.
        if (((BaseApplication) getApplication()).isPad) {
            img.setImageResource(R.mipmap.zhuanye_denglu);
        } else {
            img.setImageResource(R.mipmap.iv_welcome_bg);
        }
        // The flag is stored under file "keepcarhelpfirst" and key "isfirst"; when it reads true,
        // it is set to false so later launches skip the navigation screen.
        boolean first = sharepreferenceUtil.getBooleanData(
                "keepcarhelpfirst", "isfirst");

        if (first) {
            sharepreferenceUtil.saveData("keepcarhelpfirst", "isfirst", false);
            Intent intent = new Intent(StartActivity.this, NavigationActivity.class);
            startActivity(intent);
            finish();
        } else {
            // With a logged-in user held by the application, the stored username and password are
            // sent again; otherwise a pad opens H5LoginActivity and a phone opens LoginActivity.
            if (((BaseApplication) getApplication()).logined) {
                login();
            } else {
                Intent intent;
                if (BaseApplication.getInstance().isPad) {
                    intent = new Intent(StartActivity.this, H5LoginActivity.class);
                } else {
                    intent = new Intent(
                            StartActivity.this, LoginActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Sends username, pass and device_id from the application's userBean; success copies the reply
     * into that same userBean object and then calls login2, while onError and onFailure both open
     * the login screen.
     */
    private void login() {
        okHttpManage.execRequest(this, requestManage.postDataRequest(this, urlManage.LoginData(
                ((BaseApplication) getApplication()).userBean.username,
                ((BaseApplication) getApplication()).userBean.pass,
                BaseApplication.getInstance().device_id)),
                new ResponseCallback() {

                    @Override
                    public void onError(Call call, ReturnValue result) {
                        Intent intent;
                        if (BaseApplication.getInstance().isPad) {
                            intent = new Intent(StartActivity.this, H5LoginActivity.class);
                        } else {
                            intent = new Intent(
                                    StartActivity.this, LoginActivity.class);
                        }
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        UserBean mUser = ((BaseApplication) getApplication()).userBean;
                        // Only the first "Service" entry is kept; a null or empty list leaves
                        // serviceManageBean as it was.
                        ArrayList<ServiceManageBean> serviceManages = (ArrayList<ServiceManageBean>) result.getPersons("Service", ServiceManageBean.class);
                        if (serviceManages != null && serviceManages.size() > 0) {
                            mUser.serviceManageBean = serviceManages.get(0);
                        }
                        //loginToken,userRentId,userChainId,erpServiceUrl
                        String loginTokenStr = result.getDataFieldValue("loginToken");
                        String userIdStr = result.getDataFieldValue("userId");
                        String userXpartsIdStr = result.getDataFieldValue("userXpartsId");
                        String userRentIdStr = result.getDataFieldValue("userRentId");
                        String erpServiceUrlStr = result.getDataFieldValue("erpServiceUrl");
                        String webServiceUrlStr = result.getDataFieldValue("webServiceUrl");
                        String userChainIdStr = result.getDataFieldValue("userChainId");
                        String vendorxpartsid = result.getDataFieldValue("vendorxpartsid");
                        String vendorrentid = result.getDataFieldValue("vendorrentid");
                        String vendorchainid = result.getDataFieldValue("vendorchainid");
                        String vendorname = result.getDataFieldValue("vendorname");
                        String vendoriserp = result.getDataFieldValue("vendoriserp");
                        // isERP is set to "1" whatever vendoriserp holds, and iferp copies it.
                        mUser.isERP = "1";
                        mUser.iferp = mUser.isERP;
                        // datecenterId comes from the "id" field of the "key" table through
                        // StringUtil.ifNull, while the differently cased dateCenterId receives the
                        // "userId" field.
                        mUser.datecenterId = StringUtil.ifNull(result.getDataTableFieldValue("key", "id"));
                        mUser.dateCenterId = userIdStr;
                        mUser.userXpartsId = userXpartsIdStr;
                        mUser.userRentId = userRentIdStr;
                        mUser.erpServiceUrl = erpServiceUrlStr;
                        mUser.webServiceUrl = webServiceUrlStr;
                        mUser.loginToken = loginTokenStr;
                        mUser.userChainId = userChainIdStr;
                        mUser.loginUrlStr = result.getDataFieldValue("loginUrl");
                        mUser.vendorxpartsid = vendorxpartsid;
                        mUser.vendorrentid = vendorrentid;
                        mUser.vendorchainid = vendorchainid;
                        mUser.vendorname = vendorname;
                        mUser.vendoriserp = vendoriserp;
                        // The ERP server URL is saved only when webServiceUrl is not empty.
                        if (!StringUtil.isEmpty(webServiceUrlStr)) {
                            Constant.saveErpServerUrl(StartActivity.this, webServiceUrlStr);
                        }
                        // Uses the rent and chain ids just stored above, so login2 must run after
                        // these assignments.
                        login2(mUser.userRentId, mUser.userChainId);
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        Intent intent;
                        if (BaseApplication.getInstance().isPad) {
                            intent = new Intent(StartActivity.this, H5LoginActivity.class);
                        } else {
                            intent = new Intent(
                                    StartActivity.this, LoginActivity.class);
                        }
                        startActivity(intent);
                        finish();
                    }
                });
    }


    /**
     * Second login step against the ERP "CheckLogin" request, reusing the stored username and
     * pass. rentid goes through parseDouble and is cast to int, so "12" gives 12 and "12.7" is
     * truncated to 12.
     */
    public void login2(String rentid, String chainid) {
        okHttpManage.execLoginRequest(this, requestManage.postERPRequest(this, urlManage.LoginErp((int) StringUtil.parseDouble(rentid),
                ((BaseApplication) getApplication()).userBean.username, ((BaseApplication) getApplication()).userBean.pass, chainid), "CheckLogin", false),
                new ResponseCallback() {

                    @Override
                    public void onError(Call call, ReturnValue result) {
                        Intent intent;
                        if (BaseApplication.getInstance().isPad) {
                            intent = new Intent(StartActivity.this, H5LoginActivity.class);
                        } else {
                            intent = new Intent(
                                    StartActivity.this, LoginActivity.class);
                        }
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        try {
                            // The "table" value of the reply message is mapped to a UserBean; any
                            // exception while parsing or copying is caught below and handled as a
                            // failure.
                            String tableStr = JsonUtil.getJsonValueByKey(result.Message, "table");
                            UserBean user = GsonUtil.getPerson(tableStr, UserBean.class);
                            UserBean mUser = ((BaseApplication) getApplication()).userBean;
                            // Fields are copied one by one into the shared userBean, with
                            // userToken stored as usertoken and username stored as name.
                            mUser.usertoken = user.userToken;
                            mUser.userid = user.userid;
                            mUser.chainid = user.chainid;
                            mUser.rentid = user.rentid;
                            mUser.name = user.username;
                            mUser.xpartscompanyid = user.xpartscompanyid;
                            mUser.series_type = user.series_type;
                            mUser.chainname = user.chainname;
                            mUser.rentname = user.rentname;
                            ((BaseApplication) getApplication()).logined = true;
                            SharepreferenceUtil sharepreferenceUtil = new SharepreferenceUtil(StartActivity.this);
                            sharepreferenceUtil.saveData("USER_KEY", "USER_KEY",
                                    GsonUtil.converToJson(mUser));
                            // A pad opens the web view with the login token appended to the URL
                            // query; a phone opens MainUpdateStoreClerkActivity and signs the user
                            // id in to the analytics profile.
                            if (BaseApplication.getInstance().isPad) {
                                Intent intent = new Intent(
                                        StartActivity.this, WebH5VersionActivity.class);
                                intent.putExtra("url", ("https://h5.test.example/Login/LoginAuth?tt=" + mUser.loginToken));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(
                                        StartActivity.this, MainUpdateStoreClerkActivity.class);
                                startActivity(intent);
                                MobclickAgent.onProfileSignIn(mUser.userid);
                            }
                            // Finishing after starting the next screen keeps this activity out of
                            // the back stack.
                            StartActivity.this.finish();
                        } catch (Exception e) {
                            // Routes parse and copy errors to this callback's own onFailure, which
                            // opens the login screen.
                            onFailure(result);
                        }


                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        // Same fallback as onError: login screen by device type, then finish.
                        Intent intent;
                        if (BaseApplication.getInstance().isPad) {
                            intent = new Intent(StartActivity.this, H5LoginActivity.class);
                        } else {
                            intent = new Intent(
                                    StartActivity.this, LoginActivity.class);
                        }
                        startActivity(intent);
                        finish();
                    }
                });
    }

}
