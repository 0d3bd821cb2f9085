/*
 * Shows one part's details from the ProduceInfo passed as the "produceInfo" extra. Its image is
 * loaded when defaultimage is not empty, otherwise a no-picture placeholder is used, and its text
 * fields fill the matching TextViews. Without that extra every field keeps its layout default. The
 * only action is the back button, which closes the screen.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.modle.ProduceInfo;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

/**************************************************************
 * 零件的详细消息
 **************************************************************/
public class SelectProduceDetailActivity extends BaseActivity implements View.OnClickListener {

	ImageView ivNoPicture;
	ProduceInfo produceInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_produce_detail);
		initDate();
		init();
	}

	private void initDate() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra leaves produceInfo null, and init() checks for that before touching
			// any field.
			produceInfo = (ProduceInfo) intent.getSerializableExtra("produceInfo");
		}
	}

	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("详细信息");
		findViewById(R.id.rl_back).setOnClickListener(this);

		ivNoPicture = (ImageView) findViewById(R.id.iv_no_picture);
		TextView tvDrawno = (TextView) findViewById(R.id.tv_drawno);
		TextView tvQpyCode = (TextView) findViewById(R.id.tv_qpy_code);
		TextView tvName = (TextView) findViewById(R.id.tv_name);
		TextView tvSpec = (TextView) findViewById(R.id.tv_spec);
		TextView tvBrand = (TextView) findViewById(R.id.tv_brand);
		TextView tvAddress = (TextView) findViewById(R.id.tv_address);
		TextView tvCategory = (TextView) findViewById(R.id.tv_category);
		TextView tvApplicableModels = (TextView) findViewById(R.id.tv_applicable_models);
		TextView tvPrice = (TextView) findViewById(R.id.tv_price);
		TextView tvMarketValue = (TextView) findViewById(R.id.tv_market_value);

		if (produceInfo != null) {
			// An empty image path falls back to the bundled placeholder instead of calling the
			// image loader.
			if (!StringUtil.isEmpty(produceInfo.defaultimage)) {
				ImageLoaderUtil.loadDefaultImage(produceInfo.defaultimage, ivNoPicture);
			} else {
				ivNoPicture.setImageResource(R.mipmap.nopicture);
			}

			tvDrawno.setText(produceInfo.drawingno);
			tvQpyCode.setText(produceInfo.code);
			tvName.setText(produceInfo.name);
			tvSpec.setText(produceInfo.spec);
			tvBrand.setText(produceInfo.brandname);
			tvAddress.setText(produceInfo.addressname);
			tvCategory.setText(produceInfo.categoryname);
			tvApplicableModels.setText(produceInfo.defaultcarname);
			// The price field and the market value field are both filled from retailprice.
			tvPrice.setText(produceInfo.retailprice);
			tvMarketValue.setText(produceInfo.retailprice);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}

	}
}
