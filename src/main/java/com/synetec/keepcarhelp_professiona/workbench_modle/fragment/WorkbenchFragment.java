/*
 * Drives a workbench screen with three parts: a header of counts and a rating for the current
 * user, a paged pull-to-refresh list of repair orders, and a search field plus QR scan that look
 * up a car and open its details. Server callbacks write into two shared holders,
 * workbenchUpdateModle for the header and mList for the list, and each list or header callback
 * ends in setHeadDatas, which redraws the whole header from the holder. The header therefore
 * merges values from two separate requests. pageIndex is shared by onRefresh, onLoadMore and the
 * list callback, which reads it when the response arrives. Tapping a row opens a different screen
 * depending on the order's state.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.client_modle.activity.CarDetailsActivity;
import com.synetec.keepcarhelp.client_modle.activity.RepairDetailsActivity;
import com.synetec.keepcarhelp.client_modle.activity.VisitDetailsActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.modle.CarBean;
import com.synetec.keepcarhelp.modle.RepairBean;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.RatingBar;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.RepairOrderActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.SettleActivity;
import com.synetec.keepcarhelp.workbench_modle.repair.activity.AllocatingTaskActivity;
import com.synetec.keepcarhelp.workbench_modle.repair.bean.RepairOrderBean;
import com.synetec.keepcarhelp_professiona.MainUpdateActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.AddJoinProjectQuoteActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.adapter.WorkbenchAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.ClientRecordParamtModle;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.WorkbenchUpdateModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/******************************************************************************
 *                                                                             
 * Description:工作台管理
 *
 ******************************************************************************/
public class WorkbenchFragment extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener,android.widget.AdapterView.OnItemClickListener {
	/**
	 * Host captured in onAttach and used for the adapter, toasts and intents; a tap on rl_mine
	 * casts it to MainUpdateActivity, so that tap needs that host class.
	 */
	Activity activity;
	XListView xLv;
	WorkbenchAdapter workbenchAdapter;
	View view;
	ImageView img_head,img_scan;//头像、扫描二维码
	TextView tv_head;//姓氏
	TextView tv_serviceConsultant;//服务顾问
	RatingBar ratingBar;//星级
	TextView tv_evaluateGrade;//评价分
	TextView tv_average;//高于或低于平均分
	ImageView img_subscribeToday,img_atSceneCar,img_todayReception;
	TextView tv_subscribeTodaynums;
	TextView tv_atSceneCarnums;
	TextView tv_todayReceptionnums;
	RelativeLayout rl_mine,rl_message;
	EditText et;
	private WorkbenchUrlManage workbenchUrlManage;
	/**
	 * True while no keyboard-started car search is pending: sucess sets it false and every
	 * getCarInfomation callback sets it back to true.
	 */
	private boolean isButtonClick = true;
	/**
	 * Text of the last keyboard search, compared with new input to skip an identical repeat while
	 * isButtonClick is false.
	 */
	private String keywordStr = "";

