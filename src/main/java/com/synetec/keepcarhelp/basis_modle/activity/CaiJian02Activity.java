/*
 * Lets the user crop an image in a ClipImageLayout02 view and writes the crop as a timestamped
 * JPEG to external storage. Tapping the crop button shows a loading dialog, clips the bitmap,
 * saves it through saveJpeg, then dismisses the dialog. After a save, a media-scan broadcast is
 * sent, the file path goes back to the caller as "picPath" with result code 5, and the activity
 * finishes.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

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
import com.synetec.keepcarhelp.view.ClipImageLayout02;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class CaiJian02Activity extends Activity implements View.OnClickListener {

	private ClipImageLayout02 mClipImageLayout;
	TextView textCaiJian,textBack;
	Dialog loadDialog;
	File file;

	/**
	 * Absolute path of the last saved file; set in saveJpeg and passed back to the caller.
	 */
	String picPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cai_jian02);
		initView();
	}

	public void initView() {
		mClipImageLayout = (ClipImageLayout02) findViewById(R.id.id_clipImageLayout);
		textCaiJian = (TextView) findViewById(R.id.textViewCai);
		textBack = (TextView) findViewById(R.id.back);

		textCaiJian.setOnClickListener(this);
		textBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;

			case R.id.textViewCai:
				loadDialog = DialogUtil.createLoadingDialog(this, "玩命裁剪中...");
				loadDialog.show();
				Bitmap bitmap = mClipImageLayout.clip();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				if (bitmap != null) {
					// saveJpeg calls finish() when the save works, so the dialog is dismissed
					// while the activity is already finishing.
					saveJpeg(bitmap);
				}
				loadDialog.dismiss();
				break;
		}
	}

	public void saveJpeg(Bitmap bm) {
		// Saving happens only when external storage is mounted. Otherwise a toast is shown and the
		// activity stays open.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 拍照存储的文件夹路径
			File file = new File(Environment.getExternalStorageDirectory()
					+ File.separator +"图片pic");

			// The directory is created only on the first save, and the toast appears only in that
			// case.
			if (!file.exists()) {
				file.mkdirs();
				ToastUtil.showToast(this,"创建拍照文件目录成功");
			}
			// The name uses the current time down to the second, with a 12-hour hour field, giving
			// the form yyyyMMdd_hhmmss.jpg.
			String t = DateFormat.format("yyyyMMdd_hhmmss",
					Calendar.getInstance(Locale.CHINA))
					+ ".jpg";
			String path = "/mnt/sdcard/PhoneHelper/Picture/" + t;
			BufferedOutputStream bos = null;
			try {
				picPath = file + File.separator + t;
				bos = new BufferedOutputStream(new FileOutputStream(picPath));
				bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);

				Uri uri = Uri.fromFile(new File(picPath));
				// The scan request makes the new file visible to the media store and gallery apps.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
				sendBroadcast(intent);

				Intent intent1 = new Intent();
				intent1.putExtra("picPath",picPath);
				// The caller reads result code 5 and the "picPath" extra; finish() returns control
				// right away.
				setResult(5,intent1);
				finish();

			} catch (FileNotFoundException e) {
				// If the file can't be opened, an error toast is shown and the activity stays open
				// so the user can try again.
				e.printStackTrace();
				Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
			} finally {
				// The stream is closed whether or not the write succeeded.
				try {
					if (bos != null) {
						bos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			Toast.makeText(this, "未找到SD卡", Toast.LENGTH_SHORT).show();
		}
	}
}
