/*
 * Drives the verification-code step of registration for a phone number saved earlier in
 * preferences. On creation it fills in the phone, starts a 60-second countdown on the resend
 * button and requests a code from the server. Code arrives either by typing or from an SMS
 * receiver, which hands it through a Handler that fills the input field and re-enables the button.
 * "Next" posts the phone and code for checking and, on success, moves on to the result screen. The
 * countdown must be created in initView before onCreate starts it, and onDestroy cancels it and
 * unregisters the receiver.
 */
package com.synetec.keepcarhelp.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.PreferencesUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 用户注册界面
 */
@SuppressLint("NewApi")
public class RegisterExistUserActivity extends BaseActivity implements View.OnClickListener {

	TextView tv_title;
	View rl_back;

	EditText etRegisterPhone;//用户手机号码
	EditText etRegisterValidate;//验证码
	Button btnRegisterGetvalidate;//获取验证码
	Button btnNext;//下一步
	TextView tvOtherPhone;//其他手机号码

	// 定时器
	TimeCount mTimeCount;

	/**
	 * Loading dialog shown while the code is checked; it is created on first use and reused on
	 * later attempts.
	 */
	private Dialog registerDialog;//注册等待框

	/**
	 * Read in onCreate from the stored JSON under the REGISTER_FILE_NAME/USER_KEY preference; only
	 * its phoneNumber is used here.
	 */
	UserBean userBean;

	/**
	 * Registered in registerSmsListener and unregistered in onDestroy, so both must run once per
	 * instance.
	 */
	BroadcastReceiver smsReceiver;

