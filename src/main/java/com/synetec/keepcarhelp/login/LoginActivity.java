/*
 * Signs a user in through two chained network requests and then routes them onward. A button click
 * passes the typed account and password to login, which stores them in fields, disables the
 * button, shows a loading dialog and posts the first login. Its reply either sends accounts with
 * no rent or chain id to MainNullRenChanActivity, or fills a UserBean and calls login2. login2
 * posts the ERP CheckLogin request, merges the returned table into that same UserBean, publishes
 * it on BaseApplication, saves it, registers a push alias and opens the main screen.
 */
package com.synetec.keepcarhelp.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.Constant;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.modle.ServiceManageBean;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.FinishSelectActivity;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.PreferencesUtils;
import com.synetec.keepcarhelp.util.SharepreferenceUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.MainUpdateStoreClerkActivity;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Set;

import okhttp3.Call;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText etName;
    EditText etPass;
    Button bnLogin;
    /**
     * Hold the last submitted account and plain password; login sets them before the first request
     * and login2 reads them, so they must be set before login2 runs.
     */
    String nameStr = "";
    String passStr = "";
    /**
     * isERPStr is set to "1" on the first login's success, and datecenterIdStr comes from the "id"
     * field of the reply's "key" table; login2 copies both into the user.
     */
    String isERPStr, datecenterIdStr;

    Dialog mLoadDialog;
    /**
     * Shared by both login steps: created from the first reply and completed by login2, so login2
     * must only run after it has been built.
     */
    UserBean mUser;
    String loginUrlStr;//统一登录地址
    PreferencesUtils preferencesUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // These managers are inherited fields, and login, login2 and getUserAlias all send their
        // requests through them.
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        preferencesUtils = new PreferencesUtils(this);

        initData();
        initView();
        updateApp(0,false);
    }

    /**
     * A missing "name" extra yields null, which setText in initView shows as an empty field.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            nameStr = intent.getStringExtra("name");
        }
    }

    private void initView() {
        etName = (EditText) findViewById(R.id.et_name);
        etPass = (EditText) findViewById(R.id.et_pass);
        bnLogin = (Button) findViewById(R.id.bn_login);
        bnLogin.setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forgess_pass).setOnClickListener(this);
        findViewById(R.id.tv_experience_product).setOnClickListener(this);
        etName.setText(nameStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_login://登录
                // These locals shadow the fields of the same name; login copies them into the
                // fields.
                String nameStr = etName.getText().toString();
                String passStr = etPass.getText().toString();
                login(nameStr, passStr);
                break;
            case R.id.tv_register://注册
                Intent registerIntent = new Intent(this, Register.class);
                startActivity(registerIntent);
                break;
            case R.id.tv_forgess_pass://忘记密码
                Intent forgessPassIntent = new Intent(this, ForgestPassActivity.class);
                startActivity(forgessPassIntent);
                break;
            case R.id.tv_experience_product:
                Intent intent = new Intent(this, ExperienceProductActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * An empty account or password stops here with a toast and sends nothing. Otherwise the button
     * stays disabled until a callback re-enables it, so repeated taps cannot start parallel
     * logins.
     */
    private void login(String nameStr, String passStr) {
        if (StringUtil.isEmpty(nameStr) || StringUtil.isEmpty(passStr)) {
            ToastUtil.showToast(getApplicationContext(), "账号或密码不能为空");
            return;
        }
        this.nameStr = nameStr;
        this.passStr = passStr;
        bnLogin.setEnabled(false);

        // A new dialog is built for each attempt and shown only while the activity is not
        // finishing, since showing a dialog on a finishing activity can throw.
        mLoadDialog = DialogUtil.createLoadingDialog(this, "请稍候...");
        if (mLoadDialog != null && !mLoadDialog.isShowing() && !isFinishing()) {
            mLoadDialog.show();
        }

        // The password is sent encrypted by StringUtil.encrypt. The device id from BaseApplication
        // is passed along and, inside LoginData, decides which login action is called.
        okHttpManage.execRequest(this, requestManage.postDataRequest(this, urlManage.LoginData(nameStr, StringUtil.encrypt(passStr), BaseApplication.getInstance().device_id)), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue result) {
                // accounts without a rent or chain id go to the company setup page
                if (!(result != null && MyDoubleUtil.parseDouble(result.getDataFieldValue("userRentId")) <= 0 && MyDoubleUtil.parseDouble(result.getDataFieldValue("userChainId")) <= 0)) {
                    mUser = new UserBean();
                    // Only the first entry of the "Service" list is kept; an empty or missing list
                    // leaves serviceManageBean unset.
                    ArrayList<ServiceManageBean> serviceManages = (ArrayList<ServiceManageBean>) result.getPersons("Service", ServiceManageBean.class);
                    if (serviceManages != null && serviceManages.size() > 0)
                        mUser.serviceManageBean = serviceManages.get(0);

                    String loginTokenStr = result.getDataFieldValue("loginToken");
                    loginUrlStr = result.getDataFieldValue("loginUrl");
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

                    isERPStr = "1";
                    datecenterIdStr = StringUtil.ifNull(result.getDataTableFieldValue("key", "id"));

                    mUser.dateCenterId = userIdStr;
                    mUser.userXpartsId = userXpartsIdStr;
                    mUser.userRentId = userRentIdStr;
                    mUser.erpServiceUrl = erpServiceUrlStr;
                    mUser.webServiceUrl = webServiceUrlStr;
                    mUser.loginToken = loginTokenStr;
                    mUser.username = nameStr;
                    // The user object keeps only the encrypted form of the password.
                    mUser.pass = StringUtil.encrypt(passStr);
                    mUser.userChainId = userChainIdStr;

                    mUser.loginUrlStr = loginUrlStr;

                    mUser.vendorxpartsid = vendorxpartsid;
                    mUser.vendorrentid = vendorrentid;
                    mUser.vendorchainid = vendorchainid;
                    mUser.vendorname = vendorname;
                    mUser.vendoriserp = vendoriserp;
                    // Constant is called only for a non-empty URL, so an empty value leaves the
                    // saved setting untouched.
                    if (!StringUtil.isEmpty(webServiceUrlStr))
                        Constant.saveErpServerUrl(LoginActivity.this, webServiceUrlStr);
                    // The dialog stays up and the button stays disabled here; login2's callbacks
                    // reset them.
                    login2(mUser.userRentId, mUser.userChainId);
                } else {
                    // On this branch the login button is re-enabled, so returning to this
                    // screen allows another login.
                    bnLogin.setEnabled(true);
                    if (mLoadDialog != null && !isFinishing()) {
                        mLoadDialog.dismiss();
                    }
                    UserBean bean = new UserBean();
                    // The user id is parsed as an Integer. This minimal bean is stored as fastjson
                    // text under REGISTER_FILE_NAME and USER_KEY.
                    bean.id = Integer.valueOf(result.getDataFieldValue("userId"));
                    bean.username = etName.getText().toString();
                    preferencesUtils.saveValue(LoginActivity.this, "REGISTER_FILE_NAME", "USER_KEY", JSON.toJSON(bean).toString());
                    // The typed account is passed as "linkNums". This activity is not finished, so
                    // back navigation can return to it.
                    Intent intentNull = new Intent(LoginActivity.this, MainNullRenChanActivity.class);
                    intentNull.putExtra("linkNums", etName.getText().toString());
                    startActivity(intentNull);
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                // The server's Message is shown only when a reply object exists; onError shows
                // nothing.
                bnLogin.setEnabled(true);
                if (mLoadDialog != null && !isFinishing()) {
                    mLoadDialog.dismiss();
                }
                if (result != null) {
                    ToastUtil.showToast(getApplicationContext(), result.Message);
                }
            }

            @Override
            public void onError(Call call, ReturnValue result) {
                bnLogin.setEnabled(true);
                if (mLoadDialog != null && !isFinishing()) {
                    mLoadDialog.dismiss();
                }
            }
        });
    }

    // 登录方式2
    public void login2(String rentid, final String chainid) {

        // rentid is parsed to a double and truncated to int, so "35" becomes 35.0 and then 35. The
        // account and password come from the fields set in login, and the plain password is
        // encrypted again here.
        okHttpManage.execLoginRequest(this, requestManage.postERPRequest(this, urlManage.LoginErp((int) StringUtil.parseDouble(rentid), nameStr, StringUtil.encrypt(passStr), chainid), "CheckLogin", false), new ResponseCallback() {

            @Override
            public void onSuccess(ReturnValue result) {
                // The button and dialog are reset before parsing, so a failure inside the try
                // block still leaves the screen usable.
                bnLogin.setEnabled(true);
                if (mLoadDialog != null && !isFinishing()) mLoadDialog.dismiss();
                try {
                    // Message holds JSON whose "table" value becomes a UserBean. Its fields are
                    // merged into mUser rather than replacing it, so the first step's data is
                    // kept.
                    String tableStr = JsonUtil.getJsonValueByKey(result.Message, "table");
                    UserBean user = GsonUtil.getPerson(tableStr, UserBean.class);
                    mUser.usertoken = user.userToken;
                    mUser.userid = user.userid;
                    mUser.chainid = user.chainid;
                    mUser.rentid = user.rentid;
                    mUser.name = user.username;
                    mUser.xpartscompanyid = user.xpartscompanyid;
                    mUser.chainname = user.chainname;
                    mUser.rentname = user.rentname;
                    mUser.series_type = user.series_type;

                    mUser.datecenterId = datecenterIdStr;
                    mUser.isERP = isERPStr;
                    mUser.iferp = isERPStr;

                    ((BaseApplication) getApplication()).userBean = mUser;
                    ((BaseApplication) getApplication()).logined = true;

                    // The alias request starts once the application holds the logged-in user. Its
                    // reply arrives asynchronously, possibly after this activity has finished.
                    getUserAlias();
                    // This saves with Gson under USER_KEY, a different store from the fastjson
                    // record written for accounts without a company.
                    new SharepreferenceUtil(LoginActivity.this).saveData("USER_KEY", "USER_KEY", GsonUtil.converToJson(mUser));


                    // The main screen opens and the sign-in is reported to Umeng analytics with
                    // the server user id. finish then drops this screen, so back does not return
                    // to it.
                    Intent intent = new Intent(LoginActivity.this, MainUpdateStoreClerkActivity.class);
                    startActivity(intent);
                    MobclickAgent.onProfileSignIn(mUser.userid);
                    finish();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (mLoadDialog != null && !isFinishing()) {
                    mLoadDialog.dismiss();
                }
                bnLogin.setEnabled(true);
                if (result != null && !StringUtil.isEmpty(result.Message))
                    ToastUtil.showToast(LoginActivity.this, result.Message);
                else
                    ToastUtil.showToast(LoginActivity.this, "用户名或密码错误");
            }

            @Override
            public void onError(Call call, ReturnValue result) {
                if (mLoadDialog != null && !isFinishing()) {
                    mLoadDialog.dismiss();
                }
                bnLogin.setEnabled(true);
            }
        });

    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows it.
     */
    private long beforTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at t=10000 ms shows the hint and stores 10000. A press at 11500 is
            // 1500 ms later, not over 2000, so finishAllActivity runs; one at 12500 would show the
            // hint again.
            if (System.currentTimeMillis() - beforTime > 2000) {
                ToastUtil.showToast(this, "再按一次退出程序");
                beforTime = System.currentTimeMillis();
            } else {
                FinishSelectActivity.getInstance().finishAllActivity();
            }
            // Back is consumed in both cases, so the default back handling never runs here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks the server for the user's tag with the GetUserTag action and passes it to setAlias;
     * failures and errors are ignored.
     */
    private void getUserAlias() {
        Param request = new Param("GetUserTag");
        new BaseUrlManage().addUserInformation(request, this);
        okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue result) {
                setAlias(result.getDataFieldValue("tag"));

            }

            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onFailure(ReturnValue result) {

            }
        });
    }


    // register the alias with JPush
    public void setAlias(String alias) {
        // Only aliases accepted by StringUtil.isValidTagAndAlias are registered, and tags are
        // passed as null.
        if (StringUtil.isValidTagAndAlias(alias)) {
            JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, mAliasCallback);
        }
    }

    /**
     * Result code 6002 makes getUserAlias fetch the tag and register again; every other code is
     * ignored.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    getUserAlias();
                    break;
            }
        }
    };
}
