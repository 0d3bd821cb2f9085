/*
 * Shows a full-screen preview of the image file whose path arrives in the "picPath" intent extra,
 * decoded once in initView and held in the bitmap field. The ok button, the back button and the
 * system back key all go through clearBit, which detaches and recycles the bitmap before
 * finishing, so the decoded pixels are freed as the screen closes.
 */
package com.synetec.keepcarhelp.h5version.ring.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.IOException;

/**
 * 选择照片预览
 */
public class PhotoPicPreviewActivity extends BaseActivity implements View.OnClickListener {
	ImageView img_bgPreview;
	public String picPath;
	Bitmap bitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_pic_preview);
		picPath=getIntent().getStringExtra("picPath");
		initView();
	}

	public void initView(){
		img_bgPreview=(ImageView)findViewById(R.id.img_bgPreview);
		findViewById(R.id.img_ok).setOnClickListener(this);
		findViewById(R.id.img_more).setOnClickListener(this);
		findViewById(R.id.img_more).setVisibility(View.GONE);
		findViewById(R.id.img_back).setOnClickListener(this);
		// Decodes the file sampled down until neither side exceeds Bimp.MAX_SIDE; a null or
		// unreadable path gives a null bitmap, and the view then shows nothing.
		try {
			bitmap=ImageUtil.revitionImageSize(picPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		img_bgPreview.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_ok: //完成
			clearBit();
			break;
		case R.id.img_back: //返回
			clearBit();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		clearBit();
		super.onBackPressed();
	}

	/**
	 * Clears the ImageView first so it never draws a recycled bitmap; the null and isRecycled
	 * checks keep a second call from recycling twice, and finish runs whether or not there was a
	 * bitmap.
	 */
	public void clearBit(){
		if(bitmap!=null && !bitmap.isRecycled()){
			img_bgPreview.setImageDrawable(null);
			bitmap.recycle();
			bitmap=null;
		}
		finish();
	}
}
