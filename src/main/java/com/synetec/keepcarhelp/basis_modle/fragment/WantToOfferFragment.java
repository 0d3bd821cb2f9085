/*
 * Shows the order details passed under "tableEnquiryOrderDetails" in a list with
 * WantToOfferPriceAdapt. The arguments are read while the layout inflates, and the adapter is
 * bound in onBindView, so the arguments must be set before the fragment is shown.
 */
package com.synetec.keepcarhelp.basis_modle.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.basis_modle.activity.InquryOfferActivity;
import com.synetec.keepcarhelp.basis_modle.adapter.WantToOfferPriceAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.TableEnquiryOrderDetail;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WantToOfferFragment extends BaseFragment {

    InquryOfferActivity mActivity;
    List<TableEnquiryOrderDetail> tableEnquiryOrderDetails;




    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be InquryOfferActivity, and any other host throws
        // ClassCastException.
        mActivity = (InquryOfferActivity) activity;
    }

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Serializable serializable = getArguments().getSerializable("tableEnquiryOrderDetails");
        if (serializable != null) {
            tableEnquiryOrderDetails = (List<TableEnquiryOrderDetail>) serializable;
        }

        View view = inflater.inflate(R.layout.fragment_want_to_offer, null);
        return view;
    }

    @Override
    protected void onBindView(View contentView) {
        initView(contentView);
    }

    private void initView(View view) {
        ListView lvWantoPrice = (ListView) view.findViewById(R.id.lv_want_to_price);
        // Copies the details into a fresh row list, so the adapter never holds the arguments' own
        // list.
        List<Object> mList = new ArrayList<>();
        mList.addAll(tableEnquiryOrderDetails);
        WantToOfferPriceAdapt mWantToOfferPriceAdapt = new WantToOfferPriceAdapt(mActivity, mList);
        lvWantoPrice.setAdapter(mWantToOfferPriceAdapt);
    }


}
