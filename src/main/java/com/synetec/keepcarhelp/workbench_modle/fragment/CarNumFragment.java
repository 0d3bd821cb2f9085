/*
 * Shows a searchable, paged vehicle list inside SelectVehicleActivity and routes each tapped
 * vehicle to the matching work screen. onBindView wires the XListView and the request helpers,
 * then loads page 1. onResume, pull-to-refresh and setSearch also reset to page 1, while load-more
 * advances the page. getSelectCarList posts the keyword and page and merges the rows into mList,
 * which the adapter shares. Each of its callbacks sets the activity's isButtonClick back to true.
 * A tap either opens a new reception screen directly or first fetches the appointment or in-shop
 * order through serRepair_GetSerOrderByServerId, then opens a screen chosen by the order state.
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.modle.Workbench_CarListModle;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.JieCarOrOfferNewActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.RepairOrderActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.SelectVehicleActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.SettleActivity;
import com.synetec.keepcarhelp.workbench_modle.adapter.SelectCarAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CarNumFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener{
	private WorkbenchUrlManage workbenchUrlManage;
	private OkHttpManage okHttpManage;
	private RequestManage requestManage;
	 SelectCarAdapter selectCarAdapter;
	 SelectVehicleActivity selectVehicleActivity;
	 XListView xListView;
	 /**
	  * The same list object is handed to SelectCarAdapter, so rows are changed in place and
	  * followed by notifyDataSetChanged; it holds Workbench_CarListModle items, which the click
	  * code casts back.
	  */
	 List<Object> mList = new ArrayList<>();
	 /**
	  * Page numbers start at 1.
	  */
	 public int page = 1;
	 /**
	  * Sent with every page request, so a load-more keeps the last search.
	  */
	 public String keyword = "";
	
	
	@Override
	protected View onInflaterLayout(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_car_num, null);
	}

	@Override
	protected void onBindView(View contentView) {
		// The request callbacks use this reference to set isButtonClick and to report the record
		// count.
		if(getActivity() instanceof SelectVehicleActivity){
			selectVehicleActivity = (SelectVehicleActivity) getActivity();
		}
		xListView = (XListView) contentView.findViewById(R.id.xListView);
		selectCarAdapter = new SelectCarAdapter(getActivity(), mList);
		xListView.setAdapter(selectCarAdapter);
		xListView.setOnItemClickListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		
		workbenchUrlManage = new WorkbenchUrlManage();
		okHttpManage = OkHttpManage.getInstance();
		requestManage = RequestManage.getInstance();
		
		// Loads the first page as soon as the views exist.
		onRefresh();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		onRefresh();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of mList indexes: position 1 reads mList.get(0).
		Workbench_CarListModle workbench_carListModle = (Workbench_CarListModle) mList.get(position-1);
		// y and c are parsed as ints, and y is tested first. For example, y "0" and c "2" reach
		// the last branch with tag 1, and y "1" with c "3" takes the appointment branch.
		if( MyDoubleUtil.parseInt(workbench_carListModle.y) <= 0 && MyDoubleUtil.parseInt(workbench_carListModle.c) <= 0 ){//既未预约也未进场
			Intent intent = new Intent(getActivity(), JieCarOrOfferNewActivity.class);
			intent.putExtra("myCarCode", workbench_carListModle.platenumber);//查询回显车牌
			startActivity(intent);
		}else if( MyDoubleUtil.parseInt(workbench_carListModle.y) > 0){//状态为预约，跳预约
			serRepair_GetSerOrderByServerId(-1, workbench_carListModle.id,position);
		}else if( MyDoubleUtil.parseInt(workbench_carListModle.c) > 0){//状态为进场，跳维修览单，结算单
			serRepair_GetSerOrderByServerId(1, workbench_carListModle.id,position);
		}
	}

	@Override
	public void onRefresh() {
		// Every refresh restarts at page 1, which makes the success handler replace mList instead
		// of appending.
		page = 1;
		getSelectCarList();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, so the callbacks see the new number.
		page ++;
		getSelectCarList();
	}
	
	/**
	 * Stores the keyword and reloads from page 1.
	 */
	public void setSearch(String keyword){
		this.keyword = keyword;
		onRefresh();
	}
	
	/**
	 * Only stops the refresh header; each callback branch stops load-more on its own.
	 */
	private void onLoad() {
		xListView.stopRefresh();
	}
	
	public void getSelectCarList(){
		showLoadDialog("正在加载,请稍后...");
		// Requests 10 rows for the current keyword and page, with an empty second filter argument.
		okHttpManage.execRequest(getActivity(), requestManage.postRequest(ctx, workbenchUrlManage.getSelectCarList(getActivity(),keyword ,"" ,page , 10)), new ResponseCallback() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(ReturnValue result) {
				selectVehicleActivity.isButtonClick = true;
				dismissLoadDialog();
					List<Workbench_CarListModle> workbench_carListModles = result.getPersons("table",Workbench_CarListModle.class);
					String recordCount = result.getDataFieldValue("recordCount");
					// The total is passed to the activity only when it is neither empty nor "0".
					if(!StringUtil.isSame(recordCount, "0") && !StringUtil.isEmpty(recordCount)){
						selectVehicleActivity.getCarNums(recordCount);
					}
					onLoad();
					// An empty later page leaves the existing rows and ends loading more: there is
					// nothing more (-2); only an empty first page clears the list and shows the
					// no-data state (-1).
					if( workbench_carListModles != null && workbench_carListModles.size() > 0){
						if(page == 1){
							mList.clear();//搜索完清楚其他数据
						}
						// XListView receives the size of this page, for example 10 for a full
						// page.
						xListView.setResult(workbench_carListModles.size());
						xListView.stopLoadMore();
						
						mList.addAll(workbench_carListModles);
						selectCarAdapter.notifyDataSetChanged();
					}else{
						if(page == 1){
							mList.clear();
							selectCarAdapter.notifyDataSetChanged();
							xListView.setResult(-1);
						}else{
							xListView.setResult(-2);
						}
						xListView.stopLoadMore();
					}
			}
			
			@Override
			public void onFailure(ReturnValue result) {
				// On failure, page 1 empties the list and shows the no-data state, while a later
				// page keeps its rows. The toast appears only when the fragment is visible to the
				// user.
				selectVehicleActivity.isButtonClick = true;
				dismissLoadDialog();		
				if(result != null){
					if(getUserVisibleHint())
					ToastUtil.showToast(getActivity(), result.Message);
				}
				onLoad();
				if( page == 1){
					mList.clear();
					selectCarAdapter.notifyDataSetChanged();
					xListView.setResult(-1);
				}
				xListView.stopLoadMore();
			}
			
			@Override
			public void onError(Call call, ReturnValue result) {
				// An error only releases the button flag and the dialog; the list and its
				// indicators stay as they are.
				selectVehicleActivity.isButtonClick = true;
				dismissLoadDialog();
			}
		});
	}
	
	 /**
	  * 获取预约或者进场信息
	  */
    public void serRepair_GetSerOrderByServerId(final int tag,String serverid,final int position){
		// The tag is sent as a string, "-1" for an appointment and "1" for an in-shop order;
		// position is the tapped list position, with the same one-row offset.
		showLoadDialog("正在加载,请稍后...");
		okHttpManage.execRequest(getActivity(), requestManage.postRequest(getActivity(), workbenchUrlManage.serRepair_GetSerOrderByServerId(getActivity(), tag+"", serverid)), new ResponseCallback() {

            @Override
            public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				if (result != null) {
					List<Map<String, Object>> tableMap = result.getDataTableFieldValue("table");
					Intent intent = null;
					Workbench_CarListModle workbench_CarListModle = null;
					if (mList != null && mList.size() != 0) {
						// The tapped row is read again from mList when the response arrives.
						workbench_CarListModle = (Workbench_CarListModle) mList.get(position-1);
					}
					// For an appointment, the first row's id goes out as repairid_order together
					// with the plate; an empty table opens nothing.
					if (tag == -1) {
							if (tableMap != null && tableMap.size() != 0) {
							intent = new Intent(getActivity(), JieCarOrOfferNewActivity.class);
							intent.putExtra("myCarCode", workbench_CarListModle.platenumber);//查询回显车牌
							intent.putExtra("repairid_order", tableMap.get(0).get("id").toString());
							}
					} else if (tableMap != null && tableMap.size() != 0) {
						// The state is read as a string from the first returned row. "0", empty,
						// "1" or "2" open the reception screen in subscribe mode with the order
						// id.
						if( StringUtil.isSame(tableMap.get(0).get("state").toString(),"0") || StringUtil.isEmpty(tableMap.get(0).get("state").toString()) 	 || StringUtil.isSame(tableMap.get(0).get("state").toString(),"1") || StringUtil.isSame(tableMap.get(0).get("state").toString(),"2")){
                            intent = new Intent(getActivity(), JieCarOrOfferNewActivity.class);
                            intent.putExtra("isSubscribe", true);
                            intent.putExtra("repairid", tableMap.get(0).get("id").toString());
							intent.putExtra("myCarCode", workbench_CarListModle.platenumber);//查询回显车牌
                        }else if( StringUtil.isSame(tableMap.get(0).get("state").toString(),"3") || StringUtil.isSame(tableMap.get(0).get("state").toString(),"1") ){
							intent = new Intent(getActivity(), SettleActivity.class);
							intent.putExtra("platenumber", workbench_CarListModle.platenumber);//查询回显车牌
							intent.putExtra("repairid", tableMap.get(0).get("id").toString());
							intent.putExtra("serverid", workbench_CarListModle.serverid);
						}else if( StringUtil.isSame(tableMap.get(0).get("state").toString(),"4")){
                            intent = new Intent(getActivity(), RepairOrderActivity.class);
                            intent.putExtra("TITLE_KEY", workbench_CarListModle.platenumber);//查询回显车牌
                            intent.putExtra("repairid", tableMap.get(0).get("id").toString());
                        }
					}
					// Any other state, or an empty table, leaves intent null, so no screen opens.
					if (intent != null) {
						getActivity().startActivity(intent);
					}
				}
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
				// The failure message is shown only when a result object came back.
				if (result != null) {
					ToastUtil.showToast(getActivity(), result.Message);
				}
            }

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }
        });
    }

}
