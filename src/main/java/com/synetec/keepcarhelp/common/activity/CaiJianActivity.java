/*
 * Crops an image on screen, saves it as a JPEG on external storage, uploads a reduced copy, then
 * registers the returned URL as a product image. The crop button starts a chain of calls: onClick
 * clips the bitmap and saveJpeg writes it, then calls getTuShangChuan. That method's upload
 * callback calls getChuanPhoto, which posts the edit request and finishes with result code 4 on
 * success. The intent extras read in initView are held in fields until getChuanPhoto sends them. A
 * loading dialog opened in onClick stays up across both requests and is closed by their callbacks.
 */
package com.synetec.keepcarhelp.common.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.common.modle.PhotoModle;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.util.FileHelper;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.Parametere;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.ClipImageLayout;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;

/**
 * 剪切图片
 */
public class CaiJianActivity extends BaseActivity implements View.OnClickListener {
	private ClipImageLayout mClipImageLayout;
	TextView textCaiJian, textBack;
	/**
	 * picPath holds the full-size JPEG written by saveJpeg; peiId is sent as productId in
	 * getChuanPhoto.
	 */
	String imgId, imgTagName, imgTag, picPath,peiId;
	Dialog loadDialog;
	/**
	 * Temporary reduced copy made by getTuShangChuan; each of the upload callbacks deletes it,
	 * whatever the outcome.
	 */
	File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cai_jian);
		initView();
	}

	/**
	 * Must run after setContentView, because it looks up views in that layout; the extras are
	 * stored unchecked.
	 */
	public void initView() {
		peiId = getIntent().getStringExtra("peiId");
		imgId = getIntent().getStringExtra("imgId");
		imgTagName = getIntent().getStringExtra("imgTagName");
		imgTag = getIntent().getStringExtra("imgTag");
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);

		textCaiJian = (TextView) findViewById(R.id.textViewCai);
		textBack = (TextView) findViewById(R.id.back);
		textCaiJian.setOnClickListener(this);
		textBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				this.finish();
				break;
			case R.id.textViewCai:
				// The dialog is left open here; only the request callbacks in getTuShangChuan and
				// getChuanPhoto dismiss it.
				showLoadDialog("玩命裁剪上传中...");
				Bitmap bitmap = mClipImageLayout.clip();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				if (bitmap != null) {
					saveJpeg(bitmap);
				}
				break;
		}
	}

	/**
	 * Names the file from the current date and time in yyyyMMdd_hhmmss form plus ".jpg", writes it
	 * under a fixed directory on external storage, then starts the upload. If storage is not
	 * mounted, only a toast is shown.
	 */
	public void saveJpeg(Bitmap bm) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "图片pic");
			if (!dir.exists()) {
				dir.mkdirs();
				ToastUtil.showToast(CaiJianActivity.this, "创建拍照文件目录成功");
			}
			String name = DateFormat.format("yyyyMMdd_hhmmss",
					Calendar.getInstance(Locale.CHINA)) + ".jpg";
			String mImgPath = "/mnt/sdcard/PhoneHelper/Picture/" + name;

			BufferedOutputStream bos = null;
			try {
				picPath = dir + File.separator + name;
				bos = new BufferedOutputStream(new FileOutputStream(picPath));

				bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();

				// Asks the media scanner to add the new file to the media store, before the upload
				// begins.
				Uri uri = Uri.fromFile(new File(picPath));

				Intent it = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						uri);
				sendBroadcast(it);
				getTuShangChuan(picPath);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			ToastUtil.showToast(CaiJianActivity.this, "未找到SD卡");
		}
	}

	/**
	 * Shrinks the saved JPEG with ImageUtil.revitionImageSize, writes it to a new file with
	 * FileHelper.saveBitmap and uploads that file by its absolute path; if saving returns null,
	 * nothing is sent. On success the "table" value of the response message is taken as the image
	 * URL and handed to getChuanPhoto, which closes the dialog; on error or failure the dialog is
	 * closed here.
	 */
	public void getTuShangChuan(String pic) {
		Bitmap bitmap = null;
		try {
			bitmap = ImageUtil.revitionImageSize(pic);
			file = FileHelper.saveBitmap(bitmap);
			if (file != null) {
				okHttpManage.execLoginRequest(
						this,
						requestManage.pushImageRequest(this, new Parametere(
								"fileName", file.getAbsolutePath())),
						new ResponseCallback() {
							@Override
							public void onError(Call call, ReturnValue result) {
								if (file != null) {
									file.delete();
								}
								dismissLoadDialog();
							}

							@Override
							public void onSuccess(ReturnValue result) {
								if (file != null) {
									file.delete();
								}
								String imageUrl = JsonUtil.getJsonValueByKey(
										result.Message, "table");
								getChuanPhoto(imageUrl);
							}

							@Override
							public void onFailure(ReturnValue result) {
								if (file != null) {
									file.delete();
								}
								dismissLoadDialog();
								ToastUtil.showToast(
										getApplicationContext(), "上传失败,请重试");

							}
						});
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts ProductAction.EditProductImage with the user information that BaseUrlManage adds,
	 * productId from peiId, and imgInfo describing the one image.
	 */
	public void getChuanPhoto(String imageUrl) {
		Param param;
		try {
			param = new Param("ProductAction.EditProductImage");
			BaseUrlManage baseUrlManage = new BaseUrlManage();
			baseUrlManage.addUserInformation(param, this);
			param.setParameter("productId", peiId);
			List<String> imgArr = new ArrayList<>();
			// The loop runs exactly once, so imgArr holds a single PhotoModle serialised by
			// fastjson.
			for (int i = 0; i < 1; i++) {
				PhotoModle photoModle = new PhotoModle(imgId, imageUrl,
						imgTagName, imgTag);
				String jsonStr = JSON.toJSONString(photoModle);
				imgArr.add(jsonStr);
			}
			// The elements are strings, so org.json writes each one quoted and escaped: imgInfo is
			// an array of one string that itself holds a JSON object, e.g. ["{...}"].
			JSONArray jsonArray = new JSONArray(imgArr);
			param.setParameter("imgInfo", jsonArray.toString());
			okHttpManage.execRequest(this, requestManage.postEPCRequest(param),
					new ResponseCallback() {
						@Override
						public void onError(Call call, ReturnValue result) {
							dismissLoadDialog();
						}

						@Override
						public void onSuccess(ReturnValue result) {
							dismissLoadDialog();
							ToastUtil.showToast(CaiJianActivity.this, "更新图片成功");
							Intent intent = new Intent();
							// Result code 4 with an empty intent tells the caller that the image
							// was updated.
							setResult(4, intent);
							finish();
						}

						@Override
						public void onFailure(ReturnValue result) {
							dismissLoadDialog();
							ToastUtil.showToast(CaiJianActivity.this,
									result.Message);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
