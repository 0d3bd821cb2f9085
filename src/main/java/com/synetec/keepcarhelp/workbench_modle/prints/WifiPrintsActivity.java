/*
 * Shows the Produce items passed in the intent as a selectable list and sends the chosen items to
 * the shared print connection helper for barcode printing. The helper singleton is bound to this
 * activity and connected when the screen is created, then forwarded onResume and onDestroy.
 * ISPRODIN and TYPE_PRINT extras configure the adapter before it is attached. The adapter reports
 * selection changes back through selectedAll, which keeps the check-all box and the selected-count
 * label in step with the list.
 */
package com.synetec.keepcarhelp.workbench_modle.prints;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.modle.Produce;
import com.synetec.keepcarhelp.util.print.BillsAndWifiPrintConnUtils;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class WifiPrintsActivity extends BaseActivity implements View.OnClickListener, PrintsPartsSelcectAdapter.SelectedCallback {
    private TextView  tvSelectNumber;
    private ListView    lvParts;
    private CheckBox    ckAll;
    private PrintsPartsSelcectAdapter mAdapter;
    private ArrayList<Produce> mData;
    /**
     * Intent extra keys shared with callers and with PrintsSettingActivity.
     */
    public  static final String DATA_KEY = "data";
    public  static final String PRINT_DATA_KEY = "PRINT_DATA_KEY";
    public  static final String ISPRODIN = "ISPRODIN";
    public  static final String TYPE_PRINT = "TYPE_PRINT";
    public  static final int PRINT_SETTING = 6;
    public  static final int PRINT_STYLE = 7;
    private TextView tvDataOrigin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_prints);
        mData = (ArrayList<Produce>) getIntent().getSerializableExtra(DATA_KEY);
        // The helper is bound to this activity before initView connects and registers it.
        BillsAndWifiPrintConnUtils.getInstence().setBuleTooUtils(this);
        initView();
        mAdapter = new PrintsPartsSelcectAdapter(this, mData);
        // Both settings are applied before setAdapter, because binding reads them.
        mAdapter.setParamt(getIntent().getBooleanExtra(ISPRODIN, false));
        mAdapter.getTopPramt(getIntent().getStringExtra(TYPE_PRINT));
        lvParts.setAdapter(mAdapter);
        mAdapter.setSelectedCallback(this);
    }

    private void initView() {
        BillsAndWifiPrintConnUtils.getInstence().connection();
        BillsAndWifiPrintConnUtils.getInstence().register();
        tvDataOrigin = (TextView) findViewById(R.id.tv_data_origin);
        ((TextView) findViewById(R.id.tv_title)).setText("配件条码打印");
        lvParts = (ListView) findViewById(R.id.lv_parts);
        ckAll = (CheckBox) findViewById(R.id.ck_all);
        tvSelectNumber = (TextView) findViewById(R.id.tv_select_number);
        findViewById(R.id.tv_print).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.ck_all).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BillsAndWifiPrintConnUtils.getInstence().onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillsAndWifiPrintConnUtils.getInstence().onDestroy();
    }

    ArrayList<Produce> selectedData;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_more:
                BillsAndWifiPrintConnUtils.getInstence().showPop(v, 1);
                break;
            case R.id.tv_print:
                // Takes a snapshot of the currently selected beans, which the helper receives for
                // printing.
                selectedData = mAdapter.getSelectData();
                BillsAndWifiPrintConnUtils.getInstence().setPrintProd(selectedData);
                break;
            case R.id.ck_all:
                // Uses the box's state after the click, so tapping it selects or deselects every
                // item at once.
                mAdapter.setSelect(ckAll.isChecked());
                break;
        }
    }

    @Override
    public void selectedAll(boolean isSelectedAll, int selectNumber) {
        ckAll.setChecked(isSelectedAll);
        tvSelectNumber.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_wifi_prints_select_number), String.valueOf(selectNumber))));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
