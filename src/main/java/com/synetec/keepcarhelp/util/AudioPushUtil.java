/*
 * Uploads a list of recordings and reports the outcome through an UploadResult callback.
 * RequestManage builds the request from the list and OkHttpManage runs it. The response callback
 * maps success to the "table" value read from the returned message, while both failure and error
 * report an empty message.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;

import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.modle.RecorderModle;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;

import java.util.List;

import okhttp3.Call;

public class AudioPushUtil  {

	public static void pushAudio(Context context, List<RecorderModle> recorder_modle, final UploadResult uploadResult){
		OkHttpManage.getInstance().execLoginRequest(context, RequestManage.getInstance().pushAudioRequest(context, recorder_modle), new ResponseCallback() {
			
			@Override
			public void onSuccess(ReturnValue returnValue) {
				
				// Only the value under the "table" key of the response message reaches the caller.
				uploadResult.uploadResultSuccess(JsonUtil.getJsonValueByKey(returnValue.Message,"table"));
			}
			
			@Override
			public void onFailure(ReturnValue returnValue) {
				uploadResult.uploadResultFail("");
			}
			
			@Override
			public void onError(Call call, ReturnValue returnValue) {
				uploadResult.uploadResultFail("");
			}
		});
	}
	
	public interface UploadResult{
		public void uploadResultFail(String failumsgessage);
		public void uploadResultSuccess(String mes);
	}
	
}
