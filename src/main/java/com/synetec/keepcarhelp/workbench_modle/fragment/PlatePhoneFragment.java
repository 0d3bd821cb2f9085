/*
 * Reads a vehicle plate number from the camera preview through a bound RecogService, lets the user
 * check or edit it, then hands it to the next screen that fits the host activity. onResume binds
 * the service and opens the camera. surfaceCreated configures the preview and adds a
 * PlateViewfinderView, after which onPreviewFrame receives each frame. While the SDK reports a
 * successful init, a frame is either recognised in place inside a region derived from the
 * viewfinder, or, after the camera button is pressed, saved as a rotated JPEG and recognised from
 * that file. A found plate closes the camera and goes through comfirmPlate into the plate keyboard
 * or the text field, and tv_ok routes it onward. Most methods share the camera, prp, rotation,
 * preWidth/preHeight, isChina and myCarCode.
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kernal.passport.sdk.utils.Devcode;
import com.kernal.passport.sdk.utils.Utils;
import com.kernal.passport.sdk.view.PlateViewfinderView;
import com.kernal.plateid.PlateCfgParameter;
import com.kernal.plateid.PlateRecognitionParameter;
import com.kernal.plateid.RecogService;
import com.synetec.keepcarhelp.AppBus;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.client_modle.activity.AddCarActivity;
import com.synetec.keepcarhelp.client_modle.activity.PatPlateActivity;
import com.synetec.keepcarhelp.interface_result.CarKeyboardResult;
import com.synetec.keepcarhelp.modle.ClientParamtModel;
import com.synetec.keepcarhelp.util.CarkeyboardUtil;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp.util.MyCamPara;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.workbench_modle.activity.JieCarOrOfferNewActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.JoinCarOfferActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.JionCarActivity;
import com.synetec.keepcarhelp_storeclerk.R;
import com.squareup.otto.Subscribe;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 车牌拍照识别页面
 */
