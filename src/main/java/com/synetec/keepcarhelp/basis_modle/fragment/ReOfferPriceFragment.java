/*
 * Shows a list of enquiry order detail rows passed in through the fragment arguments. When
 * docStatus is 3, the rows are split by isuncheck into two groups, and two tabs switch which group
 * the list shows. onInflaterLayout reads the arguments and builds both groups before the view
 * exists. initView then builds the adapter over mList, which every later switch clears, refills
 * and notifies. For any other status, all rows are shown and the tab bar is hidden.
 */
package com.synetec.keepcarhelp.basis_modle.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.basis_modle.activity.InquryOfferActivity;
import com.synetec.keepcarhelp.basis_modle.adapter.ReOfferPriceAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.TableEnquiryOrderDetail;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReOfferPriceFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Set in onAttach by an unchecked cast, so the host activity must be an InquryOfferActivity.
	 */
	InquryOfferActivity mActivity;
	List<TableEnquiryOrderDetail>tableEnquiryOrderDetails;
	/**
	 * Read from the "docStatus" argument, which gives 0 if the key is absent; only the value 3
	 * turns on the two-tab view.
	 */
	int docStatus=0;
	List<Object> mList;
	ReOfferPriceAdapt mReOfferPriceAdapt;
	TextView tvAlreadyOrder;
	TextView tvNoAlreadyOrder;
	/**
	 * Both groups are cleared before they are refilled, so building the view again does not
	 * duplicate rows.
	 */
	List<TableEnquiryOrderDetail>alreadyTableEnquiryOrderDetails=new ArrayList<>();
	List<TableEnquiryOrderDetail>noAlreadyTableEnquiryOrderDetails=new ArrayList<>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (InquryOfferActivity) activity;
	}

	@Override
	protected View onInflaterLayout(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Arguments must be set before the view is built, holding "docStatus" and the serialized
		// row list under "tableEnquiryOrderDetails".
		Bundle bundle=getArguments();
		docStatus=bundle.getInt("docStatus");
		Serializable serializable=bundle.getSerializable("tableEnquiryOrderDetails");
		if(serializable!=null){
			tableEnquiryOrderDetails=(List<TableEnquiryOrderDetail>)serializable;
		}
		// isuncheck 0 goes to the first group and any other value to the second. For example, rows
		// with isuncheck 0, 1, 0 give labels [2] and [1].
		if(docStatus==3&&tableEnquiryOrderDetails!=null){
			alreadyTableEnquiryOrderDetails.clear();
			noAlreadyTableEnquiryOrderDetails.clear();
			for(TableEnquiryOrderDetail tableEnquiryOrderDetail:tableEnquiryOrderDetails){
				if(tableEnquiryOrderDetail.isuncheck==0){
					alreadyTableEnquiryOrderDetails.add(tableEnquiryOrderDetail);
				}else{
					noAlreadyTableEnquiryOrderDetails.add(tableEnquiryOrderDetail);
				}
			}
		}
		
		View view = inflater.inflate(R.layout.fragment_want_to_offer, null);

		return view;
	}

	@Override
	protected void onBindView(View contentView) {
		initView(contentView);
	}
	private void initView(View view) {
		LinearLayout lyOrderStatus = (LinearLayout) view
				.findViewById(R.id.ly_order_status);
		ListView lvWantoPrice = (ListView) view.findViewById(R.id.lv_want_to_price);
		mList = new ArrayList<Object>();
		mReOfferPriceAdapt=new ReOfferPriceAdapt(mActivity, mList);
		lvWantoPrice.setAdapter(mReOfferPriceAdapt);
		// The first group is shown at first, but the tab colours are only set once a tab is
		// clicked.
		if(docStatus==3){
			mList.addAll(alreadyTableEnquiryOrderDetails);
			mReOfferPriceAdapt.notifyDataSetChanged();
			tvAlreadyOrder=(TextView)view.findViewById(R.id.tv_already_order);
			tvAlreadyOrder.setText("已下订["+alreadyTableEnquiryOrderDetails.size()+"]");
			tvAlreadyOrder.setOnClickListener(this);
			
			tvNoAlreadyOrder=(TextView)view.findViewById(R.id.tv_no_already_order);
			tvNoAlreadyOrder.setOnClickListener(this);
			tvNoAlreadyOrder.setText("未下订["+noAlreadyTableEnquiryOrderDetails.size()+"]");
			lyOrderStatus.setVisibility(View.VISIBLE);
		}else{
			// For any other status the full argument list is shown, so the serialized list must be
			// present in that case.
			mList.addAll(tableEnquiryOrderDetails);
			mReOfferPriceAdapt.notifyDataSetChanged();
			lyOrderStatus.setVisibility(View.GONE);
		}

	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_already_order:
			changeColoe(0);
			break;
		case R.id.tv_no_already_order:
			changeColoe(1);
			break;
		default:
			break;
		}
		
	}
	/**
	 * Tag 0 highlights the first tab and shows its rows; any other tag does the same for the
	 * second. The TextViews are only looked up when docStatus is 3, and only then do clicks arrive
	 * here.
	 */
	void changeColoe(int tag){
		if(tag==0){
			tvAlreadyOrder.setTextColor(getResources().getColor(R.color.white));
			tvAlreadyOrder.setBackgroundResource(R.color.dark_yellow_color);
			
			tvNoAlreadyOrder.setTextColor(getResources().getColor(R.color.dark_yellow_color));
			tvNoAlreadyOrder.setBackgroundResource(R.color.white);
			mList.clear();
			mList.addAll(alreadyTableEnquiryOrderDetails);
			mReOfferPriceAdapt.notifyDataSetChanged();
		}else{
			tvNoAlreadyOrder.setTextColor(getResources().getColor(R.color.white));
			tvNoAlreadyOrder.setBackgroundResource(R.color.dark_yellow_color);
			
			tvAlreadyOrder.setTextColor(getResources().getColor(R.color.dark_yellow_color));
			tvAlreadyOrder.setBackgroundResource(R.color.white);
			
			mList.clear();
			mList.addAll(noAlreadyTableEnquiryOrderDetails);
			mReOfferPriceAdapt.notifyDataSetChanged();
		}
	}
	
	
}
