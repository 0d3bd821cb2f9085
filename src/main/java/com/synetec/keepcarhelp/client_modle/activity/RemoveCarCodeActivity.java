/*
 * Shows a move-car QR code for one vehicle and lets the clerk bind a scanned code to it or save
 * the image. onCreate takes the plate number from a serialized CarBean or a plain string extra. It
 * builds the code text from Constant.QR_CODE and the logged-in user's company id, then renders it
 * as a bitmap and as text. loadData posts a request whose failure reveals the caveat view. The
 * bind button starts the scanner, onActivityResult posts the scanned value with company id and
 * plate, and the save button writes qRCode to storage and the gallery.
 */
package com.synetec.keepcarhelp.client_modle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.Constant;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.common.util.BitmapUtil;
import com.synetec.keepcarhelp.modle.CarBean;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.AutoSplitTextView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

public class RemoveCarCodeActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Intent extra keys: DATA_KEY carries a serialized CarBean, PLATE_NUMBER a plain plate string.
	 * When both are given the plate string wins, because it is read second in onCreate.
	 */
	public static final String DATA_KEY="DATA_KEY";
	public static final String PLATE_NUMBER="platenumber";
	
	private CarBean carBean;
	private String platenumber;
	/**
	 * Last value read from the scanner, sent to the server when binding; the local variable of the
	 * same name in onCreate is separate.
	 */
	private String code;

	private ImageView iv_code;
	private AutoSplitTextView tv_code_url;
	private TextView tv_caveat;
	/**
	 * Bitmap shown in iv_code, kept so the save button writes exactly the image on screen.
	 */
	private Bitmap qRCode;

	private ClientUrlManage clientUrlManage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remove_car_code);
		super.onCreate(savedInstanceState);
		setActivityTitle("移车二维码");
		clientUrlManage=new ClientUrlManage(this);
		initView();
		if(getIntent().hasExtra(DATA_KEY)){
			carBean=(CarBean) getIntent().getSerializableExtra(DATA_KEY);
			platenumber=carBean.platenumber;
		}
		if(getIntent().hasExtra(PLATE_NUMBER)){
			platenumber=getIntent().getStringExtra(PLATE_NUMBER);
		}
		// StringUtil.parseEmpty keeps a null plate out of the format call, so a code is built even
		// without a plate; clicks are then blocked by the empty-plate check in onClick.
		String code=String.format(Constant.QR_CODE, BaseApplication.getInstance().userBean.xpartscompanyid,StringUtil.parseEmpty(platenumber));
		// The assignment inside the call stores the bitmap in qRCode for saving; the side length
		// is 300dp converted to pixels for this device's density.
		iv_code.setImageBitmap(qRCode=BitmapUtil.createQRCodeBgWhite(code, LayoutParamentUtils.dip2px(this, 300.0f)));
		tv_code_url.setText(code);
		// The caveat starts hidden and is shown only when loadData's request reports a failure.
		tv_caveat.setVisibility(View.GONE);
		loadData();
	}
	
	private void initView(){
		iv_code=(ImageView) findViewById(R.id.iv_code);
		tv_code_url=(AutoSplitTextView) findViewById(R.id.tv_code_url);
		tv_caveat=(TextView) findViewById(R.id.tv_caveat);
		findViewById(R.id.bind_code).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
		findViewById(R.id.tv_print).setOnClickListener(this);
	}
	
	/**
	 * Success and error only close the dialog, failure also shows the caveat; the response body is
	 * never read here.
	 */
	private void loadData() {
		showLoadDialog("请稍候...");
		okHttpManage.execRequest(this, requestManage.postRequest(this, clientUrlManage.getSerRepairCode()), new ResponseCallback() {
			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
			}
			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
				tv_caveat.setVisibility(View.VISIBLE);
			}
			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Guard shared by every button: without a plate number no scan or save goes ahead.
		if(StringUtil.isEmpty(platenumber)){
			ToastUtil.showToast(this, "信息异常");
			return;
		}
		switch (v.getId()) {
		case R.id.bind_code:
			Intent intentSao = new Intent(this, MipcaActivityCapture.class);
            // Request code SCAN_CODE_REMOVE_CAR_CODE must match the check in onActivityResult.
            startActivityForResult(intentSao, Constant.SCAN_CODE_REMOVE_CAR_CODE);
			break;
		case R.id.tv_save:
			// Saving is skipped when no bitmap was produced.
			if(qRCode!=null){
				saveImageToGallery(this, qRCode);
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the scanner request are handled. The result code is not checked, so
		// any returned Intent is read for its productId extra.
		if (requestCode ==Constant.SCAN_CODE_REMOVE_CAR_CODE && data!=null) {
			String  barCodeStr = data.getStringExtra("productId");
			if(!StringUtil.isEmpty(barCodeStr)){
				code=barCodeStr;
				showLoadDialog("绑定中...");
				// Binding uses postEPCRequest rather than postRequest and sends company id, plate
				// and scanned code; on success the caveat is hidden again, and on error no toast
				// is shown.
				okHttpManage.execRequest(this, requestManage.postEPCRequest(clientUrlManage.updateSerRepairCode(BaseApplication.getInstance().userBean.xpartscompanyid,StringUtil.parseEmpty(platenumber), code)), new ResponseCallback() {
					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();
						ToastUtil.showToast(RemoveCarCodeActivity.this, result.Message);
						tv_caveat.setVisibility(View.GONE);
					}
					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						ToastUtil.showToast(RemoveCarCodeActivity.this, result.Message);
					}
					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();
					}
				});
			}else{
				ToastUtil.showToast(this, "未扫到任何的产品信息");
			}
		}
	}

	/**
	 * Writes bmp as a JPEG at quality 100 into the qpy_code folder on external storage. It then
	 * registers the file with MediaStore and broadcasts a media scan so the gallery lists it. IO
	 * failures are only printed, and the success toast appears only after the file was written.
	 */
	public void saveImageToGallery(Context context, Bitmap bmp) {  
	     // 首先保存图片  
		File appDir = new File(Environment.getExternalStorageDirectory(), "qpy_code");  
	    if (!appDir.exists()) {  
	        // mkdir creates just this one level and its result is ignored, so a failed creation
	        // shows up as the FileNotFoundException caught below.
	        appDir.mkdir();  
	    }  
	    // Millisecond names keep saves from overwriting each other unless two happen in the same
	    // millisecond.
	    String fileName = System.currentTimeMillis() + ".jpg";  
	    File file = new File(appDir, fileName);  
	    try {  
	        FileOutputStream fos = new FileOutputStream(file);  
	        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);  
	        fos.flush();  
	        fos.close();
	        // 其次把文件插入到系统图库  
	        try {
	            // A failure here is printed only; the scan broadcast and the success toast still
	            // follow.
	            MediaStore.Images.Media.insertImage(context.getContentResolver(),file.getAbsolutePath(), fileName, null);  
	        } catch (FileNotFoundException e) {  
	            e.printStackTrace();  
	        }  
	        // 最后通知图库更新  
	        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))); 
	        ToastUtil.showToast(this, "保存成功！");
	    } catch (FileNotFoundException e) {  
	        e.printStackTrace();  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    } 
	}
	 
}
