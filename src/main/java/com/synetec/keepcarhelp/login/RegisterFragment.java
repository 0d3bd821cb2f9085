/*
 * Drives the phone-number registration screen. The typed number is first checked with the server,
 * and only when no existing user comes back are a 60-second countdown and a verification-code
 * request started. A maximum-priority SMS receiver, registered when the view is bound and removed
 * in onDestroy, pulls a four-digit code out of texts from one fixed sender and passes it through
 * the main-thread handler, which stops the countdown and fills the code field. A business-card
 * image from the camera or gallery is scaled, saved, uploaded for a server value and also sent to
 * card recognition. Registration then submits phone, code, password and the uploaded value, saves
 * the new user id to preferences and opens the result screen.
 */
package com.synetec.keepcarhelp.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.Bimp;
import com.synetec.keepcarhelp.util.CardRecognizeRestAPI;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.FileHelper;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.MyDialog;
import com.synetec.keepcarhelp.util.PreferencesUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Parametere;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

@SuppressLint("NewApi")
public class RegisterFragment extends BaseFragment implements View.OnClickListener {

	EditText etRegisterPhone;
	EditText etRegisterValidate;
	Button	btnRegisterGetvalidate;
	EditText etRegisterPass;
	EditText etRegisterConfirmPass;
	ImageView ivCardUpload;
	Button registerNextBtn;
	ImageView ivIsAgreeMent;
	
	/**
	 * Set only when onAttach receives a Register; toasts, dialogs, receiver registration and
	 * navigation all go through it, so the fragment needs a Register host.
	 */
	Register activity;
	TimeCount mTimeCount;
	BroadcastReceiver smsReceiver;
	
