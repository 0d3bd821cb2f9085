/*
 * Personal-centre screen. It sets the title, relabels the confirm button as logout, wires the menu
 * rows and shows the app version. onClick dispatches by view id: some rows only toast, others
 * perform their own action and return, and the expense row sets an intent that is started at the
 * end. Logout clears the stored user entry and the application-wide login state, opens the login
 * screen and finishes the main screens of the three roles.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.login.LoginActivity;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.FinishSelectActivity;
import com.synetec.keepcarhelp.util.SharepreferenceUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp_professiona.MainUpdateActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.activity.ExpenseApplyActivity;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

	TextView tv_versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_info);
		super.onCreate(savedInstanceState);

		initView();
	}

	public void initView() {
		setActivityTitle("个人中心");
		((TextView)findViewById(R.id.tv_sure)).setText("退出登录");
		
		findViewById(R.id.lr_passEdit).setOnClickListener(this);
		findViewById(R.id.lr_myAchievement).setOnClickListener(this);
		findViewById(R.id.lr_expenseApply).setOnClickListener(this);
		findViewById(R.id.lr_trainVideo).setOnClickListener(this);
		findViewById(R.id.lr_versionName).setOnClickListener(this);
		findViewById(R.id.lr_aboutZXB).setOnClickListener(this);
		findViewById(R.id.tv_sure).setOnClickListener(this);

		tv_versionName = (TextView) findViewById(R.id.tv_versionName);
		tv_versionName.setText(CommonUtil.getVersionName(this));
	}

	@Override
	public void onClick(View v) {
		// Cases that return leave no intent to start; only the expense row reaches the final start
		// with a non-null intent it has not already started.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.lr_passEdit: //密码修改
			ToastUtil.showToast(this,"敬请期待");
			return;
		case R.id.lr_myAchievement: //我的绩效
			ToastUtil.showToast(this,"敬请期待");
			return;
		case R.id.lr_expenseApply: //费用申请
			intent = new Intent(this, ExpenseApplyActivity.class);
			break;
		case R.id.lr_trainVideo: //培训视频
			String url = "http://test.training-video.example/mp4/training.mp4";
			// The MIME type is looked up from the URL's extension, for example "mp4", so the
			// system picks a video player for ACTION_VIEW.
			String extension= MimeTypeMap.getFileExtensionFromUrl(url);
			String mimeType= MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(url), mimeType);
			// startActivity throws when no installed app handles the type, and the catch turns
			// that into a toast.
			try{
				startActivity(intent);
			}catch(Exception e){
				ToastUtil.showToast(this,"没有默认播放器");
			}
			// The click is logged to both analytics services whether or not a player opened.
			MobclickAgent.onEvent(this, "trainVideoOnclick", UmengparameterUtils.setParameter());
			StatService.onEvent(this, "trainVideoOnclick", "trainVideoOnclick", 1, UmengparameterUtils.setParameter());
			// already started above; don't launch the player a second time
			return;
		case R.id.lr_versionName: //当前版本
			updateApp(1,true);
			return;
		case R.id.lr_aboutZXB: //关于
			ToastUtil.showToast(this,"敬请期待");
			return;
		case R.id.tv_sure:
			SharepreferenceUtil util = new SharepreferenceUtil(this);
			// Overwrites the saved user entry and resets the in-memory login flag and user, so
			// later checks see the user as logged out.
			util.saveData("USER_KEY", "USER_KEY", "");
			BaseApplication.getInstance().logined = false;
			BaseApplication.getInstance().userBean = null;
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			// Finishes whichever of the three role main screens is held in its static field, so
			// going back from login cannot return to them.
			FinishSelectActivity.getInstance().finishActivity(MainUpdateActivity.activity);
			FinishSelectActivity.getInstance().finishActivity(com.synetec.keepcarhelp_storeclerk.MainUpdateStoreClerkActivity.activity);
			FinishSelectActivity.getInstance().finishActivity(com.synetec.keepcarhelp_technician.MainUpdateTechnicianActivity.activity);
			MobclickAgent.onProfileSignOff();
			finish();
			break;

		default:
			break;
		}

		// The logout case has already started the login screen itself, so the id check stops it
		// from being started a second time.
		if(intent != null && v.getId() != R.id.tv_sure){
			startActivity(intent);
		}
	}
}
