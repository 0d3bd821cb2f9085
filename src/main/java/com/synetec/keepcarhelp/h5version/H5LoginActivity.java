/*
 * Login screen that signs a user in with two chained requests. The first login call returns a user
 * type. For type 1 it also returns the token, the rent and chain ids and the service URLs, and
 * login2 then posts CheckLogin and merges the returned table into the same UserBean. On success
 * the bean goes into the application and preferences, a push alias is fetched and set, and the web
 * version screen opens with the login token. Any other user type saves a minimal bean and opens
 * the register result screen. The fields nameStr, passStr, mUser, datecenterIdStr and isERPStr
 * carry state from the first call into login2, so login2 must run after it.
 */
package com.synetec.keepcarhelp.h5version;

import okhttp3.Request;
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
import com.synetec.keepcarhelp.login.ExperienceProductActivity;
import com.synetec.keepcarhelp.login.ForgestPassActivity;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.login.Register;
import com.synetec.keepcarhelp.login.RegisterResultActivity;
import com.synetec.keepcarhelp.modle.ServiceManageBean;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.FinishSelectActivity;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.PreferencesUtils;
import com.synetec.keepcarhelp.util.SharepreferenceUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.Set;

import okhttp3.Call;

public class H5LoginActivity extends BaseActivity implements View.OnClickListener {

    EditText etName;
    EditText etPass;
    Button bnLogin;

    /**
     * Created in the first response's type-1 branch and completed in login2's success callback. It
     * is null before the first type-1 response.
     */
    UserBean mUser;

    /**
     * Prefilled from the intent in initData, which can make nameStr null. Both fields are
     * overwritten with the typed values on each attempt that passes the empty check, and login2
     * reads both.
     */
    String nameStr = "";
    String passStr = "";
    /**
     * Read from the first response's key table and copied into the user bean only in login2.
     */
    String datecenterIdStr;
    String isERPStr;
    String loginUrlStr;

    Dialog mLoadDialog;
    PreferencesUtils preferencesUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Data is read before the views are built, so the name extra is in place when the name
        // field is prefilled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_login);
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        preferencesUtils = new PreferencesUtils(this);
        initData();
        initView();
        updateApp(0, false);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and setText then shows an
            // empty field.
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
            case R.id.bn_login: {
                // These locals shadow the fields; login copies them into the fields only after
                // both pass the empty check.
                String nameStr = etName.getText().toString();
                String passStr = etPass.getText().toString();
                login(nameStr, passStr);

            }
            break;
            case R.id.tv_register: {
                Intent intent = new Intent(this, Register.class);
                startActivity(intent);

            }
            break;
            case R.id.tv_forgess_pass: {
                Intent intent = new Intent(this, ForgestPassActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.tv_experience_product: {
                Intent intent = new Intent(this, ExperienceProductActivity.class);
                startActivity(intent);
            }
            break;

            default:
                break;
        }

    }

