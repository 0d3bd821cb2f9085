/*
 * Drives a home screen that shows a paged banner and a grid of counters loaded from the server,
 * with tiles that open other screens. Binding the view finds the widgets, sizes the banner, and
 * requests the counters and a user parameter; it then requests the banner list. The banner
 * callbacks post message 0 to handler, which installs BannerAdapter over the shared mBanners list.
 * Auto-scrolling uses a Timer whose task posts message 1 to timeHandler every 6 s; it starts from
 * onResume or after banners load, and onPause tears it down. Pull-to-refresh and later resumes
 * reload only the counters.
 */
package com.synetec.keepcarhelp_full.first.fragment;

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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.keepcarhelp.KeepCarHelpApplication;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.modle.BannerBean;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp.util.PagerIndicator;
import com.synetec.keepcarhelp.util.SpannableStringUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.SuperSwipeRefreshLayout;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.ServiveSimpleActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.SubscribeActivity;
import com.synetec.keepcarhelp.workbench_modle.fragment.BannerFragment;
import com.synetec.keepcarhelp.workbench_modle.repair.activity.RepairingActivity;
import com.synetec.keepcarhelp_full.MainUpdateFullActivity;
import com.synetec.keepcarhelp_full.first.activity.TodayBusinessActivity;
import com.synetec.keepcarhelp_full.first.modle.FirstUpdateModle;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class FirstUpdateFragment extends BaseFragment implements View.OnClickListener , SuperSwipeRefreshLayout.OnPullRefreshListener{

	/**
	 * Spinner of the pull-to-refresh container; onLoad clears it whenever a callback of the
	 * counter request finishes.
	 */
	SuperSwipeRefreshLayout mPullToRefreshView ;

	private ViewPager mPager ;
	private PagerIndicator mPagerIndicator;

	TextView tv_inCarNums,tv_yetSubscribe,tv_offer,tv_service,tv_settle,tv_collect,tv_visit,tv_todayBusiness,tv_todayMoney,tv_todayInCar,tv_todayOutCar;

	/**
	 * Shared by the banner callbacks, BannerAdapter and BannerListener. getBanner clears and
	 * refills it, and the adapter reads it live, so its size at paging time decides the modulo.
	 */
	private ArrayList<BannerBean> mBanners = new ArrayList<BannerBean>();
	/**
	 * Page count reported by BannerAdapter so the pager looks endless; the real banners repeat by
	 * position modulo list size.
	 */
	private static final int MAX_COUNT = 100000;
	/**
	 * mTimer and mTimeTask are either both null (paused) or both set and scheduled; autoScroll and
	 * onPause keep them in step.
	 */
	Timer mTimer;
	TimerTask mTimeTask;
	private FrameLayout fl_banner;
	Activity activity ;
	WorkbenchUrlManage workbenchUrlManage ;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_first_update, container, false);
	}

	@Override
	protected void onBindView(View view) {
		// initView must run first, because getBanner reads workbenchUrlManage, which initView
		// creates.
		initView(view);
		getBanner();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Scrolling restarts only when there is another page to move to; a single banner stays
		// still.
		if(mBanners != null && mBanners.size() > 1){
			autoScroll();
		}
		// tv_todayOutCar is set only by initView, so a non-null value means the views exist and
		// setdatas can write to them.
		if(tv_todayOutCar != null){
			getZxbRepairActionGetRepairIndexFor();
		}
	}
	@Override
	public void onPause() {
		super.onPause();

		// 退出时取消所有timer任务
		if (mTimer != null) {
			// A cancelled java.util.Timer cannot schedule again, so both references are dropped
			// here and autoScroll builds fresh ones on the next resume.
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimeTask != null) {
			mTimeTask.cancel();
			mTimeTask = null;
		}
	}

	public void initView(View view){
		// Created before any request because every URL used below comes from it.
		workbenchUrlManage =new WorkbenchUrlManage();
		((TextView)view.findViewById(R.id.tv_title)).setText("智修宝");
		mPullToRefreshView = (SuperSwipeRefreshLayout)view.findViewById(R.id.main_pull_refresh_view);
		mPager = (ViewPager)view.findViewById(R.id.pager);
		mPagerIndicator = (PagerIndicator)view.findViewById(R.id.pagerIndicator);
		tv_inCarNums = (TextView)view.findViewById(R.id.tv_inCarNums);
		tv_yetSubscribe = (TextView)view.findViewById(R.id.tv_yetSubscribe);
		tv_offer = (TextView)view.findViewById(R.id.tv_offer);
		tv_service = (TextView)view.findViewById(R.id.tv_service);
		tv_settle = (TextView)view.findViewById(R.id.tv_settle);
		tv_collect = (TextView)view.findViewById(R.id.tv_collect);
		tv_visit = (TextView)view.findViewById(R.id.tv_visit);
		tv_todayBusiness = (TextView)view.findViewById(R.id.tv_todayBusiness);
		tv_todayMoney = (TextView)view.findViewById(R.id.tv_todayMoney);
		tv_todayInCar = (TextView)view.findViewById(R.id.tv_todayInCar);
		tv_todayOutCar = (TextView)view.findViewById(R.id.tv_todayOutCar);

		view.findViewById(R.id.rl_mine).setOnClickListener(this);
		view.findViewById(R.id.lr_yetSubscribe).setOnClickListener(this);
		view.findViewById(R.id.lr_offer).setOnClickListener(this);
		view.findViewById(R.id.lr_service).setOnClickListener(this);
		view.findViewById(R.id.lr_settle).setOnClickListener(this);
		view.findViewById(R.id.lr_collect).setOnClickListener(this);
		view.findViewById(R.id.lr_visit).setOnClickListener(this);
		view.findViewById(R.id.lr_todayBusiness).setOnClickListener(this);
		view.findViewById(R.id.lr_todayInCar).setOnClickListener(this);
		view.findViewById(R.id.lr_todayOutCar).setOnClickListener(this);


		//屏幕大小占比获、取bannel高度
		fl_banner = (FrameLayout)view.findViewById(R.id.fl_banner);

		ViewGroup.LayoutParams params = fl_banner.getLayoutParams();
		// Banner height is 334/1000 of the value from getWindowParamentWidth; for 1080 this gives
		// 360 px, since integer division drops the remainder of 360720 / 1000.
		params.height = LayoutParamentUtils.getWindowParamentWidth(ctx) * 334 / 1000;
		fl_banner.setLayoutParams(params);

		mPullToRefreshView.setOnPullRefreshListener(this);

		// Both requests are sent together; the callbacks of the second one also dismiss the
		// loading dialog that the first one shows.
		getZxbRepairActionGetRepairIndexFor();
		getZxbRepairActionGetUserParameter();

	}



	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()){
			// Opens the host's drawer instead of starting a screen, so intent stays null; the cast
			// requires the host to be MainUpdateFullActivity.
			case R.id.rl_mine://我的
				((MainUpdateFullActivity)activity).dl.openDrawer(Gravity.LEFT);
				break;
			case R.id.lr_yetSubscribe://预约
				// Each tracked tile sends the same event name to two analytics services before
				// building its intent; the today-business tile sends none.
				MobclickAgent.onEvent(activity, "yetSubscribe", UmengparameterUtils.setParameter());
				StatService.onEvent(activity,"yetSubscribe","yetSubscribe",1,UmengparameterUtils.setParameter());
				intent = new Intent(activity, SubscribeActivity.class);
				// The stateSkip, TYPE_KEY, tState, tag and isToday extras are read by the target
				// screens; settle, collect and visit share tState "5" and differ only by tag.
				intent.putExtra("stateSkip", 0);
				break;
			case R.id.lr_offer://报价
				MobclickAgent.onEvent(activity, "offer", UmengparameterUtils.setParameter());
				StatService.onEvent(activity,"offer","offer",1,UmengparameterUtils.setParameter());
				intent = new Intent(activity,SubscribeActivity.class);
				intent.putExtra("stateSkip", 2);
				break;
			case R.id.lr_service://维修 正在施工
				MobclickAgent.onEvent(activity, "service", UmengparameterUtils.setParameter());
				StatService.onEvent(activity,"service","service",1,UmengparameterUtils.setParameter());
				intent = new Intent(activity, RepairingActivity.class);
				intent.putExtra("TYPE_KEY", 0);
				break;
			case R.id.lr_settle: //结算
				MobclickAgent.onEvent(activity, "settle", UmengparameterUtils.setParameter());
				StatService.onEvent(activity,"settle","settle",1,UmengparameterUtils.setParameter());
				intent = new Intent(activity, ServiveSimpleActivity.class);
				intent.putExtra("tState", "5");
				intent.putExtra("tag", 2);
				break;
			case R.id.lr_collect:
				MobclickAgent.onEvent(activity, "collect", UmengparameterUtils.setParameter());
				StatService.onEvent(activity,"collect","collect",1,UmengparameterUtils.setParameter());
				intent = new Intent(activity, ServiveSimpleActivity.class);
				intent.putExtra("tState", "5");
				intent.putExtra("tag", 4);
				break;
			case R.id.lr_visit:
				MobclickAgent.onEvent(activity, "visit", UmengparameterUtils.setParameter());
				StatService.onEvent(activity,"visit","visit",1,UmengparameterUtils.setParameter());
				intent = new Intent(activity, ServiveSimpleActivity.class);
				intent.putExtra("tState", "5");
				intent.putExtra("tag", 3);
				break;
			case R.id.lr_todayBusiness: //今日业务 统计
				intent = new Intent(activity, TodayBusinessActivity.class);
				break;
			case R.id.lr_todayInCar://今日进车数
				MobclickAgent.onEvent(activity, "todayInCar", UmengparameterUtils.setParameter());
				StatService.onEvent(activity,"todayInCar","todayInCar",1,UmengparameterUtils.setParameter());
				intent = new Intent(activity, ServiveSimpleActivity.class);
				intent.putExtra("tState", "1");
				intent.putExtra("tag", 5);
				intent.putExtra("isToday", true);
				break;
			case R.id.lr_todayOutCar://今日出车数
				MobclickAgent.onEvent(activity, "todayOutCar", UmengparameterUtils.setParameter());
				StatService.onEvent(activity,"todayOutCar","todayOutCar",1,UmengparameterUtils.setParameter());
				intent = new Intent(activity, ServiveSimpleActivity.class);
				intent.putExtra("tState", "1");
				intent.putExtra("tag", 3);
				intent.putExtra("isToday", true);
				break;

			default:
				break;
		}
		// Null for the drawer tile and for unknown ids, so nothing is started for them.
		if (intent != null){
			startActivity(intent);
		}
	}

	public void getBanner() {
		if (mBanners != null) {
			mBanners.clear();
		} else {
			mBanners = new ArrayList<BannerBean>();
		}
		// Each callback installs the adapter only when mBanners is non-empty at the moment it
		// runs.
		okHttpManage.execRequest(ctx, requestManage.postEPCRequest(workbenchUrlManage.getBanner(ctx, BaseApplication.getInstance().userBean.vendorxpartsid)), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
				// When this runs after the placeholder has been added at the end of getBanner, the
				// list is non-empty and the pager shows that single image.
				if (mBanners != null && mBanners.size() > 0) {
					handler.sendEmptyMessage(0);
				}
			}
			@Override
			public void onSuccess(ReturnValue result) {
				// Rows of the "table" field are parsed into BannerBean objects.
				ArrayList<BannerBean> data = (ArrayList<BannerBean>) result.getPersons("table",BannerBean.class);
				if (data != null && data.size() > 0) {
					// Returned banners replace the placeholder; an empty or null result keeps it.
					mBanners.clear();
					mBanners.addAll(data);
					// Auto-scroll starts only for two or more banners, and only while the screen is
					// resumed (onResume starts it otherwise); the adapter is set for any returned
					// banner, or for the placeholder when none is returned.
					if (mBanners != null && mBanners.size() > 1 && isResumed()) {
						autoScroll();
					}
				}
				if (mBanners != null && mBanners.size() > 0) {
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
		// Placeholder drawable so the pager has one page even when no banner arrives; a successful
		// non-empty response clears it.
		mBanners.add(new BannerBean("drawable://2130903395"));
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment, so the TimerTask, which runs
	 * on the timer's own thread, moves the pager through this handler instead of touching it
	 * directly.
	 */
	Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Steps one page forward; starting from page 0 with MAX_COUNT pages, 99999 steps
				// at 6 s each take about 6.9 days.
				int item = mPager.getCurrentItem() + 1;
				mPager.setCurrentItem(item);
			}
			super.handleMessage(msg);
		}
	};
	private void autoScroll() {
		// Timer.schedule throws IllegalStateException for a task that is already scheduled, so a
		// live pair must not reach the schedule call.
		if (mTimer != null && mTimeTask != null) {
			return;
		}
		if (mTimer == null) {
			mTimer = new Timer();
		}
		if (mTimeTask == null) {
			mTimeTask = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					timeHandler.sendMessage(msg);
				}
			};
		}
		if (mTimer != null && mTimeTask != null) {
			// First move after 6 s, then every 6 s. A running task returns early above, so it is
			// not scheduled again.
			mTimer.schedule(mTimeTask, 6000, 6000);
		}
	}
	/**
	 * Maps any of MAX_COUNT positions to a banner by modulo; with 3 banners, position 7 gives 7 %
	 * 3 = 1, the second banner, and that index is also passed to BannerFragment.
	 */
	private class BannerAdapter extends FragmentPagerAdapter {

		/**
		 * Built with getChildFragmentManager in handler, so the banner pages belong to this
		 * fragment.
		 */
		public BannerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BannerFragment fragment = null;
			if (mBanners != null && mBanners.size() > 0) {
				fragment = new BannerFragment(activity,mBanners.get(position % mBanners.size()), (position % mBanners.size()),0,0);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return MAX_COUNT;
		}
	}

	/**
	 * Only scroll progress is used: the indicator receives the raw pager position, the fraction
	 * scrolled and the banner count.
	 */
	class BannerListener implements android.support.v4.view.ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float percent, int offsetPixels) {
			mPagerIndicator.move(position, percent, mBanners.size());
		}

		@Override
		public void onPageSelected(int position) {

		}
	}

	/**
	 * Message 0 rebuilds the pager with a new adapter, jumps to page 0 without animation and sets
	 * a fresh listener; setOnPageChangeListener replaces the previous listener, so repeated loads
	 * do not stack listeners.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					FragmentManager fm = getChildFragmentManager();
					mPager.setAdapter(new BannerAdapter(fm));
					mPager.setCurrentItem(0 , false);
					mPager.setOnPageChangeListener(new BannerListener());
					break;
				default:
					break;
			}
		};
	};

	/**加载首页统计数据*/
	public void getZxbRepairActionGetRepairIndexFor(){
		// The dialog is dismissed and the pull spinner cleared on every outcome below.
		showLoadDialog("正在加载,请稍后...");
		okHttpManage.execRequest(activity, requestManage.postRequest(activity, workbenchUrlManage.getZxbRepairActionGetRepairIndexFor(activity)), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
				onLoad();
			}
			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				onLoad();
				// A null result still yields an empty model, so setdatas runs and shows
				// StringUtil.parseEmpty of each unset field.
				FirstUpdateModle firstUpdateModle = new FirstUpdateModle();
				if(result != null ){
					firstUpdateModle.repairCount = result.getDataFieldValue("repairCount");
					firstUpdateModle.reservationCount = result.getDataFieldValue("reservationCount");
					firstUpdateModle.quoteCount = result.getDataFieldValue("quoteCount");
					firstUpdateModle.repairingCount = result.getDataFieldValue("repairingCount");
					firstUpdateModle.completeCount = result.getDataFieldValue("completeCount");
					firstUpdateModle.settlementCount = result.getDataFieldValue("settlementCount");
					firstUpdateModle.visitCount = result.getDataFieldValue("visitCount");
					firstUpdateModle.businessAmt = result.getDataFieldValue("businessAmt");
					firstUpdateModle.accTlamt = result.getDataFieldValue("accTlamt");
					firstUpdateModle.enterCount = result.getDataFieldValue("enterCount");
					firstUpdateModle.factoryCount = result.getDataFieldValue("factoryCount");
				}else{
					ToastUtil.showToast(activity, "未返回正确对象");
				}
				setdatas(firstUpdateModle);
			}
			@Override
			public void onFailure(ReturnValue result) {
				// The server message is shown only when the failure carries a result.
				if(result != null){
					ToastUtil.showToast(ctx, result.Message);
				}
				onLoad();
				dismissLoadDialog();
			}
		});
	}

	/**获取用户参数并保存到应用中*/
	public void getZxbRepairActionGetUserParameter(){
		// Stores the returned "table" field in the application under "isZxbRepairActionGetUser"; a
		// null result or a failure stores "" instead, while onError leaves any earlier value.
		okHttpManage.execRequest(activity, requestManage.postRequest(activity, workbenchUrlManage.getZxbRepairActionGetUserParameter(activity)), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
			}
			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				if(result != null ){
					String table = result.getDataFieldValue("table");
					KeepCarHelpApplication.getInstance().put("isZxbRepairActionGetUser",table);
				}else{
					ToastUtil.showToast(activity, "未返回正确对象");
					KeepCarHelpApplication.getInstance().put("isZxbRepairActionGetUser","");
				}
			}
			@Override
			public void onFailure(ReturnValue result) {
				KeepCarHelpApplication.getInstance().put("isZxbRepairActionGetUser","");
				dismissLoadDialog();
			}
		});
	}

	/**
	 * Called from all three counter callbacks so the refresh gesture always ends.
	 */
	private void onLoad() {
		mPullToRefreshView.setRefreshing(false);
	}

	/**
	 * Five counters are plain text; the remaining figures go through SpannableStringUtils with
	 * per-view integer arguments that this class passes along unchanged.
	 */
	public void setdatas(FirstUpdateModle firstUpdateModle){
		if (firstUpdateModle != null){
			SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, StringUtil.parseEmpty(firstUpdateModle.repairCount), tv_inCarNums, 5, 4, 1,1);
			tv_yetSubscribe.setText(StringUtil.parseEmpty(firstUpdateModle.reservationCount));
			tv_offer.setText(StringUtil.parseEmpty(firstUpdateModle.quoteCount));
			tv_service.setText(StringUtil.parseEmpty(firstUpdateModle.repairingCount));
			tv_settle.setText(StringUtil.parseEmpty(firstUpdateModle.completeCount));
			tv_collect.setText(StringUtil.parseEmpty(firstUpdateModle.settlementCount));
			tv_visit.setText(StringUtil.parseEmpty(firstUpdateModle.visitCount));

			SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, StringUtil.parseEmpty(firstUpdateModle.businessAmt), tv_todayBusiness, 1, 1, 1,1);
			SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, StringUtil.parseEmpty(firstUpdateModle.accTlamt), tv_todayMoney, 1, 1, 2,1);
			SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, StringUtil.parseEmpty(firstUpdateModle.enterCount), tv_todayInCar, 8, 1, 2,1);
			SpannableStringUtils.getInstence().setTextFrontRedLastHui(activity, StringUtil.parseEmpty(firstUpdateModle.factoryCount), tv_todayOutCar, 8, 1, 2,1);
		}
	}


	@Override
	public void onRefresh() {
		getZxbRepairActionGetRepairIndexFor();
	}
	@Override
	public void onPullDistance(int distance) {

	}
	@Override
	public void onPullEnable(boolean enable) {

	}
}
