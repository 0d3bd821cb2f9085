/*
 * Shows a searchable, paged list of brands fetched from the server and returns the tapped brand to
 * the calling activity. It also lets the user add a brand through a dialog, with an optional logo.
 * A refresh or load-more runs after a delay, sets the page counter and calls getBrandList. Its
 * callbacks fill mList, the list the adapter draws from. The logo path runs from a camera or
 * gallery pick through onActivityResult to a crop screen, then addUpload, which stores the
 * server's value in imageUrl. addBrand later sends imageUrl as the logo.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.BrandAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.Brand;
import com.synetec.keepcarhelp.login.ClipPictureActivity;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.FileHelper;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.MyDialog;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.XListView.IXListViewListener;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.Parametere;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.NumberSlideBar;
import com.synetec.keepcarhelp.view.NumberSlideBar.OnTouchLetterChangeListenner;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The activity is its own click, slide-bar, pull-list and item-click listener, so each of those
 * views calls back into the methods below.
 */
public class BrandActivity extends BaseActivity implements OnClickListener,OnTouchLetterChangeListenner, IXListViewListener, OnItemClickListener {
	RelativeLayout rlClick,rlLoad,rlFirstLoad;
	TextView mfloatLetter;
	EditText etKey;
	XListView lvBrand;
	/**
	 * Shared with mBrandAdapt, so it is changed in place and followed by notifyDataSetChanged
	 * rather than replaced.
	 */
	List<Brand> mList;
	BrandAdapt mBrandAdapt;
	/**
	 * One-based page index sent to the server with a page size of 10: onRefresh resets it to 1 and
	 * onLoadMore increments it.
	 */
	int page = 1;
	/**
	 * Only the search button updates this, so a pull-to-refresh reuses the last searched keyword.
	 */
	String keywordStr = "";
	Dialog addDialog;
	/**
	 * Temporary file holding the cropped bitmap; it is deleted only after a successful upload.
	 */
	File file;
	/**
	 * Logo reference returned by the upload, cleared each time the add dialog is built.
	 */
	String imageUrl;
	ImageView ivBrand;
	Bitmap uploadBitmap;
	/**
	 * Path of the camera photo, kept so onActivityResult can hand it to the cropper and delete it
	 * after cropping.
	 */
	String takePhotoPathStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand);
		initView();
	}

	private void initView() {
		rlFirstLoad = (RelativeLayout) findViewById (R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		
		RelativeLayout rlChangeContent = (RelativeLayout)findViewById(R.id.rl_change_content);
		rlChangeContent.setVisibility(View.VISIBLE);
		rlChangeContent.setOnClickListener(this);
		
		TextView tvChangeContent = (TextView)findViewById(R.id.tv_change_content);
		tvChangeContent.setText("新增");
		((TextView) findViewById(R.id.tv_title)).setText("品牌");
		mfloatLetter = (TextView) findViewById(R.id.float_letter);
		findViewById(R.id.rl_back).setOnClickListener(this);
		etKey = (EditText) findViewById(R.id.et_key);
		Button btnSearch = (Button)findViewById(R.id.bn_search);
		btnSearch.setOnClickListener(this);

		lvBrand = (XListView) findViewById(R.id.lv_brand);
		NumberSlideBar numberSlideBar = (NumberSlideBar) findViewById(R.id.numberSlider);
		numberSlideBar.setOnTouchLetterChangeListenner(this);

		mList = new ArrayList<Brand>();
		mBrandAdapt = new BrandAdapt(BrandActivity.this, mList);
		lvBrand.setAdapter(mBrandAdapt);
		lvBrand.setPullRefreshEnable(true);
		lvBrand.setPullLoadEnable(true);
		lvBrand.setXListViewListener(this);
		// Starts the first load, which actually runs two seconds later because onRefresh posts it
		// with a delay.
		onRefresh();
		lvBrand.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.bn_search:
			keywordStr = etKey.getText().toString();
			// A new loading dialog replaces the shared loadDialog field, which getBrandList's
			// callbacks dismiss.
			loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
			if (loadDialog != null && !isFinishing()) {
				loadDialog.show();
			}
			onRefresh();
			break;
		case R.id.bn_upload:
			MyDialog.ShowDialog(BrandActivity.this, "请选择", new String[] { "拍照","相册" },new MyDialog.DialogItemClickListener() {

								@Override
								public void confirm(String result) {
									// The picked text is compared with the same option labels
									// passed to ShowDialog just above.
									if (result == "拍照") {
										String fileName = "img_"
												+ System.currentTimeMillis()
												+ ".jpg";
										takePhotoPathStr =ImageUtil.takePhoto(BrandActivity.this,fileName);
									} else if (result == "相册") {
										ImageUtil
												.choosePhoto(BrandActivity.this);
									}
								}
							});
			break;
		case R.id.rl_click:
			// Tapping the retry area swaps it for the loading view and reloads from page 1.
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
			break;
			
		case R.id.rl_change_content:
			initDialog();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the dialog keeps its current logo.
		if (resultCode == Activity.RESULT_OK) {
			// 拍照
			if (requestCode == 0) {
				if (!StringUtil.isEmpty(takePhotoPathStr)) {

					Intent intent = new Intent(BrandActivity.this,ClipPictureActivity.class);
					intent.putExtra("path", takePhotoPathStr);
					// Both the camera and gallery paths open the cropper with request code 3 and a
					// clip ratio of 1.00, so every logo passes through cropping.
					intent.putExtra("clipRatio", 1.00d);
					startActivityForResult(intent,3);
				}
				// 相册
			} else if (requestCode == 1) {
				if (data != null) {
					Uri selectedImage = data.getData();
					// A null Uri or an unresolvable path ends the flow silently.
					if (!StringUtil.isEmpty(selectedImage)) {
						String localPath = ImageUtil.uriConverToPath(
							getApplicationContext(), selectedImage);
						if (!StringUtil.isEmpty(localPath)) {
							// 照片取回自动进入照片裁剪
							Intent intent = new Intent(BrandActivity.this,ClipPictureActivity.class);
							intent.putExtra("path", localPath);
							intent.putExtra("clipRatio", 1.00d);
							startActivityForResult(intent,3);
						}
					}
				}
				// 照片裁剪
			} else if (requestCode == 3) {

				if (resultCode == Activity.RESULT_OK) {

					if (data != null) {
						String cliPathStr = data.getStringExtra("path");
						if (!StringUtil.isEmpty(cliPathStr)) {
							// Once cropping returns a path, the original camera file is removed if
							// a path was stored.
							if (!StringUtil.isEmpty(takePhotoPathStr)) {
								FileHelper.deleteFile(takePhotoPathStr);
							}
							try {
								// If reading the cropped image throws, uploadBitmap is nulled and
								// no upload starts.
								uploadBitmap = ImageUtil.revitionImageSize(cliPathStr);
								addUpload();
							} catch (IOException e) {
								uploadBitmap = null;
							}
						}
					}
				}
			}
		}
	}
	private void addUpload(){

		// Without a logged-in user the upload is skipped without any message.
		if (BaseApplication.getInstance().userBean==null) {
			return;
		}
		// The file field is only replaced when a bitmap exists; the upload below runs only if file
		// is non-null.
		if (uploadBitmap!=null) {
			file = FileHelper.saveMyBitmap(uploadBitmap);
		}
		if (file!=null) {
			loadDialog = DialogUtil.createLoadingDialog(this, "正在上传....");
			if (loadDialog != null && !isFinishing()) {
				loadDialog.show();
			}
			Param param = new Param("");
			new BaseUrlManage().addUserInformation(param,BrandActivity.this);
			param.setParameter("userId", BaseApplication.getInstance().userBean.userid);
			param.setParameter("userToken", BaseApplication.getInstance().userBean.usertoken);
			param.setParameter("fileName", file.getName());
			param.setParameter("prodId", 0);
			// The image is sent as a file part named "filename" alongside the user, token and
			// file-name parameters.
			okHttpManage.execLoginRequest(BrandActivity.this,requestManage.pushImageRequest(BrandActivity.this,new Parametere("filename",file.getAbsolutePath()),param), new ResponseCallback() {
						@Override
						public void onError(Call call, ReturnValue result) {
							if (loadDialog != null && !isFinishing()) {
								loadDialog.dismiss();
							}
						}

						@Override
						public void onSuccess(ReturnValue result) {
							if (file != null) {
								// The local copy is removed only on success; after an error or
								// failure the file stays on disk.
								file.delete();
							}
							if (loadDialog != null && !isFinishing()) {
								loadDialog.dismiss();
							}
							// The "table" value in the response becomes imageUrl, which addBrand
							// sends as the logo. If no upload succeeded since the dialog opened,
							// imageUrl is still null.
							imageUrl = JsonUtil.getJsonValueByKey(result.Message, "table");
							if (ivBrand != null) {
								// The preview changes only after the server accepts the image, so
								// a failed upload leaves the old preview.
								ivBrand.setImageBitmap(uploadBitmap);
							}
						}

						@Override
						public void onFailure(ReturnValue result) {
							if (loadDialog != null && !isFinishing()) {
								loadDialog.dismiss();
							}
							ToastUtil.showToast(getApplicationContext(), "上传失败,请重试");
						}
					});
		}
	}
	
	private void initDialog(){
		// A fresh dialog is built on every tap, and imageUrl is reset so a logo uploaded for an
		// earlier dialog is not sent with this brand.
		addDialog = new Dialog(this, R.style.alertView);
		imageUrl = null;
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_add_brand, null);
		final EditText etBrand = (EditText)dialogView.findViewById(R.id.et_brand);
		final EditText etManufacturerName = (EditText)dialogView.findViewById(R.id.et_manufacturer_name);
		ivBrand = (ImageView)dialogView.findViewById(R.id.iv_imageview);
		Button btnUpload = (Button)dialogView.findViewById(R.id.bn_upload);
		TextView tvOk = (TextView)dialogView.findViewById(R.id.tv_ok);
		TextView tvCancle = (TextView)dialogView.findViewById(R.id.tv_cancle);
		
		Window dialogWindow = addDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(R.style.mystyle);
		// The dialog is shown before its content and size are set, and setLayout comes last.
		// Example: if dip2px gives 48px for 16dp on a 1080px-wide screen, the dialog is 1032px
		// wide.
		addDialog.show();
		addDialog.setContentView(dialogView);
		dialogWindow.setLayout(
				CommonUtil.getScreenWidth(	getApplicationContext())
						- CommonUtil.dip2px(getApplicationContext(),16.0f), LayoutParams.WRAP_CONTENT);
		addDialog.setCanceledOnTouchOutside(true);
		
		// Routes the dialog's upload button to the activity's onClick, case bn_upload.
		btnUpload.setOnClickListener(this);
		
		tvOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String brandStr = etBrand.getText().toString();
				String manufactureStr = etManufacturerName.getText().toString();
				// Brand name is checked before manufacturer name; on either error the dialog stays
				// open for editing.
				if (StringUtil.isEmpty(brandStr)) {
					ToastUtil.showToast(getApplicationContext(), "品牌不能为空");
				}else if (StringUtil.isEmpty(manufactureStr)) {
					ToastUtil.showToast(getApplicationContext(), "厂家名称不能为空");
				}else {
					addBrand(brandStr,manufactureStr);
				}
			}
		});
		tvCancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (addDialog != null && !isFinishing()) {
					addDialog.dismiss();
				}
			}
		});
	}
	@Override
	public void onTouchLetterChange(boolean isTouched, String close) {
		mfloatLetter.setText(close);
		if (isTouched) {
			mfloatLetter.setVisibility(View.VISIBLE);
		} else {
			// Hides the floating letter 100 ms after the finger lifts instead of at once.
			mfloatLetter.postDelayed(new Runnable() {

				@Override
				public void run() {
					mfloatLetter.setVisibility(View.GONE);
				}
			}, 100);
		}
		// The adapter maps the first character of the touched letter to a list position; -1 means
		// no brand starts with it. Otherwise the selection is set one row past the returned
		// position.
		int section = mBrandAdapt.getPositionForSection(close.charAt(0));
		if (section != -1) {
			lvBrand.setSelection(section + 1);
		}

	}

	/**
	 * 添加品牌
	 */
	protected void addBrand(String brandStr,String manufactureStr) {
		// When nobody is logged in, the dialog is closed and a login message shown instead of
		// sending anything.
		if (BaseApplication.getInstance().userBean == null) {
			if (addDialog != null && !isFinishing()) {
				addDialog.dismiss();
			}
			ToastUtil.showToast(this, this.getString(R.string.no_login));
			return;
		}
		Param param = new Param("MainKeyAction.AddBrand");
		new BaseUrlManage().addUserInformation(param,BrandActivity.this);
		param.setParameter("name", brandStr);
		param.setParameter("factory", manufactureStr);
		// May be null when no logo was uploaded since the dialog opened.
		param.setParameter("logo", imageUrl);
		param.setParameter("py", "");
		// Every outcome closes the dialog; the brand list is not reloaded after adding.
		okHttpManage.execRequest(this,requestManage.postEPCRequest(param), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
				if (addDialog != null && !isFinishing()) {
					addDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(ReturnValue result) {
				if (addDialog != null && !isFinishing()) {
					addDialog.dismiss();
				}
				ToastUtil.showToast(getApplicationContext(), result.Message);
			}

			@Override
			public void onFailure(ReturnValue result) {
				if (addDialog != null && !isFinishing()) {
					addDialog.dismiss();
				}
				ToastUtil.showToast(getApplicationContext(), result.Message);
			}

		});
	}
	/**
	 * 品牌列表
	 */
	protected void getBrandList() {
		if (BaseApplication.getInstance().userBean == null) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(this, this.getString(R.string.no_login));
			return;
		}
		Param param = new Param("MainKeyAction.GetBrandList");
		new BaseUrlManage().addUserInformation(param,BrandActivity.this);
		param.setParameter("keyword", keywordStr);
		param.setParameter("orderby", "ime_py_code");
		// Requests page number page with ten rows per page, sorted by the order field set just
		// above.
		param.setPager(page, 10);
		okHttpManage.execRequest(this,requestManage.postEPCRequest(param), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				// Any outcome hides the first-load overlay, so the retry area is not shown again
				// after the first response.
				rlFirstLoad.setVisibility(View.GONE);
				// An error on the first page empties the list and passes -1 to setResult. An error
				// on a later page keeps the rows already shown.
				if (page == 1) {
					mList.clear();
					mBrandAdapt.notifyDataSetChanged();
					lvBrand.setResult(-1);
				}
				lvBrand.stopLoadMore();
			}

			@Override
			public void onSuccess(ReturnValue result) {
				rlFirstLoad.setVisibility(View.GONE);
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				// Rows come from the "table" field of the response.
				List<Brand> list = result.getPersons("table",Brand.class);
				if (list!=null&&list.size()>0) {
					// The first page replaces the list and later pages append. Example: refresh
					// returns 10 rows, then page 2 returns 4, so mList holds 14.
					if (page == 1) {
						mList.clear();
					}
					lvBrand.setResult(list.size());
					lvBrand.stopLoadMore();
					mList.addAll(list);
					mBrandAdapt.notifyDataSetChanged();
				} else {
					// An empty first page clears the list; an empty later page changes nothing on
					// screen.
					if (page == 1) {
						mList.clear();
						mBrandAdapt.notifyDataSetChanged();
						lvBrand.setResult(-1);
						lvBrand.stopLoadMore();
					}
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				rlFirstLoad.setVisibility(View.GONE);
				// The failure toast is shown only when a result object came back.
				if (result!=null) {
					ToastUtil.showToast(BrandActivity.this, result.Message);
				}
				if (page == 1) {
					mList.clear();
					mBrandAdapt.notifyDataSetChanged();
					lvBrand.setResult(-1);
				}
				lvBrand.stopLoadMore();
			}
		});
	}

	private void onLoad() {
		// Ends the pull-to-refresh state straight after getBrandList starts its request, not when
		// the response arrives.
		lvBrand.stopRefresh();
	}

	@Override
	public void onRefresh() {
		// Each refresh runs two seconds after it is triggered. page is reset inside the runnable,
		// just before the request is built.
		lvBrand.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				getBrandList();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		lvBrand.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Incremented before the request, so the first load-more after a refresh asks for
				// page 2.
				page++;
				getBrandList();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The click position is shifted down by one before indexing mList. Example: position 1
		// reads mList.get(0).
		int mPoistion = position - 1;
		Brand brand = mList.get(mPoistion);
		Intent data = new Intent();
		// putExtra only accepts a Brand here if it is Serializable or Parcelable.
		data.putExtra("brand", brand);
		// Hands the chosen brand back to the caller with RESULT_OK and then closes the screen.
		setResult(RESULT_OK, data);
		finish();
	}

}
