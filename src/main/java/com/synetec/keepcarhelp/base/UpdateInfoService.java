/*
 * Offers an app update in a dialog, downloads the APK on a background thread with HttpClient, and
 * then opens the system installer on the saved file. The download thread writes totalLength and
 * currentProcess and posts Handler messages: 2 when the size is known, 3 for progress, 1 when done
 * and -1 on error. The handler draws progress in a custom notification or in a progress dialog,
 * chosen by the constructor flag. The usual order is showUpdateDialog, then the OK tap, then
 * downLoadFile, then handler message 1, then update. The context is cast to Activity in several
 * places, so it must be an Activity.
 */
package com.synetec.keepcarhelp.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.FileManager;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateInfoService
{

	private static final int ID = 1;
	Context context;
	String apkNameStr;
	Notification notification;
    /**
     * Bytes written so far; it is a double so the percent arithmetic below is done in floating
     * point.
     */
    double currentProcess = 0;
    NotificationManager mNotificationManager;
    boolean mIsshowNotification = false;
    /**
     * Next percent threshold for posting a progress message; it rises by 10 after each post, which
     * keeps the number of UI updates small.
     */
    int  downloadCount=0;//计数
    /**
     * True from the OK tap until message 1 or -1 arrives; while true, showUpdateDialog will not
     * show the dialog again.
     */
    private boolean isLoading=false;
    
	/**
	 * When isshowNotification is true, builds one custom RemoteViews notification up front that
	 * the handler later updates and posts under ID.
	 */
	public UpdateInfoService(Context context, String apkName,boolean isshowNotification)
	{
		apkNameStr = apkName;
		this.context = context;
		mIsshowNotification = isshowNotification;
		if (isshowNotification) {
			//notification
			mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification();
			notification.icon = R.mipmap.zhixiubao;
			notification.tickerText = context.getString(com.synetec.common.R.string.app_name);
			notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_item);
			notification.contentView.setTextViewText(R.id.notificationTitle, context.getString(com.synetec.common.R.string.app_name));
			notification.contentView.setImageViewResource(R.id.notificationImage, R.mipmap.zhixiubao);
		}
	}
	
	/**
	 * Cancels every notification from this manager and drops both references, so the handler's
	 * notification branch is skipped after this.
	 */
	public void removellNotice(){
		if(null != mNotificationManager){
			mNotificationManager.cancelAll();
			notification = null;
			mNotificationManager = null;
		}
	}

	/**
	 * Created without an explicit Looper, so it runs on the thread that constructs this object;
	 * views and toasts are touched here, not on the download thread.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (mIsshowNotification && null != notification) {
				if (msg.what == 3) {
					// Percent is currentProcess * 100 / totalLength, for example 5,242,880 of
					// 10,485,760 bytes gives 50.
					notification.contentView.setProgressBar(R.id.notificationProgress, 100, (int) (currentProcess * 100 / totalLength), false);
					notification.contentView.setTextViewText(R.id.notificationPercent, (int) (currentProcess * 100 / totalLength) + "%");
					mNotificationManager.notify(ID, notification);

				} else if (msg.what == 1 || msg.what == -1) {
					if (msg.what == 1) {
						update();
					} else if (!StringUtil.isEmpty(msg.obj)) {
						ToastUtil.showToast(context, msg.obj + "");
					}
					if (null != mNotificationManager) {
						mNotificationManager.cancel(ID);
					}
					isLoading=false;
					if(null!=mTvOk){
						mTvOk.setEnabled(true);
					}
				}
			} else {
				if (msg.what == 1) {
					// The isFinishing check avoids dismissing a dialog whose Activity window is
					// already going away.
					if (null != progressDialog && null !=context && !((Activity) context).isFinishing()) {
						progressDialog.dismiss();
					}
					isLoading=false;
					update();
					if(null!=mTvOk){
						mTvOk.setEnabled(true);
					}
				}else if (msg.what == -1) {
					if (null != progressDialog && null !=context && !((Activity) context).isFinishing()) {
						progressDialog.dismiss();
					}
					if(!StringUtil.isEmpty(msg.obj)){
						String mestr = msg.obj+"";
                        ToastUtil.showToast(context, mestr);
					}					
					isLoading=false;
					if(null!=mTvOk){
						mTvOk.setEnabled(true);
					}						
				}else if (msg.what == 2) {
					// Message 2 is posted once, before any bytes are read, so the count starts at
					// zero of the total.
					tvCount.setText(("0" + "M/" + convertToM(totalLength) + "M"));// 0M/258M
				} else if (msg.what == 3) {
					tvCount.setText(convertToM(currentProcess) + "M/" + convertToM(totalLength) + "M");
					progressBar.setProgress((int) (currentProcess * 100 / totalLength));
					tvProgress.setText((int) (currentProcess * 100 / totalLength) + "%");
				}
			}

		}
	};

	/**
	 * 保存文件
	 * 
	 * @return File
	 */
	private File saveFile() {
		// Only the last directory level is created; an existing file is reused, and the
		// FileOutputStream later truncates it.
		String dirPathStr = FileManager.getSaveFilePath();
		File dir = new File(dirPathStr);
		if (!dir.exists()) {
			dir.mkdir();
		}
		File file = new File(dir, apkNameStr);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			
		}
		return file;
	}

	Dialog progressDialog;
	TextView tvProgress,tvCount;
	ProgressBar progressBar;
	/**
	 * Must run before the download thread starts, because messages 2 and 3 write into tvCount,
	 * tvProgress and progressBar, which are assigned here.
	 */
	void showProgressDialog() {
		// 设置进度条到对话框
		
		progressDialog=new Dialog(context, R.style.DialogStyle);
		progressDialog.setCancelable(false);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_load, null);
		progressDialog.setContentView(view);
		
		tvProgress = (TextView) view.findViewById(R.id.tv_curent_progress);
		tvCount = (TextView) view.findViewById(R.id.tv_count);
		progressBar = (ProgressBar) view.findViewById(R.id.pb);
		
		Window mWindow=progressDialog.getWindow();
		WindowManager.LayoutParams lp =mWindow.getAttributes();
		// Dialog width is the screen width minus 32dp, centred.
		lp.width = CommonUtil.getScreenWidth(context)-CommonUtil.dip2px(context, 32);
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setAttributes(lp);
		progressDialog.show();
	}
	
	
	
	/**
	 * Content-Length of the response, cast to int and written by the download thread.
	 */
	int totalLength;
	
	
	
	private Dialog dialog;
	TextView mTvOk;
	
	/**
	 * isappIsForced equal to 1 marks a forced update; ischeckVersion equal to 0 marks a check
	 * where an ignored version is skipped. The dialog is built only on the first call, so later
	 * calls reuse its first message and options.
	 */
	public void showUpdateDialog(String infoStr, final String urlStr,
			final int isappIsForced, final String nextVersion,
			int ischeckVersion) {

		float ingoversion = CommonUtil.getIngoVersion(context);
		// an ignored version is only shown again on an explicit check
		if (ingoversion == StringUtil.parseFloat(nextVersion) && ischeckVersion == 0) {
			return;
		}
		if (null == dialog) {
			View dialogUpadte = LayoutInflater.from(context).inflate(
					R.layout.dialog_update, null);
			dialog = new Dialog(context, R.style.alertView2);
			
			
			TextView tvCancle = (TextView) dialogUpadte.findViewById(R.id.tv_cancle);
			mTvOk = (TextView) dialogUpadte.findViewById(R.id.tv_ok);
			
			TextView tvMessage = (TextView) dialogUpadte.findViewById(R.id.tv_message);
			final CheckBox cbIgnoreVersion = (CheckBox) dialogUpadte.findViewById(R.id.cb_ignore_version);
			
			// Turns literal backslash-r-backslash-n sequences in the server text into real line
			// breaks.
			tvMessage.setText(infoStr.replace("\\r\\n", "\n"));
			dialog.setContentView(dialogUpadte);

			// A forced update replaces the message with fixed text and hides both the ignore box
			// and the cancel button.
			if(1 == isappIsForced){// 强制更新
				tvMessage.setText("新版本已经更新，该版本必须进行升级，否则将无法继续使用，请前往下载更新。");
				cbIgnoreVersion.setVisibility(View.GONE);
				dialog.setCanceledOnTouchOutside(false);
				tvCancle.setVisibility(View.GONE);
			}else{
				cbIgnoreVersion.setVisibility(View.VISIBLE);
				dialog.setCanceledOnTouchOutside(true);
				tvCancle.setVisibility(View.VISIBLE);
			}			
			
			dialogUpadte.setLayoutParams(new FrameLayout.LayoutParams(CommonUtil.getScreenWidth(context) - CommonUtil.dip2px(context, 75), FrameLayout.LayoutParams.WRAP_CONTENT));

			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				// 按返回键监听
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
					// For a forced update the back key is consumed so the dialog stays open.
					if (keyCode == KeyEvent.KEYCODE_BACK && arg2.getRepeatCount() == 0) {
						if (1 == isappIsForced) {
							return true;
						}
					}
					return false;
				}
			});
			
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					if (null != dialog && dialog.isShowing() && !((Activity)context).isFinishing()) {
						dialog.dismiss();
					}
				}
			});		
			
			
			mTvOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						// A forced dialog stays on screen during the download, with OK disabled.
						if (1 != isappIsForced) {
							if (null != dialog && dialog.isShowing() && !((Activity)context).isFinishing()) {
								dialog.dismiss();
							}
						}
						// Saving the ignored version ends the tap with no download; later checks
						// with ischeckVersion 0 then return early for that version.
						if(cbIgnoreVersion.isChecked()){
							CommonUtil.saveIngoVersion(context, StringUtil.parseFloat(nextVersion));
							return;
						}						
						if(StringUtil.isEmpty(urlStr)){
							ToastUtil.showToast(context, "服务下载地址不能为空");
							return;
						}
						
						// OK is disabled before the thread starts, so a second tap cannot start a
						// second download.
						mTvOk.setEnabled(false);
						isLoading=true;
						downLoadFile(urlStr);
					} catch (Exception e) {
						mTvOk.setEnabled(true);
						ToastUtil.showToast(context, e.getMessage());
					}
				}
			});

			tvCancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (null != dialog && dialog.isShowing() && !((Activity)context).isFinishing()) {
						dialog.dismiss();
					}
				}
			});
		}
		// The dialog is not reopened while a download is running.
		if (!isLoading && null != dialog && !dialog.isShowing()&& !((Activity)context).isFinishing()) {
			dialog.show();
		}
	}
	
	/**
	 * Divides by 1048576 (2^20) and keeps two decimals, for example 5,242,880 bytes becomes
	 * "5.00".
	 */
	private String convertToM(double count) {
		DecimalFormat de = new DecimalFormat("0.00");
		return de.format((count / 1048576));
	}	


	/**
	 * The progress dialog is used only when notifications are off; in either case the transfer
	 * runs on a new thread.
	 */
	public void downLoadFile(final String urlStr) {
		if (!mIsshowNotification) {
            showProgressDialog();
		}

		Thread downloadThread = new Thread() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(urlStr);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					totalLength = (int) entity.getContentLength();
					mHandler.sendEmptyMessage(2);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = saveFile();
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[4096];
						currentProcess = 0;
						downloadCount = 0;
						int ch = -1;
						while ((ch = is.read(buf, 0, buf.length)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							currentProcess += ch; // 每次增加加载的长度
							// The first chunk always posts. After that, a post happens only when
							// the percent passes the threshold. For example, posting at 0, then
							// above 10, then above 20.
							if (downloadCount == 0 ||(int) (currentProcess * 100 / totalLength) > downloadCount) {
								downloadCount += 10;
								mHandler.sendEmptyMessage(3); // 每次加载从主线程中更新进度条
							}
						}
					}
					if (fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}
					if (is != null) {
						is.close();
					}
					// Completion is posted only when at least one byte was written.
					if (currentProcess > 0) {
						mHandler.sendEmptyMessage(1); // 下载完成发送完成消息到主线程
					}
				} catch (ClientProtocolException e) {
					Message message = new Message();
					message.what = -1;
					message.obj = e.getMessage();
					mHandler.sendMessage(message);
				} catch (IOException e) {
					Message message = new Message();
					message.what = -1;
					message.obj = e.getMessage();
					mHandler.sendMessage(message);
				}
			}
		};

		downloadThread.start();
	}

	/**
	 * 安装apk
	 */
	void update() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri apkUri = FileProvider.getUriForFile(context,
					"com.synetec.keepcarhelp_storeclerk.fileprovider",
					new File(FileManager.getSaveFilePath(),
							apkNameStr));
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			install.setDataAndType(apkUri,
					"application/vnd.android.package-archive");
			context.startActivity(install);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(FileManager.getSaveFilePath(),apkNameStr)), "application/vnd.android.package-archive");
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);            
	        context.startActivity(intent);
		}
	}
}
