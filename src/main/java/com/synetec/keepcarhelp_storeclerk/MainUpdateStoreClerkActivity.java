/*
 * Hosts the store clerk main screen. onCreate publishes the instance through the static activity
 * field, opens the shared preferences helper and fills a ViewPager with a single workbench
 * fragment. Each onResume calls the inherited updateApp(0, false) and then checks again whether
 * notifications are enabled, showing or hiding a dialog that is built once and reused. The back
 * key needs two presses within two seconds, and then every activity is closed through
 * FinishSelectActivity.
 */
package com.synetec.keepcarhelp_storeclerk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseViewPagerAdapter;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.FinishSelectActivity;
import com.synetec.keepcarhelp.util.SharepreferenceUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.fragment.WorkbenchStoreClerkFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MainUpdateStoreClerkActivity extends BaseActivity {
	private ViewPager vp;

	private ArrayList<Fragment> fragments = new ArrayList<>();

	WorkbenchStoreClerkFragment workbenchStoreClerkFragment;

	/**
	 * Assigned in onCreate to the most recently created instance.
	 */
	public static Activity activity;

	/**
	 * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
	 * the first press always show it.
	 */
	private long beforTime = 0;

	SharepreferenceUtil sf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_update_store_clerk);
		activity = this;
		sf = new SharepreferenceUtil(this);
		vp = (ViewPager) findViewById(R.id.vp);

		workbenchStoreClerkFragment = new WorkbenchStoreClerkFragment();
		fragments.add(workbenchStoreClerkFragment);
		vp.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(),
				fragments));
	}

	@Override
	public void onResume() {
		super.onResume();
		updateApp(0, false);
		isNotificationEnabled();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at t=10000 shows the toast and records the time. A second press at
			// t=11500 is 1500 ms later, so everything closes; a second press at t=12500 shows the
			// toast again.
			if (System.currentTimeMillis() - beforTime > 2000) {
				ToastUtil.showToast(this, "再按一次退出程序");
				beforTime = System.currentTimeMillis();
			} else {
	            MobclickAgent.onProfileSignOff();
				FinishSelectActivity.getInstance().finishAllActivity();
			}

			// Back is always consumed, so the default of finishing only this activity never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created lazily on the first prompt and reused by every later onResume.
	 */
	Dialog dialogHandle;
	public void isNotificationEnabled() {
		// A null preferences helper counts as no stored choice. A non-empty stored value means the
		// user asked not to be prompted again.
		String isNotification = sf !=null? sf.getString("isNotificationEnabled") : "";
		boolean isNotificationEnabled = CommonUtil.isNotificationEnabled(this);
		// Prompt only when notifications are off and the user has not opted out; otherwise dismiss
		// any prompt that is showing.
		if(!isNotificationEnabled && StringUtil.isEmpty(isNotification)) {
			if (null == dialogHandle) {
				dialogHandle = new Dialog(this, R.style.Theme_Transparent);
				View view = LayoutInflater.from(this).inflate(R.layout.dialog_isnotification, null);
				dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// Back and outside touches cannot close the dialog, so it goes away only through
				// the No button or a later resume with notifications enabled.
				dialogHandle.setCancelable(false);
				dialogHandle.setContentView(view);
				// 设置宽度
				WindowManager m = this.getWindowManager();
				Display d = m.getDefaultDisplay(); //获取屏幕宽、高用
				WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes(); //获取对话框当前的参数值
				// Example: on a display 1080 pixels wide the dialog gets 972 pixels, and the int
				// cast drops any fraction.
				p.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕的0.9
				dialogHandle.getWindow().setAttributes(p);     //设置生效
	
				final CheckBox  ck = (CheckBox) view.findViewById(R.id.ck);
				TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
				TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
				tv_ok.setText("是");
				tv_cancle.setText("否");
	
				tv_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Yes only requests the permission and leaves the dialog open. The next
						// onResume dismisses it if notifications are enabled by then.
						CommonUtil.requestPermission(MainUpdateStoreClerkActivity.this, 0);
					}
				});
				tv_cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Ticking the box stores "true", so later checks skip the prompt.
						if (ck.isChecked()) {
							sf.putString("isNotificationEnabled","true");
						}
						if (null != dialogHandle && dialogHandle.isShowing() && !isFinishing()) {
							dialogHandle.dismiss();
						}
					}
				});
				
			}
			// The isFinishing checks keep show and dismiss off a window that is being torn down.
			if (null !=dialogHandle &&  !dialogHandle.isShowing() && !isFinishing()) {
				dialogHandle.show();
			}
		} else {
			if (null !=dialogHandle && dialogHandle.isShowing() && !isFinishing()) {
				dialogHandle.dismiss();
			}
		}
	}
}
