/*
 * Lists the material lines of one selected project, taken from a model passed in the Intent, and
 * lets the user delete or edit each line on the server or jump to the product screen to add more.
 * onCreate reads the model, and initView binds an adapter over the selected project's
 * repairInfoDetailsBeens, which calls back into delProd and editProd. Delete asks for
 * confirmation, posts the request, then removes the bean locally and refreshes the list. Edit
 * opens a full-screen dialog wired by lisnerItemEidt, and editProjectOrProd posts its values and
 * copies the server's returned detail back into the same bean. The chosen account type and claim
 * object live in the fields balancetypeid, claimName and claimObjId, which the dialog, the popup
 * callbacks and the update request all share.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.SelectPicPopupWindow04;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.common.activity.SelectPicPopupWindow03;
import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.modle.SafeCompanyBean;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.AddProjectActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.adapter.AddJoinProjectQuoteMaterialsAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.ClientRecordProjectParamtModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Serves as the click handler for the add button and as the adapter's delete and edit callback, so
 * every row action ends in a method of this class.
 */
public class AddJoinProjectQuoteMaterialsActivity extends BaseActivity implements
		OnClickListener, AddJoinProjectQuoteMaterialsAdapter.OnClickDelAndEdit {
	

	/* 当前页面的数据 */
	ClientRecordProjectParamtModle clientRecordProjectParamtModle;
	/**
	 * Holds the most recently created instance; it is assigned in onCreate and is not cleared
	 * anywhere in this class.
	 */
	public static AddJoinProjectQuoteMaterialsActivity activity;
	AddJoinProjectQuoteMaterialsAdapter addJoinProjectQuoteMaterialsAdapter;

	ListView lv;

	/* url */
	WorkbenchUrlManage workbenchUrlManage;
	ClientUrlManage urlManage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_join_project_quote_materials);
		super.onCreate(savedInstanceState);
		// The model must be present under this key, because initView dereferences it at once;
		// selectPosition must point at a Worbench_ProjectModle entry of mListWorbench_Projects.
		clientRecordProjectParamtModle = (ClientRecordProjectParamtModle) getIntent()
				.getSerializableExtra("clientRecordProjectParamtModle");
		activity = this;
		initView();
	}


	/**
	 * 初始化
	 * 
	 * @return void
	 */
	public void initView() {
		setActivityTitle("项目材料");
		workbenchUrlManage = new WorkbenchUrlManage();
		urlManage = new ClientUrlManage(this);
		/* 点击事件 */
		findViewById(R.id.tv_addProjectMaterials).setOnClickListener(this);
		/* 更新 */
		lv = (ListView) findViewById(R.id.lv);
		// The delete and edit handlers later change this same list, or beans inside it, and then
		// call notifyDataSetChanged, so the adapter must be built over the selected project's own
		// list.
		addJoinProjectQuoteMaterialsAdapter = new AddJoinProjectQuoteMaterialsAdapter(
				this,
				((Worbench_ProjectModle) clientRecordProjectParamtModle.mListWorbench_Projects
						.get(clientRecordProjectParamtModle.selectPosition)).repairInfoDetailsBeens);
		addJoinProjectQuoteMaterialsAdapter.setOnClickDelAndEdit(this);
		lv.setAdapter(addJoinProjectQuoteMaterialsAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Before leaving, only the entry at selectPosition is flagged isSelectProject and every
		// other project entry is cleared; entries of other types in the list are skipped, so the
		// product screen receives the whole list with exactly one project marked.
		case R.id.tv_addProjectMaterials:
			/* 跳转到产品 */
			for (int i = 0; i < clientRecordProjectParamtModle.mListWorbench_Projects
					.size(); i++) {
				if (clientRecordProjectParamtModle.mListWorbench_Projects
						.get(i) instanceof Worbench_ProjectModle) {
					Worbench_ProjectModle worbench_projectModle = (Worbench_ProjectModle) clientRecordProjectParamtModle.mListWorbench_Projects
							.get(i);
					if (clientRecordProjectParamtModle.selectPosition == i) {
						worbench_projectModle.isSelectProject = true;
					} else {
						worbench_projectModle.isSelectProject = false;
					}
				}
			}

			Intent intent = new Intent(this, AddProjectActivity.class);
			intent.putExtra("repairid",
					clientRecordProjectParamtModle.repairid);
			intent.putExtra("mListAll",
					(Serializable) clientRecordProjectParamtModle.mListWorbench_Projects);
			intent.putExtra("services_type",
					clientRecordProjectParamtModle.services_type);
			intent.putExtra("uuid",
					clientRecordProjectParamtModle.uuid);

			intent.putExtra("bullet",
					clientRecordProjectParamtModle.bullet);

			intent.putExtra("myCarCode",clientRecordProjectParamtModle.carNums);
			intent.putExtra("myEPCParmtModel",clientRecordProjectParamtModle.myEPCParmtModel);

			// The selected entry is cast without a check, so selectPosition must hold a
			// Worbench_ProjectModle, just as in initView.
			intent.putExtra("projectId",
					((Worbench_ProjectModle) clientRecordProjectParamtModle.mListWorbench_Projects
							.get(clientRecordProjectParamtModle.selectPosition)).id);
			intent.putExtra("customerId", clientRecordProjectParamtModle.customerid);
			intent.putExtra("serverid", clientRecordProjectParamtModle.serverid);

			/*是否是项目页面跳转到产品页面*/
			intent.putExtra("isProfessionaJoinCar", true);
			startActivity(intent);
			break;
		}
	}

	/* 去掉产品-删除 */
	@Override
	public void delProd(int position) {
		// The bean is captured as final so the dialog callback can use it after delProd returns;
		// deletes joins type_ and id with a caret, so type_ "2" and id "15" give "2^15".
		final RepairInfoDetailsBean repairInfoDetailsBean = ((Worbench_ProjectModle) clientRecordProjectParamtModle.mListWorbench_Projects
				.get(clientRecordProjectParamtModle.selectPosition)).repairInfoDetailsBeens
				.get(position);
		// The server request is sent only when the user confirms; the onFailure branch does
		// nothing, so cancelling leaves the list untouched.
		DialogUtil.getConfirmDialog_finish(this, "是否确定删除?", false,
				new DialogDismissResult() {
					@Override
					public void sucess() {
						String deletes = repairInfoDetailsBean.type_ + "^"
								+ repairInfoDetailsBean.id;
						setDelRepaird(repairInfoDetailsBean.repairid, deletes,
								repairInfoDetailsBean);
					}

					@Override
					public void onFailure() {

					}
				});

	}

	/**
	 * The dialog fields below are overwritten on every initDialog call, so the watchers and button
	 * handlers always refer to the views of the latest dialog.
	 */
	SelectPicPopupWindow04 menuWindow;
	Dialog dialogHandle;
	View dialogView;

	TextView tv_chang01;
	TextView tv_chang02;
	TextView tv_chang03;
	TextView tv_chang04;
	TextView tv_chang05;
	TextView tv_chang06;
	EditText et_chang01;
	EditText et_chang02;
	EditText et_chang03;
	EditText et_chang04;
	EditText et_chang05;
	EditText et_chang06;
	TextView tv_accountType;
	TextView tv_claimType;
	public String balancetypeid = "1";// 1：客户账（默认）、2:内部账、3：原厂账、4：保险账
	public String claimName;
	public String claimObjId;
	LinearLayout lr_accountType;
	LinearLayout lr_claimType;
	View v_accountType;
	View v_claimType;

	/* 去掉产品-修改 */
	@Override
	public void editProd(int position) {
		// Reads the bean from the selected project's list at the adapter position and opens the
		// edit dialog for it; that bean object is the one the update later changes in place.
		RepairInfoDetailsBean repairInfoDetailsBean = ((Worbench_ProjectModle) clientRecordProjectParamtModle.mListWorbench_Projects
				.get(clientRecordProjectParamtModle.selectPosition)).repairInfoDetailsBeens
				.get(position);
		initDialog(repairInfoDetailsBean);
	}

	/**
	 * 删除产品
	 */
	public void setDelRepaird(String repairid, String deletes,
			final RepairInfoDetailsBean repairInfoDetailsBean) {
		// The local list changes only in onSuccess; on error or failure the row stays, and only a
		// failure with a non-null result shows the server message.
		showLoadDialog("正在删除配件,请稍后...");
		okHttpManage.execRequest(this,
				requestManage.postRequest(
						this,
						workbenchUrlManage.serRepair_DeleteSerRepairDetailById(
								this, repairid, deletes)),
				new ResponseCallback() {
					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();

					}

					@Override
					public void onSuccess(ReturnValue result) {
						// List.remove(Object) drops the first element equal to the captured bean,
						// after which the adapter is refreshed so the row disappears.
						dismissLoadDialog();
						((Worbench_ProjectModle) clientRecordProjectParamtModle.mListWorbench_Projects
								.get(clientRecordProjectParamtModle.selectPosition)).repairInfoDetailsBeens
								.remove(repairInfoDetailsBean);
						addJoinProjectQuoteMaterialsAdapter
								.notifyDataSetChanged();
					}

					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						if (result != null)
							ToastUtil.showToast(
									AddJoinProjectQuoteMaterialsActivity.this,
									result.Message);
					}
				});

	}

	/**
	 * 编辑产品dialog
	 * 
	 * @param repairInfoDetailsBean
	 * 
	 * @return void
	 */
	public void initDialog(RepairInfoDetailsBean repairInfoDetailsBean) {
		// Views are bound before the window is sized; the dialog cannot be cancelled with back, so
		// it closes only through tv_cancle or a successful update.
		dialogHandle = new Dialog(this, R.style.Theme_Transparent);
		dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_offer_new_edit, null);
		dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogHandle.setCancelable(false);
		dialogHandle.setContentView(dialogView);

		lisnerItemEidt(dialogView, dialogHandle, repairInfoDetailsBean);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialogHandle.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		// Multiplying by 1.0 keeps the full screen height and width, so the dialog covers the
		// whole display.
		p.height = (int) (d.getHeight() * 1.0); // 高度设置为屏幕高度
		p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕宽度
		dialogHandle.getWindow().setAttributes(p);
		// It is shown only if it is not already visible and the activity is not finishing, which
		// avoids showing a window for a closing activity.
		if (null != dialogHandle && !dialogHandle.isShowing() && !isFinishing()) {
			dialogHandle.show();
		}
	}

	/**
	 * 修改item dialog
	 * 
	 * @param dialog
	 * 
	 * @return void
	 */
	public void lisnerItemEidt(final View view, final Dialog dialog,
			final RepairInfoDetailsBean repairInfoDetailsBean) {
		// All views are stored in activity fields because the text watchers and the update request
		// read them outside this method.
		tv_chang01 = (TextView) view.findViewById(R.id.tv_chang01);
		tv_chang02 = (TextView) view.findViewById(R.id.tv_chang02);
		tv_chang03 = (TextView) view.findViewById(R.id.tv_chang03);
		tv_chang04 = (TextView) view.findViewById(R.id.tv_chang04);
		tv_chang05 = (TextView) view.findViewById(R.id.tv_chang05);
		tv_chang06 = (TextView) view.findViewById(R.id.tv_chang06);

		et_chang01 = (EditText) view.findViewById(R.id.et_chang01);
		et_chang02 = (EditText) view.findViewById(R.id.et_chang02);
		et_chang03 = (EditText) view.findViewById(R.id.et_chang03);
		et_chang04 = (EditText) view.findViewById(R.id.et_chang04);
		et_chang05 = (EditText) view.findViewById(R.id.et_chang05);
		et_chang06 = (EditText) view.findViewById(R.id.et_chang06);
		tv_accountType = (TextView) view.findViewById(R.id.tv_accountType);
		tv_claimType = (TextView) view.findViewById(R.id.tv_claimType);
		v_claimType = view.findViewById(R.id.v_claimType);
		v_accountType = view.findViewById(R.id.v_accountType);
		lr_accountType = (LinearLayout) view.findViewById(R.id.lr_accountType);
		lr_claimType = (LinearLayout) view.findViewById(R.id.lr_claimType);

		// Both the account row and the claim row start visible; the switch below hides the claim
		// row again for account types "1" and "2".
		lr_accountType.setVisibility(View.VISIBLE);
		lr_claimType.setVisibility(View.VISIBLE);
		v_claimType.setVisibility(View.VISIBLE);
		v_accountType.setVisibility(View.VISIBLE);

		final TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

		// Quantity and unit price share one watcher that recomputes the amount; the hidden fourth
		// field has its own watcher for the ratio result.
		et_chang01.addTextChangedListener(textWatcherProject);
		et_chang02.addTextChangedListener(textWatcherProject);
		et_chang04.addTextChangedListener(textWatcherProject_04);

		tv_chang01.setText("数量");
		tv_chang02.setText("单价");
		tv_chang03.setText("金额");

		et_chang01.setHint("请输入数量");
		et_chang02.setHint("请输入单价");
		et_chang03.setHint("请输入金额");

		// Rows four to six are hidden, so the dialog edits only quantity, unit price and amount,
		// yet the fourth and fifth fields are still read when the update is posted.
		tv_chang04.setVisibility(View.GONE);
		et_chang04.setVisibility(View.GONE);

		tv_chang05.setVisibility(View.GONE);
		et_chang05.setVisibility(View.GONE);

		tv_chang06.setVisibility(View.GONE);
		et_chang06.setVisibility(View.GONE);

		dialogView.findViewById(R.id.tv_ratio).setVisibility(View.GONE);
		dialogView.findViewById(R.id.v4).setVisibility(View.GONE);
		dialogView.findViewById(R.id.v5).setVisibility(View.GONE);
		// Fills the fields with the current quantity, price and amount; setting this text also
		// triggers the quantity and price watcher.
		if (repairInfoDetailsBean != null) {
			et_chang01.setText(repairInfoDetailsBean.qty);
			et_chang02.setText(repairInfoDetailsBean.price);
			et_chang03.setText(repairInfoDetailsBean.amt);
		}

		// Sets the starting label and the shared fields from the bean: "3" takes the source
		// company name and id, "4" takes the safe company name and id, and any other value falls
		// back to the customer account "1" with an empty claim.
		switch (repairInfoDetailsBean.balancetypeid) {
		case "1":
			tv_accountType.setText("客户账");
			lr_claimType.setVisibility(View.GONE);
			v_claimType.setVisibility(View.GONE);
			balancetypeid = "1";
			tv_claimType.setText("");
			claimName = "";
			claimObjId = "";

			break;
		case "2":
			tv_accountType.setText("内部账");
			lr_claimType.setVisibility(View.GONE);
			v_claimType.setVisibility(View.GONE);
			balancetypeid = "2";
			tv_claimType.setText("");
			claimName = "";
			claimObjId = "";

			break;
		case "3":
			tv_accountType.setText("原厂账");
			balancetypeid = "3";
			lr_claimType.setVisibility(View.VISIBLE);
			v_claimType.setVisibility(View.VISIBLE);
			tv_claimType.setText(repairInfoDetailsBean.sourcecompanyname);
			claimName = repairInfoDetailsBean.sourcecompanyname;
			claimObjId = repairInfoDetailsBean.sourcecompanyid;

			break;
		case "4":
			tv_accountType.setText("保险账");
			balancetypeid = "4";
			lr_claimType.setVisibility(View.VISIBLE);
			v_claimType.setVisibility(View.VISIBLE);
			tv_claimType.setText(repairInfoDetailsBean.safecompanyname);
			claimName = repairInfoDetailsBean.safecompanyname;
			claimObjId = repairInfoDetailsBean.safecompanyid;

			break;
		default:
			tv_accountType.setText("客户账");
			lr_claimType.setVisibility(View.GONE);
			v_claimType.setVisibility(View.GONE);
			balancetypeid = "1";
			tv_claimType.setText("");
			claimName = "";
			claimObjId = "";

			break;
		}

		lr_accountType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Popup positions map to account types out of order: 0 gives "1", 1 gives "2", 2
				// gives insurance "4", and 3 gives the original factory "3".
				menuWindow = new SelectPicPopupWindow04(
						AddJoinProjectQuoteMaterialsActivity.this, 5,
						new PopupSelectPositionResult() {

							@Override
							public void sucess(int position) {
								switch (position) {
								case 0:
									tv_accountType.setText("客户账");
									lr_claimType.setVisibility(View.GONE);
									v_claimType.setVisibility(View.GONE);
									balancetypeid = "1";
									tv_claimType.setText("");
									claimName = "";
									claimObjId = "";

									break;
								case 1:

									tv_accountType.setText("内部账");
									lr_claimType.setVisibility(View.GONE);
									v_claimType.setVisibility(View.GONE);
									balancetypeid = "2";
									tv_claimType.setText("");
									claimName = "";
									claimObjId = "";

									break;
								case 2:
									// 保险账
									if (!StringUtil.isSame(tv_accountType
											.getText().toString(), "保险账")) {
										tv_claimType.setText("");
										claimName = "";
										claimObjId = "";
									}
									tv_accountType.setText("保险账");
									lr_claimType.setVisibility(View.VISIBLE);
									v_claimType.setVisibility(View.VISIBLE);
									balancetypeid = "4";
									break;
								case 3:
									// 原厂账
									if (!StringUtil.isSame(tv_accountType
											.getText().toString(), "原厂账")) {
										tv_claimType.setText("");
										claimName = "";
										claimObjId = "";
									}
									tv_accountType.setText("原厂账");
									lr_claimType.setVisibility(View.VISIBLE);
									v_claimType.setVisibility(View.VISIBLE);
									balancetypeid = "3";
									break;

								default:
									break;
								}
							}

							@Override
							public void failue() {

							}
						});
				menuWindow.showAtLocation(
						(View) view.findViewById(R.id.lr_accountType),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		// Loads claim companies with request type "1" for account "3" and "2" for account "4"; for
		// other account types the click does nothing.
		lr_claimType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtil.isSame(balancetypeid, "3")) {// 原厂账
					getSafeCompany("1");
				} else if (StringUtil.isSame(balancetypeid, "4")) {// 保险账
					getSafeCompany("2");
				}
			}
		});

		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A visible claim row means account "3" or "4", and for those a claim object must
				// be chosen before saving.
				if (lr_claimType.getVisibility() == View.VISIBLE) {// 原厂账 保险帐的情况必填
					if (StringUtil.isEmpty(tv_claimType.getText().toString())) {// 索赔对象
						ToastUtil.showToast(
								AddJoinProjectQuoteMaterialsActivity.this,
								"索赔对象不能为空哦!");
						return;
					}
				}

				// The amount must parse to a value above zero; otherwise a toast is shown and the
				// dialog stays open for correction.
				if (MyDoubleUtil.parseDouble(StringUtil.parseEmpty(et_chang03
						.getText().toString())) > 0) {
					editProjectOrProd(dialog, repairInfoDetailsBean);
				} else {
					ToastUtil
							.showToast(
									AddJoinProjectQuoteMaterialsActivity.this,
									"金额必须大于0哦!");
				}
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/* 编辑配件 */
	public void editProjectOrProd(final Dialog dialog,
			final RepairInfoDetailsBean repairInfoDetailsBean) {
		// Sends the line's repairid, id and type_ together with the current field texts and the
		// shared account and claim fields; the dialog closes only in onSuccess.
		showLoadDialog("正在加载,请稍后...");
		okHttpManage.execRequest(this,
				requestManage.postRequest(
						this,
						workbenchUrlManage
								.serRepair_UpdateSerRepairDetailById(this,
										repairInfoDetailsBean.repairid,
										repairInfoDetailsBean.id,
										repairInfoDetailsBean.type_,
										et_chang01.getText().toString(),
										et_chang02.getText().toString(),
										et_chang03.getText().toString(),
										et_chang04.getText().toString(),
										et_chang05.getText().toString(),
										balancetypeid, claimName, claimObjId)),
				new ResponseCallback() {
					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();

					}

					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();
						// With a non-null result the dialog is dismissed if it is still showing
						// and the server message is shown as a toast.
						if (result != null) {
							if (null != dialog && dialog.isShowing()
									&& !isFinishing()) {
								dialog.dismiss();
							}
							ToastUtil.showToast(
									AddJoinProjectQuoteMaterialsActivity.this,
									result.Message);
						}
						// Only the first element of the returned detail array is used; if it is
						// missing or empty the method returns and the bean and list stay as they
						// were.
						List<RepairInfoDetailsBean> repairInfoDetailsBeans = result
								.getPersons("detail",
										RepairInfoDetailsBean.class);
						if (repairInfoDetailsBeans == null
								|| repairInfoDetailsBeans.size() == 0) {
							return;
						}
						// Copies the returned values field by field into the same bean the adapter
						// shows, then refreshes the list so the row displays them.
						repairInfoDetailsBean.qty = repairInfoDetailsBeans
								.get(0).qty;
						repairInfoDetailsBean.price = repairInfoDetailsBeans
								.get(0).price;
						repairInfoDetailsBean.amt = repairInfoDetailsBeans
								.get(0).amt;
						repairInfoDetailsBean.balancetypeid = repairInfoDetailsBeans
								.get(0).balancetypeid;
						repairInfoDetailsBean.safecompanyid = repairInfoDetailsBeans
								.get(0).safecompanyid;
						repairInfoDetailsBean.safecompanyname = repairInfoDetailsBeans
								.get(0).safecompanyname;
						repairInfoDetailsBean.sourcecompanyid = repairInfoDetailsBeans
								.get(0).sourcecompanyid;
						repairInfoDetailsBean.sourcecompanyname = repairInfoDetailsBeans
								.get(0).sourcecompanyname;
						addJoinProjectQuoteMaterialsAdapter
								.notifyDataSetChanged();
					}

					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						if (result != null)
							ToastUtil.showToast(
									AddJoinProjectQuoteMaterialsActivity.this,
									result.Message);
					}
				});
	}

	/* 选择索赔账户 */
	List<Object> listTemp = new ArrayList<>();

	/**
	 * Posts the company type, fills listTemp with the result and opens a popup anchored at the
	 * claim row; the popup returns an index that is cast to int and used to read sourceData; if
	 * the result holds no table, no popup appears.
	 */
	private void getSafeCompany(final String type) {
		showLoadDialog("请稍后");
		okHttpManage.execRequest(this, requestManage
				.postRequest(this, urlManage.getSafeCompany(type)),
				new ResponseCallback() {
					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();

					}

					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();

						final ArrayList<SafeCompanyBean> sourceData = (ArrayList<SafeCompanyBean>) result
								.getPersons("table", SafeCompanyBean.class);
						listTemp.clear();
						if (sourceData != null) {
							listTemp.addAll(sourceData);
							SelectPicPopupWindow03 selectPicPopupWindow03 = new SelectPicPopupWindow03(
									AddJoinProjectQuoteMaterialsActivity.this, 68, listTemp,
									new SelectPicPopupWindow03.ClickInemListener() {
										@Override
										public void result(Object value) {
											SafeCompanyBean safeCompanyBean = sourceData
													.get((int) value);
											tv_claimType
													.setText(safeCompanyBean.name);
											// The chosen company's name goes to the label and to
											// claimName, and its id goes to claimObjId; tv_ok
											// checks the label and editProjectOrProd sends both
											// fields.
											claimName = safeCompanyBean.name;
											claimObjId = safeCompanyBean.id;
										}
									});
							selectPicPopupWindow03.showAtLocation(
									lr_claimType,
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					}

					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						if (result != null)
							ToastUtil.showToast(
									AddJoinProjectQuoteMaterialsActivity.this,
									result.Message);
					}
				});
	}

	/**
	 * 监听-项目
	 */
	public TextWatcher textWatcherProject = new TextWatcher() {
		// Cleans up the typed number and then sets amount to quantity times price, clearing the
		// fourth field; cleaned text is written back only to et_chang01 and only while it has
		// focus, and setText calls this watcher again.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().contains(".")) {
				// Keeps at most two decimals: for "3.456" the dot is at index 1, 5 - 1 - 1 = 3 is
				// above 2, so the text is cut at index 4 to "3.45".
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					if ((et_chang01).hasFocus()) {
						(et_chang01).setText(s);
						(et_chang01).setSelection(s.length());
					}

				}
			}

			// A lone "." becomes "0." with the cursor after the dot.
			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				if ((et_chang01).hasFocus()) {
					(et_chang01).setText(s);
					(et_chang01).setSelection(2);
				}
			}

			// A leading zero followed by a digit is dropped, so "05" becomes "5"; "0.5" keeps its
			// zero and goes on to the amount calculation.
			if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					if ((et_chang01).hasFocus()) {
						(et_chang01).setText(s.subSequence(1, s.toString()
								.length()));
						(et_chang01).setSelection(1);
					}

				} else {
					String str_allOnly = DoubleUtil.mul(
							et_chang01.getText().toString(), et_chang02
									.getText().toString());
					et_chang03.setText(str_allOnly);
					et_chang04.setText("");
				}
			} else {
				String str_allOnly = DoubleUtil.mul(
						et_chang01.getText().toString(), et_chang02.getText()
								.toString());
				et_chang03.setText(str_allOnly);
				et_chang04.setText("");
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};

	/**
	 * 监听-材料
	 */
	public TextWatcher textWatcherProject_04 = new TextWatcher() {
		// Applies the same two-decimal, lone-dot and leading-zero rules to et_chang04, without any
		// focus check, and then fills et_chang06 with a ratio result.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			if (s.toString().contains(".")) {
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					(et_chang04).setText(s);
					(et_chang04).setSelection(s.length());
				}
			}

			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				(et_chang04).setText(s);
				(et_chang04).setSelection(2);
			}

			if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					(et_chang04)
							.setText(s.subSequence(1, s.toString().length()));
					(et_chang04).setSelection(1);
				} else {
					// The base value is the fourth field, or the amount when the fourth field is
					// empty; it is multiplied by the fifth field, floored with Math.floor and
					// divided by 100.
					String str_qty = StringUtil.isEmpty(et_chang04.getText()
							.toString()) ? et_chang03.getText().toString()
							: et_chang04.getText().toString();

					String str_allOnlyRatio = DoubleUtil.mul(str_qty,
							et_chang05.getText().toString());

					String s_allOnlyRatio = DoubleUtil.Div(DoubleUtil
							.doubleToString(Math.floor(DoubleUtil
									.exactDoubleValue(str_allOnlyRatio))), "100");

					et_chang06.setText(s_allOnlyRatio);

				}
			} else {
				// Same ratio calculation as the branch above, used when the text does not start
				// with a zero.
				String str_qty = StringUtil.isEmpty(et_chang04.getText()
						.toString()) ? et_chang03.getText().toString()
						: et_chang04.getText().toString();

				String str_allOnlyRatio = DoubleUtil.mul(str_qty, et_chang05
						.getText().toString());

				String s_allOnlyRatio = DoubleUtil.Div(DoubleUtil
						.doubleToString(Math.floor(DoubleUtil
								.exactDoubleValue(str_allOnlyRatio))), "100");

				et_chang06.setText(s_allOnlyRatio);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};
}
