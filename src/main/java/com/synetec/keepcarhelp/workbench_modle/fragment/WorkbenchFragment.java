/*
 * Runs the workbench screen: a row of eight service-stage tabs, a grid of function entries, a
 * plate-number search box with a scan button, and a banner pager that scrolls on its own.
 * onBindView creates the URL manager, wires the views and requests banners. Each onResume starts
 * the scroll timer when more than one banner is held and refreshes the badge counts; onPause stops
 * the timer. Banner results post message 0 to handler, which installs a fresh pager adapter, while
 * a Timer thread posts message 1 to timeHandler to turn one page. Keyboard submissions and scan
 * results both end in getCarInfomation, which opens the car detail screen for the first match.
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.basis_modle.activity.HjWeiShopActivity;
import com.synetec.keepcarhelp.client_modle.activity.CarDetailsActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.BannerBean;
import com.synetec.keepcarhelp.modle.CarBean;
import com.synetec.keepcarhelp.modle.WorbenchFirstModel;
import com.synetec.keepcarhelp.modle.WorkbenchNumsModel;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.PagerIndicator;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.HorizontalListView;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.AccountActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.CashierActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.JoinCarOfferActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.MainActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.PickingActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.ProdServiceActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.ServiceLookBoardActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.ServiveSimpleActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.StockManageActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.SubscribeActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.YCGWebViewActivity;
import com.synetec.keepcarhelp.workbench_modle.adapter.FuntionIndexAdapt;
import com.synetec.keepcarhelp.workbench_modle.adapter.WHorizontalListAdapter;
import com.synetec.keepcarhelp.workbench_modle.repair.activity.RepairingActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 工作台页面
 * 
 */
public class WorkbenchFragment extends BaseFragment implements View.OnClickListener,  AdapterView.OnItemClickListener {
    /**
     * Page count the adapter reports, so the pager can keep moving forward. At one page per
     * 6-second tick, 100000 pages last about 600000 seconds, roughly 6.9 days, before the last
     * page is reached.
     */
    private static final int MAX_COUNT = 100000;//伪无限循环最大轮播次数
	RelativeLayout rl_mine;//打开侧边栏
	RelativeLayout rl_message;//标题右侧按钮  消息按钮

	HorizontalListView hLv;//横向列表（点击可实现Tab跳转）
	WHorizontalListAdapter wHorizontalListAdapter;
	GridView my_gridview;//主要功能列表
	FuntionIndexAdapt mFuntionIndexAdapt;

	EditText et;//车牌号码 关键字 输入框
	ImageView img_scan;//扫码按钮
    Timer mTimer;//计时器
    TimerTask mTimeTask;

	Activity activity;
	/**
	 * Filled by initDatas with eight WorbenchFirstModel entries before the tab adapter is built;
	 * onItemClick reads entries back by position and casts them.
	 */
	List<Object> mListWhorizontal = new ArrayList<Object>();

    private WorkbenchUrlManage workbenchUrlManage;//网络请求工作台地址管理类
    private FrameLayout fl_banner;//Banner图片容器
    private ViewPager mPager;//广告图片轮播控件
    private PagerIndicator mPagerIndicator;//广告图下方小圆圈指示器
    private ArrayList<BannerBean> mBanners = new ArrayList<>();

    /**
     * True while no plate lookup is running. The keyboard callback sets it to false when it starts
     * a lookup, and each getCarInfomation callback sets it back to true.
     */
    private boolean isButtonClick = true;//是否点击了搜索按钮