	/** 当前页 */
	public int pageIndex = 1;
	/** 每页条数 */
	private int pageSize = 10;
	/** 工作台列表数据 */
	List<Object> mList = new ArrayList<>();
	/**
	 * Header values from two requests: recordCount comes from the list request and every other
	 * field from the receptionist request; setHeadDatas reads only this object.
	 */
	WorkbenchUpdateModle workbenchUpdateModle = new WorkbenchUpdateModle();
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 each time the fragment resumes, so returning from a screen opened from
		// the list shows fresh rows and counts.
		onRefresh();
	}
	@Override
	protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in the field because onBindView looks up widgets through view,
		// not through its contentView argument.
		view = inflater.inflate(R.layout.fragment_workbench_update, container,false);
		return view;
	}

	@Override
	protected void onBindView(View contentView) {
		// Each request method builds its URL through this object, so no request may start before
		// onBindView has run.
		workbenchUrlManage = new WorkbenchUrlManage();
		rl_mine = (RelativeLayout)view.findViewById(R.id.rl_mine);
		et = (EditText) view.findViewById(R.id.et);
		img_scan = (ImageView) view.findViewById(R.id.img_scan);
		rl_message = (RelativeLayout)view.findViewById(R.id.rl_message);
		view.findViewById(R.id.tv_maintainJoinCar).setOnClickListener(this);
		img_head = (ImageView) view.findViewById(R.id.img_head);
		tv_head = (TextView) view.findViewById(R.id.tv_head);
		tv_serviceConsultant = (TextView) view.findViewById(R.id.tv_serviceConsultant);
		ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
		// The rating bar only displays starnum; it takes no input.
		ratingBar.setClickable(false);
		tv_evaluateGrade = (TextView) view.findViewById(R.id.tv_evaluateGrade);
		tv_average = (TextView) view.findViewById(R.id.tv_average);
		view.findViewById(R.id.lr_subscribeToday).setOnClickListener(this);
		view.findViewById(R.id.lr_atSceneCar).setOnClickListener(this);
		view.findViewById(R.id.lr_todayReception).setOnClickListener(this);
		rl_mine.setOnClickListener(this);
		img_scan.setOnClickListener(this);
		rl_message.setOnClickListener(this);
		img_subscribeToday = (ImageView) view.findViewById(R.id.img_subscribeToday);
		img_atSceneCar = (ImageView) view.findViewById(R.id.img_atSceneCar);
		img_todayReception = (ImageView) view.findViewById(R.id.img_todayReception);
		tv_subscribeTodaynums = (TextView) view.findViewById(R.id.tv_subscribeTodaynums);
		tv_atSceneCarnums = (TextView) view.findViewById(R.id.tv_atSceneCarnums);
		tv_todayReceptionnums = (TextView) view.findViewById(R.id.tv_todayReceptionnums);
		xLv = (XListView)view.findViewById(R.id.xLv);
		// The adapter holds mList itself, so callbacks change mList and then call
		// notifyDataSetChanged instead of passing new data.
		workbenchAdapter = new WorkbenchAdapter(activity,mList);
		xLv.setAdapter(workbenchAdapter);
		xLv.setPullRefreshEnable(true);
		xLv.setPullLoadEnable(true);
		// Pull-down calls onRefresh and pull-up calls onLoadMore through this listener.
		xLv.setXListViewListener(this);
		xLv.setOnItemClickListener(this);
		et.setHint("移车二维码");
		// Example for the guard below: the first submit of "A1" runs because isButtonClick starts
		// true, then sets it false and stores "A1"; submitting "A1" again before a callback resets
		// the flag only shows the dialog and returns, while different text or a later submit
		// searches normally.
		KeyboardMonitorUtil.editSearchKey(ctx, et, new KeyboardMonitorResult() {

			@Override
			public void sucess(String keyStr) {
				// 如果非按钮触发查询，且搜索内容一致，则不搜索
				if (!isButtonClick && StringUtil.isSame(keyStr, keywordStr)) {
					showLoadDialog("搜索中...");
					return;
				}
				isButtonClick = false;
				keywordStr = keyStr;
				getCarInfomation(keyStr);
			}

			@Override
			public void failue() {
			}
		});
		onRefresh();
		getZzxbRepairAction_GetReceptionist();
	}
	//获取车辆信息
	private void getCarInfomation(String platenumber) {
		// Searches by plate with page 1 and page size 15; all three callbacks reset isButtonClick
		// so the next identical search is allowed again.
		showLoadDialog("搜索中...");
		okHttpManage.execRequest(
				ctx,
				requestManage.postRequest(ctx, workbenchUrlManage
						.getCarInformation(ctx, platenumber, 1, 15)), new ResponseCallback() {
					@Override
					public void onError(Call call, ReturnValue result) {
						isButtonClick = true;
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						isButtonClick = true;
						dismissLoadDialog();
						ArrayList<CarBean> data  = (ArrayList<CarBean>)result.getPersons("table", CarBean.class);
						//查到车辆时打开第一辆车的详情
						if(data!=null&&data.size()>0){
							// Only the first matching car is opened even when several match; an
							// empty or null result just closes the dialog.
							Intent intent = new Intent(getActivity(), CarDetailsActivity.class);
							intent.putExtra("DATA_KEY", data.get(0));
							startActivity(intent);
						}
					}

					@Override
					public void onFailure(ReturnValue result) {
						isButtonClick = true;
						dismissLoadDialog();
						ToastUtil.showToast(ctx, result.Message);
					}
				});
	}
	//根据二维码获取会员的车信息
	private void getCarInfomationForCode(String barCodeStr) {
		// Used for scan type 3: the scanned code is first resolved to a plate number, which is
		// then searched like typed text.
		showLoadDialog("搜索中...");
		okHttpManage.execRequest(
				ctx,
				requestManage.postEPCRequest(workbenchUrlManage
						.carOwnerAction_GetSerPlateNumber(ctx, barCodeStr)),
				new ResponseCallback() {
					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						// The dialog is not dismissed here because getCarInfomation shows it again
						// and dismisses it in its own callbacks; the plate is also written into
						// the field so the user sees what was searched.
						String platenumber = result.getDataFieldValue("platenumber");
						et.setText(platenumber);
						getCarInfomation(platenumber);
					}

					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						ToastUtil.showToast(ctx, result.Message);
					}
				});
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		boolean launch = false;
		switch (v.getId()) {
			// Request code 25 is what onActivityResult matches to handle the scan result.
			case R.id.img_scan:
				Intent intentSao = new Intent(ctx, MipcaActivityCapture.class);
				startActivityForResult(intentSao, 25);
				break;
			case R.id.rl_mine://点击头像
				((MainUpdateActivity)activity).dl.openDrawer(Gravity.LEFT);
				break;
			case R.id.rl_message://消息
				ToastUtil.showToast(activity, "敬请期待");
				break;
			default:
				break;
		}
		if(launch&&v.getId()!=R.id.img_scan) {
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// Page 1 is the signal for the list callbacks to replace mList instead of appending to it.
		pageIndex = 1;
		serRepair_GetSerStkBalances();
	}

	@Override
	public void onLoadMore() {
		// Increments before requesting, so the callback sees the page it asked for; for example,
		// the first pull-up after a refresh asks for page 2.
		pageIndex++;
		serRepair_GetSerStkBalances();
	}

	private void onLoad() {
		// Ends only the pull-down animation; the load-more footer is stopped separately in the
		// list callbacks.
		xLv.stopRefresh();
	}
	/**
	 * 工作台-维修列表
	 */
	public void serRepair_GetSerStkBalances() {
		// Requests one page of repair orders with an empty keyword, the fixed argument 3, the
		// current pageIndex and pageSize 10.
		showLoadDialog("正在加载,请稍后...");
		okHttpManage.execRequest(ctx,
				requestManage.postRequest(ctx, workbenchUrlManage
						.getRepairOrder(ctx, StringUtil.parseEmpty(""),3,pageIndex,
								pageSize)), new ResponseCallback() {
					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();
						// A network error keeps the rows already shown and blanks only the list's
						// count in the header.
						workbenchUpdateModle.recordCount = "";
						setHeadDatas();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();
						// Total record count from the server, shown in tv_atSceneCarnums by
						// setHeadDatas.
						workbenchUpdateModle.recordCount = result.getDataFieldValue("recordCount");
						List<RepairOrderBean> repairOrderBeens = result
								.getPersons("table", RepairOrderBean.class);
						onLoad();
						if (repairOrderBeens != null&&repairOrderBeens.size()>0) {
							// Page 1 replaces the rows and later pages append; for example, a full
							// page 2 grows mList from 10 to 20 rows, and setResult receives the
							// number of rows just received.
							if (pageIndex == 1) {
								mList.clear();
							}
							xLv.setResult(repairOrderBeens.size());
							xLv.stopLoadMore();
							mList.addAll(repairOrderBeens);
							workbenchAdapter.notifyDataSetChanged();

						}else{
							// An empty page after page 1 leaves the rows already shown untouched
							// and still stops the load-more footer.
							if (pageIndex == 1) {
								mList.clear();
								workbenchAdapter.notifyDataSetChanged();
								// An empty first page empties the list and passes -1 to setResult.
								xLv.setResult(-1);
							}
							xLv.stopLoadMore();
						}
						setHeadDatas();
					}

					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
                        // The message is shown only when a result object arrives.
                        if (result!=null){
							ToastUtil.showToast(activity, result.Message);
						}
						onLoad();
						// As with an empty response, a failure clears rows only on page 1 and
						// leaves earlier pages visible on a load-more failure.
						if (pageIndex == 1) {
							mList.clear();
							workbenchAdapter.notifyDataSetChanged();
							xLv.setResult(-1);
						}
						xLv.stopLoadMore();
						workbenchUpdateModle.recordCount = "";
						setHeadDatas();
					}
				});
	}
	/**
	 * 查询顶部数据
	 */
	public void getZzxbRepairAction_GetReceptionist() {
		// Fetches the user's header data: name, post name, star and average scores, plus the
		// orderCount and receiveCount totals.
		showLoadDialog("正在加载,请稍后...");
		okHttpManage.execRequest(ctx,
				requestManage.postRequest(ctx, workbenchUrlManage
						.zxbRepairAction_GetReceptionist(ctx)), new ResponseCallback() {
					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();
						// Blanks every header field except recordCount, which belongs to the list
						// request, so the list count survives a failure of this request.
						workbenchUpdateModle.username = "";
						workbenchUpdateModle.issystem = "";
						workbenchUpdateModle.posttype = "";
						workbenchUpdateModle.posttypename = "";
						workbenchUpdateModle.starnum = "";
                        workbenchUpdateModle.avgnum = "";
						workbenchUpdateModle.orderCount = "";
						workbenchUpdateModle.receiveCount = "";
						setHeadDatas();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();
						List<WorkbenchUpdateModle> userInfos =result.getPersons("userInfo", WorkbenchUpdateModle.class);
						// Only the first userInfo entry is used; if none arrives, the previous
						// user fields stay while the two counts are still overwritten.
						if(userInfos != null && userInfos.size() != 0){
							WorkbenchUpdateModle workbenchUpdateModleTemp = userInfos.get(0);
							workbenchUpdateModle.username = workbenchUpdateModleTemp.username;
							workbenchUpdateModle.issystem = workbenchUpdateModleTemp.issystem;
							workbenchUpdateModle.posttype = workbenchUpdateModleTemp.posttype;
							workbenchUpdateModle.posttypename = workbenchUpdateModleTemp.posttypename;
							workbenchUpdateModle.starnum = workbenchUpdateModleTemp.starnum;
							workbenchUpdateModle.avgnum = workbenchUpdateModleTemp.avgnum;
						}
						workbenchUpdateModle.orderCount = result.getDataFieldValue("orderCount");
						workbenchUpdateModle.receiveCount = result.getDataFieldValue("receiveCount");
						setHeadDatas();
					}

					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						if (result!=null){
							ToastUtil.showToast(activity, result.Message);
						}
						workbenchUpdateModle.username = "";
						workbenchUpdateModle.issystem = "";
						workbenchUpdateModle.posttype = "";
						workbenchUpdateModle.posttypename = "";
						workbenchUpdateModle.starnum = "";
						workbenchUpdateModle.avgnum = "";
						workbenchUpdateModle.orderCount = "";
						workbenchUpdateModle.receiveCount = "";
						setHeadDatas();
					}
				});
	}
	public void setHeadDatas(){
		// Every value goes through StringUtil.parseEmpty before display, the same way on success
		// and after a callback has blanked it.
		tv_subscribeTodaynums.setText(StringUtil.parseEmpty(workbenchUpdateModle.orderCount));
		tv_atSceneCarnums.setText(StringUtil.parseEmpty(workbenchUpdateModle.recordCount));
		tv_todayReceptionnums.setText(StringUtil.parseEmpty(workbenchUpdateModle.receiveCount));
		// Shows at most the last three characters of the user name: "ABCDE" has length 5 and
		// becomes substring(2, 5), that is "CDE"; "AB" is shown whole.
		if(StringUtil.parseEmpty(workbenchUpdateModle.username).length()<=3){
			tv_head.setText(StringUtil.parseEmpty(workbenchUpdateModle.username));
		}else{
			tv_head.setText(StringUtil.parseEmpty(workbenchUpdateModle.username).substring(StringUtil.parseEmpty(workbenchUpdateModle.username).length()-3,StringUtil.parseEmpty(workbenchUpdateModle.username).length()));
		}
		tv_serviceConsultant.setText(StringUtil.parseEmpty(workbenchUpdateModle.posttypename));
		// starnum is parsed as a float for the rating bar and as a double for the score text and
		// the comparison.
		ratingBar.setStar(MyDoubleUtil.parseFloat(StringUtil.parseEmpty(workbenchUpdateModle.starnum)));
		tv_evaluateGrade.setText(""+MyDoubleUtil.parseDouble(StringUtil.parseEmpty(workbenchUpdateModle.starnum)));
		// Example: starnum "4.5" and avgnum "4.2" give a difference of 0.3, which selects the
		// above-average text followed by the value as formatted by privatedoublegetTwoDecimal; a
		// negative difference is passed to the formatter as it is.
		double difference = MyDoubleUtil.parseDouble(StringUtil.parseEmpty(workbenchUpdateModle.starnum)) - MyDoubleUtil.parseDouble(StringUtil.parseEmpty(workbenchUpdateModle.avgnum));
		if(difference>0){
			tv_average.setText("高于平均分"+StringUtil.privatedoublegetTwoDecimal(difference));
		}else if(difference<0){
			tv_average.setText("低于平均分"+StringUtil.privatedoublegetTwoDecimal(difference));
		}else{
			tv_average.setText("等于平均分");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scanner returns the code in productId and a kind in type: type 2 is used directly as
		// a plate and also written into the field, type 3 is resolved through
		// getCarInfomationForCode, and other types do nothing.
		if (requestCode == 25 && data != null) {
			String barCodeStr = data.getStringExtra("productId");
			int type = data.getIntExtra("type", -1);
			if (!StringUtil.isEmpty(barCodeStr)) {
				if(type==2){
					et.setText(barCodeStr);
					getCarInfomation(barCodeStr);
				}else if(type==3){
					getCarInfomationForCode(barCodeStr);
				}
			} else {
				// An empty scanned code reports that nothing was scanned instead of starting a
				// search.
				ToastUtil.showToast(ctx, "未扫到任何的产品信息");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表带有头部，位置需减一
		RepairOrderBean repairOrderBean = (RepairOrderBean)mList.get(position-1);
		// States "0", "1" and "2" lead to quoting, task allocation and settlement; "3" and "4"
		// both open RepairOrderActivity, "4" with type 1; "-4" opens details; "5" splits on visit;
		// any other state does nothing.
		if(StringUtil.isSame(repairOrderBean.state,"0")||StringUtil.isSame(repairOrderBean.state,"1")||StringUtil.isSame(repairOrderBean.state,"2")){

			if(StringUtil.isSame(repairOrderBean.state,"0")){
				// The quote screen gets the order id, plate and serverid bundled in one
				// ClientRecordParamtModle extra.
				Intent intent_service = new Intent(activity, AddJoinProjectQuoteActivity.class);
				ClientRecordParamtModle clientRecordParamtModle = new ClientRecordParamtModle();
				clientRecordParamtModle.repairid = repairOrderBean.id;
				clientRecordParamtModle.carNums = repairOrderBean.platenumber;
				clientRecordParamtModle.serverid = repairOrderBean.serverid;
				intent_service.putExtra("clientRecordParamtModle",clientRecordParamtModle);
				startActivity(intent_service);
			}else if (StringUtil.isSame(repairOrderBean.state,"1")){

				Intent intentAllocating = new Intent(activity, AllocatingTaskActivity.class);
				// The extra key is spelled "epairId", so the receiving screen must read exactly
				// this key.
				intentAllocating.putExtra("epairId",repairOrderBean.id);
				intentAllocating.putExtra("title", repairOrderBean.platenumber);
				intentAllocating.putExtra("isProfessionaJoinCar",true);
				startActivity(intentAllocating);
			}else {//去结算
				Intent intent_settle = new Intent(activity, SettleActivity.class);
				intent_settle.putExtra("platenumber", repairOrderBean.platenumber);
				intent_settle.putExtra("repairid", repairOrderBean.id);
				intent_settle.putExtra("serverid", repairOrderBean.serverid);
				startActivity(intent_settle);
			}
		}else if(StringUtil.isSame(repairOrderBean.state,"3")){
			// Unlike state "4" below, this intent passes no type extra.
			Intent intent_collect = new Intent(activity, RepairOrderActivity.class);
			intent_collect.putExtra("TITLE_KEY", repairOrderBean.platenumber);
			intent_collect.putExtra("repairid", repairOrderBean.id);
			startActivity(intent_collect);
		}else if(StringUtil.isSame(repairOrderBean.state,"4")){
			Intent intentYet_collet = new Intent(ctx, RepairOrderActivity.class);
			intentYet_collet.putExtra("TITLE_KEY", repairOrderBean.platenumber);
			intentYet_collet.putExtra("repairid", repairOrderBean.id);
			intentYet_collet.putExtra("type", 1);
			startActivity(intentYet_collet);
		}else if(StringUtil.isSame(repairOrderBean.state,"-4")){//取消的工单

			Intent intent_cancle = new Intent(activity, RepairDetailsActivity.class);
			intent_cancle.putExtra("TITLE_KEY", repairOrderBean.platenumber);
			new GsonUtil();
			intent_cancle.putExtra("DATA_KEY", JsonUtil.toObject(
					GsonUtil.converToJson(repairOrderBean), RepairBean.class));
			startActivity(intent_cancle);
		}else if(StringUtil.isSame(repairOrderBean.state,"5")&&StringUtil.isSame(repairOrderBean.visit,"0")){

			// Visit "0" opens the visit screen with IS_VISIT false and without serverid.
			Intent intent_yetpay = new Intent(activity, VisitDetailsActivity.class);
			intent_yetpay.putExtra("DATA_ID_KEY", repairOrderBean.id);
			intent_yetpay.putExtra("IS_VISIT", false);
			intent_yetpay.putExtra("TITLE_KEY", repairOrderBean.platenumber);
			startActivity(intent_yetpay);
		}else if(StringUtil.isSame(repairOrderBean.state,"5")&&MyDoubleUtil.parseInt(repairOrderBean.visit)>=1){

			Intent intent_pay = new Intent(activity, VisitDetailsActivity.class);
			intent_pay.putExtra("DATA_ID_KEY", repairOrderBean.id);
			intent_pay.putExtra("IS_VISIT", true);
			intent_pay.putExtra("serverid", repairOrderBean.serverid);
			intent_pay.putExtra("TITLE_KEY", repairOrderBean.platenumber);
			startActivity(intent_pay);
		}
	}
}
