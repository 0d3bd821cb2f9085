/*
 * Lets a visitor request a trial account by phone number and then signs in with it through three
 * chained network calls. Getting a code validates the phone, starts a 60-second button countdown
 * and sends the code request. Using the trial posts phone, contact name and code, then passes the
 * first returned account to login. Depending on user type, login either stores a minimal user and
 * opens the registration result page, or builds a UserBean and calls login2. login2 completes the
 * user from the ERP check, stores it in the application and preferences, and opens the technician
 * main page.
 */
package com.synetec.keepcarhelp.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.Constant;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.login.bean.ExperienceAccountBean;
import com.synetec.keepcarhelp.modle.ServiceManageBean;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.PreferencesUtils;
import com.synetec.keepcarhelp.util.SharepreferenceUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_technician.MainUpdateTechnicianActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

/**
 * 体验产品页面
 */
public class ExperienceProductActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The code button doubles as the countdown display, so TimeCount changes its text, colour and
     * clickability.
     */
    private TextView tv_getvalidate;
    private EditText et_validate;
    private EditText et_phone;
    private EditText et_linkman;
    /**
     * Message from the trial request, held until login2 succeeds and shown only then.
     */
    private String successMessage;
    /**
     * Raw end time string from the trial response, in yyyy-MM-dd HH:mm:ss form when present.
     */
    private String endTime;
    /**
     * End time in epoch milliseconds, copied into the user as experienceEndTime; it stays 0 if the
     * field is empty or fails to parse.
     */
    private long newEndTime;

    /**
     * 体验账号实体
     */
    private ExperienceAccountBean experienceAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_experience_product);
        // Must be created before any login response arrives, because the non-technician branch of
        // login saves through it.
        preferencesUtils = new PreferencesUtils(this);
        initView();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.activity_new_experience_product_title));
        tv_getvalidate = (TextView) findViewById(R.id.tv_getvalidate);
        et_validate = (EditText) findViewById(R.id.et_validate);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_linkman = (EditText) findViewById(R.id.et_linkman);

        findViewById(R.id.tv_getvalidate).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_call_service).setOnClickListener(this);
        findViewById(R.id.tv_use).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the four views registered in initView reach this switch.
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.tv_getvalidate:
                String phoneStr = et_phone.getText().toString();
                if (StringUtil.isEmpty(phoneStr)) {
                    ToastUtil.showToast(getApplicationContext(), "手机号码不能为空");
                    return;
                }

                // Empty input is caught first, so the format check only sees non-empty text.
                if (!StringUtil.IsValidMobileNo(phoneStr)) {
                    ToastUtil.showToast(getApplicationContext(), "请输入正确的手机号码");
                    return;
                }
                // The timer is created once and reused; start() restarts the full 60 seconds,
                // ticking every 1000 ms.
                if (mTimeCount == null) {
                    mTimeCount = new TimeCount(60000, 1000);
                }
                // The countdown starts before the request is sent and is not cancelled if the
                // request fails, so the button stays locked either way.
                mTimeCount.start();
                sendMobileVerifyCode(phoneStr);
                break;
            case R.id.tv_use:
                String phone = et_phone.getText().toString();
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.showToast(getApplicationContext(), "手机号码不能为空");
                    return;
                }
                // The contact name is not checked and may be sent empty.
                String validateStr = et_validate.getText().toString();
                if (StringUtil.isEmpty(validateStr)) {
                    ToastUtil.showToast(getApplicationContext(), "验证码不能为空");
                    return;
                }
                // While a submit chain is running, a second tap only re-shows the dialog and sends
                // nothing.
                if (isLoading) {
                    showLoadDialog();
                    return;
                }
                // Set before submit and cleared by whichever callback ends the chain, whether it
                // stops early or completes.
                isLoading = true;
                submit();
                break;
            case R.id.tv_call_service:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent callPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-0000-000"));
                startActivity(callPhone);
                break;
        }

    }

    /**
     * Stays null until the first valid code request, which is why onDestroy checks it before
     * cancelling.
     */
    TimeCount mTimeCount;

    /**
     * 发送验证码操作
     *
     * @param phone
     */
    private void sendMobileVerifyCode(String phone) {
        // Uses the generic data endpoint. The success and error callbacks are empty, so the only
        // feedback is a toast on failure that carries a server message.
        Param request = new Param("SendMobileVerifyCode");
        request.setParameter("Phone", phone);
        okHttpManage.execRequest(this, requestManage.postDataRequest(this, request), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue result) {

            }

            @Override
            public void onError(Call call, ReturnValue result) {

            }

            @Override
            public void onFailure(ReturnValue result) {
                if (result != null && !StringUtil.isEmpty(result.Message)) {
                    ToastUtil.showToast(ExperienceProductActivity.this.getApplicationContext(), result.Message);
                }
            }
        });
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            // For example, TimeCount(60000, 1000) runs 60 seconds and calls onTick about once per
            // second.
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Restores the button's blue style, label and clickability once the countdown ends.
            tv_getvalidate.setBackgroundResource(R.drawable.blue_back_corners_boder);
            tv_getvalidate.setText("获取验证码");
            tv_getvalidate.setClickable(true);
            tv_getvalidate.setTextColor(getResources().getColor(R.color.white));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_getvalidate.setClickable(false);
            tv_getvalidate.setBackgroundResource(R.drawable.zong_back_corners_boder);
            // Whole seconds left, e.g. 59000 ms / 1000 gives 59, shown as "59秒后重发".
            tv_getvalidate.setText((millisUntilFinished / 1000) + "秒后重发");
            tv_getvalidate.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Cancelling stops later ticks from touching the button after the activity is destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }

    }

    private void submit() {

        // This dialog is dismissed on every outcome, and login shows its own dialog if the chain
        // continues.
        showLoadDialog("申请中...");
        // Goes to the EPC endpoint. app and LimitMinutes are sent as the fixed strings "3" and
        // "5".
        Param request = new Param("DataCoreAction.GetExperienceforapp");
        request.setParameter("phone", et_phone.getText().toString());
        request.setParameter("linkname", et_linkman.getText().toString());
        request.setParameter("app", "3");
        request.setParameter("code", et_validate.getText().toString());
        request.setParameter("LimitMinutes", "5");
        okHttpManage.execRequest(this, requestManage.postEPCRequest(request), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Accounts come from the response's "table" list, and only the first one is used.
                ArrayList<ExperienceAccountBean> list = (ArrayList<ExperienceAccountBean>) result.getPersons("table", ExperienceAccountBean.class);
                endTime = result.getDataFieldValue("endTime");
                if (!StringUtil.isEmpty(endTime)) {
                    // Parsed in the device's default time zone. A ParseException only prints the
                    // trace and leaves newEndTime unchanged.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date;
                    try {
                        date = formatter.parse(endTime);
                        newEndTime = date.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                successMessage = result.Message;
                // If accounts exist, the chain moves on to login with the first account's code and
                // password as the credentials.
                if ((list != null && list.size() > 0)) {
                    experienceAccount = list.get(0);
                    login(experienceAccount.code, experienceAccount.pwd);
                } else {
                    // With no account returned, the flag is cleared and no message is shown.
                    isLoading = false;
                }

            }

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                isLoading = false;
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                isLoading = false;
                if (result != null && !StringUtil.isEmpty(result.Message)) {
                    ToastUtil.showToast(ExperienceProductActivity.this, result.Message);
                }
            }
        });

    }

    /**
     * Filled in login from the login response and completed in login2 before it is stored.
     */
    UserBean mUser;
    PreferencesUtils preferencesUtils;
    ArrayList<ServiceManageBean> serviceManage;
    /**
     * Stays "0" until a technician login response supplies isERP.
     */
    String isERPStr = "0";
    /**
     * Taken from the "id" field of the "key" table in the login response, then copied into the
     * user in login2.
     */
    String datecenterIdStr;
    String loginUrlStr;

    /**
     * Second step of the chain; it sends the account code, the encrypted password and the
     * application's device id.
     */
    private void login(final String uName, String pass) {
        // Empty credentials from the trial response end the chain here with a toast.
        if (StringUtil.isEmpty(uName) || StringUtil.isEmpty(pass)) {
            ToastUtil.showToast(getApplicationContext(), "账号或密码不能为空");
            isLoading = false;
            return;
        }
        showLoadDialog("登录中...");
        okHttpManage.execRequest(this, requestManage.postDataRequest(this, urlManage.LoginData(uName, StringUtil.encrypt(pass), BaseApplication.getInstance().device_id)), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue result) {
                String userTypeStr = result.getDataFieldValue("userType");
                // A userType that does not parse to 1 takes the registration path. Only a value of
                // 1 continues to the ERP login.
                if (StringUtil.parseDouble(userTypeStr) != 1) {
                    dismissLoadDialog();
                    isLoading = false;
                    UserBean bean = new UserBean();
                    // The minimal user holds only the id and username. It is saved as JSON under
                    // USER_KEY in REGISTER_FILE_NAME before the registration result page opens;
                    // this activity is not finished.
                    bean.id = Integer.valueOf(result.getDataFieldValue("userId"));
                    bean.username = experienceAccount.code;
                    preferencesUtils.saveValue(ExperienceProductActivity.this, "REGISTER_FILE_NAME", "USER_KEY", JSON.toJSON(bean).toString());
                    Intent intent = new Intent(ExperienceProductActivity.this, RegisterResultActivity.class);
                    startActivity(intent);
                } else {
                    mUser = new UserBean();
                    // Only the first Service entry is kept on the user, and only if the list is
                    // non-empty.
                    ArrayList<ServiceManageBean> serviceManage = (ArrayList<ServiceManageBean>) result.getPersons("Service", ServiceManageBean.class);
                    if (serviceManage != null && serviceManage.size() > 0) {
                        mUser.serviceManageBean = serviceManage.get(0);
                    }
                    String loginTokenStr = result.getDataFieldValue("loginToken");
                    loginUrlStr = result.getDataFieldValue("loginUrl");
                    String userIdStr = result.getDataFieldValue("userId");
                    String userXpartsIdStr = result.getDataFieldValue("userXpartsId");
                    String userRentIdStr = result.getDataFieldValue("userRentId");  //租赁
                    String erpServiceUrlStr = result.getDataFieldValue("erpServiceUrl");
                    String webServiceUrlStr = result.getDataFieldValue("webServiceUrl");
                    String userChainIdStr = result.getDataFieldValue("userChainId");  //同行
                    String vendorxpartsid = result.getDataFieldValue("vendorxpartsid");
                    String vendorrentid = result.getDataFieldValue("vendorrentid");
                    String vendorchainid = result.getDataFieldValue("vendorchainid");
                    String vendorname = result.getDataFieldValue("vendorname");
                    String vendoriserp = result.getDataFieldValue("vendoriserp");
                    isERPStr = result.getDataFieldValue("isERP");
                    datecenterIdStr = StringUtil.ifNull( result.getDataTableFieldValue("key", "id"));
                    mUser.dateCenterId = userIdStr;
                    mUser.userXpartsId = userXpartsIdStr;
                    mUser.userRentId = userRentIdStr;
                    mUser.erpServiceUrl = erpServiceUrlStr;
                    mUser.webServiceUrl = webServiceUrlStr;


                    mUser.loginToken = loginTokenStr;
                    mUser.username = experienceAccount.code;
                    // The stored password is the encrypted form, the same value that login sent.
                    mUser.pass = StringUtil.encrypt(experienceAccount.pwd);
                    mUser.userChainId = userChainIdStr;
                    mUser.loginUrlStr = loginUrlStr;
                    mUser.vendorxpartsid = vendorxpartsid;
                    mUser.vendorrentid = vendorrentid;
                    mUser.vendorchainid = vendorchainid;
                    mUser.vendorname = vendorname;
                    mUser.vendoriserp = vendoriserp;



                    // The ERP server URL is saved only when webServiceUrl is non-empty, so an
                    // empty value keeps the previous one.
                    if (!StringUtil.isEmpty(webServiceUrlStr)) {
                        Constant.saveErpServerUrl(ExperienceProductActivity.this, webServiceUrlStr);
                    }
                    // The dialog stays up, and isLoading stays true, until login2 finishes.
                    login2(mUser.userRentId, mUser.userChainId);
                }
            }

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                isLoading = false;
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                isLoading = false;
                // Any non-null failure result is shown, even without checking that its message is
                // empty.
                if (result != null) {
                    ToastUtil.showToast(getApplicationContext(), result.Message);
                }
            }
        });

    }

    /**
     * Final step. The rent id is parsed as a double and cast to int (e.g. "12" becomes 12.0, then
     * 12) and sent with the account code, encrypted password and chain id as a CheckLogin request.
     */
    public void login2(String rentid, String chainid) {
        okHttpManage.execLoginRequest(this, requestManage.postERPRequest(this,
                urlManage.LoginErp((int) StringUtil.parseDouble(rentid), experienceAccount.code, StringUtil.encrypt(experienceAccount.pwd), chainid), "CheckLogin", false), new ResponseCallback() {
            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                isLoading = false;
                // Any exception inside this block skips every remaining step, leaving the page
                // open with the dialog dismissed and no message.
                try {
                    // The response message holds JSON; its "table" value is mapped to a UserBean
                    // whose fields are merged into mUser.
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
                    mUser.datecenterId = datecenterIdStr;
                    // isERP and iferp both get the same value from the login response.
                    mUser.isERP = isERPStr;
                    mUser.iferp = isERPStr;
                    mUser.experiencePhone = et_phone.getText().toString();
                    mUser.experienceEndTime = newEndTime;
                    ((BaseApplication) getApplication()).userBean = mUser;
                    ((BaseApplication) getApplication()).logined = true;

                    // The trial request's message appears only after the whole chain succeeds.
                    if (mUser != null && !StringUtil.isEmpty(successMessage)) {
                        ToastUtil.showToast(ExperienceProductActivity.this, successMessage);
                    }
                    // The full user is persisted as JSON, separate from the minimal user the
                    // registration branch writes through PreferencesUtils.
                    new SharepreferenceUtil(ExperienceProductActivity.this).saveData("USER_KEY", "USER_KEY",
                            GsonUtil.converToJson(mUser));

                    Intent intent = new Intent(ExperienceProductActivity.this, MainUpdateTechnicianActivity.class);
                    startActivity(intent);

                    // Registers the sign-in with Umeng analytics under the ERP user id.
                    MobclickAgent.onProfileSignIn(mUser.userid);

                    // Finishing removes this page, so Back from the main page does not return to
                    // it.
                    finish();
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                isLoading = false;
            }
            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                isLoading = false;
                if (result != null && !StringUtil.isEmpty(result.Message)) {
                    ToastUtil.showToast(ExperienceProductActivity.this, result.Message);
                } else {
                    // A failure without a message falls back to a generic
                    // wrong-username-or-password toast.
                    ToastUtil.showToast(ExperienceProductActivity.this, "用户名或密码错误");
                }

            }
        });
    }

    /**
     * Declared here but read in onClick and cleared by every terminal callback of submit, login
     * and login2.
     */
    boolean isLoading = false;
}