    private void login(String nameStr, String passStr) {
        // An empty name or password only shows a toast: no request is sent and the button stays
        // enabled.
        if (StringUtil.isEmpty(nameStr) || StringUtil.isEmpty(passStr)) {
            ToastUtil.showToast(getApplicationContext(), "账号或密码不能为空");
        } else {
            this.nameStr = nameStr;
            this.passStr = passStr;
            // Disabled to block repeat taps. It is re-enabled when the flow ends, in the callbacks
            // of either this request or login2.
            bnLogin.setEnabled(false);

            mLoadDialog = DialogUtil.createLoadingDialog(this, "请稍候...");
            // The dialog is shown only while the activity is not finishing, and every dismiss
            // below checks the same condition.
            if (mLoadDialog != null && !mLoadDialog.isShowing() && !this.isFinishing()) {
                mLoadDialog.show();
            }
            // The password goes through StringUtil.encrypt and is sent together with the
            // application's device_id.
            Request request = requestManage.postDataRequest(this,
                    urlManage.LoginData(nameStr, StringUtil.encrypt(passStr), BaseApplication.getInstance().device_id));

            okHttpManage.execRequest(this, request, new ResponseCallback() {
                @Override
                public void onError(Call call, ReturnValue result) {
                    bnLogin.setEnabled(true);
                    if (mLoadDialog != null && !isFinishing()) {
                        mLoadDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(ReturnValue result) {
                    String userTypeStr = result.getDataFieldValue("userType");
                    // The type is compared as a number, so "1" and "1.0" both take the login
                    // branch. Any other value saves a minimal bean and opens the register result
                    // screen instead of logging in.
                    if (StringUtil.parseDouble(userTypeStr) != 1) {
                        if (mLoadDialog != null && !isFinishing()) {
                            mLoadDialog.dismiss();
                        }

                        UserBean bean = new UserBean();
                        // userId must be an integer string here, because Integer.valueOf throws
                        // otherwise.
                        bean.id = Integer.valueOf(result.getDataFieldValue("userId"));
                        bean.username = etName.getText().toString();

                        String user = JSON.toJSON(bean).toString();

                        // The non-type-1 user is stored as JSON holding only id and username, in
                        // the REGISTER_FILE_NAME store under USER_KEY.
                        preferencesUtils.saveValue(H5LoginActivity.this, "REGISTER_FILE_NAME", "USER_KEY", user);

                        Intent intent = new Intent(H5LoginActivity.this, RegisterResultActivity.class);
                        startActivity(intent);
                        bnLogin.setEnabled(true);
                    } else {
                        mUser = new UserBean();
                        // Only the first Service entry is kept; an empty or missing list leaves
                        // serviceManageBean unset.
                        ArrayList<ServiceManageBean> erpServicees = (ArrayList) result.getPersons("Service", ServiceManageBean.class);
                        if (erpServicees != null && erpServicees.size() > 0) {
                            mUser.serviceManageBean = erpServicees.get(0);
                        }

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
                        // Type-1 users are always marked as ERP users, and login2 copies this into
                        // both isERP and iferp.
                        isERPStr = "1";

                        datecenterIdStr = StringUtil.ifNull(result.getDataTableFieldValue("key", "id"));

                        // dateCenterId receives userId. It is separate from datecenterId, which
                        // login2 fills from the key table.
                        mUser.dateCenterId = userIdStr;
                        mUser.userXpartsId = userXpartsIdStr;
                        mUser.userRentId = userRentIdStr;
                        mUser.erpServiceUrl = erpServiceUrlStr;
                        mUser.webServiceUrl = webServiceUrlStr;
                        mUser.loginToken = loginTokenStr;

                        mUser.username = nameStr;
                        // The bean keeps the same encrypted password that was sent to the server.
                        mUser.pass = StringUtil.encrypt(passStr);
                        mUser.userChainId = userChainIdStr;
                        mUser.loginUrlStr = loginUrlStr;
                        mUser.vendorxpartsid = vendorxpartsid;
                        mUser.vendorrentid = vendorrentid;
                        mUser.vendorchainid = vendorchainid;
                        mUser.vendorname = vendorname;
                        mUser.vendoriserp = vendoriserp;

                        // Only a non-empty web service URL replaces the saved ERP server URL.
                        if (!StringUtil.isEmpty(webServiceUrlStr)) {
                            Constant.saveErpServerUrl(H5LoginActivity.this, webServiceUrlStr);
                        }

                        // The loading dialog stays open and the button stays disabled until
                        // login2's callbacks end the flow.
                        login2(mUser.userRentId, mUser.userChainId);
                    }
                }

                @Override
                public void onFailure(ReturnValue result) {
                    bnLogin.setEnabled(true);
                    if (mLoadDialog != null && !isFinishing()) {
                        mLoadDialog.dismiss();
                    }
                    if (result != null) {
                        // The server message is shown as it is; a null result shows nothing.
                        ToastUtil.showToast(getApplicationContext(), result.Message);
                    }

                }
            });
        }
    }

    /**
     * Second step: posts CheckLogin with the rent id as an int, with the name, the encrypted
     * password and the chain id saved by login. The rent id goes through parseDouble and is
     * truncated by the cast, so "12.0" or "12.7" both become 12. It also relies on mUser,
     * datecenterIdStr and isERPStr having been set by the first step.
     */
    public void login2(String rentid, String chainid) {
        Request request = requestManage.postERPRequest(H5LoginActivity.this, urlManage.LoginErp((int) StringUtil.parseDouble(rentid), nameStr,
                StringUtil.encrypt(passStr), chainid), "CheckLogin", false);
        okHttpManage.execLoginRequest(H5LoginActivity.this, request, new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                bnLogin.setEnabled(true);
                if (mLoadDialog != null && !isFinishing()) {
                    mLoadDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ReturnValue result) {
                bnLogin.setEnabled(true);
                // The button and dialog are reset before parsing, so a failure inside the try
                // leaves the screen usable.
                dismissLoadDialog();
                try {
                    // The user row is read from the "table" key of the JSON carried in Message.
                    String jsonvalue = JsonUtil.getJsonValueByKey(result.Message, "table");
                    UserBean bean = GsonUtil.getPerson(jsonvalue, UserBean.class);

                    mUser.usertoken = bean.userToken;
                    mUser.userid = bean.userid;
                    mUser.chainid = bean.chainid;
                    mUser.rentid = bean.rentid;
                    mUser.name = bean.username;
                    mUser.xpartscompanyid = bean.xpartscompanyid;
                    mUser.chainname = bean.chainname;
                    mUser.rentname = bean.rentname;

                    // These values come from the first request and were held on the activity until
                    // now.
                    mUser.datecenterId = datecenterIdStr;
                    mUser.isERP = isERPStr;
                    mUser.iferp = isERPStr;

                    ((BaseApplication) getApplication()).userBean = mUser;
                    ((BaseApplication) getApplication()).logined = true;
                    // Runs after the user is stored in the application; the navigation below does
                    // not depend on how the alias request turns out.
                    getUserAlias();
                    SharepreferenceUtil spUtil = new SharepreferenceUtil(H5LoginActivity.this);
                    // The whole bean is saved as JSON under USER_KEY through SharepreferenceUtil,
                    // a different helper from the one that stores non-type-1 users.
                    spUtil.saveData("USER_KEY", "USER_KEY", GsonUtil.converToJson(mUser));

                    Intent intent = new Intent(H5LoginActivity.this, WebH5VersionActivity.class);
                    // The web screen opens on LoginAuth with the first request's loginToken as tt.
                    // finish then removes this screen from the back stack.
                    intent.putExtra("url", "https://mt.test.service.example/" + "Login/LoginAuth?" +
                            "tt=" + mUser.loginToken);
                    startActivity(intent);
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
                // Falls back to a fixed wrong-credentials message when the server sends none.
                if (result != null && !StringUtil.isEmpty(result.Message)) {
                    ToastUtil.showToast(H5LoginActivity.this, result.Message);
                } else {
                    ToastUtil.showToast(H5LoginActivity.this, "用户名或密码错误");
                }
            }

        });
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    private long beforTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isCanceled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two presses within 2000 ms close every activity. For example, presses at 0 and 1500
            // ms exit, while a second press at 2500 ms only shows the hint again. The back key is
            // always consumed here, so this screen never simply closes.
            if (System.currentTimeMillis() - beforTime > 2 * 1000) {
                ToastUtil.showToast(this, "再按一次退出程序");
                beforTime = System.currentTimeMillis();
            } else {
                FinishSelectActivity.getInstance().finishAllActivity();
            }
            isCanceled = true;
        } else {
            isCanceled = super.onKeyDown(keyCode, event);
        }
        return isCanceled;
    }


    /**
     * Requests this user's tag and passes it to setAlias. It is called from login2's success and
     * again from the alias callback.
     */
    private void getUserAlias() {
        Param mParam = new Param("GetUserTag");
        BaseUrlManage mBaseUrlUtil = new BaseUrlManage();
        mBaseUrlUtil.addUserInformation(mParam, this);
        Request request = requestManage.postRequest(this, mParam);
        okHttpManage.execRequest(this, request, new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onSuccess(ReturnValue result) {
                String tagStr = result.getDataFieldValue("tag");
                setAlias(tagStr);
            }

            @Override
            public void onFailure(ReturnValue result) {

            }
        });
    }

    public void setAlias(String alias) {
        // Only an alias that passes isValidTagAndAlias reaches JPush, and tags are passed as null.
        if (StringUtil.isValidTagAndAlias(alias)) {
            JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, mAliasCallback);

        }
    }

    /**
     * Only code 6002 leads to another round; every other code, success included, ends the flow
     * silently.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set set) {
            switch (code) {
                case 6002:
                    // Setting the alias failed, fetch the tag and try again
                    getUserAlias();
                    break;
                default:
                    break;
            }
        }
    };
}
