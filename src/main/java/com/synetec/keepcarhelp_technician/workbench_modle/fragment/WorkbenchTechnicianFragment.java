/*
 * Technician workbench screen: it loads one index response from the server and fills a profile
 * header, a sales panel, a top-three ranking and two task grids from it. Each index load goes
 * through getZxbRepairActionGetWorkerIndex, which is called on resume, after every period tab
 * change and after a car is handed over. Its success path passes the header lists to setDatas and
 * refills mList and mList_selfCar, the lists the two grid adapters were built with. The shared
 * field tag records the ranking period picked by setColorTo, and setDatas reads it to choose which
 * ranking list to show. The scroll callbacks move the service header between an inline container
 * and a pinned one and show or hide the back-to-top button.
 */
package com.synetec.keepcarhelp_technician.workbench_modle.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.keepcarhelp.KeepCarHelpApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.MyScrollView;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.MyInfoActivity;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_technician.workbench_modle.activity.WorkbenchTechCompleteActivity;
import com.synetec.keepcarhelp_technician.workbench_modle.activity.WorkbenchTechnicianInfoActivity;
import com.synetec.keepcarhelp_technician.workbench_modle.activity.WorkbenchTechnicianReceiveActivity;
import com.synetec.keepcarhelp_technician.workbench_modle.adapter.WorkbenchTechnicianAdapter;
import com.synetec.keepcarhelp_technician.workbench_modle.adapter.WorkbenchTechnicianGvSelfCarAdapter;
import com.synetec.keepcarhelp_technician.workbench_modle.modle.WorkbenchTechnicianModle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 技师工作台
 * @category 技师工作台
 */

