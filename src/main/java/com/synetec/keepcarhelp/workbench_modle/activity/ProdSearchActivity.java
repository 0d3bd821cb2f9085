/*
 * Collects spare-part search criteria on a form and sends them to ProdSelectActivity when the user
 * confirms. Each criterion has a name field shown in a TextView and, for most criteria, a matching
 * id field. Values can come from typing in the fuzzy-query dialog of ShowCustomTopDialogUtil,
 * picking an item from that dialog, picking from AllSearchHistoryActivity, or scanning a barcode.
 * Every input path writes the String field and its TextView together, so the fields always match
 * what is on screen. The warehouse is pre-filled from the launching Intent, and OK copies the
 * current fields into one reused ProdSearchReqModle.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp.interface_result.HandleFullDialogItemClickEvent;
import com.synetec.keepcarhelp.modle.LiShiSearchHistoryModle;
import com.synetec.keepcarhelp.modle.ProdSearchReqModle;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ShowCustomTopDialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.Map;

public class ProdSearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Assigned in onCreate, so it refers to the most recently created instance of this screen.
	 */
	public static ProdSearchActivity activity;

	EditText et_prodCode;
	EditText et_figureNum;

	TextView tv_prodName;
	TextView tv_carType;
	TextView tv_classify;
	TextView tv_adress;
	TextView tv_supplier;
	TextView tv_whid;

	TextView tv_ok;
	TextView tv_cancle;
	TextView tv_resetSearch;
	ImageView img_scan;
	ImageView img_prodNameSearch;// 产品名称历史查询
	ImageView img_carTypeSearch;// 适用车型历史查询
	ImageView img_classifySearch;// 配件分类查询
	ImageView img_adressSearch;// 配件产地查询
	ImageView img_supplierSearch;// 供应商查询
	ImageView img_whidSearch;// 仓库查询

	/**
	 * One request object for the screen's lifetime; each OK press overwrites its fields before it
	 * is put into the Intent.
	 */
	ProdSearchReqModle prodSearchReqModle = new ProdSearchReqModle();

	/**
	 * All criteria start as empty strings. Id fields are set only when a value is chosen from a
	 * list or history, and are cleared whenever the user types a name freely.
	 */
	String prodCode = ""; // 产品编号
	String figureNum = ""; // 图号
	String prodName = ""; // 配件名称
	String prodId = ""; // 配件ID
	String carTypeName = ""; // 车型名称
	String carypeId = ""; // 车型id
	String classifyName = ""; // 分类名称
	String classifyId = ""; // 分类ID
	String adressName = ""; // 配件地址
	String supplierName = ""; // 供应商名
	String supplierId = ""; // 供应商id
	String whidName = ""; // 仓库名称
	String whidId = ""; // 仓库id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before the base class's onCreate runs, so the views already exist
		// while it executes.
		setContentView(R.layout.activity_prod_search);
		super.onCreate(savedInstanceState);
		activity = this;
		
		
		// getStringExtra returns null when the extra is absent, which replaces the "" default; the
		// warehouse TextView then shows nothing and a null id reaches storeId on OK.
		whidName = getIntent().getStringExtra("whidName"); 
		whidId = getIntent().getStringExtra("whidId"); 
		
		initView();
		
	}

	/**
	 * Finds every view and registers this activity as the click listener for all tappable ones, so
	 * all taps are routed through onClick by view id.
	 */
	public void initView() {
		setActivityTitle("配件选择");

		et_prodCode = (EditText) findViewById(R.id.et_prodCode);
		et_figureNum = (EditText) findViewById(R.id.et_figureNum);

		tv_prodName = (TextView) findViewById(R.id.tv_prodName);
		tv_carType = (TextView) findViewById(R.id.tv_carType);
		tv_classify = (TextView) findViewById(R.id.tv_classify);
		tv_adress = (TextView) findViewById(R.id.tv_adress);
		tv_supplier = (TextView) findViewById(R.id.tv_supplier);
		tv_whid = (TextView) findViewById(R.id.tv_whid);

		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_resetSearch = (TextView) findViewById(R.id.tv_resetSearch);

		img_scan = (ImageView) findViewById(R.id.img_scan);
		img_prodNameSearch = (ImageView) findViewById(R.id.img_prodNameSearch);
		img_carTypeSearch = (ImageView) findViewById(R.id.img_carTypeSearch);
		img_classifySearch = (ImageView) findViewById(R.id.img_classifySearch);
		img_adressSearch = (ImageView) findViewById(R.id.img_adressSearch);
		img_supplierSearch = (ImageView) findViewById(R.id.img_supplierSearch);
		img_whidSearch = (ImageView) findViewById(R.id.img_whidSearch);

		tv_prodName.setOnClickListener(this);
		tv_carType.setOnClickListener(this);
		tv_classify.setOnClickListener(this);
		tv_adress.setOnClickListener(this);
		tv_supplier.setOnClickListener(this);
		tv_whid.setOnClickListener(this);

		tv_ok.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
		tv_resetSearch.setOnClickListener(this);
		img_scan.setOnClickListener(this);
		img_prodNameSearch.setOnClickListener(this);
		img_carTypeSearch.setOnClickListener(this);
		img_classifySearch.setOnClickListener(this);
		img_adressSearch.setOnClickListener(this);
		img_supplierSearch.setOnClickListener(this);
		img_whidSearch.setOnClickListener(this);
		
		
		// Shows the warehouse passed in by the caller; the other criteria start blank.
		tv_whid.setText(whidName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_scan:// 扫一扫
			Intent intentSao = new Intent(this, MipcaActivityCapture.class);
			// Request code 39 is matched in onActivityResult, where the scanned "productId" extra
			// is written into the product code field.
			startActivityForResult(intentSao, 39);
			break;
		case R.id.tv_prodName:// 产品名称
			// Opens the fuzzy dialog with the current name and query type 1. Clearing, picking a
			// list item, and typing free text are the three callbacks. Each of them blanks prodId,
			// so only the product name travels forward.
			ShowCustomTopDialogUtil.getInstence().showCustomDialog(this, prodName, 1, new HandleFullDialogItemClickEvent() {
				
				@Override
				public void noValueListenener() {
					prodName = "";
					prodId = "";
					tv_prodName.setText(prodName);
				}
				
				@Override
				public void itemclick(int posiontion) {
					// Closes the shared dialog only while this activity is still alive, so no
					// dismiss is made on a window that is being torn down.
					if (ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog != null && !isFinishing()) {
						ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog.dismiss();
					}

					// The picked row is read from the singleton's mListSearch by position, so that
					// list must still be the one backing the dialog that was just tapped.
					Map<String, Object> map = ShowCustomTopDialogUtil.getInstence().mListSearch.get(posiontion);
					// An empty name leaves the previous product name and id unchanged.
					if (!StringUtil.isEmpty(map.get("prodname"))) {
						prodName = map.get("prodname").toString();
						prodId = "";
						tv_prodName.setText(prodName);
					}
				}

				@Override
				public void setValue(String prodStr) {
					prodName = prodStr;
					prodId = "";
					tv_prodName.setText(prodName);
				}
			});
			break;
		case R.id.tv_carType:// 车型

			// Query type 2 lists car models; each row is a map keyed "name" and "id".
			ShowCustomTopDialogUtil.getInstence().showCustomDialog(this, carTypeName, 2, new HandleFullDialogItemClickEvent() {
				
				@Override
				public void noValueListenener() {
					carypeId = "";
					carTypeName = "";
					tv_carType.setText(carTypeName);
				}
				
				@Override
				public void itemclick(int posiontion) {
					if (ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog != null && !isFinishing()) {
						ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog.dismiss();
					}
					Map<String, Object> map = ShowCustomTopDialogUtil.getInstence().mListSearch.get(posiontion);
					if (!StringUtil.isEmpty(map.get("name"))) {
						carTypeName = (String) map.get("name");
						tv_carType.setText(carTypeName);
					}
					// The name and the id are checked separately, so a row with a name but no id
					// keeps the previous carypeId.
					if (!StringUtil.isEmpty(map.get("id"))) {
						// The id is parsed as a double, truncated to int, then turned back into
						// text. For example, "12.0" becomes 12.0, then 12, then "12".
						carypeId = (int) StringUtil.parseDouble(map.get("id").toString()) + "";
					}
				}

				@Override
				public void setValue(String carStr) {
					// Free text drops the id so a typed name is never paired with an id from an
					// earlier pick.
					carypeId = "";
					carTypeName = carStr;
					tv_carType.setText(carTypeName);
				}
			});

			break;
		case R.id.tv_classify:// 分类

			// Query type 3 lists part categories keyed "product_type_name" and "product_type_id".
			// The id is normalised the same way as for car models.
			ShowCustomTopDialogUtil.getInstence().showCustomDialog(this, classifyName, 3, new HandleFullDialogItemClickEvent() {
				
				@Override
				public void noValueListenener() {
					classifyName = "";
					classifyId = "";
					tv_classify.setText(classifyName);
				}
				
				@Override
				public void itemclick(int posiontion) {
					if (ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog != null && !isFinishing()) {
						ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog.dismiss();
					}
					Map<String, Object> map = ShowCustomTopDialogUtil.getInstence().mListSearch.get(posiontion);
					if (!StringUtil.isEmpty(map.get("product_type_name"))) {
						classifyName = (String) map.get("product_type_name");
						tv_classify.setText(classifyName);
					}
					if (!StringUtil.isEmpty(map.get("product_type_id"))) {
						classifyId = (int) StringUtil.parseDouble(map.get("product_type_id").toString()) + "";
					}
				}

				@Override
				public void setValue(String carStr) {
					classifyName = carStr;
					classifyId = "";
					tv_classify.setText(classifyName);
				}
			});

			break;
		case R.id.tv_adress:// 产地

			// Query type 4 lists places of origin; only a name is kept, because origin has no id
			// field.
			ShowCustomTopDialogUtil.getInstence().showCustomDialog(this, adressName, 4, new HandleFullDialogItemClickEvent() {
				
				@Override
				public void noValueListenener() {
					adressName = "";
					tv_adress.setText(adressName);
				}
				
				@Override
				public void itemclick(int posiontion) {
					if (ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog != null && !isFinishing()) {
						ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog.dismiss();
					}
					Map<String, Object> map = ShowCustomTopDialogUtil.getInstence().mListSearch.get(posiontion);
					if (!StringUtil.isEmpty(map.get("name"))) {
						adressName = (String) map.get("name");
						tv_adress.setText(adressName);
					}
				}

				@Override
				public void setValue(String carStr) {
					adressName = carStr;
					tv_adress.setText(adressName);
				}
			});

			break;
		case R.id.tv_supplier:// 供应商

			// Query type 5 lists suppliers keyed "myname" and "customerid"; toString is used on
			// the name instead of a cast.
			ShowCustomTopDialogUtil.getInstence().showCustomDialog(this, supplierName, 5, new HandleFullDialogItemClickEvent() {
				
				@Override
				public void noValueListenener() {
					supplierId = "";
					supplierName = "";
					tv_supplier.setText(supplierName);
				}
				
				@Override
				public void itemclick(int posiontion) {
					if (ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog != null && !isFinishing()) {
						ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog.dismiss();
					}
					Map<String, Object> map = ShowCustomTopDialogUtil.getInstence().mListSearch.get(posiontion);
					if (!StringUtil.isEmpty(map.get("myname"))) {
						supplierName = map.get("myname").toString();
						tv_supplier.setText(supplierName);
					}
					if (!StringUtil.isEmpty(map.get("customerid"))) {
						supplierId = (int) StringUtil.parseDouble(map.get("customerid").toString()) + "";
					}
					
				}

				@Override
				public void setValue(String carStr) {
					supplierId = "";
					supplierName = carStr;
					tv_supplier.setText(supplierName);
				}
			});

			break;
		case R.id.tv_whid:// 仓库

			// Query type 6 lists warehouses. The dialog starts from the warehouse received in the
			// Intent or from the last choice.
			ShowCustomTopDialogUtil.getInstence().showCustomDialog(this, whidName, 6, new HandleFullDialogItemClickEvent() {
				
				@Override
				public void noValueListenener() {
					whidId = "";
					whidName = "";
					tv_whid.setText(whidName);
				}
				
				@Override
				public void itemclick(int posiontion) {
					if (ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog != null && !isFinishing()) {
						ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog.dismiss();
					}
					Map<String, Object> map = ShowCustomTopDialogUtil.getInstence().mListSearch.get(posiontion);
					if (!StringUtil.isEmpty(map.get("name"))) {
						whidName = map.get("name").toString();
						tv_whid.setText(whidName);
					}
					if (!StringUtil.isEmpty(map.get("id"))) {
						whidId = (int) StringUtil.parseDouble(map.get("id").toString()) + "";
					}
				}

				@Override
				public void setValue(String carStr) {
					whidId = "";
					whidName = carStr;
					tv_whid.setText(whidName);
				}
			});
			
			break;
		case R.id.tv_ok:// 确定
			// Product code and drawing number are read from the edit texts at this moment. Product
			// name, origin and car model are sent by name; category, warehouse and supplier are
			// sent by id. productSpec is always empty.
			prodSearchReqModle.productCode = et_prodCode.getText().toString();
			prodSearchReqModle.drawingNo = et_figureNum.getText().toString();
			prodSearchReqModle.productName = prodName;
			prodSearchReqModle.productSpec = "";
			prodSearchReqModle.addressName = adressName;
			prodSearchReqModle.typeid_ = classifyId;
			prodSearchReqModle.storeId = whidId;
			prodSearchReqModle.vendorId = supplierId;
			prodSearchReqModle.fitCarName = carTypeName;
			
			Intent intent = new Intent(this,ProdSelectActivity.class);
			// The same request instance is passed every time, carrying only the values just
			// assigned above.
			intent.putExtra("prodSearchReqModle", prodSearchReqModle);
			startActivity(intent);
			break;
		case R.id.tv_cancle:// 取消
			finish();
			break;
		case R.id.tv_resetSearch:// 重置查询条件
			// The reset runs only when the confirm dialog reports success; cancelling leaves every
			// criterion as it was.
			DialogUtil.getConfirmDialog_finish(this, "是否重置查询?", false, new DialogDismissResult() {

				@Override
				public void sucess() {
					resetSearch();
				}

				@Override
				public void onFailure() {

				}
			});

			break;
		case R.id.img_prodNameSearch:// 产品名称历史查询
			// The data_source tag selects which history list is shown. Request codes 1 to 6 match
			// the branches in onActivityResult.
			Intent intent1 = new Intent(this, AllSearchHistoryActivity.class);
			intent1.putExtra("data_source", "product");
			startActivityForResult(intent1, 1);
			break;
		case R.id.img_carTypeSearch:// 适用车型历史查询
			Intent intent2 = new Intent(this, AllSearchHistoryActivity.class);
			intent2.putExtra("data_source", "fitcar");
			startActivityForResult(intent2, 2);
			break;
		case R.id.img_classifySearch:// 配件分类历史查询
			Intent intent3 = new Intent(this, AllSearchHistoryActivity.class);
			intent3.putExtra("data_source", "type");
			startActivityForResult(intent3, 3);
			break;
		case R.id.img_adressSearch:// 配件产地历史查询
			Intent intent4 = new Intent(this, AllSearchHistoryActivity.class);
			intent4.putExtra("data_source", "place_origin");
			startActivityForResult(intent4, 4);
			break;
		case R.id.img_supplierSearch:// 供应商历史查询
			Intent intent5 = new Intent(this, AllSearchHistoryActivity.class);
			intent5.putExtra("data_source", "supplier");
			startActivityForResult(intent5, 5);
			break;
		case R.id.img_whidSearch:// 出入库仓库历史查询
			Intent intent6 = new Intent(this, AllSearchHistoryActivity.class);
			intent6.putExtra("data_source", "store");
			startActivityForResult(intent6, 6);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are routed by request code. A criterion is updated only when its screen returns
		// RESULT_OK, and a scan result only when data is present.
		super.onActivityResult(requestCode, resultCode, data);

		LiShiSearchHistoryModle historyModle;
		// These branches read data without a null check, so a RESULT_OK reply must carry a
		// LiShiSearchHistoryModle under "historyModle".
		if (requestCode == 1 && resultCode == RESULT_OK) {
			historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
			prodName = historyModle.getName();
			// A history pick supplies both a name and an id, unlike free text, which clears the
			// id.
			prodId = historyModle.getId();
			tv_prodName.setText(prodName);
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
			carTypeName = historyModle.getName();
			carypeId = historyModle.getId();
			tv_carType.setText(carTypeName);
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
			classifyName = historyModle.getName();
			classifyId = historyModle.getId();
			tv_classify.setText(classifyName);
		} else if (requestCode == 4 && resultCode == RESULT_OK) {
			historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
			// Origin keeps only the name, matching the fuzzy-dialog path for the same criterion.
			adressName = historyModle.getName();
			tv_adress.setText(adressName);
		} else if (requestCode == 5 && resultCode == RESULT_OK) {
			historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
			supplierName = historyModle.getName();
			supplierId = historyModle.getId();
			tv_supplier.setText(supplierName);
		} else if (requestCode == 6 && resultCode == RESULT_OK) {
			historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
			whidName = historyModle.getName();
			whidId = historyModle.getId();
			tv_whid.setText(whidName);
		} else if (requestCode == 39 && data != null) {
			String barCodeStr = data.getStringExtra("productId");
			if (!StringUtil.isEmpty(barCodeStr)) {
				et_prodCode.setText(barCodeStr);
			} else {
				ToastUtil.showToast(this, "未扫到任何的产品信息");
			}
		}

	}

	/**
	 * Clears every criterion and its view, including the warehouse that was pre-filled from the
	 * Intent, so an OK after a reset sends an empty storeId. prodCode and figureNum are cleared
	 * too, although OK reads the edit texts directly.
	 */
	public void resetSearch() {
		prodCode = ""; // 产品编号
		figureNum = ""; // 图号
		prodName = ""; // 配件名称
		prodId = ""; // 配件ID
		carTypeName = ""; // 车型名称
		carypeId = ""; // 车型id
		classifyName = ""; // 分类名称
		classifyId = ""; // 分类ID
		adressName = ""; // 配件地址
		supplierName = ""; // 供应商名
		supplierId = ""; // 供应商id
		whidName = ""; // 仓库名称
		whidId = ""; // 仓库id

		et_prodCode.setText("");
		et_figureNum.setText("");
		tv_prodName.setText("");
		tv_carType.setText("");
		tv_classify.setText("");
		tv_adress.setText("");
		tv_supplier.setText("");
		tv_whid.setText("");

	}

}
