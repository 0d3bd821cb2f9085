/*
 * Shows a photo from a URL or local path in a square canvas and lets the user place overlays on
 * it: arrows, measured lines, hole, tooth, current and free-text labels, and QR or logo
 * watermarks. onTouchEvent reads the static type and currentView fields to decide whether a
 * gesture is a tap, which opens the edit panel for that overlay, or a drag, which moves or rotates
 * it while a magnifier shows the spot under the finger. Each panel's OK button copies its inputs
 * onto the overlay, builds the label text and returns to the main toolbar. When a part id is
 * passed in, company and part data are fetched first; they feed the QR code, the logo and the
 * text-insert dialog. Saving renders the canvas to a file, then either returns its path or uploads
 * it and posts the image record, depending on the pag extra.
 */
package com.synetec.keepcarhelp.common.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.common.modle.GetCompanyByRidAndCid;
import com.synetec.keepcarhelp.common.modle.PhotoModle;
import com.synetec.keepcarhelp.common.modle.SearchModle2_1;
import com.synetec.keepcarhelp.common.modle.SearchModle2_2;
import com.synetec.keepcarhelp.common.modle.SearchModle2_3;
import com.synetec.keepcarhelp.common.util.BitmapUtil;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.FileHelper;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.Parametere;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.Arrow;
import com.synetec.keepcarhelp.view.Line;
import com.synetec.keepcarhelp.view.MoveImageView;
import com.synetec.keepcarhelp.view.MoveTextView;
import com.synetec.keepcarhelp.view.PathView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;

/**
 * Holds the panel views, the overlay selection state and the fetched part and company data for one
 * annotation session.
 */
