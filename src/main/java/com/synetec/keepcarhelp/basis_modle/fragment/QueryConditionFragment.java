/*
 * Collects query filters for part matching and writes them straight into fields of the host
 * FittingMatchingActivity, which owns the dialogs, the search result lists and the query state.
 * Warehouse, car model, product name and supplier are chosen through the activity's dialogs. Each
 * selection callback dismisses the dialog unless the activity is finishing, reads the chosen row
 * from the activity's shared list, and mirrors the label into a TextView here. The search button
 * copies the free-text fields and the checkbox into the activity and then calls sendtoFragment(1).
 * The price type is picked on a separate screen started for a result with request code 100.
 */
package com.synetec.keepcarhelp.basis_modle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.basis_modle.activity.FittingMatchingActivity;
import com.synetec.keepcarhelp.basis_modle.activity.SendOfferMorePriceActivity;
import com.synetec.keepcarhelp.basis_modle.modle.GetProductPriceName;
import com.synetec.keepcarhelp.common.activity.AllStatisticsSearchActivity;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.Map;

public class QueryConditionFragment extends BaseFragment implements View.OnClickListener {
    TextView tvWarehouse;
    TextView tvCarFit;
    TextView tvName;
    EditText etCode;
    EditText etDrawNo;
    EditText etSpecial;
    EditText etAdddress;
    /**
     * Typed as Checkable, so any checkable view with this id can serve as the checkbox.
     */
    Checkable cbCheck;
    TextView mTvSupply; //供应商
    /**
     * Set only in onAttach, when the host is a FittingMatchingActivity; every click handler reads
     * and writes its fields.
     */
    FittingMatchingActivity mActivity;
    TextView tvElectricityPrice;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FittingMatchingActivity) {
            mActivity = (FittingMatchingActivity) activity;
        }
    }

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout parameters of the root element in the XML are
        // not applied.
        return inflater.inflate(R.layout.fragment_query_condition, null);
    }

    @Override
    protected void onBindView(View contentView) {
        initView(contentView);
    }

    private void initView(View view) {
        cbCheck = (Checkable) view.findViewById(R.id.cb_check);
        etCode = (EditText) view.findViewById(R.id.et_code);
        etDrawNo = (EditText) view.findViewById(R.id.et_draw_no);
        etSpecial = (EditText) view.findViewById(R.id.et_special);
        etAdddress = (EditText) view.findViewById(R.id.et_adddress);
        Button bnSearch = (Button) view.findViewById(R.id.bn_search);
        bnSearch.setOnClickListener(this);

        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setOnClickListener(this);

        tvCarFit = (TextView) view.findViewById(R.id.tv_car_fit);
        tvCarFit.setOnClickListener(this);

        tvWarehouse = (TextView) view.findViewById(R.id.tv_warehouse);
        tvWarehouse.setOnClickListener(this);

        mTvSupply = (TextView) view.findViewById(R.id.tv_supply);
        mTvSupply.setOnClickListener(this);

        tvElectricityPrice = (TextView) view.findViewById(R.id.tv_electricity_price);
        tvElectricityPrice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_warehouse:
                // The index the callback receives is looked up in the activity's mPublicList.
                mActivity.showPublicDialog(1,6, "1", "",mActivity, new FittingMatchingActivity.HandleDialogItemClickEvent() {
                    @Override
                    public void itemclick(int posiontion) {
                        // Dismissal is skipped once the activity is finishing, but the selection
                        // is still applied.
                        if ((mActivity.mPublicDialog != null) && (!mActivity.isFinishing())) {
                            mActivity.mPublicDialog.dismiss();
                        }
                        Map<String, Object> listItem = mActivity.mPublicList.get(posiontion);
                        if (!StringUtil.isEmpty(listItem.get("id"))) {
                            // The id may arrive as a decimal string, so it is parsed as a double
                            // and truncated. For example, "12.0" gives "12", and an id of 0 is
                            // stored as an empty warehouse id.
                            mActivity.whidStr = "" + (int) (StringUtil.parseDouble(listItem.get("id").toString()));
                            if (StringUtil.isSame("0", mActivity.whidStr)) {
                                mActivity.whidStr = "";
                            }
                        } else {
                            mActivity.whidStr = "";
                        }

                        // The label changes only when the row has a name, so a row without one
                        // changes the id but keeps the old text.
                        if (!StringUtil.isEmpty(listItem.get("name"))) {
                            mActivity.whidNameStr = listItem.get("name").toString();
                            tvWarehouse.setText(mActivity.whidNameStr);
                        }
                    }
                });
                break;
            case R.id.tv_car_fit:
                //车型商品
                mActivity.showCustomDialog(0, mActivity.carModelStr, 3, new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int posiontion) {
                        if ((mActivity.mfuzzyQueryDialog != null) && (!mActivity.isFinishing())) {
                            mActivity.mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> listItem = mActivity.mListSearch.get(posiontion);
                        // prodname takes priority over name; if neither is present, the model text
                        // is left as it was.
                        if (!StringUtil.isEmpty(listItem.get("prodname"))) {
                            mActivity.carModelStr = (String) listItem.get("prodname");
                            tvCarFit.setText(mActivity.carModelStr);
                        } else if (!StringUtil.isEmpty(listItem.get("name"))) {
                            mActivity.carModelStr = (String) listItem.get("name");
                            tvCarFit.setText(mActivity.carModelStr);
                        }
                        // The car id changes only when the row carries one, so a row without an id
                        // keeps the earlier mCarIdStr.
                        if (!StringUtil.isEmpty(listItem.get("id"))) {
                            mActivity.mCarIdStr = "" + (int) (StringUtil.parseDouble(listItem.get("id").toString()));
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        // Clearing the dialog resets both the car id and its label together.
                        mActivity.mCarIdStr = "";
                        mActivity.carModelStr = "";
                        tvCarFit.setText("");
                    }

                    @Override
                    public void setValue(String carStr) {
                        // Free text sets only the model name; mCarIdStr keeps its previous value.
                        mActivity.carModelStr = carStr;
                        tvCarFit.setText(mActivity.carModelStr);
                    }

                });
                break;
            case R.id.bn_search:
                //查询
                mActivity.codeStr = etCode.getText().toString();
                mActivity.drawNoStr = etDrawNo.getText().toString();
                mActivity.specialStr = etSpecial.getText().toString();
                mActivity.adddreStr = etAdddress.getText().toString();
                mActivity.isCheck = cbCheck.isChecked();
                // All conditions must already be on the activity when this runs, which is why the
                // text fields and checkbox are copied first.
                mActivity.sendtoFragment(1);
                break;
            case R.id.tv_name:
                //名称
                mActivity.showCustomDialog(0, mActivity.prodnameStr, 2, new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int posiontion) {
                        if ((mActivity.mfuzzyQueryDialog != null) && (!mActivity.isFinishing())) {
                            mActivity.mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> listItem = mActivity.mListSearch.get(posiontion);
                        if (!StringUtil.isEmpty(listItem.get("prodname"))) {
                            mActivity.prodnameStr = listItem.get("prodname").toString();
                            tvName.setText(mActivity.prodnameStr);
                        }

                        // wbcode is stored as the product code but is not shown in this view.
                        if (!StringUtil.isEmpty(listItem.get("wbcode"))) {
                            mActivity.prodcodeStr = listItem.get("wbcode").toString();
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        mActivity.prodnameStr = "";
                        mActivity.prodcodeStr = "";
                        tvName.setText("");
                    }

                    @Override
                    public void setValue(String carStr) {
                        mActivity.prodnameStr = carStr;
                        // Typed text has no matching code, so the product code is cleared rather
                        // than leaving a code from an earlier selection paired with the new name.
                        mActivity.prodcodeStr = "";
                        tvName.setText(carStr);
                    }
                });
                break;
            case R.id.tv_supply:
                //供应商
                mActivity.showCustomDialog(0, mActivity.mSupperName, 1, new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int position) {
                        if ((mActivity.mfuzzyQueryDialog != null) && (!mActivity.isFinishing())) {
                            mActivity.mfuzzyQueryDialog.dismiss();
                        }
                        Map<String, Object> listItem = mActivity.mListSearch.get(position);
                        if (!StringUtil.isEmpty(listItem.get("myname"))) {
                            mActivity.mSupperName = listItem.get("myname").toString();
                            mTvSupply.setText(mActivity.mSupperName);
                        }
                        if (!StringUtil.isEmpty(listItem.get("customerid"))) {
                            // The supplier id is normalised like the warehouse id, so "7.0"
                            // becomes "7", but here 0 is kept as "0" rather than cleared.
                            mActivity.verdoridStr = "" + (int) (StringUtil.parseDouble(listItem.get("customerid").toString()));
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        mActivity.verdoridStr = "";
                        mActivity.mSupperName = "";
                        mTvSupply.setText("");
                    }

                    @Override
                    public void setValue(String carStr) {

                    }
                });
                break;
            case R.id.tv_electricity_price:
                Intent intent = new Intent(mActivity, SendOfferMorePriceActivity.class);
                intent.putExtra("querycondition", 1);
                // Started through the activity with request code 100; onActivityResult below
                // handles that code.
                mActivity.startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data updates the price type; a cancel leaves the previous
        // field and label in place.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            GetProductPriceName getProductPriceName = (GetProductPriceName) data.getSerializableExtra("getProductPriceName");
            // The field value is stored on the activity, and only the name is shown to the user.
            mActivity.fieldStr = getProductPriceName.field;
            tvElectricityPrice.setText(getProductPriceName.name);
        }
    }
}
