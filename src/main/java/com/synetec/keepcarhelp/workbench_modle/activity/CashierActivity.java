/*
 * Cashier home screen with three tabs (service, receivable, quick) driven by a RadioGroup that
 * switches a three-page ViewPager and slides an indicator bar. Each resume fetches today's totals
 * per payment channel and fills the cash, WeChat, Alipay and bank-card fields plus the overall
 * total. Checking the quick tab, or tapping tv_cashier, opens PayActivity with PAYMENT_TYPE 4.
 * Results coming back are forwarded to the matching fragment by request code.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseViewPagerAdapter;
import com.synetec.keepcarhelp.modle.CashierBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.fragment.AccountsReceivableCashierFragment;
import com.synetec.keepcarhelp.workbench_modle.fragment.FastCashierFragment;
import com.synetec.keepcarhelp.workbench_modle.fragment.ServiceCashierFragment;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 收银主页
 */
public class CashierActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private TextView tv_cashier;
	private RadioGroup rg;
	private RadioButton rbtn_service_cashier;
	private View view_indicator;
	private ViewPager vp;
	//1:服务收银 2：应收收银 3：快捷收银
	private int type;
	/**
	 * Width of one tab: a third of the screen, set in onCreate. The indicator moves (type - 1) *
	 * offsetWidth; for a 1080-pixel screen it is 360, so type 3 shifts it 720.
	 */
	private int offsetWidth = 0;
	/**
	 * Order matters: index type - 1 is the ViewPager page, and onActivityResult forwards results
	 * by these indices.
	 */
	private ArrayList<Fragment> fragments;

	public final static int SERVICE_CASHIER_CASHIER_REQUEST_CODE = 13;//服务开单收银

	public final static int ACCOUNTS_RECEIVABLE_CASHIER_REQUEST_CODE = 12;//应收收银开单收银
	public final static int FAST_CASHIER_CASHIER_REQUEST_CODE = 14;//快速收银开单收银

	private TextView tv_cash;//现金
	private TextView tv_wechat;//微信
	private TextView tv_alipay;//支付宝
	private TextView tv_bank_card;//银行卡
	private TextView tv_today_number;//今日营业额
	/**
	 * Skips the loading dialog on the first load only. Later resumes show it.
	 */
	boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cashier);
		super.onCreate(savedInstanceState);
		initView();
		Display display = this.getWindow().getWindowManager().getDefaultDisplay();
		ViewGroup.LayoutParams lp = view_indicator.getLayoutParams();
		// Integer division, for example 1080 / 3 = 360. The bar's width is set to one tab as well.
		offsetWidth = lp.width = display.getWidth() / 3;
		view_indicator.setLayoutParams(lp);
	}

	private void initView() {
		tv_cashier = (TextView) findViewById(R.id.tv_cashier);
		rg = (RadioGroup) findViewById(R.id.rg);
		rbtn_service_cashier = (RadioButton) findViewById(R.id.rbtn_service_cashier);
		view_indicator = findViewById(R.id.view_indicator);
		vp = (ViewPager) findViewById(R.id.vp);

		tv_cashier.setOnClickListener(this);
		rg.setOnCheckedChangeListener(this);

		fragments = new ArrayList<>();
		fragments.add(new ServiceCashierFragment());
		fragments.add(new AccountsReceivableCashierFragment());
		fragments.add(new FastCashierFragment());
		vp.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(), fragments));

		// The check listener is already registered, so this runs onCheckedChanged with type 1, the
		// service title and page 0. offsetWidth is still 0 here, which puts the indicator at 0.
		rbtn_service_cashier.setChecked(true);

		tv_cash = (TextView) findViewById(R.id.tv_cash);
		tv_wechat = (TextView) findViewById(R.id.tv_wechat);
		tv_alipay = (TextView) findViewById(R.id.tv_alipay);
		tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);
		tv_today_number = (TextView) findViewById(R.id.tv_today_number);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so totals refresh after returning from PayActivity.
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
			case R.id.tv_cashier:
				Intent intent = new Intent(this, PayActivity.class);
				intent.putExtra("PAYMENT_TYPE", 4);//快速收银
				startActivityForResult(intent, FAST_CASHIER_CASHIER_REQUEST_CODE);
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rbtn_service_cashier:
				type = 1;
				setActivityTitle("服务收银");
				tv_cashier.setVisibility(View.GONE);
				vp.setCurrentItem(0, false);
				break;
			case R.id.rbtn_accounts_receivable_cashier:
				type = 2;
				setActivityTitle("应收账收银");
				tv_cashier.setVisibility(View.GONE);
				vp.setCurrentItem(1, false);
				break;
			// PayActivity opens every time this tab becomes checked. tv_cashier is shown only on
			// this tab so the payment screen can be opened again without switching tabs.
			case R.id.rbtn_cashier:
				Intent intent = new Intent(this, PayActivity.class);
				intent.putExtra("PAYMENT_TYPE", 4);//快速收银
				startActivityForResult(intent, FAST_CASHIER_CASHIER_REQUEST_CODE);

				type = 3;
				setActivityTitle("快速收银");
				tv_cashier.setVisibility(View.VISIBLE);
				vp.setCurrentItem(2, false);
				break;
		}

		// An unmatched checkedId leaves type unchanged, so the indicator stays where it was.
		view_indicator.setTranslationX((type - 1) * offsetWidth);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with non-null data is routed here: 12 or 22 go to fragment 1, 14 or 24 go
		// to fragment 2, and 23 goes to fragment 0.
		if (RESULT_OK == resultCode) {
			if (data != null) {
				// 应收
				if (requestCode == ACCOUNTS_RECEIVABLE_CASHIER_REQUEST_CODE || requestCode == 22) {
					fragments.get(1).onActivityResult(requestCode, resultCode, data);
				}
				// 快速收银
				if (requestCode == FAST_CASHIER_CASHIER_REQUEST_CODE || requestCode == 24) {
					fragments.get(2).onActivityResult(requestCode, resultCode, data);
				}
				// 开单收银
				if (requestCode == 23) {
					fragments.get(0).onActivityResult(requestCode, resultCode, data);
				}
			}

		}
		// 服务收银
		if (requestCode == SERVICE_CASHIER_CASHIER_REQUEST_CODE) {
			// Code 13 reaches fragment 0 whatever the result code, even when data is null.
			fragments.get(0).onActivityResult(requestCode, resultCode, data);
		}

	}

	private void loadData() {

		// 是否保存设备
		boolean isSaveDev;
		// A null device_id sends "2" in the request, and any other value sends "1".
		if (BaseApplication.getInstance().device_id == null) {

			isSaveDev = false;// 没有保存设备
		} else {
			isSaveDev = true;// 有保存设备
		}
		// 查询收银类型
		String query_time_type = "1";
		if (!isFirst) {
			showLoadDialog("请稍候...");
		}
		isFirst = false;
		okHttpManage.execRequest(this, requestManage.postERPRequest(this,
				new WorkbenchUrlManage().posReportTabData(this, isSaveDev ? "1" : "2", query_time_type, BaseApplication.getInstance().device_id), "Entrance", true), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
			}

			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				// summary_by_channel holds one row per payment channel, and summary_money fills
				// the total field.
				ArrayList<CashierBean> data = (ArrayList<CashierBean>) result.getPersons("summary_by_channel", CashierBean.class);
				tv_today_number.setText(StringUtil.parseEmpty(result.getDataFieldValue("summary_money")));

				// A null list skips the loop. Unknown channels are ignored, a channel absent from
				// the response keeps its previous text, and if a channel repeats, its last row
				// wins.
				for (int i = 0; (data != null) && (i < data.size()); i++) {
					switch (data.get(i).pay_channel) {
						case "ALI":
							tv_alipay.setText(data.get(i).sum_money);
							break;
						case "WX":
							tv_wechat.setText(data.get(i).sum_money);
							break;
						case "CASH":
							tv_cash.setText(data.get(i).sum_money);
							break;
						case "BANK_CARD":
							tv_bank_card.setText(data.get(i).sum_money);
							break;
						default:
							break;
					}
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
				ToastUtil.showToast(CashierActivity.this, result.Message);
			}
		});
	}

}
