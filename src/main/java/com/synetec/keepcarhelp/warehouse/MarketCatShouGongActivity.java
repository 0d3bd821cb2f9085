/*
 * Lets a user build a parts search filter by hand, either for own parts or for alliance-member
 * parts, and hands the filled ZiYouPeiSAG to ProduceSearchActivity. The launching intent's pag_in
 * extra picks the entry mode. onCreate reads it, initView lays out the screen for that mode, and
 * initData then loads the mode's extras. Each filter can be filled from an inline fuzzy dropdown
 * in ShowCustomTopDialogUtil, from a picker screen answered in onActivityResult, or from a barcode
 * by camera or by a scanner broadcast registered in onResume and removed in onPause. The chosen
 * names and ids live in activity fields until the search button copies them into the filter.
 */
package com.synetec.keepcarhelp.warehouse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.Common;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.activity.FittingMatchingActivity;
import com.synetec.keepcarhelp.basis_modle.modle.DtSaleReturn;
import com.synetec.keepcarhelp.basis_modle.modle.SaveSearchModel;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp.interface_result.HandleFullDialogItemClickEvent;
import com.synetec.keepcarhelp.interface_result.ResultCallback2;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ShowCustomTopDialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.warehouse.modle.DtVendor;
import com.synetec.keepcarhelp.warehouse.modle.ZiYouPeiSAG;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.Serializable;
import java.util.Map;

/**
 * Each picked filter is kept twice: as text in its view and as a name/id pair in the String fields
 * below. The search reads those fields, except for code, drawing number, spec and shelf, which it
 * reads straight from their text boxes.
 */
public class MarketCatShouGongActivity extends BaseActivity implements View.OnClickListener {
	RelativeLayout rl_back;
	TextView tv_title;
	EditText edit01, edit02, edit05;
	TextView edit03, edit04, edit06, edit07, edit08;

	RelativeLayout Search03, Search04, Search06, Search07, Search08;

	RelativeLayout SearchMeng01;

	LinearLayout qingKong;

	CheckBox check;

	TextView serch;
	/**
	 * Supplier passed in by mode 5; it is held as Serializable and cast to DtVendor in initView.
	 */
	Serializable dtVendor;

	/**
	 * Shelf number box, looked up only in mode 3, so every use is either guarded by pag_in == 3 or
	 * reachable only from a view wired in that mode.
	 */
	EditText etHuojia;

	ImageView imageCode;

	/**
	 * Set from the intent only in mode 0. A value of "1" opens the own-parts layout; anything
	 * else, including this empty default, opens the alliance layout.
	 */
	String pag = "";
	/**
	 * Order id, forwarded as the "mid" extra. Every mode reads it from "mid", then mode 0 replaces
	 * it with the "danId" extra.
	 */
	String danId = "";
	/**
	 * Taken from the intent only in mode 0; copied into the filter on search and emptied by clear.
	 */
	String keId = "";
	/**
	 * Name/id pairs for each filter. Dropdown handlers store a row's id when a row is picked and
	 * an empty id beside free text typed by the user.
	 */
	String peiName = "", peiId = "", cheName = "", cheId = "", canDiName = "", canDiId = "", cangName = "", cangId = "",
			gongName = "", gongId = "", mengName = "", mengId = "", bianMa = "", tuHao = "", guiGe = "";
	/**
	 * Built at search time: "1" when the check box is ticked, else "0".
	 */
	String isGuoLv;
	/**
	 * A single filter object, refilled on every search and sent to ProduceSearchActivity as an
	 * extra.
	 */
	ZiYouPeiSAG ziYouPeiSAG = new ZiYouPeiSAG();
	/**
	 * Saved search entries received in modes 2 and 5 and passed on to the results screen; entry 0
	 * can prefill the supplier in mode 2.
	 */
	Map<Integer, SaveSearchModel> map;
	/**
	 * Entry mode from the intent, 0 when absent. Mode 3 adds the shelf row, modes 2 to 5 open the
	 * results screen on search, mode 4 may forward dtSaleReturn, and mode 5 may pin the supplier.
	 */
	int pag_in;
	/**
	 * Only read when pag_in is 5. The intent value replaces this default of 1 and itself falls
	 * back to 0, so the supplier is pinned only when the caller sends 1.
	 */
	int returntype = 1;
	DtSaleReturn dtSaleReturn;
	/**
	 * Mode 2 only: when it is "1", the supplier is prefilled from map entry 0.
	 */
	String PurOrderLimitVendor = "";

