/*
 * Base screen for the app's activities. On creation it gets the shared HTTP and request helpers,
 * wires an optional title and back button, starts MoneyThreadHandler for logged-in users and
 * registers itself with FinishSelectActivity. It also offers a reused loading dialog, a token
 * request that retries when connectivity changes, a version check that may open an update dialog,
 * and Umeng page tracking in onResume/onPause. onDestroy unregisters the receiver and removes the
 * update notice.
 */
package com.synetec.keepcarhelp.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.synetec.keepcarhelp.login.LoginUrlManage;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.ConnectivityUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.FinishSelectActivity;
import com.synetec.keepcarhelp.util.MoneyThreadHandler;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

import okhttp3.Call;

public class BaseActivity extends FragmentActivity {
	protected OkHttpManage okHttpManage;
	protected RequestManage requestManage;
	/**
	 * Built lazily by the showLoadDialog methods, reused afterwards, and set to null in onDestroy.
	 */
	protected Dialog loadDialog;
	protected LoginUrlManage urlManage;
	private WorkbenchUrlManage workbenchUrlManage;
	/**
	 * Created on the first check that finds a newer version; its notice is removed in onDestroy.
	 */
	UpdateInfoService mUpdateInfoService;
    /**
     * Non-null once requestToken has registered a connectivity listener; it stays registered until
     * onDestroy.
     */
    protected BroadcastReceiver receiver;
	private TextView tv_title;
	private View rl_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		okHttpManage = OkHttpManage.getInstance();
		requestManage = RequestManage.getInstance();
		// Views are looked up here, so only a layout already set when this runs provides tv_title
		// and rl_back; otherwise both stay null and the title and back hooks do nothing.
		initView();
		urlManage = new LoginUrlManage(this);
		workbenchUrlManage = new WorkbenchUrlManage();
		// Only logged-in sessions touch the handler, and only when its thread is not already
		// alive.
		if(BaseApplication.getInstance().logined){
			MoneyThreadHandler moneyThreadHandler = MoneyThreadHandler.getinstance(this);
			if (!moneyThreadHandler.isAlive()){
				moneyThreadHandler.run();
			}
		}
		FinishSelectActivity.getInstance().addActivity(this);
	}

	/**
	 * 初始化标题和返回按钮
	 */
	private void initView(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_back = findViewById(R.id.rl_back);
		if (rl_back != null){
			rl_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}
	}
	protected void setActivityTitle(String title){
		if (tv_title != null){
			tv_title.setText(StringUtil.parseEmpty(title));
		}
	}

	public void showLoadDialog(String msg) {
		// The dialog is built once with the first message; later calls only change its text
		// through DialogUtil.setLoadingMsg.
		if (loadDialog == null)
			loadDialog = DialogUtil.createLoadingDialog(BaseActivity.this, msg);
		DialogUtil.setLoadingMsg(msg);
		// A visible dialog is not shown again, and a finishing activity never gets one.
		if (loadDialog != null && !loadDialog.isShowing()&&!isFinishing()) {
			loadDialog.show();
		}
	}
	public void showLoadDialog() {
		if (loadDialog == null)
			loadDialog = DialogUtil.createLoadingDialog(BaseActivity.this, "请稍候...");
		DialogUtil.setLoadingMsg("请稍候...");
		if (loadDialog != null && !loadDialog.isShowing()&&!isFinishing()) {
			loadDialog.show();
		}
	}

	public void dismissLoadDialog() {
		if (loadDialog != null && loadDialog.isShowing()&&!isFinishing()) {
			loadDialog.dismiss();
		}
	}

	/**
	 * Offline, it shows a toast and listens for connectivity changes, which call this method again
	 * with the same callback. Online, it posts a GetUserToken login request built from the saved
	 * username and pass. With no saved user nothing is sent and getresult is never called.
	 */
	protected void requestToken(final ResponseCallback getresult){
		if (!ConnectivityUtil.isOnline(BaseActivity.this)){
			ToastUtil.showToast(BaseActivity.this,"网络不给力，请检查网络设置。");
			// Later offline calls register no second receiver, so the first callback stays the one
			// retried.
			if(receiver==null)
			{
				netWorkChange(getresult);
			}
		}else{
			UserBean user = ((BaseApplication)getApplication()).userBean;
			if (user!=null){
				OkHttpManage.getInstance().execLoginRequest(BaseActivity.this,RequestManage.getInstance().postERPRequest(BaseActivity.this,urlManage.getToken(user.username, user.pass),"GetUserToken",false),getresult);
			}
		}
	}
	

	
	/**
	 * 手机信息
	 * @return String
	 */
	protected String getMobileInfo() {
		StringBuffer sb = new StringBuffer();
		// Each declared field of Build is read as a static value and written as a name=value line.
		// Any exception ends the loop and returns the lines collected so far.
		try {

			Field[] fields = Build.class.getDeclaredFields();

			for (Field field : fields) {

				field.setAccessible(true);
				String name = field.getName();
				String value = field.get(null).toString();
				sb.append(name+"="+value);
				sb.append("\n");


			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	private void netWorkChange(final ResponseCallback getresult)
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络状态改变的action

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent)
			{
				requestToken(getresult);
			}
		};

		registerReceiver(receiver, intentFilter);    // 注册该广播接收器
	}

	@Override
	protected void onDestroy()
	{
		if(receiver!=null) {
			unregisterReceiver(receiver);
		}
		if (mUpdateInfoService != null){
			mUpdateInfoService.removellNotice();
		}
		loadDialog=null;
		super.onDestroy();
	}

	/**
	 * 更新app
	 */
	protected void updateApp(final int ischeckVersion, final boolean isNeedLoading){
		if (isNeedLoading){
			showLoadDialog("正在检查版本");
		}
		// isNeedLoading also gates the toasts, so a silent check shows nothing unless a newer
		// version exists.
		okHttpManage.execRequest(BaseActivity.this,requestManage.postDataRequest(BaseActivity.this, workbenchUrlManage.checkAppInfo(BaseActivity.this)), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
				// Network errors only close the dialog, with no message even when loading was
				// shown.
				dismissLoadDialog();
			}

			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				/** 最新版本号 **/
				String appVersionStr = result.getDataFieldValue("appVersion");
				/** 应用升级说明 **/
				String appUpdateInfoStr = result.getDataFieldValue("appUpdateInfo");
				/** 下载链接 **/
				String appDownUrlStr = result.getDataFieldValue("appDownUrl");
				/** 是否强制更新 **/
				String appIsForced = result.getDataFieldValue("appIsForced");
				// Versions compare as numbers: appVersion "12" against local version code 12
				// counts as current; "13" opens the update dialog.
				if (StringUtil.parseDouble(appVersionStr) <= CommonUtil.getVersionCode(BaseActivity.this)) {//已是最新
					if (isNeedLoading){
						ToastUtil.showToast(BaseActivity.this, "当前已是最新版");
					}
				} else {
					if (mUpdateInfoService == null){
						mUpdateInfoService  = new UpdateInfoService(BaseActivity.this, "keepcarhelp.apk", false);
					}
					// appIsForced is parsed as a double and truncated, so both "1" and "1.9" pass
					// 1.
					mUpdateInfoService.showUpdateDialog(appUpdateInfoStr, appDownUrlStr, (int) StringUtil.parseDouble(appIsForced), appVersionStr, ischeckVersion);
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
				if (isNeedLoading){
					ToastUtil.showToast(BaseActivity.this, result.Message);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each subclass is tracked under its own simple class name from getName.
		MobclickAgent.onPageStart(getName());//统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getName());
		MobclickAgent.onPause(this);
	}

	protected String getName() {
		String simpleName = getClass().getSimpleName();
		int index = simpleName.lastIndexOf(".");
		if (index != -1) {
			simpleName = simpleName.substring(index);
		}
		return simpleName;
	}
}
