/*
 * Receives push-service broadcasts and reacts by intent action: a plain message shows a fixed
 * toast, a received notification may force a logout or read its alert aloud, and an opened
 * notification may force a logout or open the screen for the referenced order. For the two
 * notification actions, the JSON extra is parsed into a SafeKeyModel whose source, orderType,
 * msgTag, orderid and key pick the branch and fill the objects passed to the next activity.
 * Activities are started from the receiver's Context, which is why every launch intent carries
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.synetec.keepcarhelp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.login.LoginActivity;
import com.synetec.keepcarhelp.modle.ReturnMaterialOutWhidModle;
import com.synetec.keepcarhelp.modle.SafeKeyModel;
import com.synetec.keepcarhelp.modle.SpeechBroadcastModle;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.FinishSelectActivity;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.SharepreferenceUtil;
import com.synetec.keepcarhelp.util.SpeechBroadcastUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.activity.ExpenseApplyInfoActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.modle.ExpenseApplyModle;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.activity.PickingInfoUpdateStoreClerkActivity;
import com.synetec.keepcarhelp_technician.workbench_modle.activity.WorkbenchTechCompleteActivity;
import com.synetec.keepcarhelp_technician.workbench_modle.modle.WorkbenchTechnicianModle;
import com.umeng.analytics.MobclickAgent;

public class MyBroadCast extends BroadcastReceiver {
	
	/**
	 * Set at the start of each onReceive call, so it holds the Context from the most recent
	 * broadcast.
	 */
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		this.context=context;
		
		Bundle bundle = intent.getExtras();
        // Only the three action strings checked here are handled; any other action falls through
        // and does nothing.
        if("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())){
        	// Shows a fixed text; the message payload in the extras is not read on this path.
        	ToastUtil.showToast(context, "推送成功");
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())){
        	//收到了通知，解析推送内容
        	String input = bundle.getString("cn.jpush.android.EXTRA");
        	// EXTRA holds the JSON payload used for routing, and ALERT holds the notification text
        	// that the three repairorder branches speak.
        	String message = bundle.getString("cn.jpush.android.ALERT");
        	SafeKeyModel safeKeyModel = GsonUtil.getPerson(input, SafeKeyModel.class);

        	// A null parse result ends handling, so nothing is spoken and no logout happens.
        	if(safeKeyModel==null) return;

			// The password-change check comes first and tests source, so it takes precedence even
			// when orderType and msgTag would also match a repair branch.
			if(StringUtil.isSame("UserPwdChange_notify", safeKeyModel.source))
			{//修改用户密码推送
				// When the app is in the background, nothing happens here; the opened-notification
				// path repeats the same logout if the user later taps the notification while in
				// the foreground.
				if(CommonUtil.isAppOnForeground(context))
				{
					// Logout order: blank the stored USER_KEY, clear the in-memory login flag and
					// user, sign off the Umeng profile, finish the tracked activities, then start
					// LoginActivity in a new task so that it remains.
					SharepreferenceUtil sharepreferenceUtil = new  SharepreferenceUtil(context);
					sharepreferenceUtil.saveData("USER_KEY", "USER_KEY", "");
					BaseApplication.getInstance().logined = false;
					BaseApplication.getInstance().userBean = null;
					Intent intent_login = new Intent(context, LoginActivity.class);
					intent_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MobclickAgent.onProfileSignOff();
					FinishSelectActivity.getInstance().finishAllActivity();
					context.startActivity(intent_login);
				}
			}
        	else if(StringUtil.isSame(safeKeyModel.orderType, "repairorder") && StringUtil.isSame(safeKeyModel.msgTag, "R"))
    		{//分配维修单

				// R, RD and RP all speak the same ALERT text; msgTag only decides which branch
				// runs, e.g. orderType "repairorder" with msgTag "RP" reaches the third branch.
				SpeechBroadcastModle speechBroadcastModle = new SpeechBroadcastModle();
				speechBroadcastModle.alert = message;
				// instantiation(context) is called right before startSpeaking on every such
				// notification, not once for the receiver.
				SpeechBroadcastUtils.getInstence().instantiation(context);
				SpeechBroadcastUtils.getInstence().startSpeaking(speechBroadcastModle);
			}
        	else if(StringUtil.isSame(safeKeyModel.orderType, "repairorder") && StringUtil.isSame(safeKeyModel.msgTag, "RD"))
			{//费用申请单审核推送

				SpeechBroadcastModle speechBroadcastModle = new SpeechBroadcastModle();
				speechBroadcastModle.alert = message;
				SpeechBroadcastUtils.getInstence().instantiation(context);
				SpeechBroadcastUtils.getInstence().startSpeaking(speechBroadcastModle);
			}
			else if(StringUtil.isSame(safeKeyModel.orderType, "repairorder") && StringUtil.isSame(safeKeyModel.msgTag, "RP"))
			{//领料推送

				SpeechBroadcastModle speechBroadcastModle = new SpeechBroadcastModle();
				speechBroadcastModle.alert = message;
				SpeechBroadcastUtils.getInstence().instantiation(context);
				SpeechBroadcastUtils.getInstence().startSpeaking(speechBroadcastModle);
			}
        }
        //用户点击打开了通知
        else if("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

        	// Parsed again here because each broadcast carries its own extras; the ALERT text is
        	// not read on this path.
        	String input = bundle.getString("cn.jpush.android.EXTRA");
        	SafeKeyModel safeKeyModel = GsonUtil.getPerson(input, SafeKeyModel.class);

        	if(safeKeyModel==null) return;

        	// Same logout sequence as the received-notification path, and likewise only while the
        	// app is in the foreground.
        	if(StringUtil.isSame("UserPwdChange_notify", safeKeyModel.source))
        	{//修改用户密码推送
        		if(CommonUtil.isAppOnForeground(context))
        		{
        			SharepreferenceUtil sharepreferenceUtil = new  SharepreferenceUtil(context);
        			sharepreferenceUtil.saveData("USER_KEY", "USER_KEY", "");
        			BaseApplication.getInstance().logined = false;
					BaseApplication.getInstance().userBean = null;
        			Intent intent_login = new Intent(context, LoginActivity.class);
        			intent_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MobclickAgent.onProfileSignOff();
                    FinishSelectActivity.getInstance().finishAllActivity();
        			context.startActivity(intent_login);
        		}
        	}
        	else if(StringUtil.isSame(safeKeyModel.orderType, "repairorder") && StringUtil.isSame(safeKeyModel.msgTag, "R"))
    		{//分配维修单

    			// orderid becomes repairid and key becomes id of the model sent under the
    			// workbenchTechnicianModle extra.
    			WorkbenchTechnicianModle wModle = new WorkbenchTechnicianModle();
    			wModle.repairid = safeKeyModel.orderid;
    			wModle.id = safeKeyModel.key;
    			Intent intent2 = new Intent(context, WorkbenchTechCompleteActivity.class);
    			// If the target activity already sits in the task, CLEAR_TOP finishes the
    			// activities above it before this intent is delivered.
    			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			intent2.putExtra("workbenchTechnicianModle", wModle);
    			context.startActivity(intent2);
			}
        	else if(StringUtil.isSame(safeKeyModel.orderType, "repairorder") && StringUtil.isSame(safeKeyModel.msgTag, "RD"))
			{//费用申请单审核推送
        		// Only id is filled, from orderid; key is not used for this message type.
        		ExpenseApplyModle oModle = new ExpenseApplyModle();
        		Intent intentExpenseApply = new Intent(context, ExpenseApplyInfoActivity.class);
        		oModle.id = safeKeyModel.orderid;
				intentExpenseApply.putExtra("expenseApplyModle", oModle);
				intentExpenseApply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intentExpenseApply);
			}
        	else if(StringUtil.isSame(safeKeyModel.orderType, "repairorder") && StringUtil.isSame(safeKeyModel.msgTag, "RP"))
			{//领料推送
				// orderid fills id and key fills arrageid, and isJupshSend is set to true
				// alongside the model under these exact extra names.
				Intent intent_final = new Intent(context, PickingInfoUpdateStoreClerkActivity.class);
				ReturnMaterialOutWhidModle returnMaterialOutWhidModle = new ReturnMaterialOutWhidModle();
				returnMaterialOutWhidModle.id = safeKeyModel.orderid;
				returnMaterialOutWhidModle.arrageid = safeKeyModel.key;
				intent_final.putExtra("returnMaterialOutWhidModle", returnMaterialOutWhidModle);
				intent_final.putExtra("isJupshSend", true);
				intent_final.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent_final);
			}
        }
	}
	
	

}
