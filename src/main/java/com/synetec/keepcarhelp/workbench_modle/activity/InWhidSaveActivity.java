/*
 * Screen for creating, editing or viewing an other-in or other-out stock slip: a header (slip
 * number, warehouse, contact, date) plus a list of parts, each with a quantity and a price. The
 * int extra "tag" picks out (1) or in (any other value). The "OutInWhidActivity" extra loads an
 * existing slip by "mid" from the server, and "isexamine" makes the screen read-only. Parts are
 * found by keyword, barcode scan or ProdSearchActivity; the chosen part fills the entry fields,
 * and the add button appends it to mList. The part list and header are mirrored in BaseApplication
 * under "prodSelectModles" and "header_OutInWhidInfoModles", and onCreate reads them back when the
 * screen opens with a "prodSelectModle" extra. Saving packs the list into one detail string and
 * posts it to an add or update endpoint; on success it clears the shared lists and finishes.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import com.synetec.keepcarhelp.util.okhttp.Param;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp.interface_result.HandleFullDialogItemClickEvent;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.modle.OutInWhidInfoModle;
import com.synetec.keepcarhelp.modle.ProdSelectModle;
import com.synetec.keepcarhelp.util.DialogShowUtils;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.PopupWindowUtil;
import com.synetec.keepcarhelp.util.ShowCustomTopDialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.util.wheelview.DataPickerPopWindow;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.adapter.InWhidSaveAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 其它入库单/出库单的新增、修改与查看
 */

public class InWhidSaveActivity extends BaseActivity implements View.OnClickListener, DataPickerPopWindow.PopDataPickerWindow {
	/**
	 * Part rows shown by inWhidSaveAdapter; typed as Object, but every read casts each element to
	 * ProdSelectModle, and this same list object is stored in BaseApplication under
	 * "prodSelectModles".
	 */
	ListView4ScrollView lv;
	List<Object> mList = new ArrayList<Object>();
	InWhidSaveAdapter inWhidSaveAdapter;
	TextView tv_docno, tv_save, tv_supplier, tv_supplier_change, tv_whid,
			tv_linkName, tv_time, tv_time_change, tv_inOrOutChange, tv_save_orexamine;
	/**
	 * Header list for the shared store; the search button refills it with outInWhidInfoModle
	 * alone, and loading an existing slip replaces it with the server's header list.
	 */
	List<OutInWhidInfoModle> header_OutInWhidInfoModles = new ArrayList<OutInWhidInfoModle>();
	/**
	 * Working header of the slip; its title is what the save buttons and setBottmData compare
	 * against to choose add or update and in or out.
	 */
	OutInWhidInfoModle outInWhidInfoModle = new OutInWhidInfoModle();// 其它出入单实体
	LinearLayout lr_supplier, lr_whid, lr_whid_change, lr_linkName, lr_time, lr_isexamine;
	RelativeLayout rl_back;
	ImageView img_prod_scan, img_prod_search;
	EditText et_prod, et_inStoreNums, et_money;
	ImageView img_add;
	TextView tv_inStoreNums, tv_money;
	/**
	 * Part currently chosen for entry; it becomes null once the search box text stops matching its
	 * name, and the add button is live only while one is set.
	 */
	ProdSelectModle prodSelectModle = new ProdSelectModle();// 单品实体
	/**
	 * Header values sent on save; whidId also narrows the keyword search, and whidName must be
	 * non-empty for the save offered from the back dialog.
	 */
	String whidName = "", whidId = "", cdate = "", empname = "", empid = "";
	/**
	 * Static reference set to the current instance on each onCreate.
	 */
	public static InWhidSaveActivity activity;
	int tag;// 0 入库单 1 出库单
	/**
	 * Mirrors whether img_add is live; only setDrawaleIsClick changes it, always together with the
	 * button image.
	 */
	boolean isDrawableClick;
	PopupWindowUtil popupWindowUtil;
	DataPickerPopWindow dataPickerPopWindow;
	private WorkbenchUrlManage workbenchUrlManage;
	private RequestManage requestManage;
	private OkHttpManage okHttpManage;
	/**
	 * False while a save started from a save button is pending; each callback of the save request
	 * sets it back to true.
	 */
	private boolean isButtonClick = true;// 防重复

	@Override
	public void onStart() {
		super.onStart();
		active = true;
	}

