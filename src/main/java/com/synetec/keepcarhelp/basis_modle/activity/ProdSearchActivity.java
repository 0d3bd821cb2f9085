/*
 * Collects the filter criteria for a parts search and hands them back to the screen that launched
 * it as a ProdSearchReqModle result. Each criterion except those typed straight into edit boxes
 * has two input paths that write the same name/id field pairs: tapping the text opens a
 * fuzzy-query dialog from ShowCustomTopDialogUtil with a type number 1 to 6, and tapping the
 * magnifier icon opens AllSearchHistoryActivity with a request code 1 to 6 whose result
 * onActivityResult reads back. Whichever path ran last wins for that criterion. Only pressing OK
 * copies the fields into the request model, sets RESULT_OK and finishes; cancel finishes without
 * setting a result.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp.interface_result.HandleFullDialogItemClickEvent;
import com.synetec.keepcarhelp.modle.LiShiSearchHistoryModle;
import com.synetec.keepcarhelp.modle.ProdSearchReqModle;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ShowCustomTopDialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.workbench_modle.activity.AllSearchHistoryActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.Map;

/**
 * Screen hosting the search form; it is its own click listener, so every tappable view is routed
 * through the single onClick switch on view id.
 */
public class ProdSearchActivity extends BaseActivity implements View.OnClickListener {
	EditText et_prodCode,et_figureNum;
	TextView tv_prodName,tv_carType,tv_classify,tv_adress,
	          tv_supplier,tv_whid,tv_ok,tv_cancle,tv_resetSearch;
	ImageView img_scan,img_prodNameSearch,img_carTypeSearch,img_classifySearch,img_adressSearch,
	          img_supplierSearch,img_whidSearch;
	private EditText et_specifications;

	/**
	 * Reused for every OK press; all nine of its fields are overwritten there, so nothing from an
	 * earlier press leaks into a later result.
	 */
	ProdSearchReqModle prodSearchReqModle=new ProdSearchReqModle();

	/**
	 * Name/id pairs per criterion start as empty strings, so an untouched criterion is sent as ""
	 * rather than null.
	 */
	String prodCode="";
	String figureNum="";
	String prodName="";
	String prodId="";
	String carTypeName="";
	String carypeId="";
	String classifyName="";
	String classifyId="";
	String adressName="";
	String supplierName="";
	String supplierId="";
	String whidName="";
	String whidId="";

	/**
	 * Holds the most recently created instance, assigned in onCreate, so code outside this class
	 * can reach the live screen.
	 */
	public static ProdSearchActivity activity;

	/**
	 * Inflates the layout, runs the base setup, records the static instance and then wires the
	 * views; initView needs the layout already set because it looks up views by id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_prod_search);
		super.onCreate(savedInstanceState);
		activity=this;
		initView();
	}

	/**
	 * Sets the title, hides the code, supplier, warehouse and classify rows and the classify
	 * search icon, shows the specification row, then looks up every view and registers this
	 * activity as its click listener.
	 */
	public void initView(){
		setActivityTitle("配件选择");
		// Views inside the rows hidden here cannot be tapped, so the criteria they feed stay empty
		// unless reset or other code sets them.
		findViewById(R.id.ll_prodCode).setVisibility(View.GONE);
		findViewById(R.id.ll_supplier).setVisibility(View.GONE);
		findViewById(R.id.ll_whid).setVisibility(View.GONE);
		findViewById(R.id.img_classifySearch).setVisibility(View.GONE);
		findViewById(R.id.ll_classify).setVisibility(View.GONE);
		findViewById(R.id.ll_specifications).setVisibility(View.VISIBLE);

		et_prodCode=(EditText)findViewById(R.id.et_prodCode);
		et_figureNum=(EditText)findViewById(R.id.et_figureNum);
		tv_prodName=(TextView)findViewById(R.id.tv_prodName);
		tv_carType=(TextView)findViewById(R.id.tv_carType);
		tv_classify=(TextView)findViewById(R.id.tv_classify);
		tv_adress=(TextView)findViewById(R.id.tv_adress);
		tv_supplier=(TextView)findViewById(R.id.tv_supplier);
		tv_whid=(TextView)findViewById(R.id.tv_whid);
		tv_ok=(TextView)findViewById(R.id.tv_ok);
		tv_cancle=(TextView)findViewById(R.id.tv_cancle);
        tv_resetSearch=(TextView)findViewById(R.id.tv_resetSearch);

		img_scan=(ImageView)findViewById(R.id.img_scan);
		img_prodNameSearch=(ImageView)findViewById(R.id.img_prodNameSearch);
		img_carTypeSearch=(ImageView)findViewById(R.id.img_carTypeSearch);
		img_classifySearch=(ImageView)findViewById(R.id.img_classifySearch);
		img_adressSearch=(ImageView)findViewById(R.id.img_adressSearch);
		img_supplierSearch=(ImageView)findViewById(R.id.img_supplierSearch);
		img_whidSearch=(ImageView)findViewById(R.id.img_whidSearch);
		et_specifications=(EditText)findViewById(R.id.et_specifications);

		// Listeners are registered even on views whose rows were just hidden; they only fire if
		// those rows are made visible again.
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
	}