	/**
	 * Matches exactly four digits not touching other digits: "code 4821, valid 5 min" yields
	 * "4821", while "123456" yields nothing.
	 */
	private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_exists_user);
		initView();

		// Must come after initView, because the phone field it fills is looked up there.
		userBean = GsonUtil.getPerson(PreferencesUtils.getData(this, "REGISTER_FILE_NAME", "USER_KEY"), UserBean.class);

		if(!StringUtil.isEmpty(userBean.phoneNumber)){
			etRegisterPhone.setText(userBean.phoneNumber);
		}
		// Starting the countdown here disables the resend button for the first 60 seconds, since a
		// code is requested immediately below.
		mTimeCount.start();

		sendMobileVerifyCode(etRegisterPhone.getText().toString().trim());
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("注册");
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		etRegisterPhone = (EditText)findViewById(R.id.et_register_phone);
		etRegisterValidate = (EditText)findViewById(R.id.et_register_validate);
		btnRegisterGetvalidate = (Button)findViewById(R.id.btn_register_getvalidate);
		btnNext = (Button) findViewById(R.id.btn_next);
		tvOtherPhone = (TextView) findViewById(R.id.tv_other_phone);
		// The text is drawn underlined like a link.
		tvOtherPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		registerSmsListener();

		// 60000 ms total with a 1000 ms tick, so the button counts down from about 59 seconds.
		mTimeCount = new TimeCount(60000, 1000);
		btnRegisterGetvalidate.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		tvOtherPhone.setOnClickListener(this);
	}

	private void registerSmsListener() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// The highest priority lets this receiver see the SMS broadcast as early as possible among
		// ordered receivers.
		filter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A single broadcast can carry several PDUs, and each one is parsed as a separate
				// message.
				Object[] objs = (Object[])intent.getExtras().get("pdus");
				for(Object obj:objs){
					byte[] pdu = (byte[])obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					// 短信的内容
					String message = sms.getMessageBody();
					String from = sms.getOriginatingAddress();
					// 短信的来源
					Log.d("短信来源", "from ：" + from);

					if (!TextUtils.isEmpty(from)) {
						// Only texts from this one fixed sender address are searched for a code;
						// all others are logged and ignored.
						if (StringUtil.isSame(from, "10690000000")) {
							String  code = patternCode(message);
							if (!TextUtils.isEmpty(code)) {
								// The code goes through the Handler under what=1 and key
								// "messagecode" rather than being written to the view directly.
								Message msg=new Message();
								msg.what=1;
								Bundle bundle=new Bundle();
								bundle.putString("messagecode", code);
								msg.setData(bundle);
								handler.sendMessage(msg);
							}
						}
					}
				}

			}
		};
		registerReceiver(smsReceiver, filter);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Cancelling and then calling onFinish by hand restores the resend button at
					// once instead of waiting for the countdown to run out.
					if(mTimeCount != null){
						mTimeCount.cancel();
						mTimeCount.onFinish();
					}
					String codeMsg = msg.getData().getString("messagecode");
					etRegisterValidate.setText(codeMsg);

					break;
			}
		}
	};

	/***
	 * 匹配短信中独立的4个数字（验证码等）
	 */
	private String patternCode(String patternContent) {
		// Null or empty bodies return null, which the caller treats as no code found.
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		Pattern p = Pattern.compile(patternCoder);
		Matcher matcher = p.matcher(patternContent);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from touching the button's views after the activity
		// is destroyed.
		if(mTimeCount != null){
			mTimeCount.cancel();
		}
		unregisterReceiver(smsReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_register_getvalidate:
				// The button text equals "获取验证码" only after onFinish has run, so taps during the
				// countdown send nothing.
				if(btnRegisterGetvalidate.getText().toString().trim().equals("获取验证码")){
					mTimeCount.start();
					sendMobileVerifyCode(etRegisterPhone.getText().toString().trim());
				}
				break;
			case R.id.btn_next:
				checkMobileVerifyCode();
				break;
			case R.id.tv_other_phone:
				// Switching to another number means leaving for the plain registration screen and
				// closing this one.
				Intent intent = new Intent(this,Register.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Checks the phone first, then the code, showing one toast for the first empty field and
	 * sending nothing until both are filled.
	 */
	private void checkMobileVerifyCode() {

		String phone = etRegisterPhone.getText().toString();

		if (StringUtil.isEmpty(phone)) {

			ToastUtil.showToast(this, "手机号码不能为空");
		} else {
			String validateStr = etRegisterValidate.getText().toString();

			if (StringUtil.isEmpty(validateStr)) {

				ToastUtil.showToast(this, "验证码不能为空");
			} else {

				if(registerDialog == null){
					registerDialog = DialogUtil.createLoadingDialog(this, "请稍候...");
				}
				// The isFinishing check avoids showing the dialog on an activity that is already
				// closing.
				if(!registerDialog.isShowing() && !isFinishing()){
					registerDialog.show();
				}

				// Each of the three callbacks dismisses the loading dialog first, so the dialog
				// never stays up after the request completes.
				okHttpManage.execRequest(this, requestManage.postDataRequest(this, urlManage.checkMobileVerifyCode(validateStr, phone, "5")), new ResponseCallback() {

							@Override
							public void onError(Call call, ReturnValue result) {
								if (registerDialog != null && !isFinishing() && registerDialog.isShowing()) {
									registerDialog.dismiss();
								}
							}

							@Override
							public void onSuccess(ReturnValue result) {
								if (registerDialog != null && !isFinishing() && registerDialog.isShowing()) {
									registerDialog.dismiss();
								}
								Intent intent = new Intent(RegisterExistUserActivity.this, RegisterResultActivity.class);
								startActivity(intent);
								finish();
							}

							@Override
							public void onFailure(ReturnValue result) {
								if (registerDialog != null && !isFinishing() && registerDialog.isShowing()) {
									registerDialog.dismiss();
								}
								// Only a non-null result carries a server message to show;
								// otherwise the failure passes without a toast.
								if(result != null){
									ToastUtil.showToast(RegisterExistUserActivity.this, result.Message);
								}
							}
						});
			}
		}

	}

	/**
	 * Errors are ignored, success shows the server message only when it is non-empty, and failure
	 * shows it whenever a result exists.
	 */
	private void sendMobileVerifyCode(String phoneNumber) {

		okHttpManage.execRequest(RegisterExistUserActivity.this, requestManage.postDataRequest(RegisterExistUserActivity.this, urlManage.SendMobileVerifyCode(phoneNumber)), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
			}

			@Override
			public void onSuccess(ReturnValue result) {
				// Uses the application context, so the toast does not depend on this activity
				// still being open.
				if(!StringUtil.isEmpty(result.Message)){
					ToastUtil.showToast(getApplicationContext(), result.Message);
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				if(result != null){
					ToastUtil.showToast(getApplicationContext(), result.Message);
				}
			}
		});
	}

	// 定义TimeCount计数器
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onFinish() {
			btnRegisterGetvalidate.setBackgroundResource(com.synetec.common.R.drawable.btn_orange);
			btnRegisterGetvalidate.setText("获取验证码");
			btnRegisterGetvalidate.setClickable(true);
			btnRegisterGetvalidate.setTextColor(getResources().getColor(R.color.white));
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onTick(long millisUntilFinished) {
			// Runs once per second: at 42000 ms left the button reads "42秒后重发" and stays grey and
			// unclickable until onFinish.
			btnRegisterGetvalidate.setClickable(false);
			btnRegisterGetvalidate.setBackgroundResource(R.drawable.huise_back_huise_line_corners_boder);
			btnRegisterGetvalidate.setText(millisUntilFinished / 1000 + "秒后重发");
			btnRegisterGetvalidate.setTextColor(getResources().getColor(R.color.novalidate_color));
		}
	}

}