public class ImageOverLaysActivity extends BaseActivity implements
		View.OnClickListener {

	RelativeLayout rlContent, rlExtendsContent;

	/**
	 * The overlay most recently added or touched. It is public static so code outside this
	 * activity can reach it. The panel and delete branches check its class before casting, while
	 * onTouchEvent casts it by the value of type.
	 */
	public static View currentView;
	/**
	 * Screen width in pixels, read in onCreate. The magnifier uses it to jump to the side opposite
	 * the finger.
	 */
	int screeWidth;

	/**
	 * linearall is the main toolbar and linear01 to linear06 are the per-overlay edit panels. The
	 * show and setViewLayout methods keep only one of them visible at a time.
	 */
	LinearLayout linearall, linear01, linear02, linear03, linear04, linear05, linear06, linear07, linear08;

	EditText edit02_1, edit02_2, edit02_3;// 直线里面的三个输入框
	EditText edit03_1, edit03_2, edit03_3, edit03_4;// 孔里面的输入框
	EditText edit04_1, edit04_2, edit04_3, edit04_4, edit04_5;// 齿里面的输入框
	EditText edit05_1, edit05_2, edit05_3, edit05_4;// 电流输入框
	EditText edit06_1;// 文本输入框

	/**
	 * Magnifier view that shows a round crop of the screen under the finger while a line end or an
	 * arrow is dragged.
	 */
	PathView pathView;

	/**
	 * Reset to -1 at the end of every ACTION_UP, so a later gesture does nothing unless the type
	 * is set again.
	 */
	public static int type = -1;// 当前触摸的控件类型 0--直线 1--文本 2--箭头 3--图片

	/**
	 * Position of ACTION_DOWN. Later events compare against it with a 3-pixel threshold to tell a
	 * tap from a drag.
	 */
	public static float firstX, firstY;// 按下时的坐标

	/**
	 * Stays 0 until the first onWindowFocusChanged. It is passed to every new overlay so raw
	 * screen coordinates can be shifted into canvas coordinates.
	 */
	int headHeight;// 头部标题的高度

	Spinner spinner02_1, spinner02_2;// 直线--长度,长度单位下拉框
	Spinner spinner03_1;// 孔--标准孔，螺纹孔
	Spinner spinner04_1;// 齿--斜齿，直齿
	TextView tv_diameter;//标注直径或牙径

	// 长度spinner数组
	String[] spinner02_1Datas = { "长度L", "高度h", "宽度b", "厚度t", "中距a", "弧长⌒", "直径φ", "盘径φ", "牙径M" };
	/**
	 * The length-label and unit arrays are indexed by the spinner positions saved on each Line.
	 * Changing their order would change what a reopened line shows and how its label is composed.
	 */
	String[] spinner02_2Datas = { "mm", "cm", "m" };
	String[] spinner03_1Datas = { "通孔", "牙孔" };
	String[] spinner04_1Datas = { "斜齿", "直齿" };

	/**
	 * Shared buffer for the label being composed by the OK handlers. The delayed runnable in ok2
	 * reads this field when it runs, not when it is posted.
	 */
	String value = "";

	/**
	 * First part record from the GetProducts response. It stays null until that response arrives,
	 * so insert-dialog items 0 to 5 append nothing before then.
	 */
	SearchModle2_3 searchModle2_3;//搜索配件 返回配件

	/**
	 * When this extra is missing, onCreate skips both startup requests, and the QR code, logo and
	 * inserted company fields stay unavailable.
	 */
	String peiIdStr;//配件Id

	/**
	 * The label that currently has the red highlight. Selecting or adding another label clears
	 * this one's background first.
	 */
	public static MoveTextView lastMoveTextView;//最后一个修改的MOVETextView

	/**
	 * Written by the global layout listener in initkeyboardListener. It is public static so other
	 * classes can read it.
	 */
	public static int isShowKeyInput = 0;//0--没有显示键盘 1--显示键盘

	String urlStr;//传过来的照片地址
	protected Dialog loadDialog;
	/**
	 * Prevents a second company logo from being added. It is set when a logo is placed and cleared
	 * when a type-1 image is deleted.
	 */
	Boolean ishasLogo = false;//判断是否有公司logo
	/**
	 * Temporary resized copy of the rendered image made for upload. Each upload callback that runs
	 * deletes it.
	 */
	File file;
	/**
	 * Selects what the save button does: "1" and "3" return the file path, "2" uploads it, and any
	 * other value only saves the file.
	 */
	String pag;
	String imgId;
	String imgTag;
	String imgTagName;
	private UserBean mUser;

	/**
	 * First row of the company response. It supplies the QR content, the logo URL and
	 * insert-dialog items 6 to 9.
	 */
	GetCompanyByRidAndCid getCompanyByRidAndCid;
	Dialog compareDialog;
	/**
	 * Stays null until the company response arrives. Until then the QR watermark keeps the default
	 * launcher icon.
	 */
	Bitmap QrCodeBitmap ;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_image_overlays);
		mUser = BaseApplication.getInstance().userBean;
		// initData must run before initView because initView reads urlStr. The later init calls
		// use views that initView looks up.
		initData();//获取传递数据
		screeWidth = CommonUtil.getScreenWidth(this);
		initView();//初始化xml数据
		initkeyboardListener();
		initDatas();//初始化一些下拉框数据
		initPathView();
		// Both requests run in parallel, and only getXiangInfo shows a loading dialog.
		if(peiIdStr!=null){
			getCompanyByRidAndCid();
			getXiangInfo();
		}
	}
	/**
	 * The magnifier is created in code and added to rlExtendsContent. The second setY call decides
	 * its start position, 100 dp from the top.
	 */
	@SuppressLint("NewApi")
	private void initPathView() {
		pathView = new PathView(this);
		pathView.setY(0);
		pathView.setY(CommonUtil.dip2px(this,100));
		rlExtendsContent.addView(pathView);
	}
	/**
	 * Moves the magnifier to a new left and top position in pixels. onTouchEvent uses it to swap
	 * sides.
	 */
	@SuppressLint("NewApi")
	private void changeView(int horizonX,int horizonY) {
		pathView.setX(horizonX);
		pathView.setY(horizonY);
	}

	/**
	 * Reads the launch extras. Any missing extra stays null, and null urlStr leaves the image
	 * empty.
	 */
	private void initData() {
		Intent intent = getIntent();
		if(intent!=null){
			peiIdStr = intent.getStringExtra("peiId");//配件Id
			urlStr = intent.getStringExtra("url");//图片url
			pag = getIntent().getStringExtra("pag");
			imgTagName = getIntent().getStringExtra("imgTagName");
			imgTag = getIntent().getStringExtra("imgTag");
			imgId = getIntent().getStringExtra("imgId");
		}
	}

	/**
	 * 获取公司信息并生成二维码
	 */
	public void  getCompanyByRidAndCid() {
		// The request carries the user information that BaseUrlManage adds. Errors and failures
		// are ignored, which leaves the company data null.
		Param param = new Param("CompanyAction.GetCompanyByRidAndCid");
		BaseUrlManage baseUrlManage = new BaseUrlManage();
		baseUrlManage.addUserInformation(param,this);
		okHttpManage.execRequest(this, requestManage.postDataRequest(this, param), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {}

			@Override
			public void onSuccess(ReturnValue result) {
				// Only the first row of the returned table is used.
				List<GetCompanyByRidAndCid> getCompanyByRidAndCids = result.getPersons("table", GetCompanyByRidAndCid.class);
				if(getCompanyByRidAndCids!=null){
					getCompanyByRidAndCid = getCompanyByRidAndCids.get(0);
					Create2QR( getCompanyByRidAndCid.secondleveldomain ) ;
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
			}
		});
	}
	public void Create2QR(String contentStr){
		// StringUtil.isSame compares two fixed address strings, so which suffix is chosen depends
		// only on those constants. The company's second-level domain gets either the test suffix
		// or the regular shop suffix.
		if(StringUtil.isSame("https://api.example/appservice.asmx/Entrance","http://203.0.113.5:10001/appservice.asmx/")){
			contentStr=contentStr+".test.shop.example";
		} else {
			contentStr=contentStr+".shop.example";
		}
		// QR side length is 180 dp converted to pixels; at a density of 3 that is 540 px square.
		int width =CommonUtil.dip2px(getApplicationContext(), 180);
		QrCodeBitmap=BitmapUtil.createQRCode(contentStr, width);
	}

	/**
	 * 获取相关配件信息
	 */
	public void getXiangInfo() {
		// The dialog is dismissed in all three callbacks, so it never outlives the request.
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null) {
			loadDialog.show();
		}
		Param param = new Param("GetProducts");
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(param,this);
        param.setParameter("id", peiIdStr);
		okHttpManage.execLoginRequest(this, requestManage.postRequest(this,
				param), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
				if(loadDialog!=null){
					loadDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(ReturnValue result) {
				if(loadDialog!=null){
					loadDialog.dismiss();
				}
				// An empty-string Value is rewritten as an empty array so Gson can map Value onto
				// a list; for example "Value":"" becomes "Value":[].
				String json= result.Message.replace("\"Value\":\"\"", "\"Value\":[]");
				SearchModle2_1 searchModle2 = GsonUtil.getPerson(json,
						SearchModle2_1.class);
				if (searchModle2 != null && !StringUtil.isEmpty(searchModle2.getItems())) {
					// Reads the second item, index 1, as SearchModle2_2 and keeps the first record
					// of its Value list. With an empty list, searchModle2_3 stays null.
					List<SearchModle2_3> searchModle2_3List = ((SearchModle2_2) searchModle2.getItems().get(1)).getValue();
					if(searchModle2_3List!=null&&searchModle2_3List.size()>0){
						searchModle2_3 = searchModle2_3List.get(0);
					}
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				if(loadDialog!=null){
					loadDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		rlExtendsContent = (RelativeLayout) findViewById(R.id.rl_extends_content);
		rlContent = (RelativeLayout) findViewById(R.id.rl_content);

		// The canvas is a square with the screen width as its side; a 1080 px wide screen gives
		// 1080 by 1080, centred vertically.
		RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
				CommonUtil.getScreenWidth(this),
				CommonUtil.getScreenWidth(this));
		rlContent.setLayoutParams(rLayoutParams);
		rLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The params are set again after addRule so the centring rule is applied in a new layout
		// request.
		rlContent.setLayoutParams(rLayoutParams);

		ImageView ivImg = (ImageView) findViewById(R.id.iv_img);
		RelativeLayout.LayoutParams rLayoutParams2 = new RelativeLayout.LayoutParams(
				CommonUtil.getScreenWidth(this),
				CommonUtil.getScreenWidth(this));
		rLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		ivImg.setLayoutParams(rLayoutParams2);
		// A path containing "http" goes to the image loader. Any other non-empty path is decoded
		// from disk.
		if(!StringUtil.isEmpty(urlStr)&&urlStr.contains("http")){
			ImageLoaderUtil.loadDefaultImage(urlStr, ivImg);
		}else{
			if(!StringUtil.isEmpty(urlStr)){
				File file = new File(urlStr);
				if(file!=null){
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 2 halves each dimension; a 4000 by 3000 photo decodes as 2000
					// by 1500, which uses a quarter of the memory.
					options.inSampleSize=2;
					Bitmap bitmap=BitmapFactory.decodeFile(file.getAbsolutePath(), options);
					ivImg.setImageBitmap(bitmap);
				}
			}
		}

		RelativeLayout rlBack= (RelativeLayout)findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);

		Button btnBiaozhu = (Button) findViewById(R.id.btn_biaozhu);
		btnBiaozhu.setOnClickListener(this);
		
		linearall = (LinearLayout) findViewById(R.id.linearall);
		
		linear01 = (LinearLayout) findViewById(R.id.linear01);//箭头来显示图片
		
		linear02 = (LinearLayout) findViewById(R.id.linear02);//显示直线
		edit02_1 = (EditText) findViewById(R.id.edit02_1);
		edit02_2 = (EditText) findViewById(R.id.edit02_2);
		edit02_3 = (EditText) findViewById(R.id.edit02_3);
		
		linear03 = (LinearLayout) findViewById(R.id.linear03);//显示孔相关数据
		edit03_1 = (EditText) findViewById(R.id.edit03_1);
		edit03_2= (EditText) findViewById(R.id.edit03_2);
		edit03_3 = (EditText) findViewById(R.id.edit03_3);
		tv_diameter = (TextView) findViewById(R.id.tv_diameter);
		edit03_4 = (EditText) findViewById(R.id.edit03_4);
		
		linear04 = (LinearLayout) findViewById(R.id.linear04);//显示齿
		edit04_1= (EditText) findViewById(R.id.edit04_1);
		edit04_2 = (EditText) findViewById(R.id.edit04_2);
		edit04_3 = (EditText) findViewById(R.id.edit04_3);
		edit04_4= (EditText) findViewById(R.id.edit04_4);
		edit04_5 = (EditText) findViewById(R.id.edit04_5);
		
		linear05 = (LinearLayout) findViewById(R.id.linear05);//显示电流
		edit05_1= (EditText) findViewById(R.id.edit05_1);
		edit05_2 = (EditText) findViewById(R.id.edit05_2);
		edit05_3 = (EditText) findViewById(R.id.edit05_3);
		edit05_4 = (EditText) findViewById(R.id.edit05_4);
		
		linear06 = (LinearLayout) findViewById(R.id.linear06);//显示文本
		edit06_1= (EditText) findViewById(R.id.edit06_1);
		
		spinner02_1 = (Spinner) this.findViewById(R.id.food_spinner02_1);
		spinner02_2 = (Spinner) this.findViewById(R.id.food_spinner02_2);
		spinner03_1 = (Spinner) this.findViewById(R.id.food_spinner03_1);
		spinner04_1 = (Spinner) this.findViewById(R.id.food_spinner04_1);
		
		// relative01 to relative08 add overlays, shanchu1 to shanchu6 delete the current overlay,
		// and ok1 to ok6 confirm each panel. All of them go through onClick.
		findViewById(R.id.relative01).setOnClickListener(this);
		findViewById(R.id.relative02).setOnClickListener(this);
		findViewById(R.id.relative03).setOnClickListener(this);
		findViewById(R.id.relative04).setOnClickListener(this);
		findViewById(R.id.relative05).setOnClickListener(this);
		findViewById(R.id.relative06).setOnClickListener(this);
		findViewById(R.id.relative07).setOnClickListener(this);//二维码水印
		findViewById(R.id.relative08).setOnClickListener(this);//图标水印

		findViewById(R.id.shanchu1).setOnClickListener(this);
		findViewById(R.id.shanchu2).setOnClickListener(this);
		findViewById(R.id.shanchu3).setOnClickListener(this);
		findViewById(R.id.shanchu4).setOnClickListener(this);
		findViewById(R.id.shanchu5).setOnClickListener(this);
		findViewById(R.id.shanchu6).setOnClickListener(this);

		findViewById(R.id.ok1).setOnClickListener(this);
		findViewById(R.id.ok2).setOnClickListener(this);
		findViewById(R.id.ok3).setOnClickListener(this);
		findViewById(R.id.ok4).setOnClickListener(this);
		findViewById(R.id.ok5).setOnClickListener(this);
		findViewById(R.id.ok6).setOnClickListener(this);

		findViewById(R.id.add_06).setOnClickListener(this);//+
	}
	
	/**  
     * 监听键盘是否弹出
     */    
    private void initkeyboardListener() {    
    	// Runs on every layout pass of the window, not just when the keyboard opens, so the flag
    	// follows the keyboard both ways.
    	rlExtendsContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {    
            @Override    
            public void onGlobalLayout() {
                //获取屏幕的高度    
                int screenHeight = rlExtendsContent.getRootView().getHeight();    
                //获取当前布局的高度    
                int myHeight = rlExtendsContent.getHeight();    
                //两者的差值大于100时认为键盘已弹出    
                int heightDifference = screenHeight - myHeight;    
                
                // The keyboard counts as shown when the root view is more than 100 px taller than
                // this layout; for example root 1920 and layout 1100 differ by 820, which sets the
                // flag to 1.
                if (heightDifference > 100) {    
                	isShowKeyInput = 1;
                }else{
                	isShowKeyInput = 0;
                }    
            }    
        });
    }    

	@Override
	@SuppressLint("NewApi")
	public boolean onTouchEvent(MotionEvent event) {
		// Gets only the touches that no child view has consumed. It uses the static type and
		// currentView to route each gesture.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			firstX = event.getX();
			firstY = event.getY();
			break;
		}
		case MotionEvent.ACTION_UP: {
			// The magnifier is hidden whenever the finger lifts, whatever was being dragged.
			pathView.setVisibility(View.GONE);
			float x = event.getX();
			float y = event.getY();
			// A lift counts as a tap when either axis moved 3 px or less; moving 2 px in x and 50
			// px in y is still a tap.
			if (Math.abs(x - firstX) <= 3 || Math.abs(firstY - y) <= 3) {//点击
				// A tap opens the panel for the touched overlay. Arrows and images share linear01,
				// while lines show linear02 preloaded with their earlier values.
				if (type == 2) {//箭头
					hiddenAll();
					showArrowOrImageView();
				} else if (type == 0) {//直线
					hiddenAll();
					showLine();
				}else if (type == 1) {//文本
					if(currentView!=null){
						MoveTextView currentMoveTextView = (MoveTextView)currentView;
						hiddenAll();
						// textType picks the label panel: 0 hole, 1 tooth, 2 current and 3 free
						// text. These match the arguments passed to addTextView.
						if(currentMoveTextView.textType == 0){
							showHole();//孔
						}else if(currentMoveTextView.textType == 1){
							showTooth();//齿
						}else if(currentMoveTextView.textType == 2){
							showElectriCurrent();//电流
						}else if(currentMoveTextView.textType == 3){
							showTextview();//文本
						}
						// The highlight moves from the previous label to the tapped one.
						if(lastMoveTextView!=null){
							lastMoveTextView.isShowBg = false;
							lastMoveTextView.setBackgroundResource(0);
						}
						lastMoveTextView = currentMoveTextView;
						currentMoveTextView.isShowBg = true;
						currentMoveTextView.setBackgroundResource(R.drawable.red_line_color);
					}
				}else if (type == 3) {//图标水印
					if (currentView != null) {
						MoveImageView currentMoveTextView = (MoveImageView) currentView;
						hiddenAll();
						showArrowOrImageView();
					}
				}
				type = -1;
				// Taps return the superclass result; every other path returns true.
				return super.onTouchEvent(event);
			} else {//移动
				if (type == 0) {//直线
					if (currentView != null) {
						Line currentLine = (Line)currentView;
						// After a drag, unless ontuchIsWho is 2, the line's end views and label
						// are added to the canvas again so they follow the line's new position.
						if(currentLine.ontuchIsWho!=2){
							currentLine.addleftView(rlContent,this);
							currentLine.addrightView(rlContent,this);
							currentLine.addTextView(rlContent,this);
						}
					}
				} 
			}
			type = -1;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float x = event.getX();
			float y = event.getY();
			// Moves within 3 px on either axis are ignored, so small jitter does not move
			// anything.
			if (Math.abs(x - firstX) <= 3 || Math.abs(firstY - y) <= 3) {
			} else if (type == 0) {
				if (currentView != null) {
					Line currentLine = (Line)currentView;
					// ontuchIsWho 0 moves the whole line to the raw finger position. 3 rotates the
					// line from its right end and shows the magnifier.
					if(currentLine.ontuchIsWho==0){
						float toXDelta = event.getRawX();
						float toYDelta = event.getRawY();
						currentLine.setTranslation(currentLine , rlContent, toXDelta, toYDelta,headHeight);
					}else if(currentLine.ontuchIsWho==3){
						float toXDelta = event.getRawX();
						float toYDelta = event.getRawY();

						// Captures a square of side 2 × radius centred on the finger and rounds
						// it; with radius 60 at (300, 500) the crop starts at (240, 440) and is
						// 120 px square.
						Bitmap bmpa = CommonUtil.getBitmap(this,(int)(toXDelta- pathView.radius),(int)(toYDelta- pathView.radius), pathView.radius *2, pathView.radius *2);
						Bitmap bmp = CommonUtil.makeRoundCorner(bmpa);

						// Keeps the magnifier away from the finger. On a 1080 px screen with
						// radius 60, x up to 200 moves it to x 960 and x from 860 moves it to x 0.
						// Between those, it stays where it was.
						if(toXDelta<= pathView.radius*2+80){//左边
							changeView(screeWidth - pathView.radius*2,CommonUtil.dip2px(this,100));
						}else if(toXDelta>=screeWidth - pathView.radius*2-80){//右边
							changeView(0,CommonUtil.dip2px(this,100));
						}
						pathView.setBitmap(bmp);
						pathView.setVisibility(View.VISIBLE);
						currentLine.setRightRotate(currentLine, rlContent, toXDelta, toYDelta, headHeight);
					}
				}
			} else if (type == 1) {//文本
				if (currentView != null) {
					MoveTextView currentMoveTextView = (MoveTextView) currentView;//当前移动的view
					float toXDelta = event.getRawX();
					float toYDelta = event.getRawY();
					currentMoveTextView.setTranslation(toXDelta, toYDelta);
				}
			} else if (type == 2) {//箭头
				if (currentView != null) {
					Arrow currentArrow = (Arrow) currentView;
					float toXDelta = event.getRawX();
					float toYDelta = event.getRawY();
					// For arrows this branch only updates the magnifier, for ontuchIsWho 0 or 2.
					// Moving the arrow itself is not done here.
					if(currentArrow.ontuchIsWho==2||currentArrow.ontuchIsWho==0){
						Bitmap bmpa = CommonUtil.getBitmap(this,(int)(toXDelta- pathView.radius),(int)(toYDelta- pathView.radius), pathView.radius *2, pathView.radius *2);
						Bitmap bmp = CommonUtil.makeRoundCorner(bmpa);
						pathView.setBitmap(bmp);
						pathView.setVisibility(View.VISIBLE);
					}
				}
			}else if (type == 3) {//图片
				if (currentView != null) {
					MoveImageView currentMoveImageView = (MoveImageView) currentView;
					float toXDelta = event.getRawX();
					float toYDelta = event.getRawY();
					currentMoveImageView.setTranslation(toXDelta, toYDelta);
				}
			}
			break;
		}
		}
		// Returning true keeps the rest of the gesture's events coming to this method.
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Offset of the content area from the top of the window. It is read after focus, once the
		// layout has been measured.
		headHeight = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
	}

	/**
	 * Binds the four option arrays to their spinners. Only the hole spinner reacts to a selection,
	 * by relabelling the size field.
	 */
	public void initDatas() {
		//添加长度spinner数字
		ArrayAdapter<String> adapter_spinner02_1Datas = new ArrayAdapter<String>(
				this, R.layout.item_spinner_textview, spinner02_1Datas);
		//添加长度单位mm，cm，,,spinner数字
		ArrayAdapter<String> adapter_spinner02_2Datas = new ArrayAdapter<String>(
				this, R.layout.item_spinner_textview, spinner02_2Datas);
		//添加通孔牙孔spinner数字
		ArrayAdapter<String> adapter_spinner03_1Datas = new ArrayAdapter<String>(
				this, R.layout.item_spinner_textview, spinner03_1Datas);
		//添加牙类型spinner数字
		ArrayAdapter<String> adapter_spinner04_1Datas = new ArrayAdapter<String>(
				this, R.layout.item_spinner_textview, spinner04_1Datas);
				
		adapter_spinner02_1Datas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter_spinner02_2Datas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter_spinner03_1Datas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter_spinner04_1Datas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner02_1.setAdapter(adapter_spinner02_1Datas);// 长度spinner
		spinner02_2.setAdapter(adapter_spinner02_2Datas);// 长度单位spinner
		spinner03_1.setAdapter(adapter_spinner03_1Datas);// 孔spinner
		spinner03_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Position 0, through hole, labels the field as a diameter. Position 1, threaded
				// hole, labels it as a thread diameter, which matches the Φ or M prefix built in
				// ok3.
				if(position==0){
					if(tv_diameter!=null){
						tv_diameter.setText("直径");
					}
				}else if(position==1){
					if(tv_diameter!=null){
						tv_diameter.setText("牙径");
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		spinner04_1.setAdapter(adapter_spinner04_1Datas);// 牙类型spinner
	}

	/**
	 * A new arrow becomes currentView so the panel's delete and OK buttons act on it.
	 */
	private void addArrow() {
		Arrow arrow = new Arrow(this, rlContent);
		arrow.setlineParams(headHeight,arrow,this);
		rlContent.addView(arrow);
		currentView = arrow;
	}

	private void showArrowOrImageView() {
		linearall.setVisibility(View.GONE);
		linear01.setVisibility(View.VISIBLE);
	}

	/**
	 * The label and the two end views are added after the line itself, the same calls the drag-end
	 * branch repeats.
	 */
	private void addLine() {
		Line line = new Line(this, rlContent);
		line.setlineParams(headHeight,line,this);
		rlContent.addView(line);
		line.addline(this);

		line.addTextView(rlContent,this);
		line.addleftView(rlContent,this);
		line.addrightView(rlContent,this);
		currentView = line;
	}

	/**
	 * Fills the inputs and spinners from the values stored on the current Line. For any other
	 * current view, the inputs keep whatever they last held.
	 */
	private void showLine() {{//显示上一次编辑的值
		if(currentView!=null&&currentView instanceof Line){
				Line line = (Line)currentView;
			edit02_1.setText(line.value1);
			edit02_2.setText(line.value2);
			edit02_3.setText(line.value3);

			spinner02_1.setSelection((line.lehgthPosition));
			spinner02_2.setSelection((line.unitPosition));
		}
		linearall.setVisibility(View.GONE);
		linear02.setVisibility(View.VISIBLE);
	}
	}

	/**
	 * Hides only the edit panels, not linearall; each show method hides the toolbar itself.
	 */
	private void hiddenAll() {
		linear02.setVisibility(View.GONE);
		linear01.setVisibility(View.GONE);
		linear03.setVisibility(View.GONE);
		linear04.setVisibility(View.GONE);
		linear05.setVisibility(View.GONE);
		linear06.setVisibility(View.GONE);
	}

	/**
	 * The parameter shadows the static type field. It is the label kind, 0 to 3, that onTouchEvent
	 * later reads back as textType.
	 */
	private void addTextView(int type) {
		if(lastMoveTextView!=null){
			lastMoveTextView.setBackgroundResource(0);
		}
		// The new label becomes both current and lastMoveTextView, so the next selection clears
		// its background.
		MoveTextView moveTextView = new MoveTextView(this,headHeight,rlContent);
		moveTextView.setlineParams(moveTextView,this,type);
		rlContent.addView(moveTextView);
		currentView = moveTextView;
		lastMoveTextView = moveTextView;
	}

	private void showHole() {
		if(currentView instanceof MoveTextView){
			MoveTextView currentMoveView = (MoveTextView)currentView;
			edit03_1.setText(currentMoveView.holeStr);
			edit03_2.setText(currentMoveView.holeNumStr);
			edit03_3.setText(currentMoveView.diameterStr);
			edit03_4.setText(currentMoveView.customStr);
			// A holeStyle of 1 shows the thread-diameter label; any other value shows the plain
			// diameter label.
			if(currentMoveView.holeStyle==1){
				tv_diameter.setText("牙径");
			}else{
				tv_diameter.setText("直径");
			}
			spinner03_1.setSelection(currentMoveView.holeStyle);
		}

		linearall.setVisibility(View.GONE);
		linear03.setVisibility(View.VISIBLE);
	}

	private void showTooth() {
		linearall.setVisibility(View.GONE);
		linear04.setVisibility(View.VISIBLE);
		if(currentView instanceof MoveTextView){
			MoveTextView currentMoveView = (MoveTextView)currentView;
			edit04_1.setText(currentMoveView.toothStr);
			edit04_2.setText(currentMoveView.toothNumStr);
			edit04_3.setText(currentMoveView.toothSize);
			edit04_4.setText(currentMoveView.toothThickness);
			edit04_5.setText(currentMoveView.customStr2);
			spinner04_1.setSelection(currentMoveView.toothStyle);
		}
	}

	private void showElectriCurrent() {
		linearall.setVisibility(View.GONE);
		if(currentView instanceof MoveTextView){
			MoveTextView currentMoveView = (MoveTextView)currentView;
			edit05_1.setText(currentMoveView.voltageStr);
			edit05_2.setText(currentMoveView.electriCurrentStr);
			edit05_3.setText(currentMoveView.powerStr);
			edit05_4.setText(currentMoveView.customStr3);
		}
		linear05.setVisibility(View.VISIBLE);
	}

	private void showTextview() {
		if(currentView instanceof MoveTextView){
			MoveTextView currentMoveView = (MoveTextView)currentView;//当前移动的view
			edit06_1.setText(currentMoveView.textStr);
		}
		linearall.setVisibility(View.GONE);
		linear06.setVisibility(View.VISIBLE);
	}

	/**
	 *添加图片
	 * @param type 0--二维码 1--公司logo
     */
	private void addMoveImageView(int type) {
		if(ishasLogo==true&&type==1){
			return;
		}
		MoveImageView moveImageView = new MoveImageView(this,headHeight,type,rlContent);
		// The launcher icon is the default image and stays when the QR bitmap or company data is
		// still missing. In that case ishasLogo is not set, so another logo can be added later.
		moveImageView.setimageView(R.mipmap.ic_launcher,moveImageView,this);
		if(type==0&&QrCodeBitmap != null){
			moveImageView.setImageBitmap(QrCodeBitmap);
		}else if(type==1&&getCompanyByRidAndCid != null){
			ishasLogo = true;
			// The logo is loaded from the company image URL through the shared image loader.
			ImageLoaderUtil.loadDefaultImage(getCompanyByRidAndCid.companyimageUrl, moveImageView);
		}
		rlContent.addView(moveImageView);
	}


	/**
	 * Handles the toolbar, panel and save buttons. The add cases create an overlay and then open
	 * its panel.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.relative01:
			addArrow();
			//显示
			showArrowOrImageView();
			break;
		case R.id.relative02:
			addLine();
			showLine();
			break;
		case R.id.relative03:
			addTextView(0);
			//显示控件
			showHole();
			break;
		case R.id.relative04:
			addTextView(1);
			//显示控件
			showTooth();
			break;
		case R.id.relative05:
			addTextView(2);
			showElectriCurrent();
			break;
		case R.id.relative06:
			addTextView(3);
			showTextview();
			break;
		// Watermark buttons only add the image; they open no panel until the image is tapped.
		case R.id.relative07:
			addMoveImageView(0);
			break;
		case R.id.relative08:
			addMoveImageView(1);
			break;
		// Delete on the arrow/image panel removes the current view. Removing a type-1 image also
		// allows a new logo.
		case R.id.shanchu1:
			if(currentView!=null){
				if(currentView instanceof Arrow){
					rlContent.removeView(currentView);
					setViewLayout();
				}else if(currentView instanceof MoveImageView){
					MoveImageView currentArrow = (MoveImageView)currentView;//当前移动的view
					if(currentArrow.type==1){
						ishasLogo = false;
					}
					rlContent.removeView(currentView);
					setViewLayout();
				}
			}
			break;
		case R.id.ok1:
			setViewLayout();
			break;
		// A line owns three extra views on the canvas, its two end views and its label, which are
		// removed along with it.
		case R.id.shanchu2:
			if(currentView!=null){
				if(currentView instanceof Line){
					Line currentLine = (Line)currentView;//当前移动的view
					rlContent.removeView(currentLine.rightView);
					rlContent.removeView(currentLine.leftView);
					rlContent.removeView(currentLine.tvView);
					rlContent.removeView(currentView);
					setViewLayout();
				}
			}
		// The four label panels share this delete, which removes any current MoveTextView.
		case R.id.shanchu3:
		case R.id.shanchu4:
		case R.id.shanchu5:
		case R.id.shanchu6:
			if(currentView!=null){
				if(currentView instanceof MoveTextView){
					rlContent.removeView(currentView);
					setViewLayout();
				}
			}
			break;
		case R.id.ok2:
			CommonUtil.hiddenInput(this, v);
			if (currentView != null) {
				if (currentView instanceof Line) {//直线
					final Line line = (Line) currentView;
					//切换过后记录当前选择的位置
					int selectPosition021 = spinner02_1.getSelectedItemPosition();
					// A spinner with no selection returns -1, so the array index falls back to 0.
					if(selectPosition021<0){
						selectPosition021 = 0;
					}
					int selectPosition022 = spinner02_2.getSelectedItemPosition();
					if(selectPosition022<0){
						selectPosition022 = 0;
					}
					line.lehgthPosition = selectPosition021;
					line.unitPosition = selectPosition022;
					line.value1 = edit02_1.getText().toString() ;
					line.value2 = edit02_2.getText().toString() ;
					line.value3 = edit02_3.getText().toString() ;
					value = "";
					if (!StringUtil.isEmpty(line.value1)) {
						value += line.value1 + ":";
					}
					// Example: value1 "A", the first length label, value2 "20", unit mm and value3
					// "x" give the first length label followed by "20mm", with "A:" in front and
					// ",x" at the end.
					value += spinner02_1Datas[selectPosition021]
							+ line.value2
							+ spinner02_2Datas[selectPosition022];
					if (!StringUtil.isEmpty(line.value3)) {
						value += "," + line.value3;
					}
					//延时500毫秒后设置直线上的文字
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							line.setvalue(rlContent,value,ImageOverLaysActivity.this);
						}
					}, 500);
					
				}
			}
			setViewLayout();
			break;
		case R.id.ok3:
			if (currentView != null) {
				CommonUtil.hiddenInput(this, v);
				if (currentView instanceof MoveTextView) {//孔
					final MoveTextView currentMoveTextView = (MoveTextView) currentView;
					currentMoveTextView.holeStr = edit03_1.getText().toString() ;
					currentMoveTextView.holeNumStr = edit03_2.getText().toString() ;
					currentMoveTextView.diameterStr = edit03_3.getText().toString() ;
					currentMoveTextView.customStr = edit03_4.getText().toString() ;
					int selectId = spinner03_1.getSelectedItemPosition();
					if(selectId<0){
						selectId = 0;
					}
					currentMoveTextView.holeStyle = selectId;

					value = "";
					if (!StringUtil.isEmpty(currentMoveTextView.holeStr)) {
						value += currentMoveTextView.holeStr + ":";
					}
					if (!StringUtil.isEmpty(currentMoveTextView.holeNumStr)) {
						value += currentMoveTextView.holeNumStr + "-";
					}
					// Example: name "A", count "4", diameter "8" and style 0 give "A:4-Φ8mm";
					// style 1 gives "A:4-M8".
					if(currentMoveTextView.holeStyle==0){
						value +="\u03a6"+ currentMoveTextView.diameterStr +"mm";
					}else if(currentMoveTextView.holeStyle==1){
						value +="M"+ currentMoveTextView.diameterStr;
					}
					if (!StringUtil.isEmpty(currentMoveTextView.customStr)) {
						value += ","+currentMoveTextView.customStr;
					}
					currentMoveTextView.setvlaudate(value);
					currentMoveTextView.isShowBg = false;
					currentMoveTextView.setBackgroundResource(0);
				}
			}
			setViewLayout();
			break;
		case R.id.ok4:
			if (currentView != null) {
				CommonUtil.hiddenInput(this, v);
				if (currentView instanceof MoveTextView) {//齿
					final MoveTextView currentMoveTextView = (MoveTextView) currentView;
					currentMoveTextView.toothStr = edit04_1.getText().toString() ;
					currentMoveTextView.toothNumStr = edit04_2.getText().toString() ;
					currentMoveTextView.toothSize = edit04_3.getText().toString() ;
					currentMoveTextView.toothThickness = edit04_4.getText().toString() ;
					int selectId = spinner04_1.getSelectedItemPosition();
					if(selectId<0){
						selectId = 0;
					}
					currentMoveTextView.toothStyle = selectId;
					currentMoveTextView.customStr2 = edit04_5.getText().toString() ;

					// styleStr always comes from the two-entry array, so it is never empty and
					// value always ends in at least this entry.
					String styleStr = spinner04_1Datas[selectId];

					value = "";
					if (!StringUtil.isEmpty(currentMoveTextView.toothStr)) {
						value += currentMoveTextView.toothStr + ":";
					}
					if (!StringUtil.isEmpty(currentMoveTextView.toothNumStr)) {
						value += currentMoveTextView.toothNumStr + "c-";
					}
					if (!StringUtil.isEmpty(currentMoveTextView.toothSize)) {
						value += "D"+currentMoveTextView.toothSize + ",";
					}
					if (!StringUtil.isEmpty(currentMoveTextView.toothThickness)) {
						value += "t"+currentMoveTextView.toothThickness + ",";
					}
					if (!StringUtil.isEmpty(styleStr)) {
						value += styleStr + ",";
					}
					if(!StringUtil.isEmpty(currentMoveTextView.customStr2)){
						value +=currentMoveTextView.customStr2;
					}
					// Drops one trailing comma. For example, "G", "20", size "50", no thickness
					// and helical style build "G:20c-D50," plus the style name and a comma, and
					// this leaves it ending after the style name.
					if(value.lastIndexOf(",")==(value.length()-1)){
						value = value.substring(0, value.length()-1);
					}
					currentMoveTextView.setvlaudate(value);
					currentMoveTextView.isShowBg = false;
					currentMoveTextView.setBackgroundResource(0);
				}
			}
			setViewLayout();
			break;
		case R.id.ok5:
			if (currentView != null) {
				CommonUtil.hiddenInput(this, v);
				if (currentView instanceof MoveTextView) {//电流
					final MoveTextView currentMoveTextView = (MoveTextView) currentView;
					currentMoveTextView.voltageStr = edit05_1.getText().toString() ;
					currentMoveTextView.electriCurrentStr = edit05_2.getText().toString() ;
					currentMoveTextView.powerStr = edit05_3.getText().toString() ;
					currentMoveTextView.customStr3 = edit05_4.getText().toString() ;

					value = "";
					if (!StringUtil.isEmpty(currentMoveTextView.voltageStr)) {
						value += currentMoveTextView.voltageStr+"V";
					}
					if (!StringUtil.isEmpty(currentMoveTextView.electriCurrentStr)) {
						value += "-"+currentMoveTextView.electriCurrentStr+"A";
					}
					if (!StringUtil.isEmpty(currentMoveTextView.powerStr)) {
						value += "-"+currentMoveTextView.powerStr+"W";
					}
					if(!StringUtil.isEmpty(currentMoveTextView.customStr3)){
						value += ","+currentMoveTextView.customStr3;
					}
					// Strips one leading separator when earlier fields are empty; with only
					// current "2" and power "40" the text "-2A-40W" becomes "2A-40W".
					if(value.length()>0&&value.substring(0,1).contains("-")){
						value = value.substring(1);
					}
					// With only the custom text "x" filled in, ",x" becomes "x".
					if(value.length()>0&&value.substring(0,1).contains(",")){
						value = value.substring(1);
					}
					currentMoveTextView.setvlaudate(value);
					currentMoveTextView.isShowBg = false;
					currentMoveTextView.setBackgroundResource(0);
				}
			}
			setViewLayout();
			break;
		case R.id.ok6:
			if (currentView != null) {
				CommonUtil.hiddenInput(this, v);
				if (currentView instanceof MoveTextView) {//文本
					MoveTextView currentMoveTextView = (MoveTextView) currentView;
					currentMoveTextView.textStr = edit06_1.getText().toString() ;
					// Free text is shown exactly as typed, with no prefix or unit.
					currentMoveTextView.setvlaudate(currentMoveTextView.textStr);
					currentMoveTextView.setBackgroundResource(0);
					currentMoveTextView.isShowBg = false;
				}
			}
			setViewLayout();
			break;
		// Opens the insert list that appends part, company or symbol text to the free-text input.
		case R.id.add_06://文本添加
			setDialog();
			break;
		case R.id.btn_biaozhu:
			// Renders rlContent into an image file and hands the file to
			// CommonUtil.updateFileImageview when a path comes back.
			String imagePathStr = CommonUtil.saveCurrentImage2(rlContent,0,0,"overlay_img");
			if (!StringUtil.isEmpty(imagePathStr)) {
				File file = new File(imagePathStr);
				CommonUtil.updateFileImageview(this, file);
			}
			// Modes "1" and "3" return the path with result code 4 and close the screen. Mode "2"
			// keeps the screen open behind a loading dialog until both upload steps finish.
			if ("1".equals(pag)) {
				ToastUtil.showToast(getApplicationContext(), "成功生成标注");
				Intent intent = new Intent();
				intent.putExtra("imagePathStr", imagePathStr);
				setResult(4, intent);
				finish();
			} else if ("2".equals(pag)) {
				loadDialog = DialogUtil.createLoadingDialog(this,"新标注图玩命上传中...");
				loadDialog.show();
				getTuShangChuan(imagePathStr);
			} else if ("3".equals(pag)) {
				ToastUtil.showToast(getApplicationContext(), "成功生成标注");
				Intent intent = new Intent();
				intent.putExtra("imagePathStr", imagePathStr);
				setResult(4, intent);
				finish();
			}
			break;

		}
	}

	/**
	 * 把linearlayout的控件全部隐藏，显示linearall
	 */
	public void setViewLayout() {
		linearall.setVisibility(View.VISIBLE);
		linear01.setVisibility(View.GONE);
		linear02.setVisibility(View.GONE);
		linear03.setVisibility(View.GONE);
		linear04.setVisibility(View.GONE);
		linear05.setVisibility(View.GONE);
		linear06.setVisibility(View.GONE);
	}

	/**
	 * Builds a small floating list dialog without a title or background, 95 by 300 dp. Its offsets
	 * come from the window size helpers; lp.y is the window height minus 60 dp plus 400 dp.
	 */
	public void setDialog() {
		compareDialog = new Dialog(this);
		compareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.mydialog, null);
		view.findViewById(R.id.X).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (compareDialog != null) {
					compareDialog.dismiss();
				}
			}
		});
		lisnerItem(view);
		compareDialog.setContentView(view);
		compareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		Window dialogWindow = compareDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		int x= LayoutParamentUtils.getWindowParamentWidth(this);
		LayoutParamentUtils.getWindowParamentHigth(this);
		lp.x =x-LayoutParamentUtils.dip2px(this, 5);
		lp.y =LayoutParamentUtils. getWindowHeight(this)-LayoutParamentUtils. dip2px(this, 60)+LayoutParamentUtils. dip2px(this, 400);
		lp.width = LayoutParamentUtils.dip2px(this, 95);
		lp.height = LayoutParamentUtils.dip2px(this, 300);
		dialogWindow.setAttributes(lp);
		compareDialog.show();
	}

	/**
	 * Each list position maps to one piece of text: 0 to 5 come from the part record, 6 to 9 from
	 * the company record, 10 is a line break, and 11 and 12 are symbols.
	 */
	public void lisnerItem(View view) {
		ListView listView = (ListView) view.findViewById(R.id.myList);

		ArrayList<String> arrList = new ArrayList<String>();
		arrList.add("车型");
		arrList.add("图号");
		arrList.add("编码");
		arrList.add("规格");
		arrList.add("特征");
		arrList.add("配件名");
		arrList.add("型号");
		arrList.add("电话");
		arrList.add("地址");
		arrList.add("公司名");
		arrList.add("换行");
		arrList.add("\u03a9");
		arrList.add("\u03c6");
		ArrayAdapter<String> adapterList = new ArrayAdapter<String>(this, R.layout.item_spinner_textview, arrList);

		listView.setAdapter(adapterList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (currentView != null) {
					if (currentView instanceof MoveTextView) {
						// Text is appended to the free-text input, not to the label. It reaches
						// the overlay only when ok6 is pressed.
						String conStr = edit06_1.getText().toString();
						if (position == 0) {
							if (searchModle2_3 != null) {
								conStr += searchModle2_3.getFitcarname();
							}
						} else if (position == 1) {
							if (searchModle2_3 != null) {
								conStr += searchModle2_3.getDrawingno();
							}
						} else if (position == 2) {
							if (searchModle2_3 != null) {
								conStr += searchModle2_3.getCode();
							}
						} else if (position == 3) {
							if (searchModle2_3 != null) {
								conStr += searchModle2_3.getSpec();
							}
						} else if (position == 4) {
							if (searchModle2_3 != null) {
								conStr += searchModle2_3.getFeaturecodes();
							}
						} else if (position == 5) {
							if (searchModle2_3 != null) {
								conStr += searchModle2_3.getName();
							}
						} else if (position == 6) {
							if (getCompanyByRidAndCid != null) {
								conStr += getCompanyByRidAndCid.telephone;
							}
						} else if (position == 7) {
							if (getCompanyByRidAndCid != null) {
								conStr += getCompanyByRidAndCid.telephone;
							}
						} else if (position == 8) {
							if (getCompanyByRidAndCid != null) {
								conStr += getCompanyByRidAndCid.addressinfo;
							}
						} else if (position == 9) {
							if (getCompanyByRidAndCid != null) {
								conStr += getCompanyByRidAndCid.companyname;
							}
						} else if (position == 10) {
							conStr += "\n";
						} else if (position == 11) {
							conStr += "\u03a9";
						} else if (position == 12) {
							conStr += "\u03c6";
						}
						// The dialog closes after any item is picked, even when the data behind it
						// is still null.
						if (compareDialog != null) compareDialog.dismiss();
						edit06_1.setText(conStr);
					}
				}
			}
		});
	}
	/**
	 * Shrinks the saved image, writes it to a temporary file and uploads it. On success the
	 * "table" value from the response goes to getChuanPhoto, which finishes the update.
	 */
	public void getTuShangChuan(String pic){//图片上传
		//调用远程接口上传图片
		try {
			Bitmap bitmap = ImageUtil.revitionImageSize(pic);
			file = FileHelper.saveBitmap(bitmap);
			if (file != null) {
				okHttpManage.execLoginRequest(this, requestManage.pushImageRequest(this,new Parametere("fileName", file.getAbsolutePath())), new ResponseCallback() {

					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();
						if(file != null){
							file.delete();
						}
					}

					@Override
					public void onSuccess(ReturnValue result) {
						if(file != null){
							file.delete();
						}
						// The "table" value from the upload response is passed on as the picture
						// reference stored in the image record.
						String table = JsonUtil.getJsonValueByKey(result.Message, "table");
						getChuanPhoto(table);
					}

					@Override
					public void onFailure(ReturnValue result) {
						if(file != null){
							file.delete();
						}
						if (loadDialog != null && !isFinishing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showToast(getApplicationContext(),"上传失败,请重试");
					}
				});
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the new picture reference with the image id, tag and tag name for this part. On
	 * success it returns result code 4 without a path extra.
	 */
	public void getChuanPhoto(String pic){
		try {
			Param param = new Param("ProductAction.EditProductImage");
			BaseUrlManage baseUrlManage = new BaseUrlManage();
			baseUrlManage.addUserInformation(param,this);
			param.setParameter("productId", peiIdStr);
			List<String> list = new ArrayList<>();
			for (int i = 0; i < 1; i ++ ){
				PhotoModle photoModle = new PhotoModle(imgId, pic, imgTagName, imgTag);
				// Each element is the PhotoModle written out as a string, so the JSONArray holds
				// quoted JSON text, not nested objects.
				String json = JSON.toJSONString(photoModle);
				list.add(json);
			}
			JSONArray array = new JSONArray(list);
			param.setParameter("imgInfo", array.toString());
			okHttpManage.execRequest(this, requestManage.postEPCRequest(param), new ResponseCallback() {
				@Override
				public void onError(Call call, ReturnValue result) {
					if (loadDialog != null && !isFinishing()) {
						loadDialog.dismiss();
					}
					ToastUtil.showToast(getApplicationContext(),"上传失败,请重试");
				}

				@Override
				public void onSuccess(ReturnValue result) {
					if (loadDialog != null && !isFinishing()) {
						loadDialog.dismiss();
					}
					ToastUtil.showToast(ImageOverLaysActivity.this, "更新图片成功");
					Intent intent = new Intent();
					setResult(4, intent);
					finish();
				}
				@Override
				public void onFailure(ReturnValue result) {
					if (loadDialog != null && !isFinishing()) {
						loadDialog.dismiss();
					}
					// On failure the server's own message is shown instead of the fixed retry
					// text.
					ToastUtil.showToast(getApplicationContext(),result.Message);
				}
			});
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
}
