/*
 * Lets the user crop an image in ClipImageLayout01 and saves the crop as a quality-100 JPEG in a
 * folder on external storage, named by the current time. It asks the media scanner to index the
 * file, returns its path under picPath with result code 4, and finishes. A loading dialog is shown
 * around the clip and save, which run in the same click handler.
 */
package com.synetec.keepcarhelp.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.view.ClipImageLayout01;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class CaiJian01Activity extends Activity implements View.OnClickListener{
	TextView textCaiJian;
	TextView textBack;
	Dialog   loadDialog;
	private ClipImageLayout01 mClipImageLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cai_jian01);
		initView();
	}

	public void initView(){
		mClipImageLayout = (ClipImageLayout01)findViewById(R.id.id_clipImageLayout);
		textCaiJian = (TextView) findViewById(R.id.textViewCai);
		textBack = (TextView) findViewById(R.id.back);
		textCaiJian.setOnClickListener(this);
		textBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.textViewCai:
			// Clipping and saving run synchronously inside this click, so the dialog is dismissed
			// after saveJpeg has already called finish on success.
			loadDialog = DialogUtil.createLoadingDialog(this, "玩命裁剪中...");
			loadDialog.show();
			Bitmap bitmap = mClipImageLayout.clip();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			if (bitmap != null) {
				// On success saveJpeg finishes the activity. On a missing SD card or failed file
				// open the screen stays open for another try.
				saveJpeg(bitmap);
			}
			loadDialog.dismiss();
			break;
		}
	}
	File file;
	String picPath;
	public void saveJpeg(Bitmap bm) {
		String state = Environment.getExternalStorageState();
		String foldername = "图片pic";
		// 判断SD卡是否存在
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(CaiJian01Activity.this, "未找到SD卡", Toast.LENGTH_SHORT).show();
			return;
		}
		// 获取SD卡的路径
		File storageDir = Environment.getExternalStorageDirectory();

		File file = new File(storageDir + File.separator + foldername);
		if (!file.exists()) {
			file.mkdirs();// 创建文件目录
			ToastUtil.showToast(CaiJian01Activity.this, "创建拍照文件目录成功");
		}
		StringBuilder builder = new StringBuilder();
		// hh is the 12-hour clock, so a save at 15:04:05 gets the time part 030405.
		String filename = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg"; // 按时间命名
		builder.append("/mnt/sdcard/PhoneHelper/Picture/" + filename);
		BufferedOutputStream bos = null;
		try {
			// The picture goes into the local folder created above, not into the path held by
			// builder.
			picPath = file + File.separator + filename;
			bos = new BufferedOutputStream(new FileOutputStream(picPath));
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			Uri localUri = Uri.fromFile(new File(picPath));
			// 通知媒体库扫描新图片
			Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
			// The broadcast makes the new picture visible to gallery apps.
			sendBroadcast(localIntent);
			Intent intent = new Intent();
			intent.putExtra("picPath", picPath);
			// The result code is 4 rather than RESULT_OK, so the caller must check for 4 to read
			// picPath.
			setResult(4,intent);
			finish();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(CaiJian01Activity.this, "保存图片失败", Toast.LENGTH_SHORT).show();
		} finally {
			try {
				// Closing in finally runs on both paths and flushes the buffered JPEG bytes to the
				// file.
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}
}
