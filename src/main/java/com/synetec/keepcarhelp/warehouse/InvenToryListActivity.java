/*
 * Shows a paged list of stock-check records fetched from the server, narrowed by a keyword, a
 * check-state tab and the filter fields returned from a search screen. Every path that changes
 * what should be shown ends in onRefresh, which resets page to 1 and calls getPurPurchases. These
 * paths are keyboard search, scan broadcast, scanner screen, tab switch, search-screen result,
 * return from the add or detail screens, and a flag in the application store. The response
 * callback replaces mList on page 1 or appends to it on later pages, and mList is the same list
 * instance InvenToryAdapt renders. The filter fields persist between requests, so each request
 * sends the whole current filter set. The selected tab is kept both in checkStateStr and in which
 * underline view is visible, and onItemClick reads the latter.
 */
package com.synetec.keepcarhelp.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.synetec.keepcarhelp.Common;
import com.synetec.keepcarhelp.KeepCarHelpApplication;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.BasisUrlManage;
import com.synetec.keepcarhelp.basis_modle.modle.SaveSearchModel;
import com.synetec.keepcarhelp.common.activity.AllStatisticsSearchActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.interface_result.ResultCallback2;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.warehouse.adapter.InvenToryAdapt;
import com.synetec.keepcarhelp.warehouse.modle.GetStkChecks;
import com.synetec.keepcarhelp.warehouse.modle.HjInventoryInformationList;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 盘点清单
 *
 */
