/*
 * Shows car models as a tree flattened into one list, loaded level by level from the server. The
 * first request uses key "-1" for the top level. Tapping a row sets parentIdStr and
 * currentCarModel, then fetches that row's children and inserts them below it with level one
 * higher. Tapping an expanded row removes the deeper rows that follow it. Fetched children are
 * cached by parent id, so expanding the same row again needs no request. Rows at level 2 do
 * nothing when tapped.
 */
package com.synetec.keepcarhelp.basis_modle.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.activity.SelectApplicableModelsficActivity;
import com.synetec.keepcarhelp.basis_modle.adapter.SelectApplicableModelClassficAdapt;
import com.synetec.keepcarhelp.modle.CarModel;
import com.synetec.keepcarhelp.util.RefreshUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SelectCarFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	List<CarModel>mList;
	public SelectApplicableModelClassficAdapt mseSelectApplicableModelShopAdapt;
	SelectApplicableModelsficActivity selectApplicableModelsficActivity;
	/**
	 * "-1" requests the top level; otherwise it holds the id of the row most recently expanded.
	 */
	String parentIdStr="-1";
	int currentPosition=0;
	CarModel currentCarModel;
	private RefreshUtil refreshUtil;
	/**
	 * Maps a parent id to its children, with level already set. Entries are never removed, so a
	 * collapsed row re-expands from here.
	 */
	Map<String, List<CarModel>>cacheMap=new HashMap<String, List<CarModel>>();

	/**
	 * Read from the "type" argument and sent with every request; it stays 0 when no arguments are
	 * set.
	 */
	int type=0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof SelectApplicableModelsficActivity){
			selectApplicableModelsficActivity=(SelectApplicableModelsficActivity)activity;
		}
	}
	@Override
	protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_car_select,null);
		return view;
	}

	@Override
	protected void onBindView(View contentView) {
		// initData must run first, because initView sends the first request and that request
		// carries type.
		initData();
		initView(contentView);
	}

	private void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			type=bundle.getInt("type");
		}
	}

	private void initView(View view) {
		refreshUtil = new RefreshUtil(ctx, view, "请稍候...");
		ListView lvView = (ListView) view.findViewById(R.id.lv_car);
		mList = new ArrayList<CarModel>();
		mseSelectApplicableModelShopAdapt = new SelectApplicableModelClassficAdapt(selectApplicableModelsficActivity, mList);
		lvView.setAdapter(mseSelectApplicableModelShopAdapt);
		getCarModels();
		lvView.setOnItemClickListener(this);
	}
	protected void getCarModels() {
		// Without a logged-in user only a toast is shown and no request is sent.
		if (BaseApplication.getInstance().userBean==null) {
			ToastUtil.showToast(selectApplicableModelsficActivity, getString(R.string.no_login));
		}else {
			Param request = new Param("MainKeyAction.GetCarModelsForMobile");
			new BaseUrlManage().addUserInformation(request,ctx);
			request.setParameter("key", parentIdStr);
			request.setParameter("type", type);
			// Key and row are captured now, so the reply goes to the row that asked even if
			// another tap changes the fields before it arrives.
			final String requestKey=parentIdStr;
			final CarModel requestModel=currentCarModel;
			okHttpManage.execRequest(ctx,requestManage.postEPCRequest(request), new ResponseCallback() {
				@Override
				public void onError(Call call, ReturnValue result) {
					refreshUtil.closeLoading();
					// This checks the live key, so an error empties the list only while the key is
					// still "-1"; errors on child requests leave the rows as they are.
					if(StringUtil.isSame(parentIdStr,"-1")){
						mList.clear();
						mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
					}
				}

				@Override
				public void onSuccess(ReturnValue result) {
					refreshUtil.closeLoading();
					List<CarModel> list=result.getPersons("table", CarModel.class);
					// A null or empty reply leaves the list and the cache unchanged.
					if (list!=null&&list.size()>0) {
						if(StringUtil.isSame(requestKey,"-1")){
							mList.clear();
							mList.addAll(list);
						}else{
							if (requestModel!=null) {
								List<CarModel> tempCarmodel=new ArrayList<CarModel>();
								for (CarModel carModel:list ) {
									// A parent at level 0 gives children at level 1, and their
									// children get level 2, which onItemClick treats as leaves.
									carModel.level=requestModel.level+1;
									tempCarmodel.add(carModel);
								}
								cacheMap.put(requestKey, tempCarmodel);
								// Insertion goes right after the row the request was made for,
								// looked up where it sits now.
								int insertAt=mList.indexOf(requestModel);
								// If the parent row is no longer in the list, the children are
								// only cached and not shown.
								if (insertAt>=0) {
									mList.addAll(insertAt+1,tempCarmodel);
								}
							}
						}
						mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
					}
				}
				@Override
				public void onFailure(ReturnValue result) {
					refreshUtil.closeLoading();
					ToastUtil.showToast(selectApplicableModelsficActivity, result.Message);
					if(StringUtil.isSame(parentIdStr,"-1")){
						mList.clear();
						mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
					}
				}
			});
		}
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentCarModel=mList.get(position);
		// Level 2 rows are leaves and cannot expand.
		if (currentCarModel.level==2) {
			return;
		}
		if(currentCarModel.isexpand){
			ArrayList<CarModel> temp=new ArrayList<CarModel>();
			currentCarModel.isexpand=false;
			// Collapsing removes every following row deeper than the tapped one, which includes
			// expanded grandchildren. For example, with [A0, B1, C2, D1, E0], tapping A removes B,
			// C and D and stops at E.
			for(int i=position+1;i<mList.size();i++) {
				if (currentCarModel.level>=mList.get(i).level) {
					break;
				}
				temp.add(mList.get(i));
			}
			mList.removeAll(temp);
			mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
		}else{
			currentCarModel.isexpand=true;
			parentIdStr=currentCarModel.id;
			currentPosition=position;
			// On a cache hit the children are inserted straight away; on a miss getCarModels
			// fetches them using the parentIdStr set just above.
			List<CarModel>cacheCarmodels=cacheMap.get(parentIdStr);
			if (cacheCarmodels!=null&&cacheCarmodels.size()>0) {
				mList.addAll(currentPosition+1, cacheCarmodels);
				mseSelectApplicableModelShopAdapt.notifyDataSetChanged();
			}else{
				getCarModels();
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Repeats the request for the current key, either the top level or the last row expanded.
		case R.id.rl_click:
			getCarModels();
			break;
		default:
			break;
		}
		
	}

}
