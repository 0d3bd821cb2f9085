/*
 * Runs once at process start: it starts push, speech and analytics services, then restores the
 * user saved after the last successful login and derives the inherited logined flag from it.
 * Activities and URL builders read userBean and logined later.
 */
package com.synetec.keepcarhelp;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.iflytek.cloud.SpeechUtility;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.PreferencesUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

public class KeepCarHelpApplication extends BaseApplication {
	
	@Override
	public void onCreate() {
		super.onCreate();
    	
    	JPushInterface.setDebugMode(true);
		// 初始化 JPush
		JPushInterface.init(this);
    	
        // 设置你申请的应用appid
		SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.enableEncrypt(true);
    	//百度统计
    	StatService.start(this);
		//获得上次登录成功后的用户信息
		userBean = GsonUtil.getPerson(PreferencesUtils.getData(this,"USER_KEY", "USER_KEY"), UserBean.class);

		if(userBean!=null && !StringUtil.isEmpty(userBean.usertoken)){
    		logined=true;
    	}
		// Experience accounts lose login once now reaches experienceEndTime, even with a token;
		// end time 1000 ms and now 1000 ms gives logged out.
		if (userBean!=null && !StringUtil.isEmpty(userBean.experiencePhone)){
			if (System.currentTimeMillis() >= userBean.experienceEndTime){
				logined=false;
			}
		}
		isPad = CommonUtil.isPad(this);
		isPad = false;
	}

	@Override
	public void startToLoginActivity(Context ctx) {
		
	}

	@Override
	public String getAppName() {
		return null;
	}
}