public class PlatePhoneFragment extends Fragment implements View.OnClickListener, SurfaceHolder.Callback,
		Camera.PreviewCallback {
	/** 用来控制摄像头 */
	private Camera camera;

	private SurfaceView surfaceView;// 预览视图
	ImageView img_camera; // 点击拍照识别
	TextView tv_againCamera; // 重新扫描
	TextView tv_ok;// 确认按钮
	ImageView img_surface;
	TextView tv_2;
	TextView tv_title; // 顶部标题
	private TextView tv_country; // 国内/国外车牌切换
	TextView tv_error; // 扫描错误

	private SurfaceHolder holder;// 用来控制摄像头在哪个surfaceview上预览的
	private byte[] picData;// 预览帧数据
	private FrameLayout previewLayout;// 包含识别车牌预览视图的布局
	private Context ctx;// 上下文
	/** 此类能够使程序运行Vibrator服务 能够使电话振动了提醒用户 */
	private Vibrator mVibrator;// 震动
	/**
	 * Built when the class loads; savePicture creates the directory on first use.
	 */
	private static final String PATH = Environment.getExternalStorageDirectory().toString() + "/qpy/";// 存车牌图片的位置

	private boolean isCamera;// 判断是否摄像头
	private String path;// 保存车牌图片的具体路径
	private Bitmap bitmap, rotatedBitmap;// 车牌图片

	private boolean recogType; // 识别类型

	private byte[] tempData;// 保存临时数据的byte
	private PlateViewfinderView myview;// 车牌识别预览视图

	private Timer time;// 自动对焦时钟管理
	private TimerTask timer;// 自动对焦线程管理
	Camera.Size pictureSize;// 拍照图片尺寸

	private int height;// 手机屏幕高度
	private int width; // 手机屏幕宽度
	private int screenHeight, screenWidth; // 屏幕尺寸
	/**
	 * Static, so it is shared by every instance of this fragment; onBindView resets it to 0 and
	 * onPreviewFrame compares each frame's display rotation against it.
	 */
	private static int lastUiRot = 0; // 上一次的屏幕方向
	View view;// 当前视图
	String myCarCode = "";// 车牌显示变量
	/**
	 * When false, onResume leaves the camera closed; it is set false once a plate is confirmed and
	 * back to true by the rescan button.
	 */
	boolean isNeedOpenCamera = true;
	private boolean isChina = true; // 是否国内车
	private int preWidth = 0; // 预览图像宽度
	private int preHeight = 0; // 预览图像高度

	private String number = ""; // 车牌号码
	private String color = ""; // 车牌颜色

	private EditText et_plate;
	private View view_plate;

	private boolean isAutoFocus = true; // 定时对焦

	private boolean sameProportion = false;
	private int initPreWidth = 1280;// 相机初始预览宽度
	private int initPreHeight = 960; // 相机初始预览高度
	/**
	 * The first OpenCameraAndSetParameters call skips initCamera because the surface may not exist
	 * yet; surfaceCreated configures the preview instead. Later calls from resume or rescan
	 * configure it directly with the stored holder.
	 */
	private boolean isFirstIn = true; // 是否首次打开相机

	public RecogService.MyBinder recogBinder;// Recog Serivce 代理对象
	private PlateRecognitionParameter prp = new PlateRecognitionParameter();// 识别相关的参数

	/**
	 * Stays -1 until the service connects and reports its init result; onPreviewFrame runs
	 * recognition only when this is 0.
	 */
	private int iInitPlateIDSDK = -1;
	/**
	 * Recognition status; getResult logs it when non-zero and always resets it to -1 on exit.
	 */
	private int nRet = -1;

	/**
	 * Sent to setRecogArgu when the service connects, and replaced with 0 if snapshot mode is
	 * active at that moment.
	 */
	private int imageformat = 6; // 预览图像格式

	public boolean isProfessionaJoinCar; // 专业版加车

	private int bVertFlip = 0;// 0:图片不翻转，1:图片翻转
	private int bDwordAligned = 1;// 1：DWORD对齐字节数补齐 0：不补齐

	private boolean setRecogArgs = true;
	private boolean cameraRecogUtill = false; // 判断拍照识别，点摄像头识别车牌
	private int rotation = 0; // 手机旋转角度
	/**
	 * Recognition output; the code reads index 0 as the ';'-separated plate numbers, 1 as colour,
	 * 4 as the ';'-separated confidences and 11 as timing.
	 */
	private String[] fieldvalue = new String[14];// 识别结果

	/**
	 * Keeps the last preview buffer whose recognition returned status 0.
	 */
	private byte[] intentNV21data;// 识别成功时的预览数据

	/**
	 * service 的回调，获取Service的对象
	 */
	public ServiceConnection recogConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			recogConn = null;

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The SDK init result is read first; a non-zero value is copied into nRet so getResult
			// logs it through feedbackWrongCode.
			recogBinder = (RecogService.MyBinder) service;
			iInitPlateIDSDK = recogBinder.getInitPlateIDSDK();
			if (iInitPlateIDSDK != 0) {
				nRet = iInitPlateIDSDK;
				String[] str = new String[1];
				str[0] = "" + iInitPlateIDSDK;
				getResult(str);
			}

			// Fixed SDK configuration values passed unchanged to setRecogArgu together with the
			// image format and alignment flags.
			PlateCfgParameter cfgparameter = new PlateCfgParameter();
			{
				cfgparameter.armpolice = 4; // 武警
				cfgparameter.armpolice2 = 0x10; // 武警（第二种）
				cfgparameter.embassy = 0xC; // 使馆
				cfgparameter.individual = 0; // 个性化号码
				cfgparameter.nOCR_Th = 0; // 识别阈值
				cfgparameter.nPlateLocate_Th = 5; // 定位阈值
				cfgparameter.onlylocation = 10 | 5; // 只定位
				cfgparameter.tworowyellow = 2; // 双层黄牌
				cfgparameter.tworowarmy = 6 | 4; // 双层军牌
				cfgparameter.szProvince = "";
				cfgparameter.onlytworowyellow = 11;
				cfgparameter.tractor = 0x8; // 农用车
				cfgparameter.bIsNight = 1;// 光照模式
				cfgparameter.newEnergy = 0x18; // 新能源
				cfgparameter.consulate = 0x16; // 领馆

			}
			// 设置相机图片格式
			if (cameraRecogUtill) {
				imageformat = 0;
			}
			// Applies the configuration, image format, vertical-flip and DWORD-alignment flags in
			// one call on every connection.
			recogBinder.setRecogArgu(cfgparameter, imageformat, bVertFlip, bDwordAligned);
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 5) {
				getPreToChangView(preWidth, preHeight);
			} else {
				// 屏幕方向变化后重建取景框
				previewLayout.removeView(myview);
				setRotationAndView(msg.what);
				getPreToChangView(preWidth, preHeight);
				if (rotation == 90 || rotation == 270)
					myview = new PlateViewfinderView(ctx, true, preWidth, preHeight);
				else
					myview = new PlateViewfinderView(ctx, false, preWidth, preHeight);
				previewLayout.addView(myview);
				if (camera != null) {
					// Keeps the preview orientation in step with the rebuilt viewfinder when the
					// camera is open.
					camera.setDisplayOrientation(rotation);
				}
			}
			super.handleMessage(msg);
		}
	};

	int nums = -1;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Restores the plate text and domestic/foreign mode before onBindView reads them to choose
		// which input is shown.
		if (savedInstanceState != null) {
			myCarCode = savedInstanceState.getString("myCarCode");
			isChina = savedInstanceState.getBoolean("ischina");
		}
		view = inflater.inflate(R.layout.fragment_platephone, null);
		onBindView(view);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept as the context; several methods cast it back to Activity or
		// PatPlateActivity.
		ctx = activity;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for AppBus events so finishActivity can close the host; onDestroy unregisters.
		AppBus.getInstance().register(this);
	}

	protected void onBindView(View contentView) {
		// The static RecogService settings are written here, before onResume binds the service.
		RecogService.recogModel = true;
		isCamera = true;
		recogType = true;
		// A freshly bound view always starts in live recognition mode, not snapshot mode.
		if (isCamera) {
			if (cameraRecogUtill) {
				cameraRecogUtill = false;
			}
		}
		RecogService.initializeType = recogType;
		lastUiRot = 0;
		surfaceView = (SurfaceView) view.findViewById(R.id.sc_surfaceView);

		img_camera = (ImageView) view.findViewById(R.id.img_camera);
		tv_againCamera = (TextView) view.findViewById(R.id.tv_againCamera);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		img_surface = (ImageView) view.findViewById(R.id.img_surface);
		tv_2 = (TextView) view.findViewById(R.id.tv_2);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_error = (TextView) view.findViewById(R.id.tv_error);
		tv_title.setText("选择车型");
		img_camera.setOnClickListener(this);
		tv_againCamera.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		view.findViewById(R.id.rl_back).setOnClickListener(this);
		tv_newCar = (TextView) view.findViewById(R.id.tv_newCar);
		tv_newCar.setOnClickListener(this);

		// Only stores the keyboard result; onResume replaces this callback with one that also
		// updates the buttons.
		CarkeyboardUtil.getInstance().setTextPosition(getActivity(), view, new CarKeyboardResult() {

			@Override
			public void sucess(String carCode) {
				myCarCode = carCode;
			}

			@Override
			public void failue() {

			}
		});

		if (getActivity() instanceof PatPlateActivity) {
			tv_newCar.setVisibility(View.GONE);
		}

		previewLayout = (FrameLayout) contentView.findViewById(R.id.memory);// 预览布局
		previewLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				// Fires when exactly one of height or width changed, as when only the height
				// shrinks; a change in both is ignored here, and rotation is picked up in
				// onPreviewFrame instead.
				if (((bottom != oldBottom) && (right == oldRight)) || ((bottom == oldBottom) && (right != oldRight))) {
					Message mesg = new Message();
					mesg.what = 5;
					handler.sendMessage(mesg);
				}
			}
		});
		holder = surfaceView.getHolder();// 取得holder
		holder.addCallback(this);

		// Needed for camera preview on old platform versions; newer versions set this type
		// automatically.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		int uiRot = ((Activity) ctx).getWindowManager().getDefaultDisplay().getRotation();

		// Computes rotation before the camera is opened so initCamera can apply it.
		setRotationAndView(uiRot);

		view_plate = contentView.findViewById(R.id.view_plate);
		et_plate = (EditText) contentView.findViewById(R.id.et_plate);
		tv_country = (TextView) contentView.findViewById(R.id.tv_country);
		tv_country.setOnClickListener(this);
		// Domestic plates use the plate keyboard view and hide tv_ok until a plate is complete;
		// foreign plates use the free-text field with tv_ok visible.
		if (isChina) {// 国内车
			tv_ok.setVisibility(View.GONE);// 右边的 ok按钮
			view_plate.setVisibility(View.VISIBLE);
			et_plate.setVisibility(View.GONE);

			if (!StringUtil.isEmpty(myCarCode))
				CarkeyboardUtil.getInstance().setCarPlatenumber(myCarCode, true);

			tv_country.setText("国外车牌?点击切换!");

		} else {// 国外
			tv_ok.setVisibility(View.VISIBLE);
			view_plate.setVisibility(View.GONE);
			et_plate.setText(myCarCode);
			et_plate.setVisibility(View.VISIBLE);
			tv_country.setText("国内车牌?点击切换!");
		}
		if (isProfessionaJoinCar)
			tv_newCar.setVisibility(View.GONE);
	}

	/**
	 * The flag hides the new-car button only if set before onBindView runs; onClick reads it at
	 * click time.
	 */
	public void getTopParamt(boolean isProfessionaJoinCar) {
		this.isProfessionaJoinCar = isProfessionaJoinCar;
	}

	/**
	 * setRotationAndView(手机朝向) 作用：根据屏幕尺寸计算预览旋转角度
	 * 
	 **/
	private void setRotationAndView(int uiRot) {
		setScreenSize(ctx);

		// The library computes the preview angle from the screen size, the current display
		// rotation and the previous angle.
		rotation = Utils.setRotation(width, height, uiRot, rotation);
	}

	@SuppressLint("NewApi")
	private void setScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		int x, y;
		// API 17+ uses getRealSize, which counts system decoration such as the navigation bar; API
		// 13–16 uses getSize; older versions fall back to the deprecated getWidth/getHeight.
		if (Build.VERSION.SDK_INT >= 13) {
			Point screenSize = new Point();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				display.getRealSize(screenSize);
				x = screenSize.x;
				y = screenSize.y;
			} else {
				display.getSize(screenSize);
				x = screenSize.x;
				y = screenSize.y;
			}
		} else {
			x = display.getWidth();
			y = display.getHeight();
		}

		width = x;
		height = y;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_country:
			// Toggles the mode; both branches keep the camera button hidden and switch between
			// keyboard view and text field.
			isChina = isChina ? false : true;
			if (isChina) {// 国内车
				img_camera.setVisibility(View.GONE);
				tv_ok.setVisibility(View.GONE);
				view_plate.setVisibility(View.VISIBLE);
				et_plate.setVisibility(View.GONE);
				tv_country.setText("国外车牌?点击切换!");
			} else {// 国外
				img_camera.setVisibility(View.GONE);
				tv_ok.setVisibility(View.VISIBLE);
				view_plate.setVisibility(View.GONE);
				et_plate.setVisibility(View.VISIBLE);
				tv_country.setText("国内车牌?点击切换!");

			}
			break;
		case R.id.rl_back:
			getActivity().finish();
			break;
		case R.id.tv_ok: {
			// Only foreign plates are checked for empty input; a domestic plate is sent as
			// whatever myCarCode holds.
			if (!isChina && StringUtil.isEmpty(et_plate.getText().toString())) {
				ToastUtil.showToast(ctx, "请输入车牌");
			} else {
				Intent intent_camera = null;
				// Routing order: professional add-car opens JionCarActivity; JoinCarOfferActivity
				// returns a result when started with isNewCarSubscribe, else opens
				// JieCarOrOfferNewActivity; PatPlateActivity returns a result on pads or for
				// isClientScan, else opens AddCarActivity. Any other host does nothing.
				if (isProfessionaJoinCar) {
					intent_camera = new Intent(getActivity(), JionCarActivity.class);
					if (isChina)
						intent_camera.putExtra("myCarCode", myCarCode);
					else
						intent_camera.putExtra("myCarCode", et_plate.getText().toString());

					startActivity(intent_camera);
				} else if (getActivity() instanceof JoinCarOfferActivity) {
					if (getActivity().getIntent().hasExtra("isNewCarSubscribe")) {
						intent_camera = new Intent();
						if (isChina)
							intent_camera.putExtra("myCarCode", myCarCode);
						else {
							intent_camera.putExtra("myCarCode", et_plate.getText().toString());
							// IS_CHINA=false is added only for foreign plates, so receivers see no
							// such extra for domestic ones.
							intent_camera.putExtra("IS_CHINA", false);
						}
						getActivity().setResult(Activity.RESULT_OK, intent_camera);
						getActivity().finish();
					} else {
						intent_camera = new Intent(getActivity(), JieCarOrOfferNewActivity.class);
						if (isChina)
							intent_camera.putExtra("myCarCode", myCarCode);
						else {
							intent_camera.putExtra("myCarCode", et_plate.getText().toString());
							intent_camera.putExtra("IS_CHINA", false);
						}

						startActivity(intent_camera);
					}
				} else if (getActivity() instanceof PatPlateActivity) {
					if (BaseApplication.getInstance().isPad) {
						intent_camera = new Intent();
						if (isChina)
							intent_camera.putExtra("myCarCode", myCarCode);
						else
							intent_camera.putExtra("myCarCode", et_plate.getText().toString());
						((PatPlateActivity) ctx).setResult(Activity.RESULT_OK, intent_camera);
						((PatPlateActivity) ctx).finish();
					} else {
						if (getActivity().getIntent().hasExtra("isClientScan")) {
							intent_camera = new Intent();
							ClientParamtModel clientParamtModel = null;
							if (isChina) {
								clientParamtModel = new ClientParamtModel(myCarCode, "");
							} else {
								clientParamtModel = new ClientParamtModel(et_plate.getText().toString(), "");
								intent_camera.putExtra("IS_CHINA", false);
							}
							intent_camera.putExtra("clientParamtModel", clientParamtModel);
							getActivity().setResult(Activity.RESULT_OK, intent_camera);
							((PatPlateActivity) ctx).finish();
						} else {
							intent_camera = new Intent(getActivity(), AddCarActivity.class);
							if (isChina)
								intent_camera.putExtra("myCarCode", myCarCode);
							else {
								intent_camera.putExtra("myCarCode", et_plate.getText().toString());
								intent_camera.putExtra("IS_CHINA", false);
							}
							if (intent_camera != null)
								startActivity(intent_camera);
						}
					}
				}
			}
		}
			break;
		case R.id.tv_newCar:
			Intent intent = new Intent(getActivity(), AddCarActivity.class);
			intent.putExtra("isCarRecord", true);
			startActivity(intent);
			break;
		case R.id.img_camera:
			// Only sets a flag; the next preview frame handled with the SDK ready takes the
			// snapshot path.
			cameraRecogUtill = true;
			break;
		case R.id.tv_againCamera: // 重新扫描
			// By now isFirstIn is false, so this call also reconfigures and restarts the preview
			// on the existing holder; the keyboard is then cleared.
			OpenCameraAndSetParameters();
			isNeedOpenCamera = true;
			tv_error.setVisibility(View.INVISIBLE);
			img_surface.setVisibility(View.GONE);
			surfaceView.setVisibility(View.VISIBLE);
			CarkeyboardUtil.getInstance().setCarPlatenumberNull("", true);
			if (isChina) {
				tv_againCamera.setVisibility(View.INVISIBLE);
				img_camera.setVisibility(View.GONE);
				tv_ok.setVisibility(View.INVISIBLE);
			} else {
				tv_againCamera.setVisibility(View.INVISIBLE);
				img_camera.setVisibility(View.GONE);
				tv_ok.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	TextView tv_newCar;// 新建车型

	private void comfirmPlate(String number) {
		if (isChina) {

			tv_error.setVisibility(View.INVISIBLE);
			tv_againCamera.setVisibility(View.VISIBLE);
			img_camera.setVisibility(View.INVISIBLE);
			tv_ok.setVisibility(View.VISIBLE);
			// Pushes the recognised plate into the plate keyboard so myCarCode can be updated
			// through its callback.
			CarkeyboardUtil.getInstance().setCarPlatenumber(number, true);
		} else {
			et_plate.setText(number);
			tv_againCamera.setVisibility(View.VISIBLE);
			img_camera.setVisibility(View.INVISIBLE);
			tv_ok.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * surfaceCreated(首次加载) 作用：初始化相机并添加车牌识别取景框
	 * 
	 * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
	 *
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The camera is opened in onResume. If it failed to open, no preview or viewfinder is set
		// up. Each call adds a new viewfinder to previewLayout.
		if (camera != null) {

			// initCamera must run first: it sets preWidth and preHeight, which the viewfinder
			// constructor and the region maths read.
			initCamera(holder, initPreWidth, initPreHeight);
			getPreToChangView(preWidth, preHeight);
			if (rotation == 90 || rotation == 270)
				myview = new PlateViewfinderView(ctx, true, preWidth, preHeight);
			else
				myview = new PlateViewfinderView(ctx, false, preWidth, preHeight);

			previewLayout.addView(myview);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Binds only when no binder is held; the init code is reset so frames are not recognised
		// until the connection reports success.
		if (recogBinder == null) {
			iInitPlateIDSDK = -1;
			Intent authIntent = new Intent(ctx, RecogService.class);
			ctx.bindService(authIntent, recogConn, Context.BIND_AUTO_CREATE);// 绑定服务
		}
		if (isNeedOpenCamera) {
			OpenCameraAndSetParameters();
		}

		CarkeyboardUtil.getInstance().setTextPosition(getActivity(), view, new CarKeyboardResult() {

			@Override
			public void sucess(String carCode) {
				myCarCode = carCode;
				tv_error.setVisibility(View.INVISIBLE);
				tv_againCamera.setVisibility(View.VISIBLE);
				img_camera.setVisibility(View.INVISIBLE);
				tv_ok.setVisibility(View.INVISIBLE);
				// tv_ok appears only when the entry is complete: 8 characters when tv_2 shows
				// "WJ", otherwise 7.
				if (StringUtil.isSame(tv_2.getText().toString(), "WJ")) {
					if (myCarCode.length() == 8) {// 武警车牌输入完整
						tv_againCamera.setVisibility(View.VISIBLE);
						img_camera.setVisibility(View.INVISIBLE);
						tv_ok.setVisibility(View.VISIBLE);
					}
				} else {
					if (myCarCode.length() == 7) {// 普通车牌输入完整
						tv_againCamera.setVisibility(View.VISIBLE);
						img_camera.setVisibility(View.INVISIBLE);
						tv_ok.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void failue() {

			}
		});

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPause() {
		super.onPause();

		// Releases the camera on every pause; onResume reopens it only while isNeedOpenCamera is
		// true.
		closeCamera();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 相机预览帧回调，进行车牌识别
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {

		int uiRot = ((Activity) ctx).getWindowManager().getDefaultDisplay().getRotation();

		// lastUiRot is static and is reset to 0 in onBindView. Any display rotation that differs
		// from the last one seen posts its Surface.ROTATION value (0..3) as msg.what, and the
		// handler rebuilds the viewfinder for it.
		if (uiRot != lastUiRot) {
			Message mesg = new Message();
			mesg.what = uiRot;
			handler.sendMessage(mesg);
			lastUiRot = uiRot;
		}
		// No recognition runs until the service has connected and reported a zero init code.
		if (iInitPlateIDSDK == 0) {
			prp.height = preHeight; // 相机的预览高度
			prp.width = preWidth; // 相机的预览宽度
			prp.devCode = Devcode.devcode;
			if (cameraRecogUtill) {// 点摄像头识别车牌
				if (isCamera) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inPurgeable = true;
					options.inInputShareable = true;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// The NV21 buffer is JPEG-encoded at quality 100 and decoded into a bitmap so
					// it can be rotated and saved as a file for the SDK.
					YuvImage yuvimage = new YuvImage(data, ImageFormat.NV21, preWidth, preHeight, null);
					yuvimage.compressToJpeg(new Rect(0, 0, preWidth, preHeight), 100, baos);
					bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), options);
					// Rotates by the preview angle (90, 180 or 270; 0 leaves the matrix as
					// identity) so the saved image matches the display.
					Matrix matrix = new Matrix();
					matrix.reset();
					if (rotation == 90) {
						matrix.setRotate(90);
					} else if (rotation == 180) {
						matrix.setRotate(180);
					} else if (rotation == 270) {
						matrix.setRotate(270);
					}
					rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

					path = savePicture(rotatedBitmap);
					prp.pic = path;

					// Recognition is skipped while the viewfinder length or the surface height is
					// 0, leaving fieldvalue from the previous run.
					if (!(myview.length == 0) && !(surfaceView.getHeight() == 0)) {
						fieldvalue = recogBinder.doRecogDetail(prp);
					}

					number = fieldvalue[0];
					color = fieldvalue[1];

					mVibrator = (Vibrator) ctx.getApplicationContext()
							.getSystemService(Context.VIBRATOR_SERVICE);
					mVibrator.vibrate(100);
					// Cleared after one snapshot, so each button press gives one attempt; an empty
					// result leaves the camera open and returns to live recognition.
					cameraRecogUtill = false;

					if (!StringUtil.isEmpty(number)) {
						closeCamera();
						isNeedOpenCamera = false;
						// 确认车牌
						comfirmPlate(StringUtil.parseEmpty(number));
					}
				}
			}
			// 实时识别
			else {
				// Live mode passes the raw preview buffer; bRotate 0..3 matches rotation 0, 90,
				// 180 or 270, and the recognition region is set to match.
				prp.picByte = data;
				picData = data;

				// 设置相机预览旋转角度
				if (rotation == 0) {
					prp.plateIDCfg.bRotate = 0;

					setHorizontalRegion();
				} else if (rotation == 90) {
					prp.plateIDCfg.bRotate = 1;

					setLinearRegion();
				} else if (rotation == 180) {
					prp.plateIDCfg.bRotate = 2;

					setHorizontalRegion();
				} else if (rotation == 270) {
					prp.plateIDCfg.bRotate = 3;

					setLinearRegion();
				}

				if (isCamera) {
					if (!(myview.length == 0) && !(surfaceView.getHeight() == 0)) {
						fieldvalue = recogBinder.doRecogDetail(prp);
					}
					// A non-zero status is sent to getResult as a one-element array so it is
					// logged; status 0 passes the full result.
					nRet = recogBinder.getnRet();
					if (nRet != 0) {
						String[] str = new String[1];
						str[0] = "" + nRet;
						getResult(str);
					} else {
						getResult(fieldvalue);
						intentNV21data = data;
					}

				}
			}

		}

	}

	/**
	 * 竖屏识别设置识别区域,需要将识别区域的值设置到prp.plateIDCfg.left 这些属性上面
	 */
	private void setLinearRegion() {
		// Portrait mode: the preview buffer stays landscape, so screen heights map onto
		// preWidth and screen widths onto preHeight. For example, with a
		// 1280x960 preview size, a 1920 px high surface and 115 dp at density 3 (345 px), top =
		// 345 * 1280 / 1920 = 230. Multiplying before dividing keeps the integer truncation to one
		// step.
		prp.plateIDCfg.top = LayoutParamentUtils.dip2px(ctx, 115) * preWidth / surfaceView.getHeight();
		prp.plateIDCfg.left = myview.length * preHeight / surfaceView.getWidth();
		// Mirrors left so the region is centred horizontally; with preHeight 960 and left 100,
		// right = 860.
		prp.plateIDCfg.right = preHeight - prp.plateIDCfg.left;
		// The bottom edge adds the viewfinder height, scaled from surface pixels to preview pixels
		// like top.
		prp.plateIDCfg.bottom = prp.plateIDCfg.top + (myview.height * preWidth / surfaceView.getHeight());
	}

	/**
	 * 横屏识别设置识别区域,需要将识别区域的值设置到prp.plateIDCfg.left属性上面
	 */
	private void setHorizontalRegion() {
		// Builds a square centred on the preview with half-side myview.length * preHeight /
		// surface height; with a 1280x960 preview, a 1080 px surface and length 270, half-side =
		// 240, giving left 400, right 880, top 240 and bottom 720.
		prp.plateIDCfg.left = preWidth / 2 - myview.length * preHeight / surfaceView.getHeight();
		prp.plateIDCfg.right = preWidth / 2 + myview.length * preHeight / surfaceView.getHeight();
		prp.plateIDCfg.top = preHeight / 2 - myview.length * preHeight / surfaceView.getHeight();
		prp.plateIDCfg.bottom = preHeight / 2 + myview.length * preHeight / surfaceView.getHeight();
	}

	private void initCamera(SurfaceHolder holder, int setPreWidth, int setPreHeight) {
		Camera.Parameters parameters = camera.getParameters();

		List<Camera.Size> list = parameters.getSupportedPreviewSizes();// 列出所有的预览

		// The preview size comes from the supported list, chosen by MyCamPara from the window
		// height and width; its dimensions become preWidth/preHeight for the whole fragment.
		Camera.Size size = MyCamPara.getInstance().getPreviewSize(list, LayoutParamentUtils.getWindowParamentHigth(ctx),
				LayoutParamentUtils.getWindowParamentWidth(ctx));// 获取适合窗口的预览
		preWidth = size.width;
		preHeight = size.height;

		List<Camera.Size> supportedPictureSize = parameters.getSupportedPictureSizes();
		// The picture size is chosen the same way, from the supported picture sizes.
		pictureSize = MyCamPara.getInstance().getPreviewSize(supportedPictureSize,
				LayoutParamentUtils.getWindowParamentHigth(ctx), LayoutParamentUtils.getWindowParamentWidth(ctx));

		parameters.setPictureFormat(ImageFormat.JPEG);// 图片格式
		parameters.setPreviewSize(preWidth, preHeight);// 预览尺寸
		parameters.setPictureSize(pictureSize.width, pictureSize.height);

		/* 对焦模式 */

		if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
				&& !isAutoFocus) {

			isAutoFocus = false;
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}

		else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {// 检查支持自动对焦
			isAutoFocus = true;
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);// 自动对焦

		}

		// Parameters are applied before the preview starts, since preview size cannot change while
		// a preview is running.
		camera.setParameters(parameters);// 设置相机参数

		camera.setDisplayOrientation(rotation);

		try {
			camera.setPreviewDisplay(holder);// 指定预览视图
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Routes every preview frame to onPreviewFrame; closeCamera removes this callback before
		// releasing the camera.
		camera.setPreviewCallback(this);
		camera.startPreview();// 开始预览
	}

	private void getResult(String[] fieldvalue) {

		if (nRet != 0) {
			feedbackWrongCode();// 识别异常
		} else

		{
			String boolString = fieldvalue[0]; // 车牌号码
			String[] resultString = null;
			if (boolString != null && !boolString.equals("")) {
				// Several plates in one frame come back separated by ';'; their count decides
				// between the single- and multi-plate branches.
				resultString = boolString.split(";");// 分割车牌号码

				int lenght = resultString.length;// 识别出的车牌数量
				if (lenght > 0) {
					String[] strarray = fieldvalue[4].split(";");// 车牌识别的可信度

					// recogType is set true in onBindView, so the confidence test is skipped;
					// otherwise the first confidence must exceed 75.
					if (recogType || Integer.valueOf(strarray[0]).intValue() > 75) {// 判断符合可信度条件

						// Continues only when the service also returns recognition data.
						tempData = recogBinder.getRecogData();

						if (tempData != null) {
							// 停止识别
							if (lenght == 1) {
								if (fieldvalue[11] != null && !fieldvalue[11].equals("")) {
									// 识别耗时
									int time = Integer.parseInt(fieldvalue[11]);
									time = time / 1000;
									String s = "" + time;
								}
								mVibrator = (Vibrator) ctx.getApplicationContext()
										.getSystemService(Context.VIBRATOR_SERVICE);
								mVibrator.vibrate(100);
								closeCamera();
								comfirmPlate(StringUtil.parseEmpty(fieldvalue[0]));
							} else {
								// 震动提示
								mVibrator = (Vibrator) ctx.getApplicationContext()
										.getSystemService(Context.VIBRATOR_SERVICE);
								mVibrator.vibrate(100);

								closeCamera();
								for (int i = 0; i < lenght; i++) { // 车牌
									resultString = fieldvalue[0].split(";");
									// Appends each plate to number with ";" and a newline, so
									// plates A and B add "A;\nB;\n" to what number already held.
									number = number + resultString[i] + ";\n";

									String s = fieldvalue[1]; // 车牌颜色

									color = color + resultString[i] + ";\n";
									// 识别时间
									String t = fieldvalue[11];
									String[] s3 = t.split(";");
								}
								comfirmPlate(StringUtil.parseEmpty(number));
							}
							// Stops onResume from reopening the camera once a plate has been
							// shown.
							isNeedOpenCamera = false;
						}
					}
				}
			}
		}
		// Resets the status so the next call starts from -1.
		nRet = -1;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tears down in order: bus registration, both bitmaps, the vibrator, then the service
		// binding if one is held.
		AppBus.getInstance().unregister(this);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
			rotatedBitmap.recycle();
			rotatedBitmap = null;
		}
		if (mVibrator != null)
			mVibrator.cancel();

		if (recogBinder != null) {
			ctx.unbindService(recogConn);
			recogBinder = null;
		}
	}

	private void closeCamera() {
		System.out.println("关闭相机 ");
		// Synchronised on the fragment; the autofocus task also uses camera from the Timer thread.
		synchronized (this) {
			try {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (time != null) {
					time.cancel();
					time = null;
				}

				if (camera != null) {
					// The preview callback is removed before stopPreview and release so no frame
					// is delivered to a released camera; nulling the field makes repeated calls
					// harmless.
					camera.setPreviewCallback(null);
					camera.stopPreview();

					camera.release();// 释放相机
					camera = null;

				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 反馈识别的返回错误码
	 */
	private void feedbackWrongCode() {
		String nretString = "" + nRet;
		Log.e("result:", nretString);
	}

	/**
	 * 保存识别的车牌图片
	 * 
	 * @param bitmap
	 */
	public String savePicture(Bitmap bitmap) {
		// The file name uses the current time in milliseconds; an existing file with that name is
		// deleted first. The path is returned even if writing fails.
		String strCaptureFilePath = PATH + "plateID_" + pictureName() + ".jpg";
		File dir = new File(PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(strCaptureFilePath);
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strCaptureFilePath;
	}

	/**
	 * 获取图片名称
	 * 
	 * @return
	 */
	public String pictureName() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** 预览尺寸变化时的处理，默认不做任何事 */
	public void getPreToChangView(int preWidth, int preHeight) {

	}

	/**
	 * 打开相机，和设置相机的参数
	 */
	public void OpenCameraAndSetParameters() {
		try {
			// 开启摄像头
			if (camera == null)
				camera = Camera.open();

			// A new task is built whenever closeCamera has cleared the old one.
			if (timer == null) {
				timer = new TimerTask() {

					@Override
					public void run() {
						if (camera != null) {
							try {
								camera.autoFocus(new Camera.AutoFocusCallback() {

									@Override
									public void onAutoFocus(boolean success, Camera camera) {

									}
								});
							} catch (Exception e) {
								// 对焦异常
								e.printStackTrace();
							}
						}
					}
				};
			}
			time = new Timer();
			// First autofocus after 500 ms, then every 2500 ms, on a fresh Timer for each open.
			time.schedule(timer, 500, 2500);
			if (!isFirstIn)
				initCamera(holder, initPreWidth, initPreHeight);

			isFirstIn = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys are the ones onCreateView reads to restore the plate text and
		// domestic/foreign mode.
		outState.putString("myCarCode", myCarCode);// 车牌
		outState.putBoolean("ischina", isChina);
	}

	/**
	 * 收到AppBus消息后关闭Activity
	 */
	@Subscribe public void finishActivity(String string){
		((Activity)ctx).finish();
	};
}
