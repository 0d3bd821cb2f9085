/*
 * Runs the forgot-password screen, where the user types a phone number, asks the server to text a
 * code, and then has the code checked before the SetPassActivity screen opens with that number. A
 * dynamically registered SMS receiver pulls a 4-digit code from texts sent by one fixed sender and
 * hands it through the handler, which fills the code field and stops the countdown. Two flags,
 * isSendLoading and isLoading, block a second send or check request while one is in flight. The
 * TimeCount keeps the send button locked for 60 seconds after a successful send, and onDestroy
 * unregisters the receiver and cancels the timer.
 */
package com.synetec.keepcarhelp.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 忘记密码
 * 
 */
public class ForgestPassActivity extends BaseActivity implements View.OnClickListener {


	
	EditText etPhone;
	EditText etValidateCode;
	Button btnVerificationButton;
	Button btnRegister;
	
	
	/**
	 * Created once in initView and started only by a successful send; the handler and onDestroy
	 * cancel it.
	 */
	TimeCount mTimeCount;
	BroadcastReceiver SMSReceiver;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forgess_pass);
		super.onCreate(savedInstanceState);
		initView();
	}

	
	private void initView(){
		((TextView) findViewById(R.id.tv_title)).setText("忘记密码");
		findViewById(R.id.rl_back).setOnClickListener(this);
		
		etPhone=(EditText)findViewById(R.id.et_phone);
		etValidateCode=(EditText)findViewById(R.id.et_validate_code);
		etPhone.addTextChangedListener(new MyTextWards());
		
		btnVerificationButton=(Button)findViewById(R.id.btn_verification_code);
		btnVerificationButton.setOnClickListener(this);
		
		btnRegister=(Button)findViewById(R.id.btn_register);
		btnRegister.setOnClickListener(this);
	
		
		
		// Counts 60 000 ms in 1 000 ms steps, so onTick runs about once a second with a falling
		// remaining time.
		mTimeCount = new TimeCount(60*1000, 1000);
		
		//动态注册短信接收器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Highest priority so this receiver gets the SMS broadcast before lower-priority
		// receivers.
		intentFilter.setPriority(Integer.MAX_VALUE);

		SMSReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// Each PDU holds one SMS part, and each part is parsed and checked on its own.
				Object[] pdus = (Object[]) intent.getExtras().get("pdus");
				for (Object pdu : pdus) {
					byte[] pdusmessage = (byte[]) pdu;
					SmsMessage sms = SmsMessage.createFromPdu(pdusmessage);
					String message = sms.getMessageBody();
					
					String from = sms.getOriginatingAddress();
					Log.d("短信来源", "from ：" + from);
					// The sender is compared with a fixed number through StringUtil.isSame, and
					// only a match is searched for a code.
					if (!TextUtils.isEmpty(from)) {
						// 号码验证，只处理指定发信人的短信
						if (StringUtil.isSame(from, "10690000000")) {
							//进行提取验证码！
							String code=patternCode(message);
							if (!TextUtils.isEmpty(code)) {
								Message msg =new Message();
								msg.what=1;
								Bundle bundle=new Bundle();
								bundle.putString("messagecode", code);
								msg.setData(bundle);
								// The receiver hands the code to the handler instead of touching
								// the views, so the field is always filled inside handleMessage.
								handler.sendMessage(msg);
							}
						}
					}

				}
			}

		};
		
		// Must stay paired with the unregisterReceiver call in onDestroy, or the receiver leaks
		// with the activity.
		registerReceiver(SMSReceiver, intentFilter);
	}
	
	/**正则表达式-取4位验证码*/
	private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";
	/** 提取验证码 */
	private String patternCode(String patternContent) {
		// An empty or null body returns null, and the receiver then sends nothing.
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		Pattern p = Pattern.compile(patternCoder);
		Matcher matcher = p.matcher(patternContent);
		// Returns the first match only: for example "code 1234, valid 5 min" gives "1234", while
		// "123456" gives null because every 4-digit run touches another digit.
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}
	
	 /**
	  * Tied to the thread that builds the activity, so messages from the receiver run here and can
	  * update the views.
	  */
	 private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	                
	                case 1:
	                    //收到短信-结束计时器，显示
	                    if (mTimeCount!=null) {
	                    	mTimeCount.cancel();
		            	    // cancel() does not run onFinish, so it is called by hand to reset the
		            	    // button label, colour and clickability.
		            	    mTimeCount.onFinish();
						}
	            	   
		            	String codestr=msg.getData().getString("messagecode");
		            	etValidateCode.setText(codestr);
		            	
	                    break;
	            }
	        }
	    };

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, and it matches the single registerReceiver call in initView.
		unregisterReceiver(SMSReceiver);
		if (mTimeCount!=null) {
			mTimeCount.cancel();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		   case R.id.rl_back:
		        finish();
			   break;
		
		   case R.id.btn_verification_code:
			    final  String phone=etPhone.getText().toString();
			    if (StringUtil.isEmpty(phone)) {
			    	ToastUtil.showToast(getApplicationContext(), "手机号码不能为空");
					return;
				}
			    showLoadDialog();
			    // Ignores taps while a send request is still running; the flag is cleared in all
			    // three callbacks.
			    if (!isSendLoading) {
			    	isSendLoading=true;
			    	sendMobileVerifyCode(phone);
				}
			   break;
		   
		   case R.id.btn_register:
			   // A tap during a pending check only shows the dialog again and sends no second
			   // request.
			   if (isLoading) {
				   showLoadDialog();
					return;
				}
			   isLoading=true;
			   checkMobileVerifyCode();
			   break;
		}
		
	}
	
	/**
	 * Set true before checkMobileVerifyCode, and cleared on every early return and in every
	 * callback, so the button can be used again.
	 */
	boolean isLoading=false;
	private void checkMobileVerifyCode(){
		 final  String phone=etPhone.getText().toString();
		 if (StringUtil.isEmpty(phone)) {
		    	ToastUtil.showToast(getApplicationContext(), "手机号码不能为空");
		    	isLoading=false;
				return;
		  }
		  String validateStr=etValidateCode.getText().toString();
		  if (StringUtil.isEmpty(validateStr)) {
		    	ToastUtil.showToast(getApplicationContext(), "验证码不能为空");
		    	isLoading=false;
				return;
			}
		  showLoadDialog("请稍候...");
		  // Sends the code, the phone number and a fixed "2" argument to
		  // urlManage.checkMobileVerifyCode.
		  okHttpManage.execRequest(this, requestManage.postDataRequest(this, urlManage.checkMobileVerifyCode(validateStr,phone,"2")), new ResponseCallback() {

			@Override
			public void onError(Call call,ReturnValue result) {
				dismissLoadDialog();
				isLoading=false;
			}

			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				isLoading=false;
		    	Intent setPassIntent=new Intent(ForgestPassActivity.this, SetPassActivity.class); 
				// Reads the phone field again when the reply arrives, so an edit made during the
				// request is the value passed on.
				setPassIntent.putExtra("phone", etPhone.getText().toString());
				startActivity(setPassIntent);
			}

			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
				isLoading=false;
				if (result!=null) {
					ToastUtil.showToast(getApplicationContext(), result.Message);
				}
			}
		});
		
		
	}
	
	
	/**true 正在请求发送验证码*/
	boolean isSendLoading=false;
	private void sendMobileVerifyCode(String phone){
		okHttpManage.execRequest(this, requestManage.postDataRequest(this, urlManage.SendMobileVerifyCode(phone)), new ResponseCallback() {

			@Override
			public void onError(Call call,ReturnValue result) {
				dismissLoadDialog();
				isSendLoading=false;
			}

			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				isSendLoading=false;
				// The countdown starts only after the server accepts the send, and a failure
				// leaves the button free.
				mTimeCount.start();
			}

			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
				isSendLoading=false;
				if (result!=null) {
					ToastUtil.showToast(getApplicationContext(), result.Message);
				}
			}
		});
	}
	
	
	/** EditText input无数据 - 不能点*/
	class 	MyTextWards implements TextWatcher {

		   @Override
		public void afterTextChanged(Editable et) {
			   String phoneStr=etPhone.getText().toString();
			   // Enables the send button only for a non-empty number of exactly 11 characters; the
			   // register button only changes its look here and stays clickable.
			   if (!StringUtil.isEmpty(phoneStr) && phoneStr.length()==11) {
			    	btnVerificationButton.setEnabled(true);
			    	btnVerificationButton.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
			    	btnVerificationButton.setBackgroundResource(R.drawable.blue_back_corners_boder);
			    	
			    	btnRegister.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
					btnRegister.setBackgroundResource(R.drawable.blue_back_corners_boder);
				} else {
					// Disabled through setEnabled, while the timer locks the button with
					// setClickable, so the two states are kept apart.
					btnVerificationButton.setTextColor(getResources().getColor(R.color.huise_color2));
					btnVerificationButton.setEnabled(false);
					btnVerificationButton.setBackgroundResource(R.drawable.btncan_back_btncan_line_corners_boder);
					
					btnRegister.setTextColor(getResources().getColor(R.color.huise_color2));
					btnRegister.setBackgroundResource(R.drawable.btncan_back_btncan_line_corners_boder);
				}

		}

		   @Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
	}
	
	/** 计时器，主要显示验证码60秒显示及结果*/
	class TimeCount extends CountDownTimer
    {

        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
        	// Restores the look and the clickability that onTick removed.
        	btnVerificationButton.setBackgroundResource(R.drawable.blue_back_corners_boder);
        	btnVerificationButton.setText("获取验证码");
            btnVerificationButton.setClickable(true);
            btnVerificationButton.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
            
        }

        @Override
		public void onTick(long millisUntilFinished)
        {
        	btnVerificationButton.setClickable(false);
        	btnVerificationButton.setBackgroundResource(R.drawable.huise_back_huise_line_corners_boder);
            // Integer division drops any fraction: 59 500 ms left shows "59秒后重发".
            btnVerificationButton.setText((millisUntilFinished / 1000) + "秒后重发");
            btnVerificationButton.setTextColor(getResources().getColor(R.color.novalidate_color));
        }
    }
}