	//短信验证码
	private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)"; 
	Dialog selectDialog;
	/**
	 * Path handed back by ImageUtil.takePhoto before the camera opens; the camera branch of
	 * onActivityResult reads it instead of using the returned Intent.
	 */
	String takePhotoPathStr;
	/**
	 * Value from the "table" key of the card upload response, sent with registration; it stays
	 * null until an upload succeeds.
	 */
	String oneKeyRegisterImageUrlStr;
	/**
	 * Flipped between 1 and 0 by the agreement row; register() submits only at 1, and the register
	 * button is disabled at 0.
	 */
	int isAgreeMent = 1;//1表示同意协议
	
	Dialog loadDialog;
	
	
	/**
	 * Blocks a second existence check while one is running; every canRegisterMobile callback
	 * clears it.
	 */
	boolean isSendLoading = false;
	/**
	 * Blocks a second registration request; only error and failure clear it, because success
	 * finishes the activity.
	 */
	boolean isLoading = false;
	Dialog registerDialog;
	File file;
	
	Dialog mloaDialog;
	private PreferencesUtils preferencesUtils;//持久化方法类
	
	@Override 
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof Register) {
			this.activity = (Register)activity;
		} 
	}
	
	@Override
	protected View onInflaterLayout(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_register, null);
	}

	@Override
	protected void onBindView(View contentView) {
		preferencesUtils = new PreferencesUtils(ctx);
		initView(contentView);
	}

	private void initView(View view) {
		etRegisterPhone = (EditText) view.findViewById(R.id.et_register_phone);
		etRegisterValidate = (EditText)view.findViewById(R.id.et_register_validate);
		btnRegisterGetvalidate = (Button) view.findViewById(R.id.btn_register_getvalidate);
		etRegisterPass = (EditText) view.findViewById(R.id.et_register_pass);
		etRegisterConfirmPass = (EditText) view.findViewById(R.id.et_register_confirm_pass);
		ivCardUpload = (ImageView) view.findViewById(R.id.iv_card_upload);
		// 60000 ms total with a tick every 1000 ms, so the label counts down in seconds, e.g.
		// 45000 ms left shows "45秒后重发".
		mTimeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		// Pairs with the unregisterReceiver call in onDestroy.
		registerSmsListener();
		btnRegisterGetvalidate.setOnClickListener(this);
		ivCardUpload.setOnClickListener(this);
		registerNextBtn = (Button)view.findViewById(R.id.register_next_Btn);
		registerNextBtn.setOnClickListener(this);
		view.findViewById(R.id.rl_is_agreement).setOnClickListener(this);
		view.findViewById(R.id.ly_agreement).setOnClickListener(this);
		ivIsAgreeMent = (ImageView)view.findViewById(R.id.iv_is_agree_ment);
	}

	private void registerSmsListener() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Maximum priority puts this receiver ahead of lower-priority receivers of the ordered
		// SMS_RECEIVED broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Each element of "pdus" is one raw message part, decoded on its own below.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;    
                    SmsMessage sms = SmsMessage.createFromPdu(pdu); 
                    String message = sms.getMessageBody();   
                    Log.d("短信内容", "message：" + (message == null ? 0 : message.length()));
                    String from = sms.getOriginatingAddress();    
                    Log.d("短信来源", "from ：" + from);
                    // Texts are parsed only when StringUtil.isSame matches the sender against this
                    // one fixed number.
                    if(!TextUtils.isEmpty(from) && StringUtil.isSame(from, "10690618169")) {
	                    String code = patternCode(message);
	                    if (!TextUtils.isEmpty(code)) {
	                    	Message msg = new Message();
	                    	msg.what = 1;
	                    	Bundle bundle = new Bundle();
	                    	bundle.putString("messagecode", code);
	                    	msg.setData(bundle);
	                    	// The code reaches the field through handler, whose case 1 also
	                    	// unlocks the get-code button.
	                    	handler.sendMessage(msg);
	                    }
                    }
                }
				
			}
		};
		activity.registerReceiver(smsReceiver, filter);
	}

	/**
	 * Returns the first run of exactly four digits with no digit on either side, or null for empty
	 * text or no match; "验证码1234，" gives "1234", while "123456" gives null because every
	 * four-digit run in it touches another digit.
	 */
	private String patternCode(String patternContent) {
		String code = null;
		if(!TextUtils.isEmpty(patternContent)) {
			Pattern p = Pattern.compile(patternCoder); 
			Matcher matcher = p.matcher(patternContent);
			if (matcher.find()) {
				code = matcher.group();
			}
		}
		return code;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mTimeCount != null) {
			mTimeCount.cancel();
		}
		activity.unregisterReceiver(smsReceiver);
	}

	/**
	 * Locks the get-code button while waiting: each tick greys it and shows the seconds left, and
	 * finish restores the blue background, label and clickability. The handler calls onFinish
	 * directly after cancel to unlock early once a code arrives.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnRegisterGetvalidate.setBackgroundResource(R.drawable.blue_back_corners_boder);//倒计时结束后
			// canRegisterMobile compares against this exact label before starting a new countdown.
			btnRegisterGetvalidate.setText("获取验证码");
			btnRegisterGetvalidate.setClickable(true);
			btnRegisterGetvalidate.setTextColor(getResources().getColor(R.color.white));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btnRegisterGetvalidate.setClickable(false);
			btnRegisterGetvalidate.setBackgroundResource(R.drawable.huise_back_huise_line_corners_boder);//倒计时未结束前为灰色背景
			btnRegisterGetvalidate.setText(millisUntilFinished / 1000 + "秒后重发");
			btnRegisterGetvalidate.setTextColor(getResources().getColor(R.color.novalidate_color));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_register_getvalidate:
			String phone = etRegisterPhone.getText().toString();
			if(!StringUtil.isEmpty(phone)){
				// The wait dialog appears even when a check is already running; isSendLoading only
				// stops a duplicate request.
				showLoadDialog("请稍候...");
				if (!isSendLoading) {
					isSendLoading = true;
					//获取验证码
					canRegisterMobile(phone);
				}
				
			}else{
				ToastUtil.showToast(activity, "手机号码不能为空");
			}
			break;
		case R.id.iv_card_upload://上传名片
			selectDialog = MyDialog.ShowDialog(activity, "请选择", new String[] { "拍照" ,"相册"},
					new MyDialog.DialogItemClickListener() {
				@Override
				public void confirm(String result) {
					if (result == "拍照") {
						// Current milliseconds in the name give each photo its own file.
						String fileName = "img_" + System.currentTimeMillis()+ ".jpg";
						takePhotoPathStr = ImageUtil.takePhoto(activity, fileName);
					} else if (result == "相册") {
						ImageUtil.choosePhoto(activity);
					}
				}
			});
			break;
		case R.id.register_next_Btn://立即注册
			// Validation, the agreement rule and duplicate-tap handling happen inside register().
			register();
			break;
		case R.id.rl_is_agreement:
			// Each tap flips the agreement state and keeps the register button's look and enabled
			// state in step with it.
			if(isAgreeMent == 1){
				registerNextBtn.setBackgroundResource(R.drawable.zong_back_corners_boder);
				registerNextBtn.setEnabled(false);
				isAgreeMent = 0;
				ivIsAgreeMent.setImageResource(R.mipmap.iv_agreement_check_false);
			}else{
				registerNextBtn.setBackgroundResource(R.drawable.blue_back_corners_boder);
				registerNextBtn.setEnabled(true);
				isAgreeMent = 1;
				ivIsAgreeMent.setImageResource(R.mipmap.iv_agreement_check);
			}
			break;
		case R.id.ly_agreement:
			Intent agreeMentIntent = new Intent(activity,AgreeMentActivity.class);
			startActivity(agreeMentIntent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks run in order and only the first failing one shows its toast. With the agreement
	 * accepted, a tap while a request is in flight just re-shows the loading dialog instead of
	 * sending again.
	 */
	private void register(){
		String registerphoneStr = etRegisterPhone.getText().toString();
		String validateStr = etRegisterValidate.getText().toString();
		String onekeyRegisterPass = etRegisterPass.getText().toString();
		String onekeyRegisterConfirmPass = etRegisterConfirmPass.getText().toString();
		
		if(StringUtil.isEmpty(registerphoneStr)){
			ToastUtil.showToast(activity, "手机号码不能为空");

		}else if(StringUtil.isEmpty(validateStr)){
			ToastUtil.showToast(activity, "验证码不能为空");
		}else if (StringUtil.isEmpty(onekeyRegisterPass)) {
			ToastUtil.showToast(activity, "密码不能为空");				
		}else if (StringUtil.isEmpty(onekeyRegisterConfirmPass)) {
			ToastUtil.showToast(activity, "确认密码不能为空");				
		}else if (!StringUtil.isSame(onekeyRegisterConfirmPass, onekeyRegisterPass)) {
			ToastUtil.showToast(activity, "两次密码不一致");
		}else if(isAgreeMent == 1){
			if(isLoading){
				if(registerDialog == null){registerDialog = DialogUtil.createLoadingDialog(activity, "注册中...");}
				if (!registerDialog.isShowing()&&!activity.isFinishing()) {registerDialog.show();}
			}else{
				isLoading = true;
				registerAdminUserForMobile(registerphoneStr, validateStr,
						onekeyRegisterPass);					
			}
			
		}else{
			ToastUtil.showToast(activity, "您还没有同意汽配云用户协议");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored.
		if (resultCode == Activity.RESULT_OK) {
			String localPath;
			// REQUEST_CAMERA is the camera, whose file path was stored before launch; REQUEST_GALLERY
			// is the gallery, whose Uri must be turned into a file path.
			if (requestCode == ImageUtil.REQUEST_CAMERA) {
				if (!StringUtil.isEmpty(takePhotoPathStr)) {
					if (!StringUtil.isEmpty(takePhotoPathStr)) {
						mingpianShibei(takePhotoPathStr);
					}
				}
			} else if (requestCode == ImageUtil.REQUEST_GALLERY) {
				if (data != null) {
					Uri selectedImage = data.getData();
					// A gallery result without a Uri is skipped.
					if (!StringUtil.isEmpty(selectedImage)) {
						localPath = ImageUtil.uriConverToPath(activity.getApplicationContext(), selectedImage);
						if (!StringUtil.isEmpty(localPath)) {
							mingpianShibei(localPath);
						}
					}
				}
			} 
		}
	}

	/**
	 * Shows the wait dialog, passes the image through Bimp.revitionImageSize and
	 * ImageUtil.zoomImage with 1024 by 768, and saves it via FileHelper. An IOException or a null
	 * file closes the dialog and stops; otherwise the same saved file goes to both upload and
	 * recognition.
	 */
	private void mingpianShibei(String pathStr) {
		if (loadDialog == null) {
			loadDialog = DialogUtil.createLoadingDialog(activity, "请稍候...");
		}
		if (loadDialog != null) {
			loadDialog.show();
		}
		File file;
		try {
			file=FileHelper.saveBitmap(ImageUtil.zoomImage(Bimp.revitionImageSize(pathStr),1024d,768d));
		} catch (IOException e) {
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
			file=null;
		}
		if (file == null ) {
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
			return;
		} else {
			addUpload(file);
			addVCard(file);
		}
	}

	/**
	 * The wait dialog is closed as the thread starts, before recognition finishes. A non-empty
	 * result is stored in BaseApplication.visiting_card_data on the UI thread; an empty one shows
	 * a failure toast.
	 */
	private void addVCard(final File file) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (loadDialog != null && loadDialog.isShowing()) {
						loadDialog.dismiss();
					}
					// Blocking call, hence the background thread; UI work below goes back through
					// runOnUiThread.
					final String reSultOkStr = CardRecognizeRestAPI.cardRecognize(file.getAbsolutePath());
					if (!StringUtil.isEmpty(reSultOkStr)) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								((BaseApplication)activity.getApplication()).visiting_card_data=reSultOkStr;
							}
						});
					} else {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.showToast(activity, "识别失败");
							}
						});
					}
				}
			}).start();
	}
	
	/**
	 * Success stores the server value, shows the saved image in the upload slot and closes the
	 * source-choice dialog. Error or failure deletes the saved file and asks the user to retry.
	 */
	private void addUpload(final File file) {
		if (file != null ) {
			okHttpManage.execLoginRequest(ctx, requestManage.pushImageRequest(activity, new Parametere("fileName",file.getAbsolutePath())), new ResponseCallback() {
				
				@Override
				public void onSuccess(ReturnValue result) {
					oneKeyRegisterImageUrlStr = JsonUtil.getJsonValueByKey(result.Message, "table");
					if(file != null){
						ivCardUpload.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
					}
					if (selectDialog!=null && !activity.isFinishing()) {
						selectDialog.dismiss();
					}
				}
				
				@Override
				public void onError(Call call, ReturnValue result) {
					if (file != null) {
						file.delete();
					}
					ToastUtil.showToast(activity, "上传失败,请重试");
				}
				
				@Override
				public void onFailure(ReturnValue result) {
					if (file != null) {
						file.delete();
					}
					ToastUtil.showToast(activity, "上传失败,请重试");
				}
			});
		}
	}
	
	//注册

	private void registerAdminUserForMobile(String phone,String verityCode,String pass) {//注册
		// Created once and reused by later taps in register().
		if(registerDialog == null){registerDialog = DialogUtil.createLoadingDialog(activity, "注册中...");}
		if (!registerDialog.isShowing()&&!activity.isFinishing()) {registerDialog.show();}
		pwdStr = pass;//传参数密码
		// "1" and the channel text are fixed arguments; the image value is null if no card was
		// uploaded.
		okHttpManage.execRequest(ctx, requestManage.postDataRequest(ctx, urlManage.registerAdminUserForMobile(phone, verityCode, pwdStr, "1", "android_purchase_assistant_registration", oneKeyRegisterImageUrlStr)), new ResponseCallback() {

			@Override
			public void onSuccess(ReturnValue result) {
				if (registerDialog!=null && !activity.isFinishing()&& registerDialog.isShowing()) {
					registerDialog.dismiss();
				}
				StringUtil.exactIntValue(result.getDataFieldValue("companyid"));
				String userIdStr = StringUtil.exactIntValue(result.getDataFieldValue("id"));
				StringUtil.exactIntValue(result.getDataFieldValue("rentid"));
				StringUtil.exactIntValue(result.getDataFieldValue("chainid"));
				StringUtil.exactIntValue(result.getDataFieldValue("token"));
				UserBean bean = new UserBean();
				// Integer.valueOf throws NumberFormatException if the converted id is not numeric.
				bean.id = Integer.valueOf(userIdStr);
				// Only the id is set here; the existing-user branch of canRegisterMobile writes
				// the same file and key.
				preferencesUtils.saveValue(ctx, "REGISTER_FILE_NAME", "USER_KEY", JSON.toJSON(bean).toString());//持久化
				if(file != null){file.delete();}
				Intent intent = new Intent(activity,RegisterResultActivity.class);
				// RegisterResultActivity shows its new-account text when this extra is 1.
				intent.putExtra("authentication", 1);//1表示是注册成功
				startActivity(intent);
				activity.finish();
			}

			@Override
			public void onError(Call call, ReturnValue result) {
				if (registerDialog!=null && !activity.isFinishing()&& registerDialog.isShowing()) {
					registerDialog.dismiss();
				}
				// Clearing the flag lets the next tap send again; onError shows no message.
				isLoading = false;
			}

			@Override
			public void onFailure(ReturnValue result) {
				if (registerDialog!=null && !activity.isFinishing()&& registerDialog.isShowing()) {
					registerDialog.dismiss();
				}
				isLoading = false;
				if (result != null) {
					ToastUtil.showToast(activity, result.Message);
				}
			}
		});
		
		
	}
	
	/**
	 * A non-empty "dtUser" list means the number is taken: the first user gets the typed phone, is
	 * saved to preferences, and RegisterExistUserActivity replaces this screen. Otherwise the
	 * countdown and code request start only while the button still shows its idle label, so a
	 * check returning mid-countdown does not restart it.
	 */
	private void canRegisterMobile(String mobile) {
		okHttpManage.execRequest(ctx, requestManage.postDataRequest(ctx, urlManage.canRegisterMobile(mobile)), new ResponseCallback() {

			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				isSendLoading = false;
				List<UserBean> list = result.getPersons("dtUser",UserBean.class);
				if(list != null && list.size()>0){//该账号已经存在
					UserBean bean = list.get(0);
					bean.phoneNumber = etRegisterPhone.getText().toString();
					Intent intent = new Intent(activity, RegisterExistUserActivity.class);
					preferencesUtils.saveValue(ctx, "REGISTER_FILE_NAME", "USER_KEY", JSON.toJSON(bean).toString());//持久化

					startActivity(intent);
					activity.finish();
				}else{//第一次注册，未注册过,点击获取验证码，并且执行验证码倒计时
					if(btnRegisterGetvalidate.getText().toString().trim().equals("获取验证码")){
						mTimeCount.start();					//开始计时
						sendMobileVerifyCode(etRegisterPhone.getText().toString().trim());//获取验证码接口			
					}
				}
				
			}

			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
				isSendLoading = false;
			}

			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
				isSendLoading = false;
				if (result != null) {
					ToastUtil.showToast(activity, result.Message);
				}
			}
		});
	}
	
	/**
	 * Only onFailure gives feedback; success and error are silent, and the countdown has already
	 * started.
	 */
	private void sendMobileVerifyCode(String mobile) {
		okHttpManage.execRequest(ctx, requestManage.postDataRequest(ctx, urlManage.SendMobileVerifyCode(mobile)), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
			}

			@Override
			public void onSuccess(ReturnValue result) {
			}

			@Override
			public void onFailure(ReturnValue result) {
				if (result != null) {
					ToastUtil.showToast(activity, result.Message);
				}
			}
		});
	}
	
	//短信监听
	private Handler handler = new Handler() {

		// Messages come from the SMS receiver with what 1 and the code under "messagecode".
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (mTimeCount != null) {
					mTimeCount.cancel();
					// cancel stops further ticks and the direct onFinish restores the button at
					// once instead of waiting out the 60 seconds.
					mTimeCount.onFinish();
				}
				
				String codeMsg = msg.getData().getString("messagecode");

				etRegisterValidate.setText(codeMsg);
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Holds the password last passed to registerAdminUserForMobile.
	 */
	public String pwdStr;
}