    /**
     * The keyword of the most recent lookup. The keyboard callback compares each new submission
     * with it to skip duplicate requests.
     */
    private String keywordStr = "";  //车牌号码关键字 实时搜索相关变量
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 comes only from the getBanner callbacks. Each one builds a new adapter
            // over the current mBanners, jumps to page 0 without animation and attaches a new
            // listener that drives the dot indicator.
            switch (msg.what) {
                case 0:
                    FragmentManager fm = getChildFragmentManager();
                    mPager.setAdapter(new WorkbenchFragment.BannerAdapter(fm));
                    mPager.setCurrentItem(0, false);
                    mPager.setOnPageChangeListener(new WorkbenchFragment.BannerListener());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handler() binds to the looper of the thread that creates the fragment, so pages are turned
     * there rather than on the Timer thread.
     */
    Handler timeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                // For example, page 4 becomes page 5, which the adapter maps back into the banner
                // list by modulo.
                int index = mPager.getCurrentItem() + 1;//得到当前ViewPager的Item序号，并＋1，实现往下翻一页
                mPager.setCurrentItem(index);//设置ViewPager跳到指定的页面  即触发onPageSelected
            }
            super.handleMessage(msg);
        };
    };

	@Override
	protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_workbench, container, false);
	}

    /**
     * 控件初始化、数据初始化、加载网络数据
     *
     * @param view
     */
	@Override
	protected void onBindView(View view) {

		activity = getActivity();
        // Both activity and the URL manager must be set before initView, whose adapters take
        // activity, and before getBanner, which builds its request with the URL manager.
        workbenchUrlManage = new WorkbenchUrlManage();

		initView(view);

        getBanner();
	}

	@Override
	public void onResume() {
		super.onResume();
        // With zero or one banner the timer is not started. If the banner response arrives after
        // this point, onSuccess starts scrolling itself while the fragment is resumed.
        if(mBanners != null && mBanners.size()>1){
            //表示有数据
            autoScroll();//开启轮播
        }
        // Badge counts on the tabs and the grid are fetched again on every resume, so they reflect
        // work done on other screens.
        getSubscribeNumber();
        getserRepair_GetSerRepairCount();
	}
	
    /**
     * 暂停
     */
	@Override
	public void onPause() {
		super.onPause();

		// Both objects are cancelled and set to null. A cancelled Timer or TimerTask cannot be
		// scheduled again, so autoScroll must build new ones on the next resume.
		if(mTimer!= null) {
			mTimer.cancel();
			mTimer = null;
		}
		if(mTimeTask != null ) {
			mTimeTask.cancel();
			mTimeTask = null;
		}

	}


    public void initView(View view){
        // Fills mListWhorizontal before the tab adapter that wraps it is created and attached
        // below.
        initDatas();
        mPager = (ViewPager) view.findViewById(R.id.pager);
        mPagerIndicator = (PagerIndicator) view.findViewById(R.id.pagerIndicator);

        rl_mine = (RelativeLayout)view.findViewById(R.id.rl_mine);
		et =(EditText) view.findViewById(R.id.et);

		img_scan= (ImageView) view.findViewById(R.id.img_scan);
		rl_message= (RelativeLayout) view.findViewById(R.id.rl_message);
		
		my_gridview = (GridView) view.findViewById(R.id.my_gridview);
		hLv = (HorizontalListView) view.findViewById(R.id.hLv);
		mFuntionIndexAdapt = new FuntionIndexAdapt( activity);
		wHorizontalListAdapter = new WHorizontalListAdapter( activity, mListWhorizontal);
		
		
		my_gridview.setAdapter(mFuntionIndexAdapt);
		hLv.setAdapter(wHorizontalListAdapter);
		
		my_gridview.setOnItemClickListener(this);
		hLv.setOnItemClickListener(this);
		
		rl_mine.setOnClickListener(this);
		img_scan.setOnClickListener(this);
		rl_message.setOnClickListener(this);

		
		et.setHint("移车二维码");
		/********键盘判断搜索 监听******/
		KeyboardMonitorUtil.editSearchKey(ctx, et, new KeyboardMonitorResult() {

			@Override
			public void sucess(String keyStr) {
				// A repeat of the same keyword while a lookup is still running only shows the
				// dialog again. For example, submitting "A123" starts a request, a second "A123"
				// before the response does nothing else, and after the response a further "A123"
				// requests again.
				if (!isButtonClick && StringUtil.isSame(keyStr,keywordStr) ) {
					showLoadDialog("搜索中...");
				}else {
					isButtonClick = false;
					keywordStr = keyStr;
					getCarInfomation( keyStr);
				}
			}

			@Override
			public void failue() {
			}
		});

        fl_banner = (FrameLayout) view.findViewById(R.id.fl_banner);
        // 高：宽=334:1000
        ViewGroup.LayoutParams params = fl_banner.getLayoutParams();
        // Keeps the banner at 334:1000 of the window width. For example, a width of 1080 gives
        // 1080 * 334 / 1000 = 360 pixels after integer division.
        params.height = LayoutParamentUtils.getWindowParamentWidth(ctx) * 334 / 1000;
        fl_banner.setLayoutParams(params);
    }
    /**
     * Creates the timer and task only when absent. Calling this twice without an onPause in
     * between returns early, so the running task is not scheduled again.
     */
    private void autoScroll(){
        if(mTimer!=null && mTimeTask!=null){
            return;
        }
        if(mTimer==null){
            mTimer=new Timer();
        }
        if(mTimeTask==null){
            mTimeTask=new TimerTask() {
                @Override
                public void run() {
                    //用定时器发送消息
                    Message message=new Message();
                    message.what=1;
                    // The message is built on the Timer thread and handed to timeHandler, so the
                    // ViewPager is touched only on the handler's thread.
                    timeHandler.sendMessage(message);
                }
            };
        }
        if(mTimer!=null && mTimeTask!=null ) {
            // The first page turn comes 6000 ms after scheduling, and later turns come every 6000
            // ms until onPause cancels the task.
            mTimer.schedule(mTimeTask, 6000, 6000);//延迟6秒后，每隔6秒调用一次
        }
    }
    /**
     * 默认数据初始化
     */
	public void initDatas() {
		WorbenchFirstModel worbenchFirstModel = null;
		// Each index from 0 to 7 matches one case, so the default branch is never taken and the
		// list ends with exactly eight entries, in tab order.
		for(int i = 0; i < 8; i++) {
			switch (i) {
			case 0: // 预约
				worbenchFirstModel=new WorbenchFirstModel();
				worbenchFirstModel.message ="预约";
				break;
			case 1: // 预检
				worbenchFirstModel=new WorbenchFirstModel();
				worbenchFirstModel.message ="预检";
				break;
			case 2: // 报价
				worbenchFirstModel=new WorbenchFirstModel();
				worbenchFirstModel.message ="报价";
				break;
			case 3: // 派工
				worbenchFirstModel=new WorbenchFirstModel();
				worbenchFirstModel.message ="派工";
				break;
			case 4: // 维修
				worbenchFirstModel=new WorbenchFirstModel();
				worbenchFirstModel.message ="维修";
				break;
			case 5: // 质检
				worbenchFirstModel=new WorbenchFirstModel();
				worbenchFirstModel.message ="质检";
				break;
			case 6: // 结算
				worbenchFirstModel=new WorbenchFirstModel();
				worbenchFirstModel.message ="结算";
				break;
			case 7: // 回访
				worbenchFirstModel=new WorbenchFirstModel();
				worbenchFirstModel.message ="回访";
				break;

			default:
				break;
			}
			// The label strings set here must match the case labels in onItemClick, because tab
			// clicks are dispatched on this text rather than on position.
			mListWhorizontal.add(worbenchFirstModel);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_scan:// 扫二维码 移车二维码
			Intent intentSao = new Intent(ctx, MipcaActivityCapture.class);
			// The request code 0x19 is the one onActivityResult checks to read the scan result.
			startActivityForResult(intentSao, 0x19);
			break;
		case R.id.rl_mine:// 打开侧边栏
			((MainActivity) getActivity()).dl.openDrawer(Gravity.LEFT);
			break;
            case R.id.rl_message:// 消息
                ToastUtil.showToast(activity, "敬请期待");
			break;
		}
	}
	



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
		// Tab clicks go by label. The first three open SubscribeActivity with stateSkip 0 to 2,
		// and the next three open RepairingActivity with TYPE_KEY 0 to 2. The last two start
		// ServiveSimpleActivity directly with tState "5" and tag 2 or 3, so intent stays null for
		// them.
		if (parent == hLv) {
            WorbenchFirstModel model = (WorbenchFirstModel) mListWhorizontal.get(position);
            switch (model.message){
                case "预约":// 预约
                    intent = new Intent(getActivity(), SubscribeActivity.class);
                    intent.putExtra("stateSkip", 0);
                    break;
                case "预检":// 预检
                    intent = new Intent(getActivity(), SubscribeActivity.class);
                    intent.putExtra("stateSkip", 1);
                    break;
                case "报价":// 报价
                    intent = new Intent(getActivity(), SubscribeActivity.class);
                    intent.putExtra("stateSkip", 2);
                    break;
                case "派工":// 派工
					intent = new Intent(getActivity(), RepairingActivity.class);
					intent.putExtra("TYPE_KEY", 0);
					break;
                case "维修":// 维修
					intent = new Intent(getActivity(), RepairingActivity.class);
					intent.putExtra("TYPE_KEY", 1);
					break;
                case "质检":// 质检
					intent = new Intent(getActivity(), RepairingActivity.class);
					intent.putExtra("TYPE_KEY", 2);
					break;
                case "结算":// 结算
					Intent intent_balance = new Intent(ctx, ServiveSimpleActivity.class);
					intent_balance.putExtra("tState", "5");
					intent_balance.putExtra("tag", 2);
					startActivity(intent_balance);
					break;
                case "回访": // 回访
					Intent intent_pay = new Intent(ctx, ServiveSimpleActivity.class);
					intent_pay.putExtra("tState", "5");
					intent_pay.putExtra("tag", 3);
					startActivity(intent_pay);
					break;
			}
		} else if (parent == my_gridview) {
			// Grid clicks go by position. Position 9, and any position past 10, falls to the
			// default toast, and position 6 shows the same toast.
			switch (position) {
			case 0: // 车辆报价
				intent = new Intent(getActivity(), JoinCarOfferActivity.class);
				break;
			case 1: // 服务看板
				intent = new Intent(getActivity(), ServiceLookBoardActivity.class);
				break;
			case 2: // 收银台
				intent = new Intent(getActivity(), CashierActivity.class);
				break;
			case 3: // 库存管理
				intent = new Intent(getActivity(), StockManageActivity.class);
				break;
			case 4: // 领料发料
				intent = new Intent(activity, PickingActivity.class);
				break;
			case 5: // 我的账户
				intent = new Intent(getActivity(), AccountActivity.class);
				break;
			case 6: // 市场加盟
				ToastUtil.showToast(ctx, "敬请期待");
				break;
			case 7: // 易车购
				intent = new Intent(ctx, YCGWebViewActivity.class);
				// The web screen receives the user's login URL with the login token appended as
				// the t parameter and a fixed platformType.
				String loginUrlStr = BaseApplication.getInstance().userBean.loginUrlStr + "?t=" + BaseApplication.getInstance().userBean.loginToken + "&platformType=ycbplatform";
				intent.putExtra("isYCGIn", true);
				intent.putExtra("url", loginUrlStr);
				break;
			case 8: // 配件商品
				// Without a vendor id the method returns here, so no screen is started.
				if(StringUtil.isEmpty(BaseApplication.getInstance().userBean.vendorxpartsid)){
					ToastUtil.showToast(getActivity(), "您还没有配件服务商");
					return;
				}else{
					intent = new Intent(ctx, ProdServiceActivity.class);
				}
				break;
			case 10: // 微店
				intent = new Intent(activity, HjWeiShopActivity.class);
				intent.putExtra("weidianurl", "https://helpdesk.example/hc/kb/category/13241");
				intent.putExtra("title", "快速入门");
				break;
			default:
                ToastUtil.showToast(ctx, "敬请期待");
				break;
			}
		}
		// Branches that only show a toast, or that start their own activity, leave intent null and
		// are skipped here.
		if (intent != null) {
			startActivity(intent);
		}
	}


    /**获取轮播广告***/

    public void getBanner() {
        // The list is emptied before each request, so a repeat call does not keep banners from an
        // earlier response.
        if (mBanners != null) {
            mBanners.clear();
        } else {
            mBanners = new ArrayList<>();
        }
        //查询广告(首页轮播图)
        okHttpManage.execRequest(ctx, requestManage.postEPCRequest(workbenchUrlManage.getBanner(ctx, BaseApplication.getInstance().userBean.vendorxpartsid)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                if (mBanners != null && mBanners.size() > 0) {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onSuccess(ReturnValue result) {
                // An empty or missing table does not post message 0, so the pager keeps whatever
                // adapter it already had, or none.
                ArrayList<BannerBean> data = (ArrayList<BannerBean>) result.getPersons("table", BannerBean.class);
                if (data != null && data.size() > 0) {
                    //表示有数据
                    mBanners.clear();
                    mBanners.addAll(data);
                    // Auto-scroll starts only for two or more banners, and only while the screen is
                    // resumed (onResume starts it otherwise); the adapter is set for any returned banner.
                    if(mBanners != null && mBanners.size()>1 && isResumed()){
                        //表示有数据
                        autoScroll();//开启轮播
                    }
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (mBanners != null && mBanners.size() > 0) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
        // This local entry is appended after the request is issued. Successful data clears and
        // replaces it, while onError and onFailure find the list non-empty once it has been added
        // and show it alone.
        mBanners.add(new BannerBean("drawable://2130903395"));
    }
    /**
     * Activity返回的数据
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x19:
                // Returning from the scanner without result data does nothing.
                if (data == null)
                    return;
                String barCodeStr = data.getStringExtra("productId");
                int type = data.getIntExtra("type", -1);
                if (!StringUtil.isEmpty(barCodeStr)) {
                    // Type 2 treats the scanned text as a plate number and searches at once. Type
                    // 3 first resolves a scanned code to a plate number. Any other type, including
                    // the -1 default, is ignored.
                    if (type == 2) {
                        //二维码表示车牌号码
                        et.setText(barCodeStr);
                        getCarInfomation(barCodeStr);

                    } else if (type == 3) {
                        //条形码表示移车二维码编号
                        getCarInfomationForCode(barCodeStr);
                    }
                } else {
                    ToastUtil.showToast(ctx, "未扫到任何的产品信息");
                }

                break;
        }

    }

    /*******获取最新的预约、采购、线上订单数量*********/
    private void getSubscribeNumber(){
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, new WorkbenchUrlManage().getFirstNums(ctx
                , BaseApplication.getInstance().userBean.dateCenterId, BaseApplication.getInstance().userBean.xpartscompanyid)), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
            }

            @Override
            public void onSuccess(ReturnValue result) {
                String reservation = result.getDataFieldValue("reservation");
                String purchase = result.getDataFieldValue("purchase");
                String onlineorder = result.getDataFieldValue("onlineorder");
                // A count is shown only when it parses above zero; a count that parses to zero or
                // less clears that badge instead.
                if (MyDoubleUtil.parseDouble(reservation) > 0) {
                    mFuntionIndexAdapt.setPromptNumber(reservation);
                } else {
                    mFuntionIndexAdapt.setPromptNumber("");
                }
                if (MyDoubleUtil.parseDouble(purchase) > 0) {
                    mFuntionIndexAdapt.setPurchaseNumber(purchase);
                } else {
                    mFuntionIndexAdapt.setPurchaseNumber("");
                }
                if (MyDoubleUtil.parseDouble(onlineorder) > 0) {
                    mFuntionIndexAdapt.setOnlineorderNumber(onlineorder);
                } else {
                    mFuntionIndexAdapt.setOnlineorderNumber("");
                }
                mFuntionIndexAdapt.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                // Only the reservation badge is cleared here; the purchase and online-order badges
                // keep their previous values.
                mFuntionIndexAdapt.setPromptNumber("");

            }
        });
    }

    /******获取最新的功能信息***********/
    private void getserRepair_GetSerRepairCount(){

        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, new WorkbenchUrlManage().serRepair_GetSerRepairCount(ctx)), new ResponseCallback() {

            @Override
            public void onError(Call call, ReturnValue result) {
            }

            @Override
            public void onSuccess(ReturnValue result) {
                WorkbenchNumsModel workbenchNumsModel = new WorkbenchNumsModel();

                // All eight stage counts pass through parseEmpty before the whole model is handed
                // to the tab adapter in one call.
                workbenchNumsModel.reservation = StringUtil.parseEmpty(result.getDataFieldValue("reservation"));
                workbenchNumsModel.serpreview = StringUtil.parseEmpty(result.getDataFieldValue("serpreview"));
                workbenchNumsModel.serquote = StringUtil.parseEmpty(result.getDataFieldValue("serquote"));
                workbenchNumsModel.serdispatching = StringUtil.parseEmpty(result.getDataFieldValue("serdispatching"));
                workbenchNumsModel.repairing = StringUtil.parseEmpty(result.getDataFieldValue("repairing"));
                workbenchNumsModel.serquality = StringUtil.parseEmpty(result.getDataFieldValue("serquality"));
                workbenchNumsModel.sersettlement = StringUtil.parseEmpty(result.getDataFieldValue("sersettlement"));
                workbenchNumsModel.servisit = StringUtil.parseEmpty(result.getDataFieldValue("servisit"));
                wHorizontalListAdapter.setPromptNumber(workbenchNumsModel);
                wHorizontalListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                // A null model is passed to the tab adapter, and the list is redrawn with it.
                wHorizontalListAdapter.setPromptNumber(null);
                wHorizontalListAdapter.notifyDataSetChanged();
            }
        });
    }

    /****根据车辆牌照信息，得到车辆信息*****/
    private void getCarInfomation(String platenumber) {
        showLoadDialog("搜索中...");
        okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, workbenchUrlManage.getCarInformation(ctx, platenumber, 1, 15)), new ResponseCallback() {
            @Override
            public void onError(Call call, com.synetec.keepcarhelp.util.okhttp.ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(com.synetec.keepcarhelp.util.okhttp.ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                ArrayList<CarBean> data = (ArrayList<CarBean>) result.getPersons("table", CarBean.class);
                // An empty result only dismisses the dialog; when there are several matches, only
                // the first one is opened.
                if (data != null && data.size() > 0) {
                    //表示有数据
                    Intent intent = new Intent(getActivity(), CarDetailsActivity.class);
                    intent.putExtra("DATA_KEY", data.get(0));
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(com.synetec.keepcarhelp.util.okhttp.ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                ToastUtil.showToast(ctx, result.Message);
            }
        });
    }

    /**扫码编号，得到车辆信息***/
    private void getCarInfomationForCode(String barCodeStr) {
        showLoadDialog("搜索中...");
        okHttpManage.execRequest(ctx, requestManage.postEPCRequest(workbenchUrlManage.carOwnerAction_GetSerPlateNumber(ctx, barCodeStr)), new ResponseCallback() {
            @Override
            public void onError(Call call, com.synetec.keepcarhelp.util.okhttp.ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(com.synetec.keepcarhelp.util.okhttp.ReturnValue result) {
                // The dialog shown above stays up on success, since getCarInfomation shows it
                // again and dismisses it in its own callbacks.
                String platenumber = result.getDataFieldValue("platenumber");
                et.setText(platenumber);
                getCarInfomation(platenumber);
            }

            @Override
            public void onFailure(com.synetec.keepcarhelp.util.okhttp.ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(ctx, result.Message);
            }
        });
    }

    /*****Banner广告的监听器**********/
    class BannerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float percent,
                                   int positionOffsetPixels) {
            // The indicator gets the real banner count, not the adapter's page count, so it can
            // place the dot within the banners.
            mPagerIndicator.move(position, percent, mBanners.size());
        }

        @Override
        public void onPageSelected(int position) {
        }
    }


    /*****Banner广告的适配器**********/
    private class BannerAdapter extends FragmentPagerAdapter {

        public BannerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BannerFragment bannerFragment = null;
            if (mBanners != null && mBanners.size() > 0) {
                // Pages wrap by modulo over the banners. With 3 banners, page 7 shows banner 7 % 3
                // = 1. With an empty list, null is returned.
                bannerFragment = new BannerFragment(activity, mBanners.get(position % mBanners.size()), position % mBanners.size(), 0, 0);
            }
            return bannerFragment;
        }

        @Override
        public int getCount() {
            // The count stays fixed regardless of how many banners exist; getItem maps each page
            // back into mBanners.
            return MAX_COUNT;
        }
    }

	    
}
