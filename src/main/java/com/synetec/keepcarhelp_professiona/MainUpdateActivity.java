/*
 * Runs the main screen: a four-tab bottom bar that swaps fragments in one container, plus a side
 * drawer with account details, contact rows and logout. On creation it binds the views and selects
 * the first tab. It then starts three independent requests whose callbacks can arrive in any
 * order: company details for the drawer header, a company list cached in shared preferences, and a
 * repeated login that refreshes and persists the login token. Both the logged-in user and the
 * company are shared through the BaseApplication singleton, so a user must already be set there
 * before this screen opens. Every resume re-runs the inherited updateApp call and the
 * notification-permission prompt.
 */
package com.synetec.keepcarhelp_professiona;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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
import com.synetec.keepcarhelp.basis_modle.fragment.BasisFragment;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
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
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.AboutQpyActivity;
import com.synetec.keepcarhelp_professiona.function_modle.fragment.FunctionFragment;
import com.synetec.keepcarhelp_professiona.workbench_modle.fragment.WorkbenchUpdateFragment;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import okhttp3.Call;

public class MainUpdateActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Each fragment stays null until its tab is first shown or it is found again by tag after a
	 * recreation.
	 */
	BasisFragment basisFragment;
	WorkbenchUpdateFragment workbenchUpdateFragment;
	FunctionFragment functionFragment; 
	StatisticsFragment statisticsFragment;

	ImageView	img_workben ;
	ImageView	img_function ;
	ImageView	img_statistics ;
	ImageView	img_bisis ;
	TextView	tv_workben ;
	TextView	tv_function;
	TextView	tv_statistics;
	TextView	tv_bisis ;
	 public DrawerLayout dl;
	 private TextView tv_company_name;
	 private TextView tv_account;
	 private TextView tv_username;
	 private TextView tv_renewal;
	 private TextView tv_client_call;
	 private TextView tv_history;
	 private TextView tv_service_manage;
	 private TextView tv_service_manager_name;
	 private TextView tv_service_manager_phone;
	 private View ll_service_manager;
	 /**
	  * Two preference helpers are built from this activity: this one backs the company-list cache,
	  * and sharedPrefs backs the notification opt-out flag.
	  */
	 private SharepreferenceUtil sharepreferenceUtil;
	 private OkHttpManage okHttpManage; 
	 private RequestManage requestManage;
	 private ClientUrlManage urlManage;
	 Dialog dialogHandle;
	 SharepreferenceUtil sharedPrefs;
	 /**
	  * Set in onCreate to the most recently created instance; nothing in this class clears it.
	  */
	 public static Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_update);
		activity = this;
		initView();
		// The helpers are created after initView, which does not use them, but before the three
		// requests below, which do.
		sharepreferenceUtil=new SharepreferenceUtil(this);
		okHttpManage=OkHttpManage.getInstance();
		requestManage=RequestManage.getInstance();
		urlManage=new ClientUrlManage(this);
		sharedPrefs = new SharepreferenceUtil(this);
		// Only this first request shows a loading dialog; the other two run silently and ignore
		// failures.
		loadCompanyInfo();
		getSafeCompany();
		loadLoginToken();
	}
	
	
	/**
	 * Reads userBean from BaseApplication without a null check, so a logged-in user is a
	 * precondition here.
	 */
	public void initView(){
		findViewById(R.id.lr_workben).setOnClickListener(this);
		findViewById(R.id.lr_function).setOnClickListener(this);
		findViewById(R.id.lr_statistics).setOnClickListener(this);
		findViewById(R.id.lr_bisis).setOnClickListener(this);
		img_workben=(ImageView) findViewById(R.id.img_workben);
		img_function=(ImageView) findViewById(R.id.img_function);
		img_statistics=(ImageView) findViewById(R.id.img_statistics);
		img_bisis=(ImageView) findViewById(R.id.img_bisis);
		tv_workben=(TextView) findViewById(R.id.tv_workben);
		tv_function=(TextView) findViewById(R.id.tv_function);
		tv_statistics=(TextView) findViewById(R.id.tv_statistics);
		tv_bisis=(TextView) findViewById(R.id.tv_bisis);
		 // Safe to call before the drawer views are bound, because it only touches the tab icons
		 // and labels bound just above.
		 setTabSelection(1);
		
		
		 dl=(DrawerLayout) findViewById(R.id.dl);
		 tv_company_name=(TextView) findViewById(R.id.tv_company_name);
		 tv_account=(TextView) findViewById(R.id.tv_account);
		 tv_username=(TextView) findViewById(R.id.tv_username);
		 tv_renewal=(TextView) findViewById(R.id.tv_renewal);
		 
		 tv_client_call=(TextView) findViewById(R.id.tv_client_call);
		 tv_history=(TextView) findViewById(R.id.tv_history);
		 findViewById(R.id.ll_renewal).setOnClickListener(this);
		 
		 findViewById(R.id.tv_about).setOnClickListener(this);
		 findViewById(R.id.tv_share).setOnClickListener(this);
		 findViewById(R.id.ll_client_call).setOnClickListener(this);
		 findViewById(R.id.ll_history).setOnClickListener(this);
		 findViewById(R.id.tv_experience).setOnClickListener(this);
		 findViewById(R.id.tv_clear).setOnClickListener(this);
		 findViewById(R.id.btn_logout).setOnClickListener(this);
		 // The version row shows the app version name, and tapping it calls updateApp with
		 // arguments different from the ones onResume uses.
		 tv_history.setText(CommonUtil.getVersionName(this));
		 
		 
		 tv_service_manage=(TextView) findViewById(R.id.tv_service_manage);
		 tv_service_manager_name=(TextView) findViewById(R.id.tv_service_manager_name);
		 tv_service_manager_phone=(TextView) findViewById(R.id.tv_service_manager_phone);
		 ll_service_manager=(View) findViewById(R.id.ll_service_manager);
		 ll_service_manager.setOnClickListener(this);
		 
		 UserBean userBean=BaseApplication.getInstance().userBean;
		  // When the user has no service manager, the whole row is hidden; otherwise parseEmpty
		  // keeps null fields out of the labels.
		  if(userBean.serviceManageBean!=null){
			  tv_service_manage.setText(StringUtil.parseEmpty(userBean.serviceManageBean.servicesname));
			  tv_service_manager_name.setText(StringUtil.parseEmpty(userBean.serviceManageBean.servicename));
			  tv_service_manager_phone.setText(StringUtil.parseEmpty(userBean.serviceManageBean.servicetel));
		  }else{
			  ll_service_manager.setVisibility(View.GONE);
		  }
		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Both calls repeat on every return to this screen, so the notification prompt closes once
		// the user has turned notifications on elsewhere.
		updateApp(0,false);
		isNotificationEnabled();
	}
	
	@Override
	public void onClick(View v) {
		
		// The four tab rows map to tags 1 to 4, the same numbers setTabSelection switches on and
		// uses as fragment tags.
		switch (v.getId()) {
		case R.id.lr_workben:
			setTabSelection(1);
			break;
		case R.id.lr_function:
			setTabSelection(2);
			break;
		case R.id.lr_statistics:
			setTabSelection(3);
			break;
		case R.id.lr_bisis:
			setTabSelection(4);
			break;
			
			
			case R.id.tv_about:
				Intent aboutQpyIntent=new Intent(this,AboutQpyActivity.class);
				startActivity(aboutQpyIntent);
				break;
			case R.id.tv_share:
				ToastUtil.showToast(this,"敬请期待");
				break;
				
			case R.id.ll_service_manager:
				// ACTION_DIAL only opens the dialer with the number filled in, taken from the
				// label's text, so no call permission is needed.
				Intent callServiceManagerPhone = new Intent(Intent.ACTION_DIAL,
						Uri.parse(
								"tel:" + tv_service_manager_phone.getText().toString()));
				startActivity(callServiceManagerPhone);
				
				break;
			case R.id.ll_client_call:
				Intent callPhone = new Intent(Intent.ACTION_DIAL,
						Uri.parse(
								"tel:" + StringUtil.parseEmpty(tv_client_call.getText().toString())));
				startActivity(callPhone);
				break;
			case R.id.ll_history:
				updateApp(1,true);
				break;
			case R.id.tv_experience:
				ToastUtil.showToast(this,"敬请期待");
				break;
			case R.id.tv_clear:
				ToastUtil.showToast(this,"敬请期待");
				break;
				
			case R.id.btn_logout:
				// Logout empties the stored user JSON under "USER_KEY", resets the application's
				// login state, opens the login screen and finishes this one; this local variable
				// shadows the field of the same name.
				SharepreferenceUtil sharedPrefs = new SharepreferenceUtil(this);
				
				sharedPrefs.saveData("USER_KEY",
						"USER_KEY",
						"");
				BaseApplication.getInstance().logined=false;
				// Because userBean is nulled here, loadLoginToken's callback checks for null so
				// that a response arriving after logout writes nothing back.
				BaseApplication.getInstance().userBean=null; 
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				MobclickAgent.onProfileSignOff();
				finish();
				break;
			

		}
	}
	/**
	 * Expects 1 to 4; any other value leaves every fragment hidden and every tab unhighlighted.
	 * For example, the first call with 3 finds no tag "3", creates the statistics fragment, adds
	 * it under that tag and hides the others.
	 */
	public void setTabSelection(int tag) {
		

		// Every tab is first reset to the unselected icon and colour, so only the chosen case
		// below needs to apply the highlighted look.
		img_workben.setBackgroundResource(R.mipmap.gongzuotai_bai);
		img_function.setBackgroundResource(R.mipmap.gongneng_bai);
		img_statistics.setBackgroundResource(R.mipmap.tongji_update_bai);
		img_bisis.setBackgroundResource(R.mipmap.jichu_update_bai);
		tv_workben.setTextColor(getResources()
				.getColor(R.color.color_danBlack));
		tv_function.setTextColor(getResources()
				.getColor(R.color.color_danBlack));
		tv_statistics.setTextColor(getResources()
				.getColor(R.color.color_danBlack));
		tv_bisis.setTextColor(getResources()
				.getColor(R.color.color_danBlack));

		// Each fragment is created and added once, then only hidden or shown, so its state
		// survives tab switches; after a recreation the restored ones are found by their tags.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (workbenchUpdateFragment == null) {
			workbenchUpdateFragment = (WorkbenchUpdateFragment) getSupportFragmentManager().findFragmentByTag("1");
		}
		if (functionFragment == null) {
			functionFragment = (FunctionFragment) getSupportFragmentManager().findFragmentByTag("2");
		}
		if (statisticsFragment == null) {
			statisticsFragment = (StatisticsFragment) getSupportFragmentManager().findFragmentByTag("3");
		}
		if (basisFragment == null) {
			basisFragment = (BasisFragment) getSupportFragmentManager().findFragmentByTag("4");
		}
		hideFragments(transaction);
		switch (tag) {
		case 1:
			
			img_workben.setBackgroundResource(R.mipmap.gongzuotai_lan);
			tv_workben
					.setTextColor(getResources().getColor(R.color.head_color));
		
			if (workbenchUpdateFragment == null) {
				workbenchUpdateFragment = new WorkbenchUpdateFragment();
				transaction.add(R.id.fg, workbenchUpdateFragment, "1");

			} else {
				transaction.show(workbenchUpdateFragment);
			}
			break;

		case 2:
			
			img_function.setBackgroundResource(R.mipmap.gongneng_lan);
			tv_function.setTextColor(getResources().getColor(
					R.color.head_color));
			if (functionFragment == null) {
				functionFragment = new FunctionFragment();
				transaction.add(R.id.fg, functionFragment, "2");

			} else {
				transaction.show(functionFragment);
			}
			break;

		case 3:
			
			img_statistics.setBackgroundResource(R.mipmap.tongji_update_lan);
			tv_statistics.setTextColor(getResources().getColor(
					R.color.head_color));
			if (statisticsFragment == null) {
				statisticsFragment = new StatisticsFragment();
				transaction.add(R.id.fg, statisticsFragment, "3");

			} else {
				transaction.show(statisticsFragment);
			}
			break;
		case 4:
			
			img_bisis.setBackgroundResource(R.mipmap.jichu_update_lan);
			tv_bisis.setTextColor(getResources().getColor(
					R.color.head_color));
			if (basisFragment == null) {
				basisFragment = new BasisFragment();
				transaction.add(R.id.fg, basisFragment, "4");

			} else {
				transaction.show(basisFragment);
			}
			break;

		default:

			break;
		}
		// commit schedules the transaction on the main thread, so the fragment change appears
		// after this method returns.
		transaction.commit();

	}

	/**
	 * Hides only fragments that already exist; tabs never opened have nothing to hide.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (workbenchUpdateFragment != null) {
			transaction.hide(workbenchUpdateFragment);
		}
		if (functionFragment != null) {
			transaction.hide(functionFragment);
		}
		if (statisticsFragment != null) {
			transaction.hide(statisticsFragment);
		}
		if (basisFragment != null) {
			transaction.hide(basisFragment);
		}
	

	}
	/**
	 * Starts at zero, so the first back press always falls into the toast branch.
	 */
	private long beforTime=0l;
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			if(keyCode==KeyEvent.KEYCODE_BACK){
				// Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500
				// ms differs by 1500, so it exits; a press at 12500 ms instead differs by 2500 and
				// shows the toast again.
				if(System.currentTimeMillis()-beforTime>2000){
					ToastUtil.showToast(this,"再按一次退出程序");
					beforTime=System.currentTimeMillis();
				}else{
					MobclickAgent.onProfileSignOff();
					// Exits through the helper's finishAllActivity rather than finishing only this
					// screen.
					FinishSelectActivity.getInstance().finishAllActivity();
				}
				// Returning true consumes the back key, so the default handling never finishes the
				// activity.
				return true;
			}
			
			return super.onKeyDown(keyCode, event);
		}
	 
		
		
		/**
		 * The loading dialog is dismissed in all three callbacks, so no outcome leaves it on
		 * screen. On success, only the first row of "table" is used.
		 */
		private void loadCompanyInfo() {
			
				showLoadDialog("请稍候...");
				okHttpManage.execRequest(this,requestManage.postDataRequest(this,new WorkbenchUrlManage().getCompanyInfoById(this)), new ResponseCallback() {

					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();
					}

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();
						ArrayList<CompanyBean>	list = (ArrayList<CompanyBean>) result.getPersons("table", CompanyBean.class);
						if (list!=null&&list.size() > 0) {
							BaseApplication.getInstance().companyBean = list.get(0); 
							// Narrows the shared bean's comma-separated doorimgurl to its first
							// non-empty entry. For example, ",a.jpg,b.jpg" splits into "", "a.jpg"
							// and "b.jpg", the empty one is skipped and "a.jpg" is kept. If every
							// entry is empty, the original string stays.
							String[] img=BaseApplication.getInstance().companyBean.doorimgurl==null?null:BaseApplication.getInstance().companyBean.doorimgurl.split(",");
							if(img!=null&&img.length>0){
								for (int i = 0; i < img.length; i++) {
									if(!StringUtil.isEmpty(img[i])){
										BaseApplication.getInstance().companyBean.doorimgurl=img[i];
										break;
									}
								}
							}
							// fillData also reads userBean, so it relies on the same logged-in
							// precondition as initView.
							fillData(list.get(0));
						}
					}

					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						// Only onFailure shows the server's message; onError closes the dialog
						// silently.
						ToastUtil.showToast(MainUpdateActivity.this, result.Message);
					}

				});
		}
		
		/**
		 * Fills the drawer header: the company name comes from the response, while the account and
		 * display name come from the shared userBean.
		 */
		private void fillData(CompanyBean companyBean){
			
			tv_company_name.setText(companyBean.companyname);
			tv_account.setText(BaseApplication.getInstance().userBean.username);
			tv_username.setText(BaseApplication.getInstance().userBean.name);
			
			
		}
		
		
		/**
		 * Caches the returned list as JSON under "SAFE_COMPANY_2_KEY" in the
		 * "CLIENT_INFORMATION_FILE_NAME" file. Errors and failures are ignored, so any earlier
		 * cache stays as it was.
		 */
		private void getSafeCompany(){
			
			
			okHttpManage.execRequest(this,requestManage.postRequest(this,urlManage.getSafeCompany("2")), new ResponseCallback() {

				@Override
				public void onError(Call call, ReturnValue result) {
				}

				@Override
				public void onSuccess(ReturnValue result) {
					
					ArrayList<SafeCompanyBean>	sourceData = (ArrayList<SafeCompanyBean>) result.getPersons("table", SafeCompanyBean.class);
					// Only null is rejected, so an empty list still overwrites the cache.
					if(sourceData!=null){
						sharepreferenceUtil.saveData("CLIENT_INFORMATION_FILE_NAME",
								"SAFE_COMPANY_2_KEY", 
								GsonUtil.converToJson(sourceData));
						
					}
					
					
				}
				@Override
				public void onFailure(ReturnValue result) {
				}
			});
	
			
	}
		
		
		/**
		 * Sends the stored username, password and device id as a new login to obtain a fresh
		 * loginToken. Errors are ignored, so the old token is kept.
		 */
		private void loadLoginToken() {
			UserBean userBean = ((BaseApplication)getApplication()).userBean; 
			
			
			okHttpManage.execRequest(this,requestManage.postDataRequest(this,new LoginUrlManage(this).LoginData(userBean.username,userBean.pass,BaseApplication.getInstance().device_id)),
					new ResponseCallback() {

						@Override
						public void onError(Call call, ReturnValue result) {
							
						}

						
						@Override
						public void onSuccess(ReturnValue result) { 
							String loginTokenStr = result.getDataFieldValue("loginToken");
							if (BaseApplication.getInstance().userBean == null) {
								return;
							}
							// The token is written into the shared bean, and then the whole bean
							// is saved to "USER_KEY", the same entry that logout empties.
							BaseApplication.getInstance().userBean.loginToken=loginTokenStr;
							new SharepreferenceUtil(getApplication()).saveData(
									"USER_KEY",
									"USER_KEY",
									GsonUtil.converToJson(BaseApplication.getInstance().userBean));
							
						}

						@Override
						public void onFailure(ReturnValue result) {
						}

					});
		}
		
		
		
		
		@Override
		protected void onNewIntent(Intent intent) {
			// Only calls super; the new intent is not passed to setIntent, so getIntent keeps
			// returning the one that created the activity.
			super.onNewIntent(intent);
		}
		
		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			// Only the workbench fragment is told about regained focus, and it is told even while
			// another tab is showing.
			if (hasFocus&&workbenchUpdateFragment!=null) {
				workbenchUpdateFragment.onWindowFocusChanged();
			}

		} 
		
		//判断用户是否打开通知
		public void isNotificationEnabled(){
			String isNotificationEnabled= "";
			if(sharedPrefs!=null){
				isNotificationEnabled=sharedPrefs.getString("isNotificationEnabled");
			}
			boolean notificationEnabled=CommonUtil.isNotificationEnabled(this);
			if(!notificationEnabled&&StringUtil.isEmpty(isNotificationEnabled)){
				if (dialogHandle == null) {
					dialogHandle = new Dialog(this, R.style.Theme_Transparent);
					View view=LayoutInflater.from(this).inflate(R.layout.dialog_isnotification, null);
					dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// The dialog cannot be cancelled with back. "否" closes it, but "是" only
					// requests the permission and leaves it open until a later check finds
					// notifications on.
					dialogHandle.setCancelable(false);
					dialogHandle.setContentView(view);
					WindowManager m = getWindowManager();
					Display d = m.getDefaultDisplay();
					WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();
					// Sizes the dialog to 90% of the display width, for example 972 px on a 1080
					// px wide screen.
					p.width = (int) (d.getWidth() * 0.9);
					dialogHandle.getWindow().setAttributes(p);
					final CheckBox ck=(CheckBox) view.findViewById(R.id.ck);
					TextView tv_ok= (TextView) view.findViewById(R.id.tv_ok);
					TextView tv_cancle= (TextView) view.findViewById(R.id.tv_cancle);
					tv_ok.setText("是");
					tv_cancle.setText("否");
					
					tv_ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							CommonUtil.requestPermission(MainUpdateActivity.this, 0);
						}
					});
					
					tv_cancle.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(ck.isChecked()){
								// Storing any non-empty value makes the check above fail from then
								// on, so a ticked box suppresses the prompt permanently.
								sharedPrefs.putString("isNotificationEnabled", "true");
							}
							if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
								dialogHandle.dismiss();
							}
						}
					});
					
				}
				// The isFinishing checks keep show and dismiss from running against a window that
				// is going away.
				if (dialogHandle != null && !dialogHandle.isShowing() && !isFinishing()) {
					dialogHandle.show();
				}
				
			}else{
				if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
					dialogHandle.dismiss();
				}
			}
			
		}
}