	/**
	 * Static flag that is true between onStart and onDestroy and is readable without a reference
	 * to this screen.
	 */
	public static boolean active = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		active = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_in_whid_save);
		super.onCreate(savedInstanceState);
		activity = this;
		// Any value other than 1 is treated as an in slip by every tag check below.
		tag = getIntent().getIntExtra("tag", 0);// 入库or出库 单
		initView();
		// 选取配件或者新增配件后
		if (getIntent().hasExtra("prodSelectModle")) {
			// The chosen part comes in the Intent, but earlier part rows and the header are read
			// back from the application store, because this onCreate runs on an instance whose
			// fields start empty.
			prodSelectModle = (ProdSelectModle) getIntent().getSerializableExtra("prodSelectModle");
			List<ProdSelectModle> prodSelectModles = (List<ProdSelectModle>) BaseApplication.getInstance()
					.get("prodSelectModles");
			if (prodSelectModles != null) {
				mList.addAll(prodSelectModles);
			}
			List<OutInWhidInfoModle> header_OutInWhidInfoModles = (List<OutInWhidInfoModle>) BaseApplication
					.getInstance().get("header_OutInWhidInfoModles");
			// setBottmData restores warehouse, contact, date and title; setTitleDatas then fills
			// the entry fields from the chosen part.
			setBottmData(header_OutInWhidInfoModles);
			setTitleDatas();
			if (getIntent().hasExtra("prodSelectModle")) {
				setDrawaleIsClick(true);
			} else {
				setDrawaleIsClick(false);
			}

		}

		// 输入关键字查商品
		KeyboardMonitorUtil.editSearchKey(this, et_prod, new KeyboardMonitorResult() {

			@Override
			public void sucess(String keyStr) {
				// Clearing the chosen part first means a search that finds nothing ends with empty
				// entry fields through setTitleDatas.
				if (prodSelectModle != null) {
					prodSelectModle = null;
				}
				// The search is limited to the warehouse in whidId, which stays empty until a
				// warehouse is picked or restored.
				serRepair_GetSerProducts(keyStr,whidId);
			}

			@Override
			public void failue() {

			}
		});

	}

	/** 布局控件关联 */
	public void initView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_docno = (TextView) findViewById(R.id.tv_docno);
		tv_supplier = (TextView) findViewById(R.id.tv_supplier);
		tv_supplier_change = (TextView) findViewById(R.id.tv_supplier_change);
		tv_whid = (TextView) findViewById(R.id.tv_whid);
		tv_linkName = (TextView) findViewById(R.id.tv_linkName);
		tv_time_change = (TextView) findViewById(R.id.tv_time_change);
		tv_inOrOutChange = (TextView) findViewById(R.id.tv_inOrOutChange);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_save = (TextView) findViewById(R.id.tv_save);// 保存
		tv_save_orexamine = (TextView) findViewById(R.id.tv_save_orexamine);// 保存并审核
		tv_inStoreNums = (TextView) findViewById(R.id.tv_inStoreNums);
		tv_money = (TextView) findViewById(R.id.tv_money);

		img_prod_scan = (ImageView) findViewById(R.id.img_prod_scan);
		img_prod_search = (ImageView) findViewById(R.id.img_prod_search);
		img_add = (ImageView) findViewById(R.id.img_add);

		et_prod = (EditText) findViewById(R.id.et_prod);// 搜索商品
		et_inStoreNums = (EditText) findViewById(R.id.et_inStoreNums);// 填写入库数量
		et_money = (EditText) findViewById(R.id.et_money);// 填写入库金额

		lr_isexamine = (LinearLayout) findViewById(R.id.lr_isexamine);

		lr_supplier = (LinearLayout) findViewById(R.id.lr_supplier);
		lr_whid = (LinearLayout) findViewById(R.id.lr_whid);
		lr_whid_change = (LinearLayout) findViewById(R.id.lr_whid_change);
		lr_linkName = (LinearLayout) findViewById(R.id.lr_linkName);
		lr_time = (LinearLayout) findViewById(R.id.lr_time);
		// 导入数据
		lv = (ListView4ScrollView) findViewById(R.id.lv);
		rl_back.setOnClickListener(this);
		img_prod_scan.setOnClickListener(this);// 扫码
		img_prod_search.setOnClickListener(this);// 搜索
		img_add.setOnClickListener(this);// 添加
		lr_supplier.setOnClickListener(this);// 单位选择
		lr_whid.setOnClickListener(this);// 仓库选择
		lr_linkName.setOnClickListener(this);// 联系人
		lr_time.setOnClickListener(this);// 时间
		tv_save.setOnClickListener(this);
		tv_save_orexamine.setOnClickListener(this);
		et_prod.addTextChangedListener(textWatcher);// 当输入框不一致时 赋空值边变

		// The adapter shares mList, so each change to the list must be followed by
		// notifyDataSetChanged to show up.
		inWhidSaveAdapter = new InWhidSaveAdapter(this, mList);
		lv.setAdapter(inWhidSaveAdapter);

		workbenchUrlManage = new WorkbenchUrlManage();
		okHttpManage = OkHttpManage.getInstance();
		requestManage = RequestManage.getInstance();
		// 这里判断 到底是什么 出入库单
		if (getIntent().hasExtra("OutInWhidActivity")) {
			// Editing or viewing an existing slip: the header, the part rows and the edit titles
			// all come from the server response.
			serRepair_GetSerStkOtherInOut(getIntent().getStringExtra("mid"));
		} else if (!getIntent().hasExtra("prodSelectModle")) {// 不是选择配件后返回时
			if (tag == 1) {
				outInWhidInfoModle.title = "新增出仓单";
				outInWhidInfoModle.title_time = "出库日期";
				outInWhidInfoModle.title_inOrOut = "出库数量";
			} else {
				outInWhidInfoModle.title = "新增入仓单";
				outInWhidInfoModle.title_time = "入库日期";
				outInWhidInfoModle.title_inOrOut = "入库数量";
			}
			tv_time_change.setText(outInWhidInfoModle.title_time);
			tv_inOrOutChange.setText(outInWhidInfoModle.title_inOrOut);
			// On a fresh slip the title was just set to one of the two new titles, so neither edit
			// check can match here and the new title is shown.
			if (getIntent().hasExtra("isexamine")
					&& StringUtil.isSame(outInWhidInfoModle.title, "修改入仓单")) {
				setActivityTitle("入仓明细");
			} else if (getIntent().hasExtra("isexamine")
					&& StringUtil.isSame(outInWhidInfoModle.title, "修改出仓单")) {
				setActivityTitle("出仓明细");
			} else {
				setActivityTitle(outInWhidInfoModle.title);
			}
		}
		// initView runs before onCreate's restore, so this disables the add button before
		// onCreate re-enables it for a returned product.
		setDrawaleIsClick(false);

		// View mode hides both save buttons and the lr_isexamine row and locks the contact and
		// date rows; setBottmData locks the warehouse row separately for edited slips.
		if (getIntent().hasExtra("isexamine")) {//若是审核/查看的不可变
			tv_save.setVisibility(View.GONE);
			tv_save_orexamine.setVisibility(View.GONE);
			lr_isexamine.setVisibility(View.GONE);
			lr_linkName.setEnabled(false);
			lr_time.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			// A second tap while a save is pending only shows the loading dialog again, so these
			// buttons send one save at a time.
			if (isButtonClick) {
				// Only the part list is checked here; the warehouse is not required, unlike the
				// save offered from the back dialog.
				if (mList.size() == 0) {
					ToastUtil.showToast(InWhidSaveActivity.this, "配件数不能为空!");
					return;
				}
				isButtonClick = false;
				// The two new titles add; "修改出仓单" updates as out; any other title, "修改入仓单"
				// included, updates as in with the "mid" extra. State "0" saves without examining.
				if (StringUtil.isSame(outInWhidInfoModle.title, "新增出仓单")) {
					serRepair_AddSerStkOtherInOut("SerRepair.AddSerStkOtherInOut", "0", "-1",
							"");
				} else if (StringUtil.isSame(outInWhidInfoModle.title, "新增入仓单")) {
					serRepair_AddSerStkOtherInOut("SerRepair.AddSerStkOtherInOut", "0", "1", "");
				} else if (StringUtil.isSame(outInWhidInfoModle.title, "修改出仓单")) {
					serRepair_AddSerStkOtherInOut("SerRepair.UpdateSerStkOtherInOut", "0", "-1",
							getIntent().getStringExtra("mid"));
				} else {
					serRepair_AddSerStkOtherInOut("SerRepair.UpdateSerStkOtherInOut", "0", "1",
							getIntent().getStringExtra("mid"));
				}
			} else {
				showLoadDialog("请稍后...");
			}
			break;
		// Leaving with no parts, or in view mode, skips the save prompt.
		case R.id.rl_back:
			// 1 如果是审核 则直接 退出
			if (mList.size() == 0 || getIntent().hasExtra("isexamine")) {
				finish();
			} else {
				DialogUtil.getConfirmDialog_finish(InWhidSaveActivity.this, "是否保存?", false,
						new DialogDismissResult() {// true 保存 false 不用
							@Override
							public void sucess() {
								// Here both the part list and the warehouse name must be set
								// before saving.
								if (mList.size() == 0 || StringUtil.isEmpty(whidName)) {
									ToastUtil.showToast(InWhidSaveActivity.this, "配件数或仓库不能为空!");
									return;
								}
								// This path chooses add or update from the "OutInWhidActivity"
								// extra and in or out from tag, not from the title, and it leaves
								// isButtonClick untouched.
								if (getIntent().hasExtra("OutInWhidActivity")) {
									if (tag == 1) {
										serRepair_AddSerStkOtherInOut("SerRepair.UpdateSerStkOtherInOut", "0",
												"-1", getIntent().getStringExtra("mid"));
									} else {
										serRepair_AddSerStkOtherInOut("SerRepair.UpdateSerStkOtherInOut", "0", "1",
												getIntent().getStringExtra("mid"));
									}

								} else {
									if (tag == 1) {
										serRepair_AddSerStkOtherInOut("SerRepair.AddSerStkOtherInOut", "0",
												"-1", "");
									} else {
										serRepair_AddSerStkOtherInOut("SerRepair.AddSerStkOtherInOut", "0", "1",
												"");
									}

								}

							}

							@Override
							public void onFailure() {// 清除配件信息 并退出
								// Declining the save empties the list and writes it back to the
								// store, so a later onCreate restore finds no parts.
								mList.clear();
								BaseApplication.getInstance().put("prodSelectModles", mList);
								finish();
							}
						});
			}
			break;
		case R.id.img_add:// 添加
			// Adding needs a chosen part and non-empty quantity and price text; nothing here
			// checks the numbers themselves.
			if (isDrawableClick) {
				if (StringUtil.isEmpty(et_inStoreNums.getText().toString())) {
					ToastUtil.showToast(InWhidSaveActivity.this, "请填写数量");
					return;
				} else if (StringUtil.isEmpty(et_money.getText().toString())) {
					ToastUtil.showToast(InWhidSaveActivity.this, "请填写价格");
					return;
				}
				// Example: with rows P1×2 and P2×1, adding P1 with quantity 5 removes the old P1
				// row, and P1×5 is then appended at the end.
				setListModle();// 去掉重复配件数据
				prodSelectModle.num = et_inStoreNums.getText().toString();
				prodSelectModle.fprice = et_money.getText().toString();
				// The chosen part object itself goes into the list, and the list is stored again
				// so that a later restore sees it.
				mList.add(prodSelectModle);// 添加入庫或出库数据
				BaseApplication.getInstance().put("prodSelectModles", mList);
				inWhidSaveAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.showToast(InWhidSaveActivity.this, "没有可添加的配件");
			}
			break;
		case R.id.img_prod_scan:
			// The scanned code comes back through onActivityResult under this same request code.
			Intent intentSao = new Intent(this, MipcaActivityCapture.class);
			startActivityForResult(intentSao, 36);
			break;
		case R.id.img_prod_search:// 配件搜索页面
			// Passes the slip direction to the search page through the store, and stores the
			// current header too, so a later onCreate can restore it through setBottmData.
			if (tag == 1) {
				BaseApplication.getInstance().put("isInOROut", "out");
			} else {
				BaseApplication.getInstance().put("isInOROut", "in");
			}
			header_OutInWhidInfoModles.clear();
			header_OutInWhidInfoModles.add(outInWhidInfoModle);
			BaseApplication.getInstance().put("header_OutInWhidInfoModles", header_OutInWhidInfoModles);
			// The search page receives the current warehouse so it can limit its results.
			Intent intent = new Intent(this, ProdSearchActivity.class);
			intent.putExtra("whidName", whidName);
			intent.putExtra("whidId", whidId);
			startActivity(intent);
			break;
		case R.id.lr_whid:
			// Loads the warehouse list from the server into a popup; the picked entry sets whidId
			// and whidName.
			getAllSearchHistory("store", "");
			break;
		case R.id.lr_linkName:
			// Opens a contact search dialog seeded with the current contact name.
			ShowCustomTopDialogUtil.getInstence().showCustomDialog(InWhidSaveActivity.this, empname, 7,
					new HandleFullDialogItemClickEvent() {

						@Override
						public void itemclick(int posiontion) {
							// Dismisses only while the dialog exists and the screen is not
							// finishing, then reads the picked row from the dialog's result list
							// by position.
							if ((ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog != null)
									&& (!InWhidSaveActivity.this.isFinishing())) {
								ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog.dismiss();
							}
							Map<String, Object> map = ShowCustomTopDialogUtil.getInstence().mListSearch
									.get(posiontion);
							// An empty username or userid keeps the previous value, so a row
							// without an id leaves the old empid in place.
							if (!StringUtil.isEmpty(map.get("username"))) {
								empname = map.get("username").toString();
							}
							if (!StringUtil.isEmpty(map.get("userid"))) {
								empid = map.get("userid").toString();
							}
							tv_linkName.setText(empname);
							outInWhidInfoModle.creatername = empname;
							outInWhidInfoModle.createrid = empid;
						}

						@Override
						public void noValueListenener() {
							empname = "";
							empid = "";
							tv_linkName.setText(empname);
						}

						@Override
						public void setValue(String carStr) {
							// Sets the name from the given text and clears the id; unlike
							// itemclick, it does not update outInWhidInfoModle.
							empname = carStr;
							empid = "";
							tv_linkName.setText(empname);
						}
					});
			break;
		case R.id.lr_time:
			// The picker is built once with today's date; later taps reuse it without passing a
			// new date.
			Calendar calendar1 = Calendar.getInstance();
			int year = calendar1.get(Calendar.YEAR);
			int month = calendar1.get(Calendar.MONTH);
			int day = calendar1.get(Calendar.DAY_OF_MONTH);
			if (dataPickerPopWindow == null) {
				dataPickerPopWindow = new DataPickerPopWindow(this, year, month, day, 1900, "选择日期");
				dataPickerPopWindow.setOnBirthdayListener(this);
			}
			// Dims the window to 0.4 alpha while the picker shows; the dismiss listener sets it
			// back to 1.
			dataPickerPopWindow.backgroundAlpha(this, 0.4f);
			// 添加pop窗口关闭事件，取消设置的透明效果，恢复成不透明
			dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					dataPickerPopWindow.backgroundAlpha(InWhidSaveActivity.this, 1f);
				}
			});
			dataPickerPopWindow.showAtLocation(tv_time, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.tv_save_orexamine:
			// Same choice of endpoint and flag as the save button, but state "1" saves and
			// examines in one request.
			if (isButtonClick) {
				if (mList.size() == 0) {
					ToastUtil.showToast(InWhidSaveActivity.this, "配件数不能为空!");
					return;
				}
				isButtonClick = false;
				if (StringUtil.isSame(outInWhidInfoModle.title, "新增出仓单")) {
					serRepair_AddSerStkOtherInOut("SerRepair.AddSerStkOtherInOut", "1", "-1",
							"");
				} else if (StringUtil.isSame(outInWhidInfoModle.title, "新增入仓单")) {
					serRepair_AddSerStkOtherInOut("SerRepair.AddSerStkOtherInOut", "1", "1", "");
				} else if (StringUtil.isSame(outInWhidInfoModle.title, "修改出仓单")) {
					serRepair_AddSerStkOtherInOut("SerRepair.UpdateSerStkOtherInOut", "1", "-1",
							getIntent().getStringExtra("mid"));
				} else {
					serRepair_AddSerStkOtherInOut("SerRepair.UpdateSerStkOtherInOut", "1", "1",
							getIntent().getStringExtra("mid"));
				}
			} else {
				showLoadDialog("请稍后...");
			}
			break;
		}
	}

	/** 按关键字和仓库查询配件 */
	public void serRepair_GetSerProducts(String keyStr,String whidId) {

		showLoadDialog("正在加载,请稍后...");
		// Searches by keyword inside whidId, with all other filters passed empty.
		Param url = workbenchUrlManage.serRepair_GetSerProducts(this, "", keyStr, "", "", "", "", "", whidId, "", "",
				null, 1, 10);
		okHttpManage.execRequest(InWhidSaveActivity.this, requestManage.postRequest(this, url),
				new ResponseCallback() {

					@Override
					public void onError(final Call call, ReturnValue result) {
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(ReturnValue result) {

						dismissLoadDialog();

						// Matches come from the "dtProducts" table of the response.
						List<ProdSelectModle> prodSelectModles = result.getPersons("dtProducts",
								ProdSelectModle.class);
						// Several matches open a picker dialog and leave the fields alone until
						// one is confirmed; exactly one match is taken at once and enables the add
						// button.
						if (prodSelectModles != null && prodSelectModles.size() > 1) {// 多个配件内
							View view = LayoutInflater.from(InWhidSaveActivity.this)
									.inflate(R.layout.dialog_stock_morewhid, null);
							Dialog dialog = DialogShowUtils.getInstence().showDialog(InWhidSaveActivity.this, view);

							lisnerItemCheck(view, dialog, prodSelectModles);
						} else {
							if (prodSelectModles != null && prodSelectModles.size() != 0) {
								prodSelectModle = prodSelectModles.get(0);
								setDrawaleIsClick(true);
							}
							// Zero matches clear the chosen part and disable the add button; a
							// null list skips both branches, and setTitleDatas then shows whatever
							// part is left, which the keyword search has already cleared.
							if (result != null && prodSelectModles != null && prodSelectModles.size() == 0) {
								ToastUtil.showToast(InWhidSaveActivity.this, "没有匹配到相应的配件");
								prodSelectModle = null;
								setDrawaleIsClick(false);
							}
							setTitleDatas();
						}

					}

					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						if (result != null) {
							ToastUtil.showToast(InWhidSaveActivity.this, result.Message);
						}
					}
				});

	}

	/** 赋值商品信息 */
	public void setTitleDatas() {
		// The watcher sees et_prod set to the part's own name, so filling the fields does not
		// clear the selection; the null branch leaves each label with only its prefix.
		if (prodSelectModle != null) {
			et_prod.setText(prodSelectModle.name);
			et_inStoreNums.setText(prodSelectModle.num);
			et_money.setText(DoubleUtil.exactValue(prodSelectModle.fprice));
			// The available-quantity label uses the out or in wording by tag; fqty and fprice are
			// shown as the part carries them.
			if (tag == 1) {
				tv_inStoreNums.setText("可出库:" + prodSelectModle.fqty);
			} else {
				tv_inStoreNums.setText("可入库:" + prodSelectModle.fqty);
			}
			tv_money.setText("参考成本价:" + DoubleUtil.exactValue(prodSelectModle.fprice));
		} else {
			et_prod.setText("");
			et_inStoreNums.setText("");
			et_money.setText("");
			if (tag == 1) {
				tv_inStoreNums.setText("可出库:" );
			} else {
				tv_inStoreNums.setText("可入库:" );
			}
			tv_money.setText("参考成本价:");
		}
	}

	/** 添加商品的按钮是否可点击 */
	public void setDrawaleIsClick(boolean isClick) {
		// The image and isDrawableClick always change together, so the flag matches what the user
		// sees.
		if (isClick) {
			img_add.setBackgroundResource(R.mipmap.jia_lan);
			isDrawableClick = true;
		} else {
			img_add.setBackgroundResource(R.mipmap.jiahui);
			isDrawableClick = false;
		}
	}

	/** 去掉重复数据 */
	public void setListModle() {
		// Compares each row's prodid with the chosen part's, so this must run while
		// prodSelectModle is set.
		for (int i = 0; i < mList.size(); i++) {
			ProdSelectModle prodSelectModle = (ProdSelectModle) mList.get(i);
			if (StringUtil.isSame(prodSelectModle.prodid, this.prodSelectModle.prodid)) {
				mList.remove(i);
			}
		}
	}

	/** 赋值备注项 单号 仓库 */
	public void setBottmData(List<OutInWhidInfoModle> header_OutInWhidInfoModles) {
		// Only the first header is used; a null or empty list changes nothing.
		if (header_OutInWhidInfoModles != null && header_OutInWhidInfoModles.size() != 0) {
			// These checks read outInWhidInfoModle's title before it is overwritten from the
			// header below.
			if (getIntent().hasExtra("isexamine")
					&& StringUtil.isSame(outInWhidInfoModle.title, "修改入仓单")) {
				setActivityTitle("入仓明细");
			} else if (getIntent().hasExtra("isexamine")
					&& StringUtil.isSame(outInWhidInfoModle.title, "修改出仓单")) {
				setActivityTitle("出仓明细");
			} else {
				setActivityTitle(header_OutInWhidInfoModles.get(0).title);
			}
			tv_time_change.setText(header_OutInWhidInfoModles.get(0).title_time);
			tv_inOrOutChange.setText(header_OutInWhidInfoModles.get(0).title_inOrOut);
			// An edited slip cannot change its warehouse.
			if (StringUtil.isSame(header_OutInWhidInfoModles.get(0).title, "修改出仓单")
					|| StringUtil.isSame(header_OutInWhidInfoModles.get(0).title, "修改入仓单")) {
				lr_whid.setEnabled(false);
			}

			tv_docno.setText(header_OutInWhidInfoModles.get(0).docno);
			tv_whid.setText(header_OutInWhidInfoModles.get(0).whname);
			tv_linkName.setText(header_OutInWhidInfoModles.get(0).creatername);
			tv_time.setText(header_OutInWhidInfoModles.get(0).createrdate);
			// Header fields go both to the values sent on save and to outInWhidInfoModle; whid is
			// copied only to whidId.
			whidName = header_OutInWhidInfoModles.get(0).whname;
			whidId = header_OutInWhidInfoModles.get(0).whid;
			cdate = header_OutInWhidInfoModles.get(0).createrdate;
			empname = header_OutInWhidInfoModles.get(0).creatername;
			empid = header_OutInWhidInfoModles.get(0).createrid;
			outInWhidInfoModle.docno = header_OutInWhidInfoModles.get(0).docno;
			outInWhidInfoModle.whname = header_OutInWhidInfoModles.get(0).whname;
			outInWhidInfoModle.creatername = header_OutInWhidInfoModles.get(0).creatername;
			outInWhidInfoModle.createrdate = header_OutInWhidInfoModles.get(0).createrdate;
			outInWhidInfoModle.createrid = header_OutInWhidInfoModles.get(0).createrid;
			outInWhidInfoModle.title = header_OutInWhidInfoModles.get(0).title;
			outInWhidInfoModle.title_time = header_OutInWhidInfoModles.get(0).title_time;
			outInWhidInfoModle.title_inOrOut = header_OutInWhidInfoModles.get(0).title_inOrOut;
		}
	}

	/** 单位选择 仓库选择 既使用单位的请求接口 */
	public void getAllSearchHistory(String data_source, String serachKeyWord) {
		showLoadDialog("请稍后...");
		// Called with "store" and an empty keyword from the warehouse row.
		Param url = workbenchUrlManage.getAllSearchHistory(this, data_source, serachKeyWord, 1, 50);
		okHttpManage.execRequest(InWhidSaveActivity.this, requestManage.postRequest(this, url),
				new ResponseCallback() {

					@Override
					public void onError(final Call call, ReturnValue result) {
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(ReturnValue result) {

						dismissLoadDialog();

						// Each row of the "data" table needs "name" and "id"; the popup lists only
						// the names, in row order, so a popup position indexes the same row.
						final List<Map<String, Object>> list = (List<Map<String, Object>>) result
								.getDataTableFieldValue("data");

						final List<Object> listPop = new ArrayList<Object>();

						for (int i = 0; i < list.size(); i++) {
							listPop.add(list.get(i).get("name").toString());
						}
						// The popup and its callback are built only on the first response; later
						// taps show the same popup, and its callback keeps reading the list from
						// that first response.
						if (popupWindowUtil == null) {
							popupWindowUtil = new PopupWindowUtil(InWhidSaveActivity.this, 0, listPop,
									new PopupSelectPositionResult() {
										@Override
										public void sucess(int position) {
											// A pick sets the warehouse in the send fields, the
											// label and the working header.
											whidId = list.get(position).get("id").toString();
											whidName = list.get(position).get("name").toString();
											tv_whid.setText(whidName);
											outInWhidInfoModle.whname = whidName;
											outInWhidInfoModle.whid = whidId;

										}

										@Override
										public void failue() {

										}
									});
						}
						popupWindowUtil.showAtLocation((View) findViewById(R.id.lr_whid),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}

					@Override
					public void onFailure(ReturnValue result) {
						// Without a result, the loading dialog stays showing.
						if (result != null) {
							ToastUtil.showToast(InWhidSaveActivity.this, result.Message);
							dismissLoadDialog();
						}
					}
				});
	}

	/** 日期选择 */
	@Override
	public void SaveData(String birthday) {
		// Date picker callback: the text goes unchanged into the label, the send field and the
		// working header.
		cdate = birthday;
		tv_time.setText(birthday);
		outInWhidInfoModle.createrdate = cdate;
	}

	/** 添加或修改 出入库单 url 接口方法名 state 0 保存 1 保存并审核 flag 1为入库 -1为出库 mid 当为修改时传入的id */
	public void serRepair_AddSerStkOtherInOut(String url, String state, String flag, String mid) {
		showLoadDialog("请稍后...");
		// Builds one detail string of prodid^num^fprice^warehouse entries joined by commas.
		StringBuffer buffer1 = new StringBuffer();
		for (int i = 0; i < mList.size(); i++) {
			ProdSelectModle prodSelectModle = (ProdSelectModle) mList.get(i);
			// For in slips the header warehouse replaces each part's own whid when whidId is set;
			// out slips always send each part's own whid.
			if (StringUtil.isSame(outInWhidInfoModle.title, "新增入仓单")
					|| StringUtil.isSame(outInWhidInfoModle.title, "修改入仓单")) {
				if (!StringUtil.isEmpty(whidId)) {
					buffer1.append(prodSelectModle.prodid + "^" + prodSelectModle.num + "^" + prodSelectModle.fprice
							+ "^" + whidId).append(",");
				} else {
					buffer1.append(prodSelectModle.prodid + "^" + prodSelectModle.num + "^" + prodSelectModle.fprice
							+ "^" + prodSelectModle.whid).append(",");
				}

			} else {
				buffer1.append(prodSelectModle.prodid + "^" + prodSelectModle.num + "^" + prodSelectModle.fprice + "^"
						+ prodSelectModle.whid).append(",");
			}

		}
		// The trailing comma is cut off, and an empty list leaves details empty. Example: rows P1
		// (2, 10.5) and P2 (1, 3) into warehouse W1 give "P1^2^10.5^W1,P2^1^3^W1".
		String details = "";
		if (!StringUtil.isEmpty(buffer1.toString())) {
			details = buffer1.substring(0, buffer1.length() - 1);
		}

		// The header values go as separate parameters next to the detail string.
		Param param = workbenchUrlManage.serRepair_AddSerStkOtherInOut(this, url, state, mid, flag, whidName,
				whidId, empname, empid, cdate, details);
		okHttpManage.execRequest(InWhidSaveActivity.this, requestManage.postRequest(this, param),
				new ResponseCallback() {

					@Override
					public void onError(final Call call, ReturnValue result) {
						// A network error keeps the screen and its part list open, so the user can
						// save again.
						isButtonClick = true;// 防重复
						dismissLoadDialog();
						ToastUtil.showToast(InWhidSaveActivity.this, "网络异常,保存失败");
					}

					@Override
					public void onSuccess(ReturnValue result) {
						isButtonClick = true;// 防重复

						dismissLoadDialog();
						// Success clears both shared lists in place and stores them, so a later
						// restore starts empty, then closes the screen.
						mList.clear();
						header_OutInWhidInfoModles.clear();
						BaseApplication.getInstance().put("prodSelectModles", mList);
						BaseApplication.getInstance().put("header_OutInWhidInfoModles", header_OutInWhidInfoModles);
						finish();

					}

					@Override
					public void onFailure(ReturnValue result) {
						// A refused save shows the server's message and keeps the slip and its parts
						// open, so the user can correct it and save again. With a null result the
						// loading dialog stays up.
						isButtonClick = true;// 防重复
						if (result != null) {
							ToastUtil.showToast(InWhidSaveActivity.this, result.Message);
							dismissLoadDialog();
						}
					}
				});
	}

	/** 当为修改或查看单据的时候 获取单据内容 */
	public void serRepair_GetSerStkOtherInOut(String mid) {
		showLoadDialog("请稍后...");
		Param url = workbenchUrlManage.serRepair_GetSerStkOtherInOut(this, mid);
		okHttpManage.execRequest(InWhidSaveActivity.this, requestManage.postRequest(this, url),
				new ResponseCallback() {

					@Override
					public void onError(final Call call, ReturnValue result) {
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(ReturnValue result) {

						dismissLoadDialog();
						// The response's "header" table replaces header_OutInWhidInfoModles, and
						// its "detail" table becomes the part rows.
						header_OutInWhidInfoModles = result
								.getPersons("header", OutInWhidInfoModle.class);
						List<ProdSelectModle> detail_prodSelectModles = result
								.getPersons("detail", ProdSelectModle.class);
						// Detail rows carry price and qty, which are copied into fprice and num,
						// the fields that setTitleDatas and the save string read.
						for (int i = 0; i < detail_prodSelectModles.size(); i++) {
							detail_prodSelectModles.get(i).fprice = detail_prodSelectModles.get(i).price;
							detail_prodSelectModles.get(i).num = detail_prodSelectModles.get(i).qty;
						}
						// The list is cleared and refilled in place, so the adapter keeps the same
						// reference, and is then stored.
						mList.clear();
						if (detail_prodSelectModles != null && detail_prodSelectModles.size() != 0) {
							mList.addAll(detail_prodSelectModles);
						}
						BaseApplication.getInstance().put("prodSelectModles", mList);
						// Because the first header object itself is taken, the titles set next are
						// also what setBottmData reads from header_OutInWhidInfoModles.get(0).
						if (header_OutInWhidInfoModles != null && header_OutInWhidInfoModles.size() != 0) {
							outInWhidInfoModle = header_OutInWhidInfoModles.get(0);
						}
						// The edit titles make later saves from the save buttons use the update
						// endpoint.
						if (tag == 1) {
							outInWhidInfoModle.title = "修改出仓单";
							outInWhidInfoModle.title_time = "出库日期";
							outInWhidInfoModle.title_inOrOut = "出库数量";
						} else {
							outInWhidInfoModle.title = "修改入仓单";
							outInWhidInfoModle.title_time = "入库日期";
							outInWhidInfoModle.title_inOrOut = "入库数量";
						}
						setBottmData(header_OutInWhidInfoModles);
						inWhidSaveAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(ReturnValue result) {
						if (result != null) {
							ToastUtil.showToast(InWhidSaveActivity.this, result.Message);
							dismissLoadDialog();
						}
					}
				});
	}

	/** 多个仓库配件选择 dialog */
	public void lisnerItemCheck(View view, Dialog dialog, final List<ProdSelectModle> prodSelectModles) {
		// Rows bind to the same part objects, so a checkbox tap sets isCheck on the very object
		// that the OK button reads.
		ListView lv_morewhid = (ListView) view.findViewById(R.id.lv_morewhid);
		MyAdapter_moreWhid myAdapter_moreWhid = new MyAdapter_moreWhid(prodSelectModles);
		lv_morewhid.setAdapter(myAdapter_moreWhid);
		view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first checked part in list order wins. Example: with the second and third
				// rows checked, the second is chosen and the dialog closes.
				for (int i = 0; i < prodSelectModles.size(); i++) {
					if (prodSelectModles.get(i).isCheck) {
						prodSelectModle = prodSelectModles.get(i);
						setDrawaleIsClick(true);
						setTitleDatas();
						dialog.dismiss();
						return;
					}
				}
				ToastUtil.showToast(InWhidSaveActivity.this, "没有选择任何配件");
			}
		});
		// Cancel only closes the dialog.
		view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Example: with a part named A chosen, typing AB clears it, empties quantity and
			// price, resets the labels and disables the add button; setting the text to A itself
			// changes nothing.
			if (prodSelectModle != null && !StringUtil.isSame(s.toString(), prodSelectModle.name)) {
				prodSelectModle = null;
				et_money.setText("");
				et_inStoreNums.setText("");
				if (tag == 1) {
					tv_inStoreNums.setText("可出库:");
				} else {
					tv_inStoreNums.setText("可入库:");
				}
				tv_money.setText("参考成本价:");
				setDrawaleIsClick(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Adapter for the several-match dialog; rows are read straight from prodSelectModles by
	 * position.
	 */
	class MyAdapter_moreWhid extends BaseAdapter {
		List<ProdSelectModle> prodSelectModles;

		public MyAdapter_moreWhid(List<ProdSelectModle> prodSelectModles) {
			this.prodSelectModles = prodSelectModles;
		}

		@Override
		public int getCount() {
			return prodSelectModles.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder_moreWhid whid = null;
			// A recycled row keeps its views in its tag, so they are looked up only once per row
			// view.
			if (convertView == null) {
				whid = new ViewHolder_moreWhid();
				convertView = LayoutInflater.from(InWhidSaveActivity.this).inflate(R.layout.item_morewhid, null);
				whid.tv_whid = (TextView) convertView.findViewById(R.id.tv_whid);
				whid.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
				whid.ck = (CheckBox) convertView.findViewById(R.id.ck);
				convertView.setTag(whid);
			} else {
				whid = (ViewHolder_moreWhid) convertView.getTag();
			}
			whid.tv_whid.setText(prodSelectModles.get(position).storeName);
			// The label uses the out wording for every row.
			whid.tv_nums.setText("可出库:" + prodSelectModles.get(position).fqty);
			final ViewHolder_moreWhid finalWhid = whid;
			// A new listener is set on each bind, so a recycled checkbox acts on the part now at
			// this position; it toggles the view and the model together.
			whid.ck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (prodSelectModles.get(position).isCheck) {
						finalWhid.ck.setChecked(false);
						prodSelectModles.get(position).isCheck = false;
					} else {
						finalWhid.ck.setChecked(true);
						prodSelectModles.get(position).isCheck = true;
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds one dialog row's views for reuse.
	 */
	class ViewHolder_moreWhid {
		TextView tv_whid;
		TextView tv_nums;
		CheckBox ck;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the scan request code is handled.
		if (requestCode == 36) {
			switch (requestCode) {
			case 36: {
				if (data != null) {
					// The scanner returns the code in the "productId" extra; it only goes into the
					// search box, and the watcher then clears any chosen part whose name differs.
					String barCodeStr = data.getStringExtra("productId");
					if (!StringUtil.isEmpty(barCodeStr)) {
						et_prod.setText(barCodeStr);
					} else {
						ToastUtil.showToast(InWhidSaveActivity.this, "未扫到任何的产品信息");
					}
				}
			}
				break;
			}
		}

	}
}