public class InvenToryListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
	/**
	 * Created in initView and used by getPurPurchases to build the list request from the current
	 * filter fields.
	 */
	private BasisUrlManage basisUrlManage;
	RelativeLayout rlFirstLoad, rlLoad, rlClick;
	TextView tvWeipan, tvZaipan, tvYipan;
	EditText etSearch;
	XListView mlvList;
	View view1, view2, view3;
	/**
	 * One-based page number sent with each request; page size is fixed at 10 in getPurPurchases.
	 */
	int page = 1;
	String keywordStr = ""; //商品条码、名称
	/**
	 * Set only by setSelectCurrent and sent as-is with every request.
	 */
	int checkStateStr = 0;//盘点状态 0未盘点, 1盘点中, 2已完成
	/**
	 * These filter fields are cleared and refilled only when the search screen returns (request
	 * 103), and are otherwise reused unchanged by every refresh and load-more.
	 */
	String docNoStr = "";//盘点单号
	String checkerIdStr = "";//审核人ID
	String checkerNameStr = "";//审核人名称
	String storeIdStr = ""; //仓库ID
	String storeNameStr = ""; //仓库名称
	String startDateStr = ""; //开始日期
	String endDateStr = ""; //结束日期
	String profitLossStateStr = ""; //盈亏状态
	InvenToryAdapt mInvenToryAdapt;
	/**
	 * Holds GetStkChecks rows; onItemClick casts its entries back to GetStkChecks.
	 */
	List<Object> mList;
	/**
	 * Set only by the keyboard-search path, so scan and tab refreshes never suppress a repeat
	 * request.
	 */
	boolean isLoading = false;

    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_inventory_list);
        // The first request is sent without the load dialog; the first-load cover stays up until a
        // callback hides it.
        initView();
        onRefresh();
    }
	
	private void initView() {
		basisUrlManage = new BasisUrlManage(this);
		rlFirstLoad = (RelativeLayout)findViewById(R.id.first_load);
		// rlLoad and rlClick live inside the first-load cover; rlClick is the retry area handled
		// in onClick.
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		findViewById(R.id.rl_scan).setOnClickListener(this);
		((TextView)findViewById(R.id.title)).setText("盘点清单");
		findViewById(R.id.rl_search).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        RelativeLayout rlAdd = (RelativeLayout) findViewById(R.id.rl_add);
        rlAdd.setVisibility(View.VISIBLE);
        rlAdd.setOnClickListener(this);
		tvWeipan = (TextView) findViewById(R.id.tv_weipan);
		tvWeipan.setOnClickListener(this);
		tvZaipan = (TextView) findViewById(R.id.tv_zaipan);
		tvZaipan.setOnClickListener(this);
		tvYipan = (TextView) findViewById(R.id.tv_yipan);
		tvYipan.setOnClickListener(this);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        mList = new ArrayList<Object>();
		mlvList = (XListView)findViewById(R.id.lv_list);
		// The adapter gets mList itself, so every change to mList below is followed by
		// notifyDataSetChanged.
		mInvenToryAdapt = new InvenToryAdapt(this, mList);
		mlvList.setAdapter(mInvenToryAdapt);
        mlvList.setPullRefreshEnable(true);
        mlvList.setPullLoadEnable(true);
        mlvList.setXListViewListener(this);
        mlvList.setOnItemClickListener(this);
		etSearch = (EditText)findViewById(R.id.et_search);

        /**
         * 监听键盘 --搜索
         */
        KeyboardMonitorUtil.editSearchKey(this, etSearch, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // A repeat search for the same keyword while a request is still running only shows
                // the dialog again, without firing a second request. isLoading is cleared by
                // onSuccess, onFailure and onError.
                if (isLoading && keyStr.equals(keywordStr))
                {
                    showLoadDialog();
                    return;
                }
                showLoadDialog();
                // Set before the request is sent so a second identical search arriving before the
                // response is caught by the check above.
                isLoading=true;
                keywordStr = keyStr;
                onRefresh();
            }

            @Override
            public void failue() {
            }
        });
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so scans reach this screen only while it
        // is in the foreground; a scanned value becomes the keyword and reloads page 1.
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String value, String originalCode) {
                showLoadDialog();
                etSearch.setText("");
                etSearch.setText(value);
                keywordStr = value;
                onRefresh();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the scan receiver registered in onResume.
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The "warehouse" entry acts as a one-shot flag: when non-empty, it is reset to "" before
        // the refresh, so a single set triggers only one reload.
        Object object = KeepCarHelpApplication.getInstance().get("warehouse");
        if (!StringUtil.isEmpty(object))
        {
            KeepCarHelpApplication.getInstance().put("warehouse", "");
            showLoadDialog();
            onRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All filter fields are cleared first, so any filter missing from the returned map is
        // dropped rather than kept from the previous search. Each map entry is then routed by its
        // pag tag, for example "auditperson" fills both checkerIdStr and checkerNameStr.
        if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
            docNoStr = "";
            checkerIdStr = "";
            checkerNameStr = "";
            profitLossStateStr = "";
            storeIdStr = "";
            storeNameStr = "";
            startDateStr = "";
            endDateStr = "";
            @SuppressWarnings("unchecked")
            Map<Integer, SaveSearchModel> map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("map");
            Iterator<Integer> iter = map.keySet().iterator();
            while (iter.hasNext()) {
                Integer key = iter.next();
                SaveSearchModel saveSearchModel = map.get(key);
                if (StringUtil.isSame(saveSearchModel.pag, "doc"))
                {
                    docNoStr = saveSearchModel.nameStr;
                } else if (StringUtil.isSame(saveSearchModel.pag, "auditperson"))
                {
                    checkerIdStr = saveSearchModel.keyStr;
                    checkerNameStr = saveSearchModel.nameStr;
                } else if (StringUtil.isSame(saveSearchModel.pag, "profitlosstatus"))
                {
                    profitLossStateStr = saveSearchModel.keyStr;
                } else if (StringUtil.isSame(saveSearchModel.pag, "inventoryinventory"))
                {
                    // The store key is passed through StringUtil.subZeroAndDot before being stored
                    // as the store id.
                    storeIdStr = StringUtil.subZeroAndDot(saveSearchModel.keyStr);
                    storeNameStr = saveSearchModel.nameStr;
                } else if (StringUtil.isSame(saveSearchModel.pag, "inventorydate"))
                {
                    startDateStr = saveSearchModel.startimeStr;
                    endDateStr = saveSearchModel.endtimeStr;
                }
            }
            showLoadDialog();
            onRefresh();
        } else if (requestCode == 99 && resultCode == RESULT_OK) { // 扫描
            String barCodeStr = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(barCodeStr)) {
                keywordStr = barCodeStr;
                etSearch.setText("");
                etSearch.setText(keywordStr);
                showLoadDialog();
                onRefresh();
            } else {
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            showLoadDialog();
            onRefresh();
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            showLoadDialog();
            onRefresh();
        }
    }

    @Override
	public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                // The same "check_new" event is reported to both analytics services before the add
                // screen opens.
                MobclickAgent.onEvent(this, "check_new", UmengparameterUtils.setParameter());
                StatService.onEvent(this, "check_new", "check_new", 1, UmengparameterUtils.setParameter());
                Intent addInventoryIntent = new Intent(this, AddInventoryActivity.class);
                startActivityForResult(addInventoryIntent, 100);
                break;
			case R.id.rl_scan:
				Intent intentSao = new Intent(this, MipcaActivityCapture.class);
                // The scanner is opened with the extra ignorecomparenum set to 1, and its result
                // comes back as request 99.
                intentSao.putExtra("ignorecomparenum",1);
				startActivityForResult(intentSao, 99);
				break;
			case R.id.tv_weipan:
                setSelectCurrent(0);
				break;
			case R.id.tv_zaipan:
				setSelectCurrent(1);
				break;
			case R.id.tv_yipan:
                setSelectCurrent(2);
				break;
			case R.id.rl_search:
				Intent intent = new Intent(this, AllStatisticsSearchActivity.class);
				// The search screen is told its mode through the "12_2" tag and returns its
				// selections as request 103.
				intent.putExtra("pag", "12_2");
				startActivityForResult(intent, 103);
				break;
            case R.id.rl_click:
                // Retry from the first-load cover: the retry area is swapped for the loading view
                // before the request is sent again.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                onRefresh();
                break;
			default:
				break;
		}
	}

    /**
     * All three tabs are first reset to the plain colour with hidden underlines, then the chosen
     * one is highlighted. The adapter type and checkStateStr are set to the same state, and page 1
     * is reloaded. A state outside 0..2 leaves every tab unselected and sends no request.
     */
    private void setSelectCurrent(int state) {
        tvWeipan.setTextColor(getResources().getColor(R.color.color_danBlack));
        view1.setVisibility(View.INVISIBLE);
        tvZaipan.setTextColor(getResources().getColor(R.color.color_danBlack));
        view2.setVisibility(View.INVISIBLE);
        tvYipan.setTextColor(getResources().getColor(R.color.color_danBlack));
        view3.setVisibility(View.INVISIBLE);
        switch (state) {
            case 0:
                mInvenToryAdapt.settype(0);
                tvWeipan.setTextColor(getResources().getColor(R.color.color_juse));
                view1.setVisibility(View.VISIBLE);
                mInvenToryAdapt.notifyDataSetChanged();
                checkStateStr = 0;
                showLoadDialog();
                onRefresh();
                break;
            case 1:
                mInvenToryAdapt.settype(1);
                tvZaipan.setTextColor(getResources().getColor(R.color.color_juse));
                view2.setVisibility(View.VISIBLE);
                mInvenToryAdapt.notifyDataSetChanged();
                checkStateStr = 1;
                showLoadDialog();
                onRefresh();
                break;
            case 2:
                mInvenToryAdapt.settype(2);
                tvYipan.setTextColor(getResources().getColor(R.color.color_juse));
                view3.setVisibility(View.VISIBLE);
                mInvenToryAdapt.notifyDataSetChanged();
                checkStateStr = 2;
                showLoadDialog();
                onRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Stops only the pull-to-refresh header; the load-more footer is stopped separately in each
     * callback.
     */
    private void onLoad() {
		mlvList.stopRefresh();
	}

    @Override
	public void onRefresh() {
		// Each new query starts from the first page, so onSuccess and onFailure treat it as a
		// replacement of the list.
		page =1 ;
		getPurPurchases();
	}

	@Override
	public void onLoadMore() {
		// page is raised before the request and is rolled back on failure, so the next
		// load-more after a failed page asks for the same page again.
		page += 1;
		getPurPurchases();
	}
	
	/**
	 * Sends keyword, check state, all search-screen filters, the current page and a page size of
	 * 10 in one POST request. The three callbacks all dismiss the dialog, clear isLoading and hide
	 * the first-load cover.
	 */
	protected void getPurPurchases() {
        okHttpManage.execRequest(this,
                requestManage.postRequest(this, basisUrlManage.getStockCheckActionGetStkChecks(this, keywordStr, checkStateStr,
                        docNoStr, checkerIdStr, checkerNameStr, storeIdStr, storeNameStr, startDateStr, endDateStr, profitLossStateStr, page, 10)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                        isLoading=false;
                        rlFirstLoad.setVisibility(View.GONE);
                        onLoad();
                        // A failed load-more gives back its page increment, e.g. page 3 fails and
                        // returns to 2, so the next load-more asks for 3 again; page 1 is never
                        // lowered.
                        if (page > 1) {
                            page -= 1;
                        }
                        mlvList.stopLoadMore();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        // The first-load cover is hidden after any success, failure or error.
                        rlFirstLoad.setVisibility(View.GONE);
                        dismissLoadDialog();
                        isLoading=false;
                        // When the response carries no dtStkCheck list, nothing else changes in
                        // the list view.
                        if (result.getPersons("dtStkCheck", GetStkChecks.class) != null) {
                            List<GetStkChecks> list = result.getPersons("dtStkCheck", GetStkChecks.class);
                            onLoad();
                            if (list != null && list.size() > 0) {
                                // Page 1 replaces the old rows; later pages append to them. For
                                // example, a second page of 10 rows grows a list of 10 to 20.
                                if (page == 1) {
                                    mList.clear();
                                }
                                // The list view is given the count of rows received, and -1 for an
                                // empty first page.
                                mlvList.setResult(list.size());
                                mlvList.stopLoadMore();

                                mList.addAll(list);
                                mInvenToryAdapt.notifyDataSetChanged();
                            } else {
                                if (page == 1) {
                                    mList.clear();
                                    mInvenToryAdapt.notifyDataSetChanged();

                                    mlvList.setResult(-1);
                                    mlvList.stopLoadMore();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        isLoading=false;
                        rlFirstLoad.setVisibility(View.GONE);
                        // Shows the server message when a result is present, otherwise the generic
                        // server-error text.
                        if (result != null) {
                            ToastUtil.showToast(getApplicationContext(), result.Message);
                        }else{
                            ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                        }
                        onLoad();
                        // On failure of the first page the old rows are dropped so they are not
                        // shown under the new filter; on a later page the loaded rows stay, the
                        // footer stops and page goes back so the same page is asked again.
                        if (page == 1) {
                            mList.clear();
                            mInvenToryAdapt.notifyDataSetChanged();
                            mlvList.setResult(-1);
                        } else {
                            page -= 1;
                        }
                        mlvList.stopLoadMore();
                    }
                });
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter index is position minus one; for example, the first data row arrives as
		// position 1 and reads mList.get(0).
		GetStkChecks getStkChecks = (GetStkChecks) mList.get(position - 1);
		HjInventoryInformationList hjInventoryInformationList = new HjInventoryInformationList();
        hjInventoryInformationList.id=getStkChecks.id;
        hjInventoryInformationList.docno=getStkChecks.docNo;
		Intent intentNewPanInfo = new Intent(this, NewPanInfoActivity.class);
		// The state extra comes from which underline is visible: the first two tabs send 1, the
		// third sends 2, and no visible underline sends no state extra.
		if (view1.getVisibility() == View.VISIBLE || view2.getVisibility() == View.VISIBLE) {
			intentNewPanInfo.putExtra("state", 1);
		} else if (view3.getVisibility() == View.VISIBLE) {
			intentNewPanInfo.putExtra("state", 2);
		}
		intentNewPanInfo.putExtra("HjInventoryInformationList", hjInventoryInformationList);
		// Opened as request 101, so returning with RESULT_OK reloads page 1 in onActivityResult.
		startActivityForResult(intentNewPanInfo, 101);
	}
}