public class WorkbenchTechnicianFragment extends BaseFragment implements
		View.OnClickListener, MyScrollView.OnMyScrollListener,AdapterView.OnItemClickListener {

	/**
	 * Root view from onInflaterLayout; every findViewById in onBindView goes through it, so it
	 * must be inflated first.
	 */
	View view;
	LinearLayout lr_completionTopLayout,lr_inMyInfo;
	MyScrollView scollew;
	ImageView img_top;
	TextView tv_today,tv_week,tv_month,tv_head,tv_serviceConsultant,tv_evaluateGrade,tv_ranking,tv_rankingDifference,tv_todayMan,tv_weekMan,tv_monthMan,tv_monthAccumulative,tv_monthMoney,
			tv_todayAccumulative,tv_yesterdayAccumulative,tv_beforeYesterdayAccumulative,tv_todayMoney,tv_yesterdayMoney,tv_beforeYesterdayMoney,tv_noneService,tv_noneSelfCar;
	/**
	 * y_temp is the last scroll offset seen, y_tempBottom the offset saved on reaching the bottom,
	 * and tag the ranking period (1 day, 2 week, 3 month) that setDatas reads.
	 */
	int y_temp, y_tempBottom, tag;
	/**
	 * lr_serviceChild is moved between lr_serviceVisible (inline in the scroll content) and
	 * lr_serviceHide (pinned) as the user scrolls.
	 */
	LinearLayout lr_serviceChild, lr_serviceVisible, lr_serviceHide, lr_selfCarChild,
	lr_selfCarVisible, lr_selfCarHide;
	/**
	 * Builds the request URLs for the index load and the hand-over submit.
	 */
	WorkbenchUrlManage workbenchUrlManage;
	GridView gv,gv_selfCar;
	WorkbenchTechnicianAdapter workbenchTechnicianAdapter;
	/**
	 * Confirmation dialog for the hand-over grid; the confirm listener checks it before
	 * submitting.
	 */
	Dialog dialogUtil;
	/**
	 * Host activity saved in onAttach; used for intents, adapters, dialogs, toasts and resources.
	 */
	Activity activity;
	/**
	 * Rows for the task grid gv; refilled from "tasks" on each successful load and then the
	 * adapter is notified.
	 */
	List<Object> mList = new ArrayList<Object>();
	/**
	 * Rows for the hand-over grid gv_selfCar; refilled from "complates" on each successful load.
	 */
	List<Object> mList_selfCar = new ArrayList<Object>();
	WorkbenchTechnicianGvSelfCarAdapter workbenchTechnicianGvSelfCarAdapter;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Saved before any view binding, because onBindView passes this reference to both
		// adapters.
		this.activity =activity;
	}

	/**
	 * Inflates the layout without attaching it to container; the base fragment receives the
	 * returned view.
	 */
	@Override
	protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container,
									Bundle savedInstanceState) {
		// 初始化fragment视图对象
		view = inflater.inflate(R.layout.fragment_workbench_update_technician, container,
				false);
		return view;
	}

	/**
	 * Finds every view, attaches both grid adapters to their backing lists and registers this
	 * fragment as the click, item-click and scroll listener.
	 */
	@Override
	protected void onBindView(View contentView) {
		workbenchUrlManage = new WorkbenchUrlManage();
		// Hides the title bar's back button and reuses its right-hand text button as the
		// receive-task entry.
		view.findViewById(R.id.rl_back).setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.tv_title)).setText("工作台");
		((TextView)view.findViewById(R.id.tv_sure)).setText("领取任务");
		scollew = (MyScrollView) view.findViewById(R.id.scollew);
		// Starts the scroll view at the top so the service header begins in its inline position.
		scollew.scrollTo(0, 0);
		lr_completionTopLayout= (LinearLayout) view.findViewById(R.id.lr_completionTopLayout);//完成上面的布局，隐藏到时候使用
		lr_serviceVisible = (LinearLayout) view.findViewById(R.id.lr_serviceVisible);
		lr_serviceChild = (LinearLayout) view.findViewById(R.id.lr_serviceChild);
		lr_serviceHide = (LinearLayout) view.findViewById(R.id.lr_serviceHide);
		img_top = (ImageView) view.findViewById(R.id.img_top);
		tv_head = (TextView) view.findViewById(R.id.tv_head);
		tv_serviceConsultant = (TextView) view.findViewById(R.id.tv_serviceConsultant);
		tv_evaluateGrade = (TextView) view.findViewById(R.id.tv_evaluateGrade);
		tv_ranking = (TextView) view.findViewById(R.id.tv_ranking);
		tv_rankingDifference = (TextView) view.findViewById(R.id.tv_rankingDifference);
		tv_today = (TextView) view.findViewById(R.id.tv_today);
		tv_week = (TextView) view.findViewById(R.id.tv_week);
		tv_month = (TextView) view.findViewById(R.id.tv_month);
		tv_todayMan = (TextView) view.findViewById(R.id.tv_todayMan);
		tv_weekMan = (TextView) view.findViewById(R.id.tv_weekMan);
		tv_monthMan = (TextView) view.findViewById(R.id.tv_monthMan);
		tv_noneService = (TextView) view.findViewById(R.id.tv_noneService);
		tv_noneSelfCar = (TextView) view.findViewById(R.id.tv_noneSelfCar);
		tv_monthMoney = (TextView) view.findViewById(R.id.tv_monthMoney);
		tv_monthAccumulative = (TextView) view.findViewById(R.id.tv_monthAccumulative);
		tv_todayMoney = (TextView) view.findViewById(R.id.tv_todayMoney);
		tv_todayAccumulative = (TextView) view.findViewById(R.id.tv_todayAccumulative);
		tv_yesterdayMoney = (TextView) view.findViewById(R.id.tv_yesterdayMoney);
		tv_yesterdayAccumulative = (TextView) view.findViewById(R.id.tv_yesterdayAccumulative);
		tv_beforeYesterdayMoney = (TextView) view.findViewById(R.id.tv_beforeYesterdayMoney);
		tv_beforeYesterdayAccumulative = (TextView) view.findViewById(R.id.tv_beforeYesterdayAccumulative);
		lr_inMyInfo = (LinearLayout) view.findViewById(R.id.lr_inMyInfo);
		gv = (GridView) view.findViewById(R.id.gv);
		workbenchTechnicianAdapter = new WorkbenchTechnicianAdapter(activity, mList);
		gv.setAdapter(workbenchTechnicianAdapter);

		gv_selfCar = (GridView) view.findViewById(R.id.gv_selfCar);
		workbenchTechnicianGvSelfCarAdapter = new WorkbenchTechnicianGvSelfCarAdapter(activity, mList_selfCar);
		gv_selfCar.setAdapter(workbenchTechnicianGvSelfCarAdapter);

		gv_selfCar.setOnItemClickListener(this);

		lr_inMyInfo.setOnClickListener(this);
		tv_today.setOnClickListener(this);
		tv_week.setOnClickListener(this);
		tv_month.setOnClickListener(this);
		view.findViewById(R.id.rl_month).setOnClickListener(this);
		view.findViewById(R.id.rl_today).setOnClickListener(this);
		view.findViewById(R.id.rl_yesterday).setOnClickListener(this);
		view.findViewById(R.id.rl_beforeYesterday).setOnClickListener(this);
		view.findViewById(R.id.tv_sure).setOnClickListener(this);
		scollew.addOnScrollListner(this);
		img_top.setOnClickListener(this);
		gv.setOnItemClickListener(this);
		// Selects the day ranking tab; setColorTo also sets tag to 1 and starts an index load.
		setColorTo(1);
	}

	/**
	 * Reloads the index each time the fragment resumes, so tasks changed on another screen show up
	 * on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getZxbRepairActionGetWorkerIndex();
	}

	/**
	 * Only the receive-task button and the profile row build an intent here; the other cases just
	 * change this screen or open the detail screen from setMyPerformanceColorTo.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.rl_today:
				// Each sales row maps to a period code: 1 month, 2 today, 3 yesterday, 4 the day
				// before.
				setMyPerformanceColorTo(2);
				break;
			case R.id.rl_month:
				setMyPerformanceColorTo(1);
				break;
			case R.id.tv_today:
				setColorTo(1);
				break;
			case R.id.tv_sure:
				intent =new Intent(activity, WorkbenchTechnicianReceiveActivity.class);
				break;
			case R.id.tv_month:
				setColorTo(3);
				break;
			case R.id.tv_week:
				setColorTo(2);
				break;
			case R.id.lr_inMyInfo:
				intent =new Intent(activity, MyInfoActivity.class);
				break;
			case R.id.img_top:
				// Back-to-top returns the scroll to zero, hides the button, and puts the service
				// header back inline in case the scroll callback has not done so yet.
				scollew.scrollTo(0, 0);
				img_top.setVisibility(View.GONE);
				// The parent check keeps the header from being removed and added when it is
				// already inline.
				if (lr_serviceChild.getParent() != lr_serviceVisible) {
					lr_serviceHide.removeView(lr_serviceChild);
					lr_serviceVisible.addView(lr_serviceChild);
					lr_serviceVisible.setBackgroundColor(activity.getResources()
							.getColor(com.synetec.common.R.color.color_white));
					// Clears the pinned container's background so it does not show once the header
					// is gone.
					lr_serviceHide.setBackgroundColor(0x00000000);
				}
				break;
			case R.id.rl_yesterday:
				setMyPerformanceColorTo(3);
				break;
			case R.id.rl_beforeYesterday:
				setMyPerformanceColorTo(4);
				break;
			default:
				break;
		}
		// startActivity runs only when a case above built an intent.
		if(intent!=null)startActivity(intent);
	}

	/** 改变字体的颜色 */
	public void setColorTo(int tag){
		this.tag=tag;
		tv_today.setTextColor(getResources().getColor(R.color.color_danBlack));
		tv_week.setTextColor(getResources().getColor(R.color.color_danBlack));
		tv_month.setTextColor(getResources().getColor(R.color.color_danBlack));
		switch (tag) {
			case 1:
				tv_today.setTextColor(getResources().getColor(R.color.color_head));
				break;
			case 2:
				tv_week.setTextColor(getResources().getColor(R.color.color_head));
				break;
			case 3:
				tv_month.setTextColor(getResources().getColor(R.color.color_head));
				break;
			// Any tag other than 1 to 3 highlights the day tab, but tag keeps the given value, so
			// setDatas then runs none of its ranking branches.
			default:
				tv_today.setTextColor(getResources().getColor(R.color.color_head));
				break;
		}
		getZxbRepairActionGetWorkerIndex();
	}
	/** 我的业绩的字体颜色初始化 */
	public void setMyPerformanceColorTo(int tag) {
		tv_monthMoney.setTextColor(getResources().getColor(R.color.color_black));
		tv_monthAccumulative.setTextColor(getResources().getColor(R.color.color_danBlack));
		tv_todayMoney.setTextColor(getResources().getColor(R.color.color_black));
		tv_todayAccumulative.setTextColor(getResources().getColor(R.color.color_danBlack));
		tv_yesterdayMoney.setTextColor(getResources().getColor(R.color.color_black));
		tv_yesterdayAccumulative.setTextColor(getResources().getColor(R.color.color_danBlack));
		tv_beforeYesterdayMoney.setTextColor(getResources().getColor(R.color.color_black));
		tv_beforeYesterdayAccumulative.setTextColor(getResources().getColor(R.color.color_danBlack));
		// Each case sets both ends of the range, so they are always assigned before the intent is
		// built.
		String startTime,endTime;
		switch (tag) {
			case 1:
				tv_monthMoney.setTextColor(getResources().getColor(R.color.color_head));
				tv_monthAccumulative.setTextColor(getResources().getColor(R.color.color_head));
				// Month covers the first day of the month through today; the single-day cases
				// below use the same date for both ends.
				startTime=MyTimeUtils.getMonthFirstDay();
				endTime=MyTimeUtils.getTime1();
				break;
			case 2:
				tv_todayMoney.setTextColor(getResources().getColor(R.color.color_head));
				tv_todayAccumulative.setTextColor(getResources().getColor(R.color.color_head));
				startTime=MyTimeUtils.getTime1();
				endTime=MyTimeUtils.getTime1();
				break;
			case 3:
				tv_yesterdayMoney.setTextColor(getResources().getColor(R.color.color_head));
				tv_yesterdayAccumulative.setTextColor(getResources().getColor(R.color.color_head));
				startTime=MyTimeUtils.getOld1Datas();
				endTime=MyTimeUtils.getOld1Datas();
				break;
			case 4:
				tv_beforeYesterdayMoney.setTextColor(getResources().getColor(R.color.color_head));
				tv_beforeYesterdayAccumulative.setTextColor(getResources().getColor(R.color.color_head));
				startTime=MyTimeUtils.getBeforeYesterday();
				endTime=MyTimeUtils.getBeforeYesterday();
				break;
			default:
				tv_monthMoney.setTextColor(getResources().getColor(R.color.color_head));
				tv_monthAccumulative.setTextColor(getResources().getColor(R.color.color_head));
				startTime=MyTimeUtils.getMonthFirstDay();
				endTime=MyTimeUtils.getTime1();
				break;
		}
		Intent intent = new Intent(activity, WorkbenchTechnicianInfoActivity.class);
		intent.putExtra("start", startTime);
		// The detail screen reads these values under the keys "start" and "endt".
		intent.putExtra("endt", endTime);
		startActivity(intent);
	}

	/**
	 * Turns the scroll state code into a label (0 idle, 1 drag, 2 fling, anything else ERROR) and
	 * only prints it.
	 */
	@Override
	public void onScrollStateChanged(MyScrollView view, int scrollState) {
		String state = "ERROR";
		if (scrollState == 0) {
			state = "IDLE";
		} else if (scrollState == 1) {
			state = "DRAG";
		} else if (scrollState == 2) {
			state = "FLING";
		}
		System.out.println("滑动状态：" + state);
	}

	@Override
	public void onScroll(MyScrollView view, int firstVisibleItem) {
		System.out.println("滑动状态y-----" + firstVisibleItem);
		y_temp = firstVisibleItem;
		// y_tempBottom stays 0 until the bottom is reached, so before that 0 - 20 is below any
		// offset of 0 or more and the button is left alone.
		if (y_tempBottom - 20 > y_temp) {
			img_top.setVisibility(View.GONE);

		}
	}

	@Override
	public void onScrollToTop() {
		System.out.println("滑动状态：到顶部");
		img_top.setVisibility(View.GONE);
	}

	@Override
	public void onScrollToBottom() {
		System.out.println("滑动状态：到底部");
		if(y_temp>20){
			y_tempBottom = y_temp;
			img_top.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Scroll offset at which the service header pins; stays 0 until onWindowFocusChanged sets it,
	 * so until then any offset of 0 or more pins the header.
	 */
	private int searchLayoutTop;
	@Override
	public void onScroll(int scrollY) {
		if (scrollY >= searchLayoutTop) {
			if (lr_serviceChild.getParent() != lr_serviceHide) {
				// The child is removed from its current parent before it is added, since a view
				// can have only one parent.
				lr_serviceVisible.removeView(lr_serviceChild);
				lr_serviceHide.addView(lr_serviceChild);
				lr_serviceHide.setBackgroundColor(activity.getResources().getColor(
						R.color.color_kuandivider));
			}
		} else {
			if (lr_serviceChild.getParent() != lr_serviceVisible) {
				lr_serviceHide.removeView(lr_serviceChild);
				lr_serviceVisible.addView(lr_serviceChild);
				lr_serviceVisible.setBackgroundColor(activity.getResources().getColor(
						com.synetec.common.R.color.color_white));
				lr_serviceHide.setBackgroundColor(0x00000000);
			}
		}
	}

	/**
	 * Sets the pin threshold from laid-out positions, so it needs to run after layout; before that
	 * getBottom returns 0 and the threshold is only the 8dp margin.
	 */
	public void onWindowFocusChanged() {
		// Threshold is the bottom of the profile row plus the bottom of the completion layout plus
		// 8dp turned into pixels for the screen density.
		searchLayoutTop = lr_inMyInfo.getBottom() + lr_completionTopLayout.getBottom() + LayoutParamentUtils.dip2px(activity, 8);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent==gv){
			// position indexes mList, the list behind gv's adapter, so the cast relies on it
			// holding only WorkbenchTechnicianModle rows.
			WorkbenchTechnicianModle workbenchTechnicianModle =(WorkbenchTechnicianModle) mList.get(position);
			Intent intent =new Intent(activity,WorkbenchTechCompleteActivity.class);
			intent.putExtra("workbenchTechnicianModle",workbenchTechnicianModle );
			startActivity(intent);
		} else if(parent==gv_selfCar){
			// The row is final so the dialog's confirm listener can use it after this method
			// returns.
			final  WorkbenchTechnicianModle workbenchTechnicianModle = (WorkbenchTechnicianModle) mList_selfCar.get(position);
			dialogUtil =DialogUtil.getConfirmDialog(activity, "确定直接交车吗?", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Submits only while the dialog is still showing and the activity is not
					// finishing, so a confirm that comes after dismissal or teardown is dropped.
					if (dialogUtil != null && dialogUtil.isShowing() && !activity.isFinishing()) {
						dialogUtil.dismiss();
						//点击相应的交车按钮
						submit(workbenchTechnicianModle);

					}
				}
			},true);
		}
	}
	/**
	 * Posts the repair-completion request for the row's id behind a loading dialog; every outcome
	 * closes the dialog.
	 */
	private void submit(WorkbenchTechnicianModle workbenchTechnicianModle) {
		showLoadDialog("提交中...");
		okHttpManage.execRequest(activity, requestManage.postRequest(activity,
				workbenchUrlManage.getZxbRepairActionRepairCompletion(activity,workbenchTechnicianModle.id)), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
			}
			@Override
			public void onSuccess(ReturnValue result) {
				 dismissLoadDialog();
				//集客友盟统计
				MobclickAgent.onEvent(activity, "qualityTestingCar", UmengparameterUtils.setParameter());
				//集客百度统计
				StatService.onEvent(activity,"qualityTestingCar","qualityTestingCar",1,UmengparameterUtils.setParameter());
				// Reloads the index so the handed-over car leaves the grid.
				getZxbRepairActionGetWorkerIndex();
			}

			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
				// A toast shows only when the failure carries a non-empty Message.
				if(result!=null&&!StringUtil.isEmpty(result.Message))ToastUtil.showToast(activity, result.Message);
			}
		});
	}

	/**
	 * Posts the index request and, on success, spreads the seven lists in the response across the
	 * header and both grids; on failure it empties both grids.
	 */
	public void getZxbRepairActionGetWorkerIndex() {
		showLoadDialog("正在加载,请稍后...");
		okHttpManage.execRequest(ctx,requestManage.postRequest(ctx,
				workbenchUrlManage.getZxbRepairActionGetWorkerIndex(ctx)), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
				if(result!=null)ToastUtil.showToast(activity, result.Message);
			}
			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				// Each key is read as a list of WorkbenchTechnicianModle; the null checks below
				// cover a missing key.
				List<WorkbenchTechnicianModle> userInfos = result.getPersons("userInfo", WorkbenchTechnicianModle.class);
				List<WorkbenchTechnicianModle> todays = result.getPersons("today", WorkbenchTechnicianModle.class);
				List<WorkbenchTechnicianModle> weeks = result.getPersons("week", WorkbenchTechnicianModle.class);
				List<WorkbenchTechnicianModle> months = result.getPersons("month", WorkbenchTechnicianModle.class);
				List<WorkbenchTechnicianModle> performances = result.getPersons("performance", WorkbenchTechnicianModle.class);
				List<WorkbenchTechnicianModle> tasks = result.getPersons("tasks", WorkbenchTechnicianModle.class);
				List<WorkbenchTechnicianModle> complates = result.getPersons("complates", WorkbenchTechnicianModle.class);
				// Header and ranking are filled before the grids, using the tag value at the time
				// the response arrives.
				setDatas(userInfos, todays, weeks, months, performances);
				// Both lists are cleared before refilling so a reload replaces rows instead of
				// adding to them.
				mList.clear();
				mList_selfCar.clear();
				if (tasks == null || tasks.size() == 0) {
					tv_noneService.setVisibility(View.VISIBLE);
				}else {
					tv_noneService.setVisibility(View.GONE);
					for (int i = 0; i < tasks.size(); i++) {
						WorkbenchTechnicianModle workbenchTechnicianModle = tasks.get(i);
						//如果是今天，明天，后天
						if(StringUtil.isSame(workbenchTechnicianModle.completedate, "今天")||StringUtil.isSame(workbenchTechnicianModle.completedate, "明天")
								||StringUtil.isSame(workbenchTechnicianModle.completedate, "后天")){
							//保持相应的数据格式不变
						}else if(!StringUtil.isEmpty(workbenchTechnicianModle.completedate)){//判断是否为空
							// Other non-empty dates are parsed and rewritten as yyyy-MM-dd in the
							// model itself; a value that fails to parse is kept unchanged.
							try{
								Date date=MyTimeUtils.stringToDate(workbenchTechnicianModle.completedate,"yyyy-MM-dd");
								workbenchTechnicianModle.completedate=MyTimeUtils.dateToString(date,"yyyy-MM-dd");
							}catch (Exception e){

							}
						}

					}
					// The models changed above are the same objects added here, so the grid shows
					// the rewritten dates.
					mList.addAll(tasks);
				}
				if (complates == null || complates.size() == 0) {
					tv_noneSelfCar.setVisibility(View.VISIBLE);
				}else {
					tv_noneSelfCar.setVisibility(View.GONE);
					mList_selfCar.addAll(complates);
				}
				// Both adapters are notified after every load, even one that leaves a list empty,
				// so old rows are never left on screen.
				workbenchTechnicianAdapter.notifyDataSetChanged();
				workbenchTechnicianGvSelfCarAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(ReturnValue result) {
				// On failure both empty-state labels show and both lists are cleared, so the grids
				// never keep rows from an earlier load.
				tv_noneService.setVisibility(View.VISIBLE);
				tv_noneSelfCar.setVisibility(View.VISIBLE);
				dismissLoadDialog();
				if(result!=null)ToastUtil.showToast(activity, result.Message);
				mList.clear();
				mList_selfCar.clear();
				workbenchTechnicianAdapter.notifyDataSetChanged();
				workbenchTechnicianGvSelfCarAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Fills the header, the sales amounts and, for the period in tag, the top three and the user's
	 * own rank; each ranking branch ends in return, so at most one runs.
	 */
	public void setDatas(List<WorkbenchTechnicianModle> userInfos, List<WorkbenchTechnicianModle> todays
			, List<WorkbenchTechnicianModle> weeks, List<WorkbenchTechnicianModle> months, List<WorkbenchTechnicianModle> performances) {
		 /** 设置头部数据 userInfos */
		if (userInfos != null && userInfos.size() != 0) {
			WorkbenchTechnicianModle workbenchTechnicianModle = userInfos.get(0);
			// The avatar text is the username's last character; for "ABC" the length is 3 and
			// substring(2, 3) gives "C", and names of one character or fewer are shown whole.
			if (StringUtil.parseEmpty(workbenchTechnicianModle.username).length() <=1) {
				tv_head.setText(StringUtil.parseEmpty(workbenchTechnicianModle.username));
			} else {
				tv_head.setText(StringUtil.parseEmpty(workbenchTechnicianModle.username).substring(
						StringUtil.parseEmpty(workbenchTechnicianModle.username).length() - 1,
						StringUtil.parseEmpty(workbenchTechnicianModle.username).length()));
			}
			tv_serviceConsultant.setText(workbenchTechnicianModle.posttypename);
			tv_evaluateGrade.setText(workbenchTechnicianModle.chainname);
		} else {
			tv_head.setText("");
			tv_serviceConsultant.setText("");
			tv_evaluateGrade.setText("");
		}
		/**设置头部数据 performances */
		if(performances!=null&&performances.size()!=0){
			// Only the first performance entry is read; its fields fill the month, today,
			// yesterday and day-before rows.
			WorkbenchTechnicianModle workbenchTechnicianModle = performances.get(0);
			tv_monthMoney.setText(StringUtil.parseEmpty(workbenchTechnicianModle.amt));//本月
			tv_todayMoney.setText(StringUtil.parseEmpty(workbenchTechnicianModle.today));//本日
			tv_yesterdayMoney.setText(StringUtil.parseEmpty(workbenchTechnicianModle.yestoday));//昨日
			tv_beforeYesterdayMoney.setText(StringUtil.parseEmpty(workbenchTechnicianModle.thirday));//前日
        }else{
			tv_monthMoney.setText("");
			tv_todayMoney.setText("");
			tv_yesterdayMoney.setText("");
			tv_beforeYesterdayMoney.setText("");
		}
		// && binds tighter than ||, so this resets the ranking when the list for the current tag
		// is null; for example tag 2 with weeks null clears the names and shows the no-rank text.
		if(tag==1&& todays==null||tag==2&&weeks==null||tag==3&&months==null){
			tv_ranking.setText("暂无名次");
			tv_rankingDifference.setVisibility(View.GONE);
			tv_todayMan.setText("");
			tv_weekMan.setText("");
			tv_monthMan.setText("");
		}
		/**设置头部数据 todays */
		if(tag==1&& todays!=null){
			// The three name views are cleared first so a list shorter than three leaves no names
			// from an earlier load.
			tv_todayMan.setText("");
			tv_weekMan.setText("");
			tv_monthMan.setText("");
			// The three views act as first, second and third place whatever their names say; lists
			// longer than three show only the first three.
			switch(todays.size()){
				case 0:
					break;
				case 1:
					tv_todayMan.setText(todays.get(0).username);
					break;
				case 2:
					tv_todayMan.setText(todays.get(0).username);
					tv_weekMan.setText(todays.get(1).username);
					break;
				case 3:
					tv_todayMan.setText(todays.get(0).username);
					tv_weekMan.setText(todays.get(1).username);
					tv_monthMan.setText(todays.get(2).username);
					break;
				default:
					tv_todayMan.setText(todays.get(0).username);
					tv_weekMan.setText(todays.get(1).username);
					tv_monthMan.setText(todays.get(2).username);
					break;
			}
			WorkbenchTechnicianModle workbenchTechnicianModle;
			// Finds the logged-in user's row by userid; the rank text uses its rn value as sent.
			for (int i=0;i<todays.size();i++){
				workbenchTechnicianModle = todays.get(i);
				if(StringUtil.isSame(KeepCarHelpApplication.getInstance().userBean.userid, workbenchTechnicianModle.userid)){//判定
					tv_ranking.setText("第"+ todays.get(i).rn +"名");
					// rn is parsed as a number. A value of 1, or a first entry with nothing above
					// it, hides the gap text, a value above 1 shows it, and anything else leaves
					// the gap view as it was.
					if(MyDoubleUtil.parseDouble(todays.get(i).rn)==1||i==0){//第一名
						tv_rankingDifference.setVisibility(View.GONE);
						return;
					}else if(MyDoubleUtil.parseDouble(todays.get(i).rn)>1){//不是第一名
						tv_rankingDifference.setVisibility(View.VISIBLE);
						// Gap is the previous row's c minus this row's c; with c values 12 and 9
						// it is 3.0, and that text goes through subZeroAndDot before display.
						double size=MyDoubleUtil.parseDouble(todays.get(i-1).c)-MyDoubleUtil.parseDouble(todays.get(i).c);
						tv_rankingDifference.setText("与上一名差"+StringUtil.subZeroAndDot(size+"")+"个");
					}
					return;
				}
			}
			//在集合中找不到与自己相同的数据
			tv_ranking.setText("暂无名次");
			tv_rankingDifference.setVisibility(View.GONE);
			return;
		}
		/**设置头部数据 weeks */
		if(tag==2&&weeks!=null){
			tv_todayMan.setText("");
			tv_weekMan.setText("");
			tv_monthMan.setText("");
			// Week branch: same steps as the day branch, using weeks.
			switch(weeks.size()){
				case 0:
					break;
				case 1:
					tv_todayMan.setText(weeks.get(0).username);
					break;
				case 2:
					tv_todayMan.setText(weeks.get(0).username);
					tv_weekMan.setText(weeks.get(1).username);
					break;
				case 3:
					tv_todayMan.setText(weeks.get(0).username);
					tv_weekMan.setText(weeks.get(1).username);
					tv_monthMan.setText(weeks.get(2).username);
					break;
				default:
					tv_todayMan.setText(weeks.get(0).username);
					tv_weekMan.setText(weeks.get(1).username);
					tv_monthMan.setText(weeks.get(2).username);
					break;
			}
			WorkbenchTechnicianModle workbenchTechnicianModle;
			for (int i=0;i<weeks.size();i++){
				workbenchTechnicianModle = weeks.get(i);
				if(StringUtil.isSame(KeepCarHelpApplication.getInstance().userBean.userid, workbenchTechnicianModle.userid)){//判定
					tv_ranking.setText("第"+ weeks.get(i).rn +"名");
					// i == 0 also hides the gap, because there is no previous row to read c from.
					if(MyDoubleUtil.parseDouble(weeks.get(i).rn)==1||i==0){//第一名
						tv_rankingDifference.setVisibility(View.GONE);
						return;
					}else if(MyDoubleUtil.parseDouble(weeks.get(i).rn)>1){//不是第一名
						tv_rankingDifference.setVisibility(View.VISIBLE);
						// Gap to the previous week row, worked out the same way as in the day
						// branch.
						double size=MyDoubleUtil.parseDouble(weeks.get(i-1).c)-MyDoubleUtil.parseDouble(weeks.get(i).c);
						tv_rankingDifference.setText("与上一名差"+StringUtil.subZeroAndDot(size+"")+"个");
					}
					return;
				}
			}
			//在集合中找不到与自己相同的数据
			tv_ranking.setText("暂无名次");
			tv_rankingDifference.setVisibility(View.GONE);
			return;
		}
		/**设置头部数据 months */
		if(tag==3&&months!=null){
			tv_todayMan.setText("");
			tv_weekMan.setText("");
			tv_monthMan.setText("");
			// Month branch: same steps again, using months.
			switch(months.size()){
				case 0:
					break;
				case 1:
					tv_todayMan.setText(months.get(0).username);
					break;
				case 2:
					tv_todayMan.setText(months.get(0).username);
					tv_weekMan.setText(months.get(1).username);
					break;
				case 3:
					tv_todayMan.setText(months.get(0).username);
					tv_weekMan.setText(months.get(1).username);
					tv_monthMan.setText(months.get(2).username);
					break;
				default:
					tv_todayMan.setText(months.get(0).username);
					tv_weekMan.setText(months.get(1).username);
					tv_monthMan.setText(months.get(2).username);
					break;
			}
			WorkbenchTechnicianModle workbenchTechnicianModle;
			for (int i=0;i<months.size();i++){
				workbenchTechnicianModle = months.get(i);
				if(StringUtil.isSame(KeepCarHelpApplication.getInstance().userBean.userid, workbenchTechnicianModle.userid)){//判定
					tv_ranking.setText("第"+ months.get(i).rn +"名");
					if(MyDoubleUtil.parseDouble(months.get(i).rn)==1||i==0){//第一名
						tv_rankingDifference.setVisibility(View.GONE);
						return;
					}else if(MyDoubleUtil.parseDouble(months.get(i).rn)>1){//不是第一名
						tv_rankingDifference.setVisibility(View.VISIBLE);
						// Gap to the previous month row, worked out the same way as in the day
						// branch.
						double size=MyDoubleUtil.parseDouble(months.get(i-1).c)-MyDoubleUtil.parseDouble(months.get(i).c);
						tv_rankingDifference.setText("与上一名差"+StringUtil.subZeroAndDot(size+"")+"个");
					}
					return;
				}
			}
			//在集合中找不到与自己相同的数据
			tv_ranking.setText("暂无名次");
			tv_rankingDifference.setVisibility(View.GONE);
			return;
		}
	}
}
