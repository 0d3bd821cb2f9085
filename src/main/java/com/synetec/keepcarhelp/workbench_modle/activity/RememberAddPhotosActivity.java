/*
 * Lets the user attach up to three photos, taken with the camera or picked from the gallery, crop
 * each one, upload it, and show it in one of three slots with a progress ring. Two lists are
 * shared with BaseApplication under "localPathUrlsList" and "urls": the first holds what each slot
 * displays, the second holds server addresses returned by uploads. init reads both lists and exit
 * writes them back. A photo goes from iv_addpic through the chooser dialog, onActivityResult,
 * ClipPictureActivity (request code 3) and addUpload, then to the progress handlers and one of the
 * upload callbacks.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.login.ClipPictureActivity;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.util.FileHelper;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.MyDialog;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.Parametere;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.RoundProgressBar;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 微修添加图片
 *
 */
public class RememberAddPhotosActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The three slot containers, thumbnails and delete buttons line up by index: slot 1 shows
	 * element 0 of localPathUrlsList, slot 2 element 1, slot 3 element 2.
	 */
	ImageView iv_addpic,iv_bottom_view1,iv_bottom_view2,iv_bottom_view3,img_del1,img_del2,img_del3;
	RelativeLayout rl1,rl2,rl3;
	
	RoundProgressBar roundProgressBar1;
	RoundProgressBar roundProgressBar2;
	RoundProgressBar roundProgressBar3;
	/**
	 * When non-empty, every delete and every successful upload puts the "mycardeailrefesh" flag
	 * into BaseApplication.
	 */
	String mycardetail;

	
    String url;
    
    /**
     * urls receives server addresses in the order uploads succeed, while localPathUrlsList keeps
     * display entries in slot order.
     */
    List<String> urls=new ArrayList<String>();
    List<String> localPathUrlsList=new ArrayList<String>();
    
    /**
     * Sent as the "type" parameter with every upload.
     */
    int imageType=4;
    /**
     * Per-slot upload flag: addUpload sets 0 while that slot's upload is in flight; the callbacks
     * set it back to 1, and exit reads it.
     */
    int upload1=1;
    int upload2=1;
    int upload3=1;
    
    
    //拿到的图片
    String cariodPath = null;
    /**
     * Also stored in BaseApplication, and onActivityResult reads that copy when this field is
     * empty on return from the camera.
     */
    String takePhotoPathStr = null;//拍照路径
    //请求码
    static final int TAKEPHOTO_REQUEST = 2;
    static final int PICTEURE_REQUEST = 1;
    // 选择图片
    private Dialog selectPhotoDialog;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remember_add_photos);
		init();
	}
	
	private void init() {
		RelativeLayout rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("添加图片");
		
		iv_addpic=(ImageView) findViewById(R.id.iv_addpic);
		Button btnOk=(Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);
		
		iv_addpic.setOnClickListener(this);
		
		rl1=(RelativeLayout) findViewById(R.id.rl_1);
		rl2=(RelativeLayout) findViewById(R.id.rl_2);
		rl3=(RelativeLayout) findViewById(R.id.rl_3);
		
		roundProgressBar1=(RoundProgressBar) findViewById(R.id.roundProgressBar1);
		roundProgressBar2=(RoundProgressBar) findViewById(R.id.roundProgressBar2);
		roundProgressBar3=(RoundProgressBar) findViewById(R.id.roundProgressBar3);
	
		iv_bottom_view1=(ImageView) findViewById(R.id.iv_bottom_view1);
		iv_bottom_view2=(ImageView) findViewById(R.id.iv_bottom_view2);
		iv_bottom_view3=(ImageView) findViewById(R.id.iv_bottom_view3);
		
		img_del1=(ImageView) findViewById(R.id.img_del1);
		img_del2=(ImageView) findViewById(R.id.img_del2);
		img_del3=(ImageView) findViewById(R.id.img_del3);
		
		img_del1.setOnClickListener(this);
		img_del2.setOnClickListener(this);
		img_del3.setOnClickListener(this);
		//获取从修车详情传过来的参数
		try {
			if (getIntent()!=null) {
				mycardetail=getIntent().getStringExtra("mycardetail");
			}
			localPathUrlsList=(ArrayList<String>) BaseApplication.getInstance().get("localPathUrlsList");
			urls=(ArrayList<String>) BaseApplication.getInstance().get("urls");
			if (urls==null) {
				urls=new ArrayList<String>();
			}
			if (localPathUrlsList==null) {
				localPathUrlsList=new ArrayList<String>();
			}else {
			  //如果图片列表不为空则将图片显示出来
			  if (localPathUrlsList.size()>0) {
					dynamicShow();
				}
			}
		} catch (Exception e) {
			urls=new ArrayList<String>();
			localPathUrlsList=new ArrayList<String>();
		}
	}
	//动态显示图片
	private void dynamicShow() {
		String urlStr;
		 if (localPathUrlsList.size()>0) {
			rl1.setVisibility(View.VISIBLE);
			urlStr=localPathUrlsList.get(0);
			if (StringUtil.isContain(urlStr, "http")) {
				ImageLoaderUtil.loadDefaultImage(urlStr, iv_bottom_view1);
			}else {
				ImageLoaderUtil.loadDefaultImage("file://"+urlStr, iv_bottom_view1);
			}
		}
		if (localPathUrlsList.size()>1) {
			rl2.setVisibility(View.VISIBLE);
			urlStr=localPathUrlsList.get(1);
			if (StringUtil.isContain(urlStr, "http")) {
				ImageLoaderUtil.loadDefaultImage(urlStr, iv_bottom_view2);
			}else {
				ImageLoaderUtil.loadDefaultImage("file://"+urlStr, iv_bottom_view2);
			}
		}
		if (localPathUrlsList.size()>2) {
			rl3.setVisibility(View.VISIBLE);
			urlStr=localPathUrlsList.get(2);
			if (StringUtil.isContain(urlStr, "http")) {
				ImageLoaderUtil.loadDefaultImage(urlStr, iv_bottom_view3);
			}else {
				ImageLoaderUtil.loadDefaultImage("file://"+urlStr, iv_bottom_view3);
			}
		}
		setWeight();
	}
    
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Back and OK both leave through exit, so the lists are saved either way.
		case R.id.rl_back:
		case R.id.btnOk:
			exit();
			break;
		// Removing element 0 shifts later entries down one index in both lists; only rl1 is hidden
		// and the other slots are not redrawn here.
		case R.id.img_del1:
			rl1.setVisibility(View.GONE);
			//删除图片列表中第一张图片
			if (localPathUrlsList.size()>0) {
				localPathUrlsList.remove(0);
			}else{
				localPathUrlsList.remove(localPathUrlsList.size()-1);
			}
			if (urls!=null) {
				if (urls.size()>0) {
					urls.remove(0);
				}
			}
			if (!StringUtil.isEmpty(mycardetail)) {
				BaseApplication.getInstance().put("mycardeailrefesh", "mycardeailrefesh");
			}
            setWeight();
			break;
		// Same as the first slot, but for index 1 of both lists.
		case R.id.img_del2:
			rl2.setVisibility(View.GONE);
			//删除图片列表中第二张图片
			if (localPathUrlsList.size()>1) {
				localPathUrlsList.remove(1);
			}else{
				localPathUrlsList.remove(localPathUrlsList.size()-1);
			}
			if(urls!=null){
				if (urls.size()>1) {
					urls.remove(1);
				}
			}
			if (!StringUtil.isEmpty(mycardetail)) {
				BaseApplication.getInstance().put("mycardeailrefesh", "mycardeailrefesh");
			}
            setWeight();
			break;
		// Same as the first slot, but for index 2 of both lists.
		case R.id.img_del3:
			rl3.setVisibility(View.GONE);
			//删除图片列表中第三张图片
			if (localPathUrlsList.size()>2) {
				localPathUrlsList.remove(2);
			}else {
				localPathUrlsList.remove(localPathUrlsList.size()-1);
			}
			if (!StringUtil.isEmpty(mycardetail)) {
				BaseApplication.getInstance().put("mycardeailrefesh", "mycardeailrefesh");
			}
			if(urls!=null){
			 if (urls.size()>2) {
				 urls.remove(2);
			  }else if (urls.size()>localPathUrlsList.size()) {
				 urls.remove(urls.size()-1);
			  }
			}
            setWeight();
			break;
		case R.id.iv_addpic:
			// 选择照片
			if (selectPhotoDialog == null) {
				selectPhotoDialog = MyDialog.ShowDialog(RememberAddPhotosActivity.this, "请选择", new String[] { "拍照", "相册" },
						new MyDialog.DialogItemClickListener() {

							@Override
							public void confirm(String result) {
								if (selectPhotoDialog != null && selectPhotoDialog.isShowing() && !isFinishing()) {
									selectPhotoDialog.dismiss();
								}
								if (result == "拍照") {
									// The current time in milliseconds gives each capture a new
									// file name.
									String fileName = "img_" + System.currentTimeMillis() + ".jpg";
								    
									takePhotoPathStr = ImageUtil.takePhoto(RememberAddPhotosActivity.this, fileName);
									BaseApplication.getInstance().put("takePhotoPathStr", takePhotoPathStr);
								} else if (result == "相册") {
									ImageUtil.choosePhoto(RememberAddPhotosActivity.this);
								}
							}
						});
			}
    			// Shown only when it is not already showing and the activity is not finishing.
    			if (selectPhotoDialog != null && !selectPhotoDialog.isShowing() && !RememberAddPhotosActivity.this.isFinishing()) {
				   selectPhotoDialog.show();
    			}
			
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {

		// Camera (0) and gallery (PICTEURE_REQUEST) results only forward an image path to
		// ClipPictureActivity under request code 3. Only the cropped result starts an upload.
		if (resultCode == RESULT_OK) {
			// 请求码0拍照
			if (requestCode == 0) {
				if (!StringUtil.isEmpty(takePhotoPathStr)) {
				 Intent inta = new Intent(this, ClipPictureActivity.class);
				 inta.putExtra("path", takePhotoPathStr);
				 startActivityForResult(inta, 3);
				}else {
				// Cleared after reading so a later return does not reuse this path.
				takePhotoPathStr=(String) BaseApplication.getInstance().get("takePhotoPathStr");
				BaseApplication.getInstance().put("takePhotoPathStr", "");
				if (!StringUtil.isEmpty(takePhotoPathStr)) {
					Intent inta = new Intent(this, ClipPictureActivity.class);
					inta.putExtra("path", takePhotoPathStr);
					startActivityForResult(inta, 3);
				}
				}
			} else if (requestCode == PICTEURE_REQUEST) {// 请求码1相册
				if (data != null) {
					Uri selectedImage = data.getData();
					if (!StringUtil.isEmpty(selectedImage)) {

						// Turns the gallery content URI into a file path for the crop screen.
						String path = ImageUtil.uriConverToPath(getApplicationContext(), selectedImage);

						if (!StringUtil.isEmpty(path)) {
							Intent inta = new Intent(this, ClipPictureActivity.class);
							inta.putExtra("path", path);
							startActivityForResult(inta, 3);
						}
					}
				}
			} else if (requestCode == 3) {// 请求码3裁剪返回
				if (resultCode == RESULT_OK) {
					if (data != null) {
						// The crop screen returns the cropped file path under "path"; this becomes
						// the file addUpload sends.
						cariodPath = data.getStringExtra("path");

						if (!StringUtil.isEmpty(cariodPath)) {

							// The uncropped camera file is deleted; the cropped copy at cariodPath
							// is kept.
							if (!StringUtil.isEmpty(takePhotoPathStr)) {
								// 删除原图
								FileHelper.deleteFile(takePhotoPathStr);
							}
							addUpload();

						}
					}
				}
			}
		}
		} catch (Exception e) {

		}

	}
   
	/**
	 * Returns silently when no user is logged in. Otherwise it sends the cropped file with user
	 * id, token, type, company id and file name. The slot is chosen from the display list size
	 * after the new path is added: size 1 uses slot 1, 2 uses slot 2, 3 uses slot 3. The progress
	 * callback uses the same size to choose which handler to notify.
	 */
	private void addUpload() {
		if (BaseApplication.getInstance().userBean == null) {

			return;
		}
		File img = new File(cariodPath);
		if (img != null) {
			Param param = new Param();
			param.setParameter("userId", BaseApplication.getInstance().userBean.id);
			param.setParameter("token", BaseApplication.getInstance().userBean.usertoken);
			param.setParameter("type", imageType);
			param.setParameter("companyid", BaseApplication.getInstance().userBean.xpartscompanyid);
			param.setParameter("fileName", img.getName());
			//调用okhttp图片上传接口，创建ProgressBar更新进度
			okHttpManage.execLoginRequest(RememberAddPhotosActivity.this, requestManage.pushImageRequest(
					RememberAddPhotosActivity.this, new Parametere("filename", img.getAbsolutePath()), param,
					new RequestManage.ImagePushListener() {
						//设置进度
						@Override
						public void setProgress(long current, boolean done) {
							//更新ProgressBar
							if (localPathUrlsList.size()<=1) {
								// Progress is passed to the UI thread as the message's what value,
								// truncated to int.
								handler1.sendEmptyMessage((int)current);
							}else if (localPathUrlsList.size()==2) {
								handler2.sendEmptyMessage((int)current);
							}else if (localPathUrlsList.size()==3) {
								handler3.sendEmptyMessage((int)current);
							}
						}

					}), new ResponseCallback() {

				// 失败时调用
				@Override
				public void onError(Call call, ReturnValue result) {
					// 上传失败,移除对应的地址和图片
					if (upload1==0) {
						upload1=1;
						roundProgressBar1.setVisibility(View.GONE);
						rl1.setVisibility(View.GONE);
						if (localPathUrlsList.size()>0) {
							localPathUrlsList.remove(0);
						}
					}
					if (upload2==0) {
						upload2=1;
						roundProgressBar2.setVisibility(View.GONE);
						rl2.setVisibility(View.GONE);
						if (localPathUrlsList.size()>1) {
							localPathUrlsList.remove(1);
						}
					}
					if (upload3==0) {
						upload3=1;
						roundProgressBar3.setVisibility(View.GONE);
						rl3.setVisibility(View.GONE);
						if (localPathUrlsList.size()>2) {
							localPathUrlsList.remove(2);
						}
					}
					
					
					
				}

				// 成功返回调用
				@Override
				public void onSuccess(final ReturnValue result) {
					// Tells the repair-detail screen to refresh.
					if (!StringUtil.isEmpty(mycardetail)) {
						BaseApplication.getInstance().put("mycardeailrefesh", "mycardeailrefesh");
					}
					ToastUtil.showToast(getApplicationContext(), "上传成功");

					// The server address of the uploaded image is read from the "table" key of the
					// response message.
					String imgurl = JsonUtil.getJsonValueByKey(result.Message, "table");
					// The finished slot is recognised by its ring reaching 100 rather than by its
					// flag. Every ring at 100 or more adds the same returned address and is reset
					// to 0.
					if (roundProgressBar1.getProgress()>=100) {
						upload1=1;
						img_del1.setVisibility(View.VISIBLE);
						urls.add(imgurl);
						roundProgressBar1.setVisibility(View.GONE);
						roundProgressBar1.setProgress(0);
					}
					if (roundProgressBar2.getProgress()>=100) {
						upload2=1;
						urls.add(imgurl);
						img_del2.setVisibility(View.VISIBLE);
						roundProgressBar2.setProgress(0);
						roundProgressBar2.setVisibility(View.GONE);
					}
					if (roundProgressBar3.getProgress()>=100) {
						upload3=1;
						img_del3.setVisibility(View.VISIBLE);
						urls.add(imgurl);
						roundProgressBar3.setProgress(0);
						roundProgressBar3.setVisibility(View.GONE);
					}
				}

				// 服务器操作失败返回调用
				@Override
				public void onFailure(final ReturnValue result) {
					// Handles a server-side failure the same way as onError, plus a retry toast.
					ToastUtil.showToast(getApplicationContext(), "上传失败,请重试");

					// 上传失败,移除对应的地址和图片
					if (upload1==0) {
						upload1=1;
						rl1.setVisibility(View.GONE);
						roundProgressBar1.setVisibility(View.GONE);
						//图片上传失败从展示列表中移除这个图片
						if (localPathUrlsList.size()>0) {
							localPathUrlsList.remove(0);
						}
					}
					if (upload2==0) {
						upload2=1;
						roundProgressBar2.setVisibility(View.GONE);
						rl2.setVisibility(View.GONE);
						if (localPathUrlsList.size()>1) {
							localPathUrlsList.remove(1);
						}
					}
					if (upload3==0) {
						upload3=1;
						roundProgressBar3.setVisibility(View.GONE);
						rl3.setVisibility(View.GONE);
						if (localPathUrlsList.size()>2) {
							localPathUrlsList.remove(2);
						}
					}
					

				}

			});

			//展示正在上传的图片
			localPathUrlsList.add(img.getPath());
			dynamicShow();
			//显示对应的上传进度条
			if (localPathUrlsList.size()<=1) {
				roundProgressBar1.setProgress(0);
				img_del1.setVisibility(View.GONE);
				roundProgressBar1.setVisibility(View.VISIBLE);
				upload1=0;
			}else if (localPathUrlsList.size()==2) {
				img_del2.setVisibility(View.GONE);
				roundProgressBar2.setVisibility(View.VISIBLE);
				roundProgressBar2.setProgress(0);
				upload2=0;
			}else if (localPathUrlsList.size()==3) {
				img_del3.setVisibility(View.GONE);
				roundProgressBar3.setVisibility(View.VISIBLE);
				roundProgressBar3.setProgress(0);
				upload3=0;
			}
		}
	}
	
	
	/**
	 * Field initialisers run on the thread constructing the activity, the main thread, so these
	 * handlers update the rings on the UI thread. msg.what carries the progress value.
	 */
	Handler handler1=new Handler() {
          @Override
          public void handleMessage(Message msg) {
        	  if (roundProgressBar1!=null) {
        		//设置ProgressBar进度
			   roundProgressBar1.setProgress(msg.what);
			   }
		}
		};
	Handler handler2=new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if (roundProgressBar2!=null) {
        		//设置ProgressBar进度
        	roundProgressBar2.setProgress(msg.what);
			}
		}
		};
		
	Handler	handler3=new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if (roundProgressBar3!=null) {
        		//设置ProgressBar进度
        	roundProgressBar3.setProgress(msg.what);
			}
		}

	};
	
	@Override
	public void onBackPressed() {
		// Back goes through the same saving path as the back and OK buttons.
		exit();
	}

	/**
	 * Drops entries whose uploads are still in flight, taking them from the end of the list where
	 * addUpload appended them. It then stores both lists in BaseApplication for the calling screen
	 * and the next visit.
	 */
	private void exit() {
		if (upload3==0&&localPathUrlsList.size()>0) {
			localPathUrlsList.remove(localPathUrlsList.size()-1);
		}
		if (upload2==0&&localPathUrlsList.size()>0) {
			localPathUrlsList.remove(localPathUrlsList.size()-1);
		}
		if (upload1==0&&localPathUrlsList.size()>0) {
			localPathUrlsList.remove(localPathUrlsList.size()-1);
		}

		BaseApplication.getInstance().put("urls", urls);
		BaseApplication.getInstance().put("localPathUrlsList", localPathUrlsList);
		finish();
	}
	/**
	 * The add button is hidden at exactly three images and shown again whenever there are fewer.
	 */
	public void setWeight() {
		 if (localPathUrlsList.size()==3) {
			 iv_addpic.setVisibility(View.GONE);
		 }
		 if (localPathUrlsList.size()<3) {			
				 iv_addpic.setVisibility(View.VISIBLE);
		 }
	 }
	
	
}