	LinearLayout ziYouLinear01, ziYouLinear07, ziYouLinear08, lianMengShang, bianMaMeng;

	TextView lianMengPei, editMeng01;
	EditText editMeng07;
	/**
	 * Points at the most recently created instance; assigned in onCreate.
	 */
	public static MarketCatShouGongActivity activity;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_market_cat_shou_gong);
		// Read here as well as in initData because initView, which runs first, already needs
		// pag_in, pag, returntype and dtVendor.
		pag_in = getIntent().getIntExtra("pag_in", 0);
		if (pag_in == 0) {
			pag = getIntent().getStringExtra("pag");
		} else if (pag_in == 5) {
			returntype = getIntent().getIntExtra("returntype", 0);
			dtVendor = getIntent().getSerializableExtra("dtVendor");
		}
		// initView must come before initData, because initData writes into edit08, which exists
		// only after initView looks it up.
		initView();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		pag_in = intent.getIntExtra("pag_in", 0);
		// In mode 0 a missing "danId" extra overwrites this value with null.
		danId = intent.getStringExtra("mid");
		if (pag_in == 0) {
			pag = intent.getStringExtra("pag");
			danId = intent.getStringExtra("danId");
			keId = intent.getStringExtra("keId");
		} else if (pag_in == 2 || pag_in == 5) {
			// The unchecked cast relies on the caller sending a Map<Integer, SaveSearchModel>. A
			// missing extra leaves map null, and later uses check for that.
			Serializable saveseri = intent.getSerializableExtra("map");
			if (saveseri != null) {
				@SuppressWarnings("unchecked")
				Map<Integer, SaveSearchModel> tempmap = (Map<Integer, SaveSearchModel>) saveseri;
				map = tempmap;
			}
			if (pag_in == 5) {
				returntype = intent.getIntExtra("returntype", 0);
				dtVendor = intent.getSerializableExtra("dtVendor");
			}
			if (pag_in == 2) {
				PurOrderLimitVendor = getIntent().getStringExtra("PurOrderLimitVendor");
				// Prefill needs a non-empty map, an entry under key 0 and the flag equal to "1".
				// keyStr and nameStr become the supplier id and name, and edit08 stays editable.
				if (map != null && map.size() != 0 && map.get(0) != null && StringUtil.isSame(PurOrderLimitVendor, "1")) {
					SaveSearchModel model = map.get(0);
					gongId = model.keyStr;
					gongName = model.nameStr;
					edit08.setText(gongName);
				}
			}

		} else if (pag_in == 4) {
			// Stored only so the search can forward it when no order id was given.
			Serializable saleReturnExtra = intent.getSerializableExtra("dtSaleReturn");
			if (saleReturnExtra != null) {
				dtSaleReturn = (DtSaleReturn) saleReturnExtra;
			}
		}
	}

	/**
	 * Looks up every view and wires each one to onClick, then picks the layout from pag and
	 * pag_in.
	 */
	public void initView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		RelativeLayout rlLianmeng = (RelativeLayout) findViewById(R.id.rl_lianmeng);

		if (pag_in == 3) {// 显示货架号输入

			LinearLayout lyHuojia = (LinearLayout) findViewById(R.id.ly_huojia);
			etHuojia = (EditText) findViewById(R.id.et_huoJia);
			ImageView iv_huojia = (ImageView) findViewById(R.id.iv_huojia);
			// The shelf scan button gets its listener only here, so request code 101 can only come
			// back in mode 3.
			iv_huojia.setOnClickListener(this);
			lyHuojia.setVisibility(View.VISIBLE);
		}

		lianMengPei = (TextView) findViewById(R.id.lianmengPei);
		qingKong = (LinearLayout) findViewById(R.id.qingkong);
		check = (CheckBox) findViewById(R.id.check);
		imageCode = (ImageView) findViewById(R.id.imageCode);

		Search03 = (RelativeLayout) findViewById(R.id.Search03);
		Search04 = (RelativeLayout) findViewById(R.id.Search04);
		Search06 = (RelativeLayout) findViewById(R.id.Search06);
		Search07 = (RelativeLayout) findViewById(R.id.Search07);
		Search08 = (RelativeLayout) findViewById(R.id.Search08);
		edit01 = (EditText) findViewById(R.id.edit01);
		edit02 = (EditText) findViewById(R.id.edit02);

		edit03 = (TextView) findViewById(R.id.edit03);
		edit04 = (TextView) findViewById(R.id.edit04);
		edit05 = (EditText) findViewById(R.id.edit05);
		edit06 = (TextView) findViewById(R.id.edit06);
		edit07 = (TextView) findViewById(R.id.edit07);
		edit08 = (TextView) findViewById(R.id.edit08);

		ziYouLinear01 = (LinearLayout) findViewById(R.id.ziyouLinear01);
		ziYouLinear07 = (LinearLayout) findViewById(R.id.ziyouLinear07);
		ziYouLinear08 = (LinearLayout) findViewById(R.id.ziyouLinear08);

		lianMengShang = (LinearLayout) findViewById(R.id.lianmengshang);
		bianMaMeng = (LinearLayout) findViewById(R.id.bianmameng);
		editMeng01 = (TextView) findViewById(R.id.editMeng01);
		editMeng07 = (EditText) findViewById(R.id.editMeng07);
		SearchMeng01 = (RelativeLayout) findViewById(R.id.SearchMeng01);

		serch = (TextView) findViewById(R.id.serch);

		rl_back.setOnClickListener(this);

		lianMengPei.setOnClickListener(this);
		imageCode.setOnClickListener(this);

		Search03.setOnClickListener(this);
		Search04.setOnClickListener(this);
		Search06.setOnClickListener(this);
		Search07.setOnClickListener(this);
		Search08.setOnClickListener(this);

		SearchMeng01.setOnClickListener(this);

		qingKong.setOnClickListener(this);
		check.setOnClickListener(this);
		serch.setOnClickListener(this);

		edit01.setOnClickListener(this);
		edit03.setOnClickListener(this);
		edit04.setOnClickListener(this);
		edit06.setOnClickListener(this);
		edit07.setOnClickListener(this);
		edit08.setOnClickListener(this);

		editMeng01.setOnClickListener(this);

		// Picks the initial layout. The toggle's text always names the other layout, so the text
		// 联盟商配件 means the own-parts rows are showing, and every later check relies on that.
		if (StringUtil.isSame(pag, "1")) {
			lianMengPei.setText("联盟商配件");
			tv_title.setText("自有配件查询");
			lianMengShang.setVisibility(View.GONE);
			bianMaMeng.setVisibility(View.GONE);
			ziYouLinear01.setVisibility(View.VISIBLE);
			ziYouLinear07.setVisibility(View.VISIBLE);
			ziYouLinear08.setVisibility(View.VISIBLE);
		} else {
			lianMengPei.setText("自有配件查询");
			tv_title.setText("联盟商配件");
			ziYouLinear01.setVisibility(View.GONE);
			ziYouLinear07.setVisibility(View.GONE);
			ziYouLinear08.setVisibility(View.GONE);
			lianMengShang.setVisibility(View.VISIBLE);
			bianMaMeng.setVisibility(View.VISIBLE);
		}
		// In modes 1 to 5, pag is still empty at this point, so the branch above chose the
		// alliance layout. performClick runs onClick synchronously (the listener is already set)
		// and flips it to own parts. Hiding rlLianmeng stops the user from switching back.
		if (pag_in == 1 || pag_in == 2 || pag_in == 3 || pag_in == 4 || pag_in == 5) {
			rlLianmeng.setVisibility(View.GONE);
			// 配件查询屏蔽获取联盟数据
			lianMengPei.performClick();
			tv_title.setText("配件查询");
			// With returntype 1 in mode 5, both the supplier text and its picker row are disabled.
			// The supplier comes from dtVendor; without it the field stays empty but locked.
			if (returntype == 1 && pag_in == 5) {
				// 指定供应商,不能改

				edit08.setEnabled(false);
				Search08.setEnabled(false);
				if (dtVendor != null) {
					DtVendor temp = (DtVendor) dtVendor;
					gongName = temp.name;
					gongId = temp.id;
					edit08.setText(temp.name);
				}

			}

		} else {
			// Every other mode, 0 included, keeps the toggle so the user can switch layouts.
			lianMengPei.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * One listener serves every tappable view. Text fields open inline dropdowns, while the
	 * matching Search rows open picker screens whose answers arrive in onActivityResult.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.qingkong:
			// What gets cleared depends on the current mode. In own-parts mode the shelf field is
			// cleared only when it exists (pag_in 3). The name fields peiName, cheName and the
			// others are reset together with their text boxes. A supplier pinned in mode 5 is kept.
			DialogUtil.getConfirmDialog_finish(MarketCatShouGongActivity.this, "确定清空所有条件?", false,
					new DialogDismissResult() {
						@Override
						public void onFailure() {
						}

						@Override
						public void sucess() {
							// The alliance branch empties editMeng01 and editMeng07 in place of
							// edit01, edit07, edit08 and the shelf box.
							if (lianMengPei.getText().toString().equals("联盟商配件")) {
								edit01.setText("");
								edit02.setText("");
								edit03.setText("");
								edit04.setText("");
								edit05.setText("");
								edit06.setText("");
								edit07.setText("");
								if (!(pag_in == 5 && returntype == 1)) {
									edit08.setText("");
									gongId = "";
									gongName = "";
								}
								if (pag_in == 3) {
									etHuojia.setText("");
								}
								peiName = "";
								cheName = "";
								canDiName = "";
								cangName = "";
								cangId = "";
								cheId = "";
								canDiId = "";
								peiId = "";
								keId = "";
							} else {
								editMeng01.setText("");
								edit02.setText("");
								edit03.setText("");
								edit04.setText("");
								edit05.setText("");
								edit06.setText("");
								editMeng07.setText("");
								peiName = "";
								cheName = "";
								canDiName = "";
								mengName = "";
								mengId = "";
								gongId = "";
								cangId = "";
								cheId = "";
								canDiId = "";
								peiId = "";
								keId = "";
							}
						}
					});
			break;
		case R.id.lianmengPei:
			// Only visibility and titles change; filter values and fields keep what they held
			// across a switch.
			if (lianMengPei.getText().toString().equals("联盟商配件")) {
				lianMengPei.setText("自有配件查询");
				tv_title.setText("联盟商配件");
				ziYouLinear01.setVisibility(View.GONE);
				ziYouLinear07.setVisibility(View.GONE);
				ziYouLinear08.setVisibility(View.GONE);
				lianMengShang.setVisibility(View.VISIBLE);
				bianMaMeng.setVisibility(View.VISIBLE);

			} else {
				lianMengPei.setText("联盟商配件");
				tv_title.setText("自有配件查询");
				lianMengShang.setVisibility(View.GONE);
				bianMaMeng.setVisibility(View.GONE);
				ziYouLinear01.setVisibility(View.VISIBLE);
				ziYouLinear07.setVisibility(View.VISIBLE);
				ziYouLinear08.setVisibility(View.VISIBLE);

			}
			break;

		case R.id.editMeng01:
			ShowCustomTopDialogUtil.getInstence().showCustomDialog(MarketCatShouGongActivity.this, mengName, 8,
					new HandleFullDialogItemClickEvent() {
						@Override
						public void itemclick(int posiontion) {
							if (ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog != null
									&& !MarketCatShouGongActivity.this.isFinishing()) {
								ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog.dismiss();
							}
							Map<String, Object> map = ShowCustomTopDialogUtil.getInstence().mListSearch.get(posiontion);
							if (!StringUtil.isEmpty(map.get("companyname"))) {
								mengName = map.get("companyname").toString();
								editMeng01.setText(mengName);
							}
							if (!StringUtil.isEmpty(map.get("companyid"))) {
								// The id goes through a double and then an int, so a decimal
								// string such as "37.0" parses to 37.0 and is stored as mengId
								// "37".
								mengId = "" + (int) StringUtil.parseDouble(map.get("companyid").toString());
							}
						}

						@Override
						public void setValue(String carStr) {
							// Typed text is not taken as a member here; the id and the box are
							// emptied instead.
							mengId = "";
							editMeng01.setText("");
						}

						@Override
						public void noValueListenener() {
							mengName = "";
							mengId = "";
							editMeng01.setText("");
						}
					});
			break;
		case R.id.SearchMeng01:
			Intent intent14 = new Intent(MarketCatShouGongActivity.this, MarketCatLianMengActivity.class);// 带回联盟名
			// The picked member comes back under request 215 as mengName and mengId.
			startActivityForResult(intent14, 215);
			break;

		case R.id.imageCode:
			Intent intentSao = new Intent(MarketCatShouGongActivity.this, MipcaActivityCapture.class);// 带回编码
			// The scanned code comes back under request 99 as productId and goes into edit01.
			intentSao.putExtra("ignorecomparenum", 1);
			startActivityForResult(intentSao, 99);
			break;

		case R.id.edit03:// 配件名称
			ShowCustomTopDialogUtil.getInstence().showCustomDialog(MarketCatShouGongActivity.this, peiName, 1,
					new HandleFullDialogItemClickEvent() {
						@Override
						public void itemclick(int posiontion) {
							if (ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog != null
									&& !MarketCatShouGongActivity.this.isFinishing()) {
								ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog.dismiss();
							}
							Map<String, Object> map = ShowCustomTopDialogUtil.getInstence().mListSearch.get(posiontion);
							if (!StringUtil.isEmpty(map.get("prodname"))) {
								peiName = map.get("prodname").toString();
								edit03.setText(peiName);
							}
							if (!StringUtil.isEmpty(map.get("wbcode"))) {
								// The part id is taken from the row's wbcode value.
								peiId = map.get("wbcode").toString();
							}
						}

						@Override
						public void setValue(String carStr) {
							peiName = carStr;
							peiId = "";
							edit03.setText(peiName);

						}

						@Override
						public void noValueListenener() {
							peiName = "";
							peiId = "";
							edit03.setText("");
						}
					});
			break;

		case R.id.Search03:
			// Request codes 210 to 214 pair with the picker keys mingCheng, cheXing, chanDi,
			// cangKu and gong in onActivityResult.
			Intent intent9 = new Intent(MarketCatShouGongActivity.this, MarketCatSearch01Activity.class);// 带回配件名称
			intent9.putExtra("pag", "mingCheng");
			startActivityForResult(intent9, 210);
			break;
		case R.id.edit04:// 车型
			// In the own-parts layout the dropdown is seeded with cheName alone. The alliance
			// branch first needs a member and then sends cheName and mengId joined by ",,,", for
			// example "X,,,37".
			if (lianMengPei.getText().toString().equals("联盟商配件")) {
				ShowCustomTopDialogUtil.getInstence().showCustomDialog(MarketCatShouGongActivity.this, cheName, 2,
						new HandleFullDialogItemClickEvent() {
							@Override
							public void itemclick(int posiontion) {
								if (ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog != null
										&& !MarketCatShouGongActivity.this.isFinishing()) {
									ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog.dismiss();
								}
								Map<String, Object> map = ShowCustomTopDialogUtil.getInstence().mListSearch
										.get(posiontion);
								if (!StringUtil.isEmpty(map.get("prodname"))) {
									cheName = (String) map.get("prodname");
									edit04.setText(cheName);
								} else if (!StringUtil.isEmpty(map.get("name"))) {
									cheName = (String) map.get("name");
									edit04.setText(cheName);
								}
								if (!StringUtil.isEmpty(map.get("id"))) {
									// Same double-to-int step as for the member id: "12.0" becomes
									// cheId "12".
									cheId = "" + (int) StringUtil.parseDouble(map.get("id").toString());
								}
							}

							@Override
							public void setValue(String carStr) {
								cheName = carStr;
								cheId = "";
								edit04.setText(cheName);

							}

							@Override
							public void noValueListenener() {
								cheId = "";
								cheName = "";
								edit04.setText("");
							}
						});
			} else {// 联盟商车型

				// This checks the member name shown on screen, not mengId, before allowing the
				// alliance query.
				if (StringUtil.isEmpty(editMeng01.getText().toString())) {
					ToastUtil.showToast(MarketCatShouGongActivity.this, "请先选择联盟商!");
					break;
				}
				ShowCustomTopDialogUtil.getInstence().showCustomDialog(MarketCatShouGongActivity.this,
						cheName + ",,," + mengId, 74, new HandleFullDialogItemClickEvent() {
							@Override
							public void itemclick(int posiontion) {
								if (ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog != null
										&& !MarketCatShouGongActivity.this.isFinishing()) {
									ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog.dismiss();
								}
								Map<String, Object> map = ShowCustomTopDialogUtil.getInstence().mListSearch
										.get(posiontion);
								if (!StringUtil.isEmpty(map.get("name"))) {
									cheName = (String) map.get("name");
									edit04.setText(cheName);
								}

								// cheId is emptied on every pick, so an alliance car model filters
								// by name only.
								cheId = "";
							}

							@Override
							public void setValue(String carStr) {
								cheName = carStr;
								edit04.setText(cheName);
							}

							@Override
							public void noValueListenener() {
								cheId = "";
								cheName = "";
								edit04.setText("");
							}
						});
			}
			break;
		case R.id.Search04:
			Intent intent10 = new Intent(MarketCatShouGongActivity.this, MarketCatSearch01Activity.class);// 车型
			intent10.putExtra("pag", "cheXing");
			if (StringUtil.isSame(lianMengPei.getText().toString(), "联盟商配件")) {
				// supplyType is 1 for own parts and 2 for alliance. supplyId is mengId in both
				// cases, so in own-parts mode it may be empty.
				intent10.putExtra("supplyType", 1);
			} else {
				if (StringUtil.isEmpty(editMeng01.getText().toString())) {
					ToastUtil.showToast(MarketCatShouGongActivity.this, "请先选择联盟商!");
					break;
				}
				intent10.putExtra("supplyType", 2);
			}
			intent10.putExtra("supplyId", mengId);
			startActivityForResult(intent10, 211);
			break;

		case R.id.edit06:// 产地
			ShowCustomTopDialogUtil.getInstence().showCustomDialog(MarketCatShouGongActivity.this, canDiName, 4,
					new HandleFullDialogItemClickEvent() {
						@Override
						public void itemclick(int posiontion) {
							if (ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog != null
									&& !MarketCatShouGongActivity.this.isFinishing()) {
								ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog.dismiss();
							}
							Map<String, Object> map = ShowCustomTopDialogUtil.getInstence().mListSearch.get(posiontion);
							if (!StringUtil.isEmpty(map.get("prodname"))) {
								canDiName = (String) map.get("prodname");
								edit06.setText(canDiName);
							} else if (!StringUtil.isEmpty(map.get("name"))) {
								canDiName = (String) map.get("name");
								edit06.setText(canDiName);
							}
						}

						@Override
						public void setValue(String carStr) {
							canDiName = carStr;
							edit06.setText(canDiName);

						}

						@Override
						public void noValueListenener() {
							canDiName = "";
							edit06.setText("");
						}
					});
			break;
		case R.id.Search06:
			Intent intent11 = new Intent(MarketCatShouGongActivity.this, MarketCatSearch01Activity.class);// 产地
			intent11.putExtra("pag", "chanDi");
			startActivityForResult(intent11, 212);
			break;

		case R.id.iv_huojia:
			Intent intentSao2 = new Intent(MarketCatShouGongActivity.this, MipcaActivityCapture.class);// 带回编码
			intentSao2.putExtra("ignorecomparenum", 1);
			startActivityForResult(intentSao2, 101);
			break;
		case R.id.edit07:// 仓库
			// Rows of this dialog are read from mPublicList rather than mListSearch.
			ShowCustomTopDialogUtil.getInstence().showPublicDialog(MarketCatShouGongActivity.this, 1, 6, "1", "", this,
					new FittingMatchingActivity.HandleDialogItemClickEvent() {
						@Override
						public void itemclick(int posiontion) {
							if (ShowCustomTopDialogUtil.getInstence().mPublicDialog != null
									&& !MarketCatShouGongActivity.this.isFinishing()) {
								ShowCustomTopDialogUtil.getInstence().mPublicDialog.dismiss();
							}
							Map<String, Object> map = ShowCustomTopDialogUtil.getInstence().mPublicList.get(posiontion);
							if (!StringUtil.isEmpty(map.get("id"))) {
								// For example, an id of "0.0" parses to 0 and becomes "0", which
								// the check below turns into an empty cangId; a row with no id
								// also empties it.
								cangId = "" + (int) StringUtil.parseDouble(map.get("id").toString());
								// 加个判断当id为0的时候赋空值
								if (StringUtil.isSame("0", cangId)) {
									cangId = "";
								}
							} else {
								cangId = "";
							}
							// A row with no name changes cangId but leaves cangName and the box
							// text as they were.
							if (!StringUtil.isEmpty(map.get("name"))) {
								cangName = map.get("name").toString();
								edit07.setText(cangName);
							}
						}
					});
			break;
		case R.id.Search07:
			Intent intent12 = new Intent(MarketCatShouGongActivity.this, MarketCatSearch01Activity.class);// 仓库
			intent12.putExtra("pag", "cangKu");
			startActivityForResult(intent12, 213);

			break;

		case R.id.edit08:// 供应商
			ShowCustomTopDialogUtil.getInstence().showCustomDialog(MarketCatShouGongActivity.this, gongName, 5,
					new HandleFullDialogItemClickEvent() {
						@Override
						public void itemclick(int posiontion) {
							if (ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog != null
									&& !MarketCatShouGongActivity.this.isFinishing()) {
								ShowCustomTopDialogUtil.getInstence().mfuzzyQueryDialog.dismiss();
							}
							Map<String, Object> map = ShowCustomTopDialogUtil.getInstence().mListSearch.get(posiontion);
							if (!StringUtil.isEmpty(map.get("myname"))) {
								gongName = map.get("myname").toString();
								edit08.setText(gongName);
							}
							if (!StringUtil.isEmpty(map.get("customerid"))) {
								// customerid goes through the same double-to-int step, so "5.0"
								// gives gongId "5".
								gongId = "" + (int) StringUtil.parseDouble(map.get("customerid").toString());
							}
						}

						@Override
						public void setValue(String carStr) {
							// Typed text becomes a name-only supplier filter with no id.
							gongId = "";
							gongName = carStr;
							edit08.setText(carStr);

						}

						@Override
						public void noValueListenener() {
							gongId = "";
							gongName = "";
							edit08.setText("");
						}
					});
			break;
		case R.id.Search08:
			Intent intent13 = new Intent(MarketCatShouGongActivity.this, MarketCatSearch01Activity.class);// 供应商
			intent13.putExtra("pag", "gong");
			startActivityForResult(intent13, 214);
			break;

		case R.id.serch:
			// Search acts only in the own-parts layout; in the alliance layout the button does
			// nothing.
			if (lianMengPei.getText().toString().equals("联盟商配件")) {
				if (check.isChecked()) {
					isGuoLv = "1";
				} else {
					isGuoLv = "0";
				}
				ziYouPeiSAG.setPeiId(peiId);
				ziYouPeiSAG.setPeiName(peiName);
				ziYouPeiSAG.setCheId(cheId);
				ziYouPeiSAG.setCheName(cheName);

				guiGe = edit05.getText().toString();
				ziYouPeiSAG.setGuiGe(guiGe);
				ziYouPeiSAG.setCanDiId(canDiId);
				ziYouPeiSAG.setCanDiName(canDiName);
				ziYouPeiSAG.setCangId(cangId);
				ziYouPeiSAG.setCangName(cangName);
				ziYouPeiSAG.setGongId(gongId);
				ziYouPeiSAG.setGongName(gongName);
				ziYouPeiSAG.setMengName(mengName);
				ziYouPeiSAG.setIsGuoLv(isGuoLv);
				ziYouPeiSAG.setKeId(keId);
				bianMa = edit01.getText().toString();
				ziYouPeiSAG.setBianMa(bianMa);
				tuHao = edit02.getText().toString();
				ziYouPeiSAG.setTuHao(tuHao);
				// stkid is the one field written directly, and only in mode 3, where etHuojia
				// exists.
				if (pag_in == 3) {
					ziYouPeiSAG.stkid = etHuojia.getText().toString();
				}
				// Modes 0 and 1 fill the filter but open no screen.
				if (pag_in == 2 || pag_in == 3 || pag_in == 4 || pag_in == 5) {
					Intent produceReturnSearchIntent = new Intent(MarketCatShouGongActivity.this,
							ProduceSearchActivity.class);
					produceReturnSearchIntent.putExtra("ziYouPeiSAG", ziYouPeiSAG);
					if (map != null) {
						produceReturnSearchIntent.putExtra("map", (Serializable) map);
					}
					// The sale return is forwarded only in mode 4, and only when no order id came
					// in.
					if (pag_in == 4 && StringUtil.isEmpty(danId)) {
						produceReturnSearchIntent.putExtra("dtSaleReturn", dtSaleReturn);
					}
					produceReturnSearchIntent.putExtra("pag_in", pag_in);
					// The order id goes out under "mid" and may be null.
					produceReturnSearchIntent.putExtra("mid", danId);
					startActivity(produceReturnSearchIntent);
				}
			}
			break;

		default:
			break;

		}

	}

	@Override
	protected void onResume() {
		// The scanner callback registered here is paired with the unregister call in onPause.
		super.onResume();
		// 注册扫描枪广播

		Common.getInstance(MarketCatShouGongActivity.this).registerScandBroadCast(new ResultCallback2() {
			@Override
			public void sucess(String value, String originalCode) {
				// In mode 3 a scan goes into whichever of the code box and the shelf box has
				// focus, falling back to the code box. Other modes always fill the code box.
				if (pag_in == 3) {
					if (edit01.hasFocus()) {
						edit01.setText("");
						edit01.setText(value);
					} else if (etHuojia.hasFocus()) {
						etHuojia.setText("");
						etHuojia.setText(value);
					} else {
						edit01.setText("");
						edit01.setText(value);
					}
				} else {
					edit01.setText("");
					edit01.setText(value);
				}

				// 隐藏软键盘
				View v = getWindow().peekDecorView();
				// peekDecorView returns null before the window's decor exists, and the token is
				// null while it is not attached; in either case hiding the keyboard is skipped.
				if (null != v && null != v.getWindowToken()) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 解绑广播
		Common.getInstance(MarketCatShouGongActivity.this).unRegisterScanBroadCast2();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch requires RESULT_OK. Codes 210 to 215 come from the picker screens, and each
		// one sets the box text together with its matching name and id fields.
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 210 && resultCode == RESULT_OK) {// 配件查询
			edit03.setText(data.getStringExtra("peiName"));
			peiName = data.getStringExtra("peiName");
			peiId = data.getStringExtra("peiId");
		} else if (requestCode == 211 && resultCode == RESULT_OK) {// 车型查询
			edit04.setText(data.getStringExtra("cheName"));
			cheName = data.getStringExtra("cheName");
			cheId = data.getStringExtra("cheId");
		} else if (requestCode == 212 && resultCode == RESULT_OK) {// 产地查询
			edit06.setText(data.getStringExtra("canDiName"));
			canDiName = data.getStringExtra("canDiName");
			canDiId = data.getStringExtra("canDiId");
		} else if (requestCode == 213 && resultCode == RESULT_OK) {// 仓库查询
			edit07.setText(data.getStringExtra("cangName"));
			cangName = data.getStringExtra("cangName");
			cangId = data.getStringExtra("cangId");
		} else if (requestCode == 214 && resultCode == RESULT_OK) {// 供应商查询
			edit08.setText(data.getStringExtra("gongName"));
			gongName = data.getStringExtra("gongName");
			gongId = data.getStringExtra("gongId");
		} else if (requestCode == 215 && resultCode == RESULT_OK) {// 联盟名查询
			editMeng01.setText(data.getStringExtra("mengName"));
			mengName = data.getStringExtra("mengName");
			mengId = data.getStringExtra("mengId");
		} else if (requestCode == 99 && resultCode == RESULT_OK) {// 扫描查询
			// A null productId shows a toast and leaves edit01 unchanged.
			String barcode = data.getStringExtra("productId");
			if (barcode != null) {
				edit01.setText("");
				edit01.setText(barcode);
			} else {
				ToastUtil.showToast(this, "未扫到任何信息！");
			}
		} else if (requestCode == 101 && resultCode == RESULT_OK) {// 扫描获取货架号
			// Only reachable in mode 3, where the shelf scan button is wired, so etHuojia has been
			// looked up.
			String barcode = data.getStringExtra("productId");
			if (barcode != null) {
				etHuojia.setText("");
				etHuojia.setText(barcode);
			} else {
				ToastUtil.showToast(this, "未扫到任何信息！");
			}

		}
	}
}