    /**
     * Text views open an inline fuzzy-query dialog, magnifier icons open the full history list for
     * a result, and the OK, cancel and reset buttons finish or clear the form.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_prodName:
                // Type 1 asks the dialog for product names, seeded with the current name; the
                // callback fills prodName from the chosen row or from typed text.
                ShowCustomTopDialogUtil.getInstence().showCustomDialog(this, prodName, 1, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int posiontion) {
                        // The shared dialog is dismissed only while this screen is still alive, to
                        // avoid touching a dialog whose window may already be torn down.
                        if (ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog != null && !isFinishing()) {
                            ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog.dismiss();
                        }

                        // The position indexes the same list the dialog displayed, so the row read
                        // here is the one the user tapped.
                        Map<String, Object> map = ShowCustomTopDialogUtil.getInstence().mListSearch.get(posiontion);
                        if (!StringUtil.isEmpty(map.get("prodname"))) {
                            prodName = map.get("prodname").toString();
                            // A fuzzy pick supplies only a product name, so any id left over from
                            // an earlier history pick is cleared to keep the pair consistent.
                            prodId = "";
                            tv_prodName.setText(prodName);
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        // Called when the dialog reports no value; the criterion is cleared in
                        // both the field and the view.
                        prodName = "";
                        prodId = "";
                        tv_prodName.setText("");
                    }

                    @Override
                    public void setValue(String prodStr) {
                        // Free text typed in the dialog becomes the name with no id, so the search
                        // filters by text rather than by a picked record.
                        prodName = prodStr;
                        prodId = "";
                        tv_prodName.setText(prodName);
                    }
                });
                break;
            case R.id.tv_carType:
                // Type 2 queries fit-car types; a picked row supplies both the display name and
                // the id.
                ShowCustomTopDialogUtil.getInstence().showCustomDialog(this, carTypeName, 2, new HandleFullDialogItemClickEvent() {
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
                        if (!StringUtil.isEmpty(map.get("id"))) {
                            // The id may arrive as a number string such as "12.0"; parsing to
                            // double and casting to int stores "12", and a fractional value such
                            // as 12.7 is truncated to "12".
                            carypeId = "" + (int) StringUtil.parseDouble(map.get("id").toString());
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        carypeId = "";
                        carTypeName = "";
                        tv_carType.setText("");
                    }

                    @Override
                    public void setValue(String carStr) {
                        // Typed text clears the id so a stale id from an earlier pick cannot pair
                        // with a different name.
                        carypeId = "";
                        carTypeName = carStr;
                        tv_carType.setText(carTypeName);
                    }
                });
                break;

            case R.id.tv_classify:
                // Type 3 queries product categories using the product_type_name and
                // product_type_id keys; the id is normalized to an integer string the same way as
                // the car-type id.
                ShowCustomTopDialogUtil.getInstence().showCustomDialog(this, classifyName, 3, new HandleFullDialogItemClickEvent() {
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
                            classifyId = "" + (int) StringUtil.parseDouble(map.get("product_type_id").toString());
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        classifyName = "";
                        classifyId = "";
                        tv_classify.setText("");
                    }

                    @Override
                    public void setValue(String carStr) {
                        classifyName = carStr;
                        classifyId = "";
                        tv_classify.setText(classifyName);
                    }
                });
                break;

            case R.id.tv_adress:
                // Type 4 queries origin addresses; only a name is kept, as this criterion has no
                // id field.
                ShowCustomTopDialogUtil.getInstence().showCustomDialog(this, adressName, 4, new HandleFullDialogItemClickEvent() {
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
                    public void noValueListenener() {
                        adressName = "";
                        tv_adress.setText("");
                    }

                    @Override
                    public void setValue(String carStr) {
                        adressName = carStr;
                        tv_adress.setText(adressName);
                    }
                });
                break;

            case R.id.tv_supplier:
                // Type 5 queries suppliers; the display name comes from the myname key and the id
                // from customerid.
                ShowCustomTopDialogUtil.getInstence().showCustomDialog(this, supplierName, 5, new HandleFullDialogItemClickEvent() {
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
                            // A row missing customerid leaves supplierId as it was, so a previous
                            // supplier's id can remain alongside the new name.
                            supplierId = "" + (int) StringUtil.parseDouble(map.get("customerid").toString());
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        supplierId = "";
                        supplierName = "";
                        tv_supplier.setText("");
                    }

                    @Override
                    public void setValue(String carStr) {
                        supplierId = "";
                        supplierName = carStr;
                        tv_supplier.setText(carStr);
                    }
                });
                break;

            case R.id.tv_whid:
                // Type 6 queries warehouses with the name and id keys, mirroring the car-type
                // handling.
                ShowCustomTopDialogUtil.getInstence().showCustomDialog(this, whidName, 6, new HandleFullDialogItemClickEvent() {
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
                            whidId = "" + (int) StringUtil.parseDouble(map.get("id").toString());
                        }
                    }

                    @Override
                    public void noValueListenener() {
                        whidId = "";
                        whidName = "";
                        tv_whid.setText("");
                    }

                    @Override
                    public void setValue(String carStr) {
                        whidId = "";
                        whidName = carStr;
                        tv_whid.setText(carStr);
                    }
                });
                break;
            // Edit-box criteria are read from the views at this moment, while picked criteria come
            // from the fields kept up to date by the dialog and history callbacks.
            case R.id.tv_ok:
                prodSearchReqModle.productCode = et_prodCode.getText().toString();
                prodSearchReqModle.drawingNo = et_figureNum.getText().toString();
                // Only the product name is sent; prodId is tracked but not copied into the
                // request.
                prodSearchReqModle.productName = prodName;
                prodSearchReqModle.productSpec = et_specifications.getText().toString();
                prodSearchReqModle.addressName = adressName;
                prodSearchReqModle.typeid_ = classifyId;
                prodSearchReqModle.storeId = whidId;
                prodSearchReqModle.vendorId = supplierId;
                prodSearchReqModle.fitCarName = carTypeName;//传用车类型名称

                // The launching intent is reused, so the result carries its original extras plus
                // the request model; the model must be serializable or parcelable for putExtra to
                // accept it.
                Intent intent = getIntent();
                intent.putExtra("prodSearchReqModle", prodSearchReqModle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Finishing without setResult leaves the caller with the default cancelled result, so
            // it keeps its previous criteria.
            case R.id.tv_cancle:
                finish();
                break;

            // Each icon opens the history list with a data_source key naming the kind of record,
            // and a request code matching the dialog type number for the same criterion, so
            // onActivityResult can route the result.
            case R.id.img_prodNameSearch:
                intent = new Intent(this, AllSearchHistoryActivity.class);
                intent.putExtra("data_source", "product");
                startActivityForResult(intent, 1);
                break;
            case R.id.img_carTypeSearch:
                intent = new Intent(this, AllSearchHistoryActivity.class);
                intent.putExtra("data_source", "fitcar");
                startActivityForResult(intent, 2);
                break;
            case R.id.img_classifySearch:
                intent = new Intent(this, AllSearchHistoryActivity.class);
                intent.putExtra("data_source", "type");
                startActivityForResult(intent, 3);
                break;
            case R.id.img_adressSearch:
                intent = new Intent(this, AllSearchHistoryActivity.class);
                intent.putExtra("data_source", "place_origin");
                startActivityForResult(intent, 4);
                break;
            case R.id.img_supplierSearch:
                intent = new Intent(this, AllSearchHistoryActivity.class);
                intent.putExtra("data_source", "supplier");
                startActivityForResult(intent, 5);
                break;
            case R.id.img_whidSearch:
                intent = new Intent(this, AllSearchHistoryActivity.class);
                intent.putExtra("data_source", "store");
                startActivityForResult(intent, 6);
                break;
            case R.id.tv_resetSearch:
                // Reset asks for confirmation first; only the success callback clears the form,
                // and declining does nothing.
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
            default:
                break;
        }
    }

	/**
	 * Dispatches on the request code set by the icon handlers; each branch casts the historyModle
	 * extra and copies its name, and its id where the criterion has one, into the fields and the
	 * view.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK fall through every branch, so backing out of the history
		// list leaves the criterion unchanged; on RESULT_OK the data intent is assumed to carry
		// historyModle.
		if(requestCode==1&&resultCode==RESULT_OK){
			LiShiSearchHistoryModle historyModle=(LiShiSearchHistoryModle)data.getSerializableExtra("historyModle");
			prodName=historyModle.getName();
			prodId=historyModle.getId();
			tv_prodName.setText(prodName);
		}else if(requestCode==2&&resultCode==RESULT_OK){
			LiShiSearchHistoryModle historyModle=(LiShiSearchHistoryModle)data.getSerializableExtra("historyModle");
			carTypeName=historyModle.getName();
			carypeId=historyModle.getId();
			tv_carType.setText(carTypeName);
		}else if(requestCode==3&&resultCode==RESULT_OK){
			LiShiSearchHistoryModle historyModle=(LiShiSearchHistoryModle)data.getSerializableExtra("historyModle");
			classifyName=historyModle.getName();
			classifyId=historyModle.getId();
			tv_classify.setText(classifyName);
		}else if(requestCode==4&&resultCode==RESULT_OK){
			LiShiSearchHistoryModle historyModle=(LiShiSearchHistoryModle)data.getSerializableExtra("historyModle");
			adressName=historyModle.getName();
			tv_adress.setText(adressName);
		}else if(requestCode==5&&resultCode==RESULT_OK){
			LiShiSearchHistoryModle historyModle=(LiShiSearchHistoryModle)data.getSerializableExtra("historyModle");
			supplierName=historyModle.getName();
			supplierId=historyModle.getId();
			tv_supplier.setText(supplierName);
		}else if(requestCode==6&&resultCode==RESULT_OK){
			LiShiSearchHistoryModle historyModle=(LiShiSearchHistoryModle)data.getSerializableExtra("historyModle");
			whidName=historyModle.getName();
			whidId=historyModle.getId();
			tv_whid.setText(whidName);
		}
	}
	/**
	 * Clears every name/id field and every input view, but not the request model; that model is
	 * rebuilt in full on the next OK press.
	 */
	public void resetSearch() {
        prodCode = "";
        figureNum = "";
        prodName = "";
        prodId = "";
        carTypeName = "";
        carypeId = "";
        classifyName = "";
        classifyId = "";
        adressName = "";
        supplierName = "";
        supplierId = "";
        whidName = "";
        whidId = "";
        // View text is cleared separately from the fields, because the edit boxes are read
        // directly on OK and do not mirror the prodCode and figureNum fields.
        et_prodCode.setText("");
        et_figureNum.setText("");
        tv_prodName.setText("");
        tv_carType.setText("");
        tv_classify.setText("");
        tv_adress.setText("");
        tv_supplier.setText("");
        tv_whid.setText("");
        et_specifications.setText("");

    }
}
