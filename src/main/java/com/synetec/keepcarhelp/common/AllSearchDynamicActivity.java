/*
 * Builds a search-condition form whose rows come from the server. The page key in the "pag" extra
 * picks which control model to request, and each returned DynamicControlModle becomes one list
 * row, shown as a text box, search field, choice popup or date range according to its ctrlType.
 * Values that are typed, scanned, taken from history, chosen in a popup or picked in the
 * fuzzy-search dialog are written through saveMapModel into the position-keyed map, and rows are
 * redrawn from it with getMapModel. The fields nowSelectPosition, isStartPag and tag carry the row
 * and mode from a tap to the later callback that stores the result. The query button on the last
 * row either returns the map and models to the caller or, for page 8_3, opens StockFlowActivity
 * with them.
 */
package com.synetec.keepcarhelp.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.HjSearchAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.DynamicControlModle;
import com.synetec.keepcarhelp.basis_modle.modle.LiShiSearchHistoryModle;
import com.synetec.keepcarhelp.basis_modle.modle.ListItems;
import com.synetec.keepcarhelp.basis_modle.modle.SaveSearchModel;
import com.synetec.keepcarhelp.common.activity.AllSearchHistoryActivity;
import com.synetec.keepcarhelp.common.activity.AllStatisticsSearchActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.common.activity.SelectPicPopupWindow03;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.util.wheelview.DataPickerPopWindow;
import com.synetec.keepcarhelp.workbench_modle.activity.StockFlowActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements the date picker's callback interface, so dates chosen in dataPickerPopWindow arrive
 * in SaveData.
 */
public class AllSearchDynamicActivity extends BaseActivity implements DataPickerPopWindow.PopDataPickerWindow{
	/**
	 * Page key read from the launching intent in onCreate. It selects the server action, whether
	 * default dates are written and what the query button does.
	 */
	String pag = "";
	AllXiaLaDynamicPopupWindow allXiaLaPopupWindow;
	/**
	 * Row definitions from the last successful control-model response. The adapter's count and
	 * every lookup by position index into this list, so its order must match the position keys
	 * used in map.
	 */
	ArrayList<DynamicControlModle> dynamicModles = new ArrayList<>();
	/**
	 * Confirmation dialog for clearing the entered conditions. It is built on first use and reused
	 * for later taps.
	 */
	private Dialog sDialog;
	/**
	 * Entered values keyed by row position. A missing key reads as empty text through getMapModel,
	 * and the whole map is handed on when the query is confirmed.
	 */
	Map<Integer, SaveSearchModel>map = new HashMap<>();
    TextView tv_title_name;
    ListView listView;
    MyAdapter mAdapter;
    /**
     * Created on the first date tap and shared by the start and end fields of every row;
     * isStartPag tells SaveData which end a chosen date fills.
     */
    DataPickerPopWindow dataPickerPopWindow;
    /**
     * Last list delivered by getDynmicData. The popup result handlers index into it with the
     * position the user selected.
     */
    List<Map<String, Object>>listMap = new ArrayList<>();

    /**
     * Callback of getDynmicData: sucess receives a non-empty row list, and failue runs when the
     * request fails or errors.
     */
    public interface  GetXiaLaListRequestResult{
    	void sucess (List<Map<String, Object>>listMapSusses);
    	void failue();
    }
    
    /**
     * Popup kind chosen in getbottomData (33, 38, 39 or 40). Zero means no local choice popup
     * should be shown.
     */
    int tagBottm = 0;
    /**
     * Search kind that showTopEdit derives from the row name. It is passed to showCustomDialog as
     * the type and read again when an item is picked.
     */
    int tag = 0;
    /**
     * Reset to empty at each showCustomDialog call and set from the id of a picked row in a type 3
     * search.
     */
    protected String mCarIdStr;
	protected String mMengIdStr;
	/**
	 * Set from the wbcode column when a row is picked in a type 2 search; an earlier value stays
	 * if the picked row has none.
	 */
	public String mProdIdStr;
    /**
     * Set to 1 once a list item is picked in the current search dialog, so the dismiss handler
     * does not also store the typed text as a free value.
     */
    int isClickDimiss = 0;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_allstatistics);
		// The back button is hidden; the cancel button on the last row is the way to leave without
		// a result.
		findViewById(R.id.rl_back).setVisibility(View.GONE);
		// Read before initView, because initView needs it to choose which control model to
		// request.
		pag = getIntent().getStringExtra("pag");
		initView();
		// commonWarehouse is used only by the search dialog, which opens from a tapped row, so
		// creating it after initView is early enough.
		commonWarehouse=new CommonWarehouse(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * Views of one row. Every row layout carries both a text part and a time part, and xianOrYing
	 * decides which one is visible.
	 */
	class ViewHolder{
		View view1;
		TextView tishi;
		LinearLayout lr_style_text;
		TextView tv_style_text_title;
		TextView tv_style_text_context;
		EditText et_style_text_context;
		RelativeLayout rl_style_text_imgChang;
		ImageView img_style_text_imgChang;
		LinearLayout lr_style_time;
		TextView tv_style_time_title;
		EditText et_style_time_chuanJiantimeStart;
		EditText et_style_time_chuanJiantimeEnd;
		LinearLayout lr_chaXun;
		TextView tv_ok;
		TextView tv_cancle;
		RelativeLayout rl_congZhiSearch;
	}
	/**
	 * Adapter over dynamicModles that builds each row and wires all of its listeners. It reads and
	 * writes the activity's map directly, so any redraw shows the current stored values.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return dynamicModles.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are looked up by position in dynamicModles rather than through getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ViewHolder") @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder = new ViewHolder();
			// Inflated with a null parent, so the root layout parameters of the item layout are
			// not resolved against the list.
			View view = LayoutInflater.from(AllSearchDynamicActivity.this).inflate(R.layout.item_u_allstatiscssearch_dynamic, null);
			holder.tishi = (TextView) view.findViewById(R.id.tishi);
			holder.lr_style_text = (LinearLayout) view.findViewById(R.id.lr_style_text);
			holder.tv_style_text_title = (TextView) view.findViewById(R.id.tv_style_text_title);
			holder.tv_style_text_context = (TextView) view.findViewById(R.id.tv_style_text_context);
			holder.et_style_text_context = (EditText) view.findViewById(R.id.et_style_text_context);
			holder.rl_style_text_imgChang = (RelativeLayout) view.findViewById(R.id.rl_style_text_imgChang);
			holder.img_style_text_imgChang = (ImageView) view.findViewById(R.id.img_style_text_imgChang);
			holder.lr_style_time = (LinearLayout) view.findViewById(R.id.lr_style_time);
			holder.tv_style_time_title = (TextView) view.findViewById(R.id.tv_style_time_title);
			holder.et_style_time_chuanJiantimeStart = (EditText) view.findViewById(R.id.et_style_time_chuanJiantimeStart);
			holder.et_style_time_chuanJiantimeEnd = (EditText) view.findViewById(R.id.et_style_time_chuanJiantimeEnd);
			holder.lr_chaXun = (LinearLayout) view.findViewById(R.id.lr_chaXun);
			holder.tv_ok = (TextView) view.findViewById(R.id.tv_ok);
			holder.tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
			holder.rl_congZhiSearch = (RelativeLayout) view.findViewById(R.id.rl_congZhiSearch);
			holder.view1 = (View) view.findViewById(R.id.view1);
			view.setTag(holder);
			// ctrlType chooses the style: 1 becomes style 0 (editable, saomahui icon), 2 style 4
			// (read-only, gengduohui icon), 3 style 1 (read-only, sousuohui icon), 0 style 2
			// (editable, no icon), and 4 and 5 both become style 3 (two date fields). Each value
			// is compared after StringUtil.subZeroAndDot, and any other value leaves the row's
			// layout as inflated.
			if("1".equals(StringUtil.subZeroAndDot(dynamicModles.get(position).getCtrlType()))){//文本框
				xianOrYing(0,holder.lr_style_text,holder.tv_style_text_title,holder.tv_style_text_context,holder.et_style_text_context,holder.rl_style_text_imgChang,holder.img_style_text_imgChang,holder.lr_style_time,position);
			}else if("2".equals(StringUtil.subZeroAndDot(dynamicModles.get(position).getCtrlType()))){//弹出式选择
				xianOrYing(4,holder.lr_style_text,holder.tv_style_text_title,holder.tv_style_text_context,holder.et_style_text_context,holder.rl_style_text_imgChang,holder.img_style_text_imgChang,holder.lr_style_time,position);
			}else if("3".equals(StringUtil.subZeroAndDot(dynamicModles.get(position).getCtrlType()))){//搜索框
				xianOrYing(1,holder.lr_style_text,holder.tv_style_text_title,holder.tv_style_text_context,holder.et_style_text_context,holder.rl_style_text_imgChang,holder.img_style_text_imgChang,holder.lr_style_time,position);
			}else if("4".equals(StringUtil.subZeroAndDot(dynamicModles.get(position).getCtrlType()))){//时间
				xianOrYing(3,holder.lr_style_text,holder.tv_style_text_title,holder.tv_style_text_context,holder.et_style_text_context,holder.rl_style_text_imgChang,holder.img_style_text_imgChang,holder.lr_style_time,position);
				// For date rows the title and both hints are set here, because style 3 in
				// xianOrYing only switches container visibility.
				holder.tv_style_time_title.setText(dynamicModles.get(position).getDisplayText());
				holder.et_style_time_chuanJiantimeStart.setHint(dynamicModles.get(position).getPlaceholderText());
				holder.et_style_time_chuanJiantimeEnd.setHint(dynamicModles.get(position).getPlaceholderText());
			}else if("0".equals(StringUtil.subZeroAndDot(dynamicModles.get(position).getCtrlType()))){//弹出式多选
				xianOrYing(2,holder.lr_style_text,holder.tv_style_text_title,holder.tv_style_text_context,holder.et_style_text_context,holder.rl_style_text_imgChang,holder.img_style_text_imgChang,holder.lr_style_time,position);
			}else if("5".equals(StringUtil.subZeroAndDot(dynamicModles.get(position).getCtrlType()))){//分割日期
				xianOrYing(3,holder.lr_style_text,holder.tv_style_text_title,holder.tv_style_text_context,holder.et_style_text_context,holder.rl_style_text_imgChang,holder.img_style_text_imgChang,holder.lr_style_time,position);
				holder.tv_style_time_title.setText(dynamicModles.get(position).getDisplayText());
				holder.et_style_time_chuanJiantimeStart.setHint(dynamicModles.get(position).getPlaceholderText());
				holder.et_style_time_chuanJiantimeEnd.setHint(dynamicModles.get(position).getPlaceholderText());
			}
			
			/**设置当前时间*/
			if(pag.equals("8_3")||pag.equals("8_2")||pag.equals("10_1")){
				if(pag.equals("10_1")){//包装管理
					// Page 10_1 starts its range from MyTimeUtils.getOld30Dates; the other two
					// pages start from getNowMonthFirstDay. All three end at getTime1.
					if(isStartPag !=1&&isStartPag != 2){
						if("4".equals(StringUtil.subZeroAndDot(dynamicModles.get(position).getCtrlType()))){//时间
							String startDay = MyTimeUtils.getOld30Dates();
							String today = MyTimeUtils.getTime1();
							// The entry's name and key are written as empty, which does not show
							// on a date row because only slots 1 and 2 are displayed for it.
							saveMapModel(position , "", "", startDay , today, "","", dynamicModles.get(position).getName());
						}
					}
				}else{
					if(isStartPag !=1&&isStartPag != 2){
						if("4".equals(StringUtil.subZeroAndDot(dynamicModles.get(position).getCtrlType()))){//时间
							String nowMonthFirstDay = MyTimeUtils.getNowMonthFirstDay();
							String today = MyTimeUtils.getTime1();
							saveMapModel(position , "", "", nowMonthFirstDay , today, "","", dynamicModles.get(position).getName());
						}
					}
				}
			}
			// required arrives as text, so only the exact string "true" shows the marker.
			// INVISIBLE rather than GONE keeps the marker's space in the layout.
			if("true".equals(dynamicModles.get(position).getRequired())){
				holder.tishi.setVisibility(View.VISIBLE);
			}else {
				holder.tishi.setVisibility(View.INVISIBLE);
			}
			// The icon area acts by ctrlType: 3 opens the history screen, 2 opens a choice list,
			// and 1 opens the scanner. Other types have no icon action.
			holder.rl_style_text_imgChang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if("3".equals(StringUtil.subZeroAndDot(dynamicModles.get(position).getCtrlType()))){//搜索框
						// nowSelectPosition tells onActivityResult which row to fill, because the
						// result arrives after this listener has returned.
						nowSelectPosition  = position;
						Intent intent = new Intent(AllSearchDynamicActivity.this,AllSearchHistoryActivity.class);
				        // The data source comes from the row's SuggestModel, which
				        // getDynamicControl keeps as an object even when the server sent it as an
				        // empty string.
				        intent.putExtra("data_source", dynamicModles.get(position).SuggestModel.getDataSource());
				        startActivityForResult(intent, 3);
					}else if("2".equals(StringUtil.subZeroAndDot(dynamicModles.get(position).getCtrlType()))){//弹出式多选
						getbottomData(position , dynamicModles.get(position));
					}else if("1".equals(StringUtil.subZeroAndDot(dynamicModles.get(position).getCtrlType()))){//扫码
						nowSelectPosition  = position;
						Intent intentSao = new Intent(AllSearchDynamicActivity.this,MipcaActivityCapture.class);
						startActivityForResult(intentSao, 99);
					}
				}
			});
			
			
			// Captured at bind time and passed to the search dialog as its starting text.
			final String contentStr = getMapModel(position, 0);
			
			holder.tv_style_text_context.setText(contentStr);
			holder.tv_style_text_context.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only search rows and single-choice rows react to taps on the read-only text;
					// the other ctrlTypes keep that view hidden.
					if("3".equals(StringUtil.subZeroAndDot(dynamicModles.get(position).getCtrlType()))){//搜索框
						showTopEdit(position , 0,contentStr,dynamicModles.get(position).getName());
					}else if("2".equals(StringUtil.subZeroAndDot(dynamicModles.get(position).getCtrlType()))){//弹出式多选
						getbottomData(position , dynamicModles.get(position));
					}
				}
			});
			
			// Type 4 dates are set only through the picker, so their fields take clicks but not
			// focus. Type 5 dates are typed, so they take focus, and the click listeners below
			// ignore them.
			if("4".equals(StringUtil.subZeroAndDot(dynamicModles.get(position).getCtrlType()))){//时间
				holder.et_style_time_chuanJiantimeStart.setFocusable(false);
				holder.et_style_time_chuanJiantimeEnd.setFocusable(false);
				holder.et_style_time_chuanJiantimeStart.setClickable(true);
				holder.et_style_time_chuanJiantimeEnd.setClickable(true);
			}else if("5".equals(StringUtil.subZeroAndDot(dynamicModles.get(position).getCtrlType()))){//分割日期
				holder.et_style_time_chuanJiantimeStart.setFocusable(true);
				holder.et_style_time_chuanJiantimeEnd.setFocusable(true);
				holder.et_style_time_chuanJiantimeStart.setClickable(false);
				holder.et_style_time_chuanJiantimeEnd.setClickable(false);
			}
			
			// All values are filled in before any TextWatcher is added, so setting them here does
			// not write back into map.
			holder.tv_style_text_context.setText(getMapModel(position, 0));
			holder.et_style_text_context.setText(getMapModel(position, 0));
			if("4".equals(StringUtil.subZeroAndDot(dynamicModles.get(position).getCtrlType()))){//时间
				// Type 4 keeps its range in startimeStr and endtimeStr (slots 1 and 2), while type
				// 5 keeps it in startJianQu and endJianQu (slots 3 and 4).
				holder.et_style_time_chuanJiantimeStart.setText(getMapModel(position, 1));
				holder.et_style_time_chuanJiantimeEnd.setText(getMapModel(position, 2));
			}else if("5".equals(StringUtil.subZeroAndDot(dynamicModles.get(position).getCtrlType()))){//分割日期
				holder.et_style_time_chuanJiantimeStart.setText(getMapModel(position, 3));
				holder.et_style_time_chuanJiantimeEnd.setText(getMapModel(position, 4));
			}
			
			/**
			 * 文本框
			 */
			holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Each keystroke replaces the whole entry with just the typed name, clearing
					// its key and all date slots. A scanned or history value therefore loses its
					// key once it is edited here.
					saveMapModel(position , "", s.toString() , "", "","","",dynamicModles.get(position).getName());
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			
			holder.et_style_time_chuanJiantimeStart.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// saveMapModel overwrites every field, so the current typed end is read back
					// and passed along. Without that, typing a start would wipe the end.
					saveMapModel(position , "", "", "" , "",s.toString(),getMapModel(position, 4),dynamicModles.get(position).getName());
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			
			holder.et_style_time_chuanJiantimeEnd.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The mirror of the start watcher: the typed start in slot 3 is preserved
					// while the end is replaced.
					saveMapModel(position , "", "", "" , "",getMapModel(position, 3) , s.toString(),dynamicModles.get(position).getName());
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			
			/**
			 * 日期
			 */
			holder.et_style_time_chuanJiantimeStart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only type 4 rows open the picker; type 5 fields are typed into directly.
					if("4".equals(StringUtil.subZeroAndDot(dynamicModles.get(position).getCtrlType()))){//时间
						nowSelectPosition  = position;
						// Set before the picker shows so that SaveData fills the start slot. A
						// non-zero value also stops getView from rewriting the default range.
						isStartPag = 1;
				        Calendar calendar1 = Calendar.getInstance();
				        // Calendar.MONTH is zero-based, so a January tap passes 0 as the month.
				        int year = calendar1.get(Calendar.YEAR);
				        int month = calendar1.get(Calendar.MONTH);
				        int day = calendar1.get(Calendar.DATE);
				        // Built once and reused, so the year, month and day from the first tap
				        // remain the picker's construction values for later taps.
				        if (dataPickerPopWindow == null) {
				        	dataPickerPopWindow = new DataPickerPopWindow(AllSearchDynamicActivity.this, year, month, day, 1900, "选择日期");
				        	dataPickerPopWindow.setOnBirthdayListener(AllSearchDynamicActivity.this);
				        }
				        // Dims the activity while the picker is up; the dismiss listener set next
				        // restores full opacity.
				        dataPickerPopWindow.backgroundAlpha(AllSearchDynamicActivity.this, 0.4f);
				        dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				            @Override
				            public void onDismiss() {
				            	dataPickerPopWindow.backgroundAlpha(AllSearchDynamicActivity.this, 1f);
				            }
				        });
				        // The anchor view only supplies the window for the popup, which is placed
				        // at the bottom centre of the screen.
				        dataPickerPopWindow.showAtLocation(holder.et_style_text_context, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
					}
				}
			});
			
			holder.et_style_time_chuanJiantimeEnd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if("4".equals(StringUtil.subZeroAndDot(dynamicModles.get(position).getCtrlType()))){//时间
						nowSelectPosition  = position;
						// Marks the end slot for SaveData and, like the start field, ends the
						// default-range rewriting.
						isStartPag = 2;
				        Calendar calendar1 = Calendar.getInstance();
				        int year = calendar1.get(Calendar.YEAR);
				        int month = calendar1.get(Calendar.MONTH);
				        int day = calendar1.get(Calendar.DATE);
				        if (dataPickerPopWindow == null) {
				        	dataPickerPopWindow = new DataPickerPopWindow(AllSearchDynamicActivity.this, year, month, day, 1900, "选择日期");
				        	dataPickerPopWindow.setOnBirthdayListener(AllSearchDynamicActivity.this);
				        }
				        dataPickerPopWindow.backgroundAlpha(AllSearchDynamicActivity.this, 0.4f);
				        dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				            @Override
				            public void onDismiss() {
				            	dataPickerPopWindow.backgroundAlpha(AllSearchDynamicActivity.this, 1f);
				            }
				        });
				        dataPickerPopWindow.showAtLocation(holder.et_style_text_context, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
					}
				}
			});
			
			
			// Only the last row shows the query, cancel and reset buttons, so the form has a
			// single set of them below all the conditions.
			if(position == dynamicModles.size() -1){
				holder.lr_chaXun.setVisibility(View.VISIBLE);
			}else {
				holder.lr_chaXun.setVisibility(View.GONE);
			}
			
			holder.tv_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finishes without setting a result, so the caller receives a cancelled
					// result.
					finish();
				}
			});
			holder.tv_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Page 8_3 opens the stock-flow screen itself instead of returning a result.
					// It proceeds when row 0 is named code or row 1 is named whid, then requires
					// the names in rows 0 and 1 to be non-empty. If neither name matches, the tap
					// does nothing.
					if(pag.equals("8_3")){
						if("code".equals(dynamicModles.get(0).getName())||"whid".equals(dynamicModles.get(1).getName())){//编码和仓库
							if(!"".equals(getMapModel(0, 0))&&!"".equals(getMapModel(1, 0))){
								Intent data = new Intent(AllSearchDynamicActivity.this,StockFlowActivity.class);
								// The HashMap is passed as Serializable under mapModle, together
								// with the row models, so the next screen can rebuild the same
								// conditions.
								data.putExtra("mapModle",(Serializable)map);
								data.putExtra("dynamicModles",dynamicModles);
								data.putExtra("tag", "1");
								// Every row is scanned so the warehouse name and the Date row's
								// range go out as separate extras. The Date row is read from slots
								// 1 and 2, where a picker-driven range is stored.
								for (int i = 0; i < dynamicModles.size(); i++) {
									if("whid".equals(dynamicModles.get(i).getName())){//仓库
										data.putExtra("cangName", getMapModel(i, 0));//仓库
									}else if ("Date".equals(dynamicModles.get(i).getName())){//分割日期
										data.putExtra("begin_Date", getMapModel(i, 1));
										data.putExtra("end_Date", getMapModel(i, 2));
									}
								}
								startActivity(data);
								// Finishing removes this form from the back stack, so going back
								// from the stock-flow screen skips it.
								finish();
							}else {
								ToastUtil.showToast(AllSearchDynamicActivity.this, "仓库和编码都不能为空！");
							}
						}
					}else {
						// Other pages return the map and the row models to the caller with
						// RESULT_OK.
						Intent data = new Intent();
						data.putExtra("mapModle",(Serializable)map);
						data.putExtra("dynamicModles",dynamicModles);
						setResult(RESULT_OK, data);
						finish();
					}
				}
			});
			
			holder.rl_congZhiSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {//清除历史记录
					// Built once; its confirm handler clears all entries and redraws. On pages
					// with default dates, the redraw writes the default range again unless a date
					// was already picked.
					if(sDialog == null){
						sDialog = DialogUtil.getConfirmDialog(AllSearchDynamicActivity.this, "确定清空查询记录?",new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								map.clear();
								mAdapter.notifyDataSetChanged();
								// Dismisses only while the dialog is showing and the activity is
								// not finishing.
								if(sDialog != null && sDialog.isShowing() && !AllSearchDynamicActivity.this.isFinishing()){
									sDialog.dismiss();
								}
							}
						}, true);
					}
					// The same guards apply before showing, so a reused dialog is not shown twice
					// or over a finishing activity.
					if(sDialog!= null && !sDialog.isShowing() && !AllSearchDynamicActivity.this.isFinishing()){
						sDialog.show();
					}
				}
			});
			
			return view;
		}
	} 
	
	/**
	 * Creates the adapter, sets the title and requests rows for the page key. The adapter is
	 * attached only when getDynamicControl's response arrives, and an unlisted page key sends no
	 * request, so the list stays empty.
	 */
	public void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.listView);
		mAdapter = new MyAdapter();
		initDatas();
		// Pages outside groups 3 to 7 pass an empty type, and getDynamicControl does not send type
		// for them.
		if("1".equals(pag)){
			getDynamicControl("");
		}else if("2".equals(pag)){
	        getDynamicControl("");
		}else if("3_1".equals(pag)){
	        getDynamicControl("");
		}else if("3_2".equals(pag)){
			// Report pages in groups 3 to 7 pass a type name that selects one view within their
			// report action.
			getDynamicControl("BillAggregate");
		}else if("3_3".equals(pag)){
			getDynamicControl(" CommoditySummary");
		}else if("3_4".equals(pag)){
			getDynamicControl("CustomerSummary");
		}else if("3_5".equals(pag)){
			getDynamicControl(" SalesmenSummary");
		}else if("3_6".equals(pag)){
			getDynamicControl("StoreSummary");
		}else if("4_1".equals(pag)){
	        getDynamicControl("");
		}else if("4_2".equals(pag)){
			getDynamicControl("BillSummary");
		}else if("4_3".equals(pag)){
			getDynamicControl("CommoditySummary");
		}else if("4_4".equals(pag)){
			getDynamicControl("SupplierSummary");
		}else if("4_5".equals(pag)){
			getDynamicControl("BuyerSummary");
		}else if("4_6".equals(pag)){
			getDynamicControl("StoreSummary");
		}else if("5_1".equals(pag)){
			getDynamicControl("CommoditySummary");
		}else if("5_2".equals(pag)){
			getDynamicControl("WhidSummary");
		}else if("5_3".equals(pag)){
			getDynamicControl("SupplierSummary");
		}else if("5_4".equals(pag)){
			getDynamicControl("StoreSummary");
		}else if("6_1".equals(pag)){
			getDynamicControl("InventoryDetail");
		}else if("6_2".equals(pag)){
			getDynamicControl("CommoditySummary");
		}else if("6_3".equals(pag)){
			getDynamicControl("WhidSummary");
		}else if("7_1".equals(pag)){
			getDynamicControl("DisDetail");
		}else if("7_2".equals(pag)){
			getDynamicControl("CustomerSummary");
		}else if("7_3".equals(pag)){
			getDynamicControl("FreightCompanyName");
		}else if("7_4".equals(pag)){
			getDynamicControl("StoreSummary");
		}else if("8_1".equals(pag)){//库存查询
			getDynamicControl("");
		}else if("8_2".equals(pag)){
			getDynamicControl("");
		}else if("8_3".equals(pag)){//库存流水
			getDynamicControl("");
		}else if("8_4".equals(pag)){
			getDynamicControl("");
		}else if(StringUtil.isSame("9_1", pag)){//销售统计
			getDynamicControl("");
		}else if(StringUtil.isSame("10_1", pag)){//包装管理
			getDynamicControl("");
		}else if(StringUtil.isSame("11_1", pag)){//订单统计
			getDynamicControl("");
		}else if(StringUtil.isSame("12_1", pag)){//客户列表
			getDynamicControl("");
		}else if(StringUtil.isSame("12_2", pag)){//供应商列表
			getDynamicControl("");
		}else if(StringUtil.isSame("13_1", pag)){//商品上架
			getDynamicControl("");
		}
		
	}
	public void initDatas() {
		tv_title_name.setText("查询");
	}
	
	/**
	 * Picks the server action from pag and, for the report groups 3_x to 7_x only, adds the type
	 * parameter. The response's ctlData list replaces dynamicModles and the adapter is attached.
	 */
	public void getDynamicControl(String type) {
		showLoadDialog("请稍候...");
		Param request = null;
		if (pag.equals("1")) {// 客户对账单
			request = new Param("ReportsAction.GetCustomerBillCtlModel");
		} else if (pag.equals("2")) {// 供应商对账单
			request = new Param("ReportsAction.GetSupplierBillCtlModel");
		} else if ((pag.equals("3_1"))||(pag.equals("3_2"))||(pag.equals("3_3"))||(pag.equals("3_4"))||(pag.equals("3_5"))||(pag.equals("3_6"))) {// 销售报表
			request = new Param("ReportsAction.GetSalesReportCtlModel");
			request.setParameter("type", type);
		} else if ((pag.equals("4_1"))||(pag.equals("4_2"))||(pag.equals("4_3"))||(pag.equals("4_4"))||(pag.equals("4_5"))||(pag.equals("4_6"))) {// 采购报表
			request = new Param("ReportsAction.GetPurchaseReportCtlModel");
			request.setParameter("type", type);
		} else if ((pag.equals("5_1"))||(pag.equals("5_2"))||(pag.equals("5_3"))||(pag.equals("5_4"))) {// 销售分析
			request = new Param("ReportsAction.GetSalesAnalysisCtlModel");
			request.setParameter("type", type);
		} else if ((pag.equals("6_1"))||(pag.equals("6_2"))||(pag.equals("6_3"))) {// 库存
			request = new Param("ReportsAction.GetInventoryCtlModel");
			request.setParameter("type", type);
		} else if ((pag.equals("7_1"))||(pag.equals("7_2"))||(pag.equals("7_3"))||(pag.equals("7_4"))) {// 配货单
			request = new Param("ReportsAction.GetDistributionCtlModel");
			request.setParameter("type", type);
		} else if (pag.equals("8_1")) {// 库存查询
			request = new Param("ReportsAction.GetInventoryViewCtlModel");
		} else if (pag.equals("8_2")) {// 库存流水
			request = new Param("ReportsAction.GetStockFlowCtlModel");
		} else if (pag.equals("8_3")) {// 库存流水
			request = new Param("ReportsAction.GetStockFlowCtlModel");
		} else if (pag.equals("8_4")) {// 库存预警
			request = new Param("ReportsAction.GetStockWarningCtlModel");
		} else if (pag.equals("9_1")) {// 销售统计
			request = new Param("LeagueAction.GetLeagueSalesConditionModel");
		} else if (pag.equals("10_1")) {// 包装管理
			request = new Param("ReportsAction.GetPackAgeManageCtlModel");
		} else if (pag.equals("11_1")) {// 订单统计
			request = new Param("LeagueAction.GetLeagueOrdersConditionModel");
		} else if (pag.equals("12_1")) {//客户列表
			request = new Param("LeagueAction.GetCustomersConditionModel");
		} else if (pag.equals("12_2")) {// 供应商列表
			request = new Param("LeagueAction.GetVendorConditionModel");
		} else if (pag.equals("13_1")) {// 商品上架
			request = new Param("StkShelfAction.GetShelfProductConditionModel");
		} 
		
		// User details are attached through BaseUrlManage before the request is posted.
		new BaseUrlManage().addUserInformation(request, this);
		okHttpManage.execLoginRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
			@Override
			public void onSuccess(ReturnValue result) {
				// An empty-string SuggestModel is rewritten to an empty object, so each row's
				// SuggestModel parses as an object that the search-icon handler can read. The
				// loading dialog closes before parsing starts.
				String message = result.Message.replace("\"SuggestModel\":\"\"", "\"SuggestModel\":{}");
				loadDialog.dismiss();
				ReturnValue returnValue = GsonUtil.getPerson(message,ReturnValue.class);
				// If getPersons throws, dynamicModles keeps its previous contents, because clear
				// runs only after parsing succeeds; the error is dropped without a message.
				try {
					List<DynamicControlModle> persons = returnValue.getPersons("ctlData",DynamicControlModle.class);
					dynamicModles.clear();
					dynamicModles.addAll(persons);
					// Setting the adapter here, not in initView, means the list is first drawn
					// with real rows.
					listView.setAdapter(mAdapter);
				} catch (Exception e) {
				}
			}
			@Override
			public void onFailure(ReturnValue result) {
				// A failure shows the server's message; onError below only closes the loading
				// dialog.
				dismissLoadDialog();
				ToastUtil.showToast(AllSearchDynamicActivity.this, result.Message);
			}
			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
			}
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 returns a history record whose id and name become the row's key and text.
        if (requestCode == 3 && resultCode == RESULT_OK) {//历史搜索
        	LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
        	// Writing a new entry clears its date slots, which search rows do not display.
        	saveMapModel(nowSelectPosition , historyModle.getId(), historyModle.getName() , "", "","","",dynamicModles.get(nowSelectPosition).getName());
		}else if (requestCode == 99 && resultCode == RESULT_OK) {//扫描
        	// Request 99 returns the scanned code under productId. It becomes the row's text with
        	// an empty key, and a null code only shows a toast.
        	String barcode = data.getStringExtra("productId");
			if(barcode != null){
				saveMapModel(nowSelectPosition , "", barcode , "", "","","",dynamicModles.get(nowSelectPosition).getName());
			}else {
				ToastUtil.showToast(AllSearchDynamicActivity.this, "未扫到任何信息！");
			}
		}
        // Redraws after every result, including cancelled ones, so the list always reflects map.
        mAdapter.notifyDataSetChanged();
    }
	
	/**
	 * Row that launched the pending scanner, history screen, picker or search. The result
	 * callbacks write into this position.
	 */
	int nowSelectPosition;//当前角标
	/**
	 * Shows one of the row's two parts and sets the title, hint and icon for the chosen style.
	 * Style 0 is editable with saomahui, 1 read-only with sousuohui, 2 editable with no icon, 3
	 * only the date part, and 4 read-only with gengduohui. Any other style leaves the row as
	 * inflated.
	 */
	public void xianOrYing (int selectStyle,LinearLayout lr_style_text,TextView tv_style_text_title,TextView tv_style_text_context,EditText et_style_text_context,RelativeLayout rl_style_text_imgChang,ImageView img_style_text_imgChang, LinearLayout lr_style_time,int position){
		if(selectStyle == 0){//文本框
			lr_style_time.setVisibility(View.GONE);
			lr_style_text.setVisibility(View.VISIBLE);
			et_style_text_context.setVisibility(View.VISIBLE);
			tv_style_text_context.setVisibility(View.GONE);
			rl_style_text_imgChang.setVisibility(View.VISIBLE);
			img_style_text_imgChang.setImageResource(R.mipmap.saomahui);
			tv_style_text_title.setText(dynamicModles.get(position).getDisplayText());
			et_style_text_context.setHint(dynamicModles.get(position).getPlaceholderText());
		}else if(selectStyle ==1){//搜索框
			lr_style_time.setVisibility(View.GONE);
			lr_style_text.setVisibility(View.VISIBLE);
			et_style_text_context.setVisibility(View.GONE);
			tv_style_text_context.setVisibility(View.VISIBLE);
			rl_style_text_imgChang.setVisibility(View.VISIBLE);
			img_style_text_imgChang.setImageResource(R.mipmap.sousuohui);
			tv_style_text_title.setText(dynamicModles.get(position).getDisplayText());
			tv_style_text_context.setHint(dynamicModles.get(position).getPlaceholderText());
		}else if(selectStyle ==2){//弹出式多选框
			lr_style_time.setVisibility(View.GONE);
			lr_style_text.setVisibility(View.VISIBLE);
			rl_style_text_imgChang.setVisibility(View.GONE);
			et_style_text_context.setVisibility(View.VISIBLE);
			tv_style_text_context.setVisibility(View.GONE);
			tv_style_text_title.setText(dynamicModles.get(position).getDisplayText());
			et_style_text_context.setHint(dynamicModles.get(position).getPlaceholderText());
		}else if(selectStyle ==3){//日期
			lr_style_time.setVisibility(View.VISIBLE);
			lr_style_text.setVisibility(View.GONE);
		}else if(selectStyle ==4){//弹出式单选框
			lr_style_time.setVisibility(View.GONE);
			lr_style_text.setVisibility(View.VISIBLE);
			et_style_text_context.setVisibility(View.GONE);
			tv_style_text_context.setVisibility(View.VISIBLE);
			rl_style_text_imgChang.setVisibility(View.VISIBLE);
			img_style_text_imgChang.setImageResource(R.mipmap.gengduohui);
			tv_style_text_title.setText(dynamicModles.get(position).getDisplayText());
			tv_style_text_context.setHint(dynamicModles.get(position).getPlaceholderText());
		}
	}
	
	/**
	 * Replaces all seven fields of the row's entry, reusing the existing object if there is one.
	 * Callers that want to keep a field must read it with getMapModel and pass it back. The last
	 * argument is stored as pag, and callers fill it with the row's field name, not the page key.
	 */
	private void saveMapModel(int position ,String keyStr , String nameStr , String startTimeStr , String endTimeStr ,String startJianQu , String endJianQu, String pag){
		SaveSearchModel saveSearchModel = null;
		try {
			saveSearchModel = map.get(position);
		} catch (Exception e) {
		}
		// A row with no entry yet gets a new model, so the first write for any position creates
		// it.
		if(saveSearchModel == null){
			saveSearchModel = new SaveSearchModel();
		}
		saveSearchModel.keyStr = keyStr;
		saveSearchModel.nameStr = nameStr;
		saveSearchModel.startimeStr = startTimeStr;
		saveSearchModel.endtimeStr = endTimeStr;
		saveSearchModel.startJianQu = startJianQu;
		saveSearchModel.endJianQu = endJianQu;
		saveSearchModel.pag = pag;
		// Stored under the row position, so entries stay tied to positions in dynamicModles.
		map.put(position, saveSearchModel);
	}
	
	/**
	 * Returns one stored field: 0 name, 1 start, 2 end, 3 typed start, 4 typed end. Any other type
	 * gives empty text.
	 */
	private String getMapModel(int position , int type){
		String str = "";
		try {
			SaveSearchModel saveSearchModel = map.get(position);
			// A row without an entry makes the field access throw; that is caught, so the result
			// stays empty. For example, getMapModel(5, 1) before row 5 is touched returns "".
			str = type == 0?saveSearchModel.nameStr:type == 1?saveSearchModel.startimeStr:type == 2?saveSearchModel.endtimeStr:type == 3?saveSearchModel.startJianQu:type == 4?saveSearchModel.endJianQu:"";
		} catch (Exception e) {
		}
		return str;
	}
	
	//日期选择: 1 开始日期, 2 结束日期
	int isStartPag;
	/**
	 * Picker callback: writes the chosen date into the start or end slot of nowSelectPosition
	 * according to isStartPag and passes the other slot back so it survives. For example, with
	 * isStartPag 2 and a start already stored, slot 1 is read back and kept beside the new end.
	 * The name, key and typed slots are cleared.
	 */
	@Override
	public void SaveData(String birthday) {
		if(isStartPag == 1){
			saveMapModel(nowSelectPosition , "" , "" , birthday , getMapModel(nowSelectPosition , 2) ,"","",dynamicModles.get(nowSelectPosition).getName());
		}else if(isStartPag == 2){
			saveMapModel(nowSelectPosition , "" , "" , getMapModel(nowSelectPosition , 1),birthday ,"","",dynamicModles.get(nowSelectPosition).getName());
		}
		// Redraws so the date fields show the stored range; this redraw does not rewrite the
		// default range because isStartPag is now 1 or 2.
		mAdapter.notifyDataSetChanged();
	}
	
	 /**
	  * Chooses a choice list by the row's name. behalf, breakEven, type, state and leaguereation
	  * use fixed lists, is_pick_up parses the row's ListItems JSON, and payment_id, deliver_id and
	  * customer_type fetch their list from the row's dropdown data source. Fixed and parsed lists
	  * go through showBottomDialog with tagBottm naming how a choice is stored; fetched lists open
	  * their own popup.
	  */
	 @SuppressWarnings("unchecked")
	private void getbottomData(final int position,final DynamicControlModle dynamicControlModle) {//弹出式多选
		 // flag stays false, so every branch starts from a new list.
		 boolean flag =false;
		 List<Object> lsit = null;
		 // Reset first, so the fetched-list branches, which never set it, skip the closing
		 // showBottomDialog call.
		 tagBottm = 0;
		 if(StringUtil.isSame(dynamicControlModle.getName(), "behalf")){
			 tagBottm = 33;
			 if(flag==false){
	        	 lsit = new ArrayList<>();
	         }
	         lsit.clear();
	         lsit.add("是");
	         lsit.add("否");
		 }else if(StringUtil.isSame(dynamicControlModle.getName(), "breakEven")){//盘盈盘亏
			 tagBottm = 33;
			 if(flag==false){
	        	 lsit = new ArrayList<>();
			 }
             lsit.clear();
             lsit.add("盘盈");
	         lsit.add("盘亏");
             lsit.add("全部");
		 }else if(StringUtil.isSame(dynamicControlModle.getName(), "is_pick_up")){
			 tagBottm = 38;
			 if(flag==false){
	        	 lsit = new ArrayList<>();
			 }
             lsit.clear();
             // An empty ListItems string leaves the list empty, and the popup still opens with tag
             // 38.
             if(!StringUtil.isEmpty(dynamicControlModle.ListItems)){
            	 List<ListItems> listItems = JSON.parseArray(dynamicControlModle.ListItems, ListItems.class);
            	 lsit.addAll(listItems);
			}
		 }else if (StringUtil.isSame(dynamicControlModle.getName(), "type")) {// 交易方式
			 tagBottm = 39;
			 if(flag==false){
	        	 lsit = new ArrayList<>();
	         }
	         lsit.clear();
	         lsit.add("物流托运");
	         lsit.add("客户自提");
		 }else if (StringUtil.isSame(dynamicControlModle.getName(), "state")) {//单据状态
			 tagBottm = 39;
			 if(flag==false){
	        	 lsit = new ArrayList<>();
	         }
	         lsit.clear();
	         lsit.add("未审核");
	         lsit.add("已审核");
	         lsit.add("全部");
		 }else if (StringUtil.isSame(dynamicControlModle.getName(), "payment_id")) {//结算方式
			 getDynmicData(dynamicControlModle.getDropdownListDataSource(), new GetXiaLaListRequestResult() {
				 @Override
				 public void sucess(List<Map<String, Object>> listMapSusses) {
					 listMap = listMapSusses;
					 // The popup receives the raw row maps. Its result is the chosen index as
					 // text, and that entry's id and name fill the row's key and text.
					 final SelectPicPopupWindow03 menuWindow02_3 = new SelectPicPopupWindow03(AllSearchDynamicActivity.this, listMap, new SelectPicPopupWindow03.ClickInemListener() {
			 			 @Override
			 			 public void result(Object value) {
							 // For example, a result of "2" takes listMap entry 2, the third row
							 // of the fetched list.
							 int selectPosition = Integer.parseInt(value.toString());
							 saveMapModel(position , listMap.get(selectPosition).get("id").toString() , listMap.get(selectPosition).get("name").toString() , "", "","","",dynamicControlModle.getName());
							 mAdapter.notifyDataSetInvalidated();
						}
					 });
					 menuWindow02_3.showAtLocation(listView , Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				 }
				 @Override
				 public void failue() {
				 }
			 });
		 }else if (StringUtil.isSame(dynamicControlModle.getName(), "deliver_id")) {//物流公司
			 getDynmicData(dynamicControlModle.getDropdownListDataSource(), new GetXiaLaListRequestResult() {
				 @Override
				 public void sucess(List<Map<String, Object>>listMapSusses) {
					 listMap = listMapSusses;
					 final SelectPicPopupWindow03 menuWindow02_3 = new SelectPicPopupWindow03(AllSearchDynamicActivity.this, listMap, new SelectPicPopupWindow03.ClickInemListener() {
						 @Override
						 public void result(Object value) {
							 int selectPosition = Integer.parseInt(value.toString());
							 saveMapModel(position , listMap.get(selectPosition).get("id").toString() , listMap.get(selectPosition).get("name").toString() , "", "","","",dynamicControlModle.getName());
							 mAdapter.notifyDataSetInvalidated();
						 }
					 });
					 menuWindow02_3.showAtLocation(listView , Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				 }
				 @Override
				 public void failue() {
				 }
			 });
		 }
		 else if (StringUtil.isSame(dynamicControlModle.getName(), "customer_type")) {//客户类型
			 getDynmicData(dynamicControlModle.getDropdownListDataSource(), new GetXiaLaListRequestResult() {
				 @Override
				 public void sucess(List<Map<String, Object>>listMapSusses) {
					 listMap = listMapSusses;
					 final SelectPicPopupWindow03 menuWindow02_3 = new SelectPicPopupWindow03(AllSearchDynamicActivity.this, listMap, new SelectPicPopupWindow03.ClickInemListener() {
						 @Override
						 public void result(Object value) {
							 int selectPosition = Integer.parseInt(value.toString());
							 saveMapModel(position , listMap.get(selectPosition).get("id").toString() , listMap.get(selectPosition).get("name").toString() , "", "","","",dynamicControlModle.getName());
							 mAdapter.notifyDataSetInvalidated();
						 }
					 });
					 menuWindow02_3.showAtLocation(listView , Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				 }
				 @Override
				 public void failue() {
				 }
			 });
		 }else if (StringUtil.isSame(dynamicControlModle.getName(), "leaguereation")) {
			 // Tag 40 makes showBottomDialog translate each label into a numeric key instead of
			 // storing only the label.
			 tagBottm = 40;
		       if(flag==false){
	        	 lsit = new ArrayList<>();
	         }
	         lsit.clear();
	         lsit.add("电商");
	         lsit.add("联盟");
	         lsit.add("连锁");
	         lsit.add("普通");
		 }
		 else {
			 // Any other row name shows a toast and opens nothing.
			 ToastUtil.showToast(AllSearchDynamicActivity.this, "未配接口!");
			 return;
		}
		 // Skipped when tagBottm is 0, which is the case for the fetched lists that show their
		 // popup from the callback.
		 if(tagBottm!=0){showBottomDialog(position , tagBottm, lsit , dynamicControlModle.getName());}
	}
	 
	 /**
	  * Posts GetDropdownData for data_source and passes a non-empty data table to sucess. An empty
	  * or missing table calls neither callback, so no popup appears. Failures call failue, and
	  * onFailure also shows the server message.
	  */
	 public void getDynmicData(String data_source , final GetXiaLaListRequestResult getXiaLaListRequestResult1) {
		showLoadDialog("请稍候");
		getXiaLaListRequestResult = getXiaLaListRequestResult1;
		Param mParam = new Param("ReportsAction.GetDropdownData");
		new BaseUrlManage().addUserInformation(mParam, this);
		// The data source comes from the row definition, so the server decides which list is
		// returned.
		mParam.setParameter("data_source", data_source);
		okHttpManage.execRequest(this,requestManage.postRequest(this, mParam),new ResponseCallback() {
			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				List<Map<String, Object>> list = result.getDataTableFieldValue("data");
				if(list!=null&&list.size()>0){
					getXiaLaListRequestResult1.sucess(list);
				}
			}
			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
				getXiaLaListRequestResult1.failue();
				ToastUtil.showToast(AllSearchDynamicActivity.this, result.Message);
			}
			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
				getXiaLaListRequestResult1.failue();
			}
		});
	}
	 
		 /**
		  * Shows a fixed choice list and stores the pick for the row, with keynameStr as the
		  * stored field name. Tags 33 and 39 store the chosen label with an empty key, tag 38
		  * stores a ListItems Key and Value, and tag 40 stores the label with a key derived from
		  * it.
		  */
		 private void showBottomDialog(final int position ,final int tag , final List<Object> list ,final String keynameStr){
			 
				final SelectPicPopupWindow03  menuWindow02 = new SelectPicPopupWindow03(AllSearchDynamicActivity.this, tag, list, new SelectPicPopupWindow03.ClickInemListener() {
					@Override
					public void result(Object value) {
						if(tag == 33){
							// For tags 33, 39 and 40 the popup passes the chosen index as text,
							// used to read the label from list.
							int selectPosition = Integer.parseInt(value.toString());
							saveMapModel(position , "" , list.get(selectPosition).toString() , "", "","","",keynameStr);
						}else if(tag == 38){
							// For tag 38 the popup passes the item object itself, not an index.
							ListItems listItems = (ListItems) value;
							saveMapModel(position , listItems.Key , listItems.Value , "", "","","",keynameStr);
						}else if(tag == 39){
							int selectPosition = Integer.parseInt(value.toString());
							saveMapModel(position , "" , list.get(selectPosition).toString() , "", "","","",keynameStr);
						}else if(tag == 40){//联盟
							int selectPosition = Integer.parseInt(value.toString());
							if("电商".equals(list.get(selectPosition).toString())){
								saveMapModel(position ,"1" , list.get(selectPosition).toString() , "", "","","",keynameStr);
							}else if("联盟".equals(list.get(selectPosition).toString())){
								saveMapModel(position ,"2" , list.get(selectPosition).toString() , "", "","","",keynameStr);
							}else if("连锁".equals(list.get(selectPosition).toString())){
								saveMapModel(position ,"4" , list.get(selectPosition).toString() , "", "","","",keynameStr);
							}else {
								saveMapModel(position ,"0" , list.get(selectPosition).toString() , "", "","","",keynameStr);
							}
						}
						// Redraws the whole list so the row shows its new text.
						mAdapter.notifyDataSetInvalidated();
					}
				});
				menuWindow02.showAtLocation(listView , Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
		 }
		 
		/**
		 * Maps the row's field name, passed as pag, to a search kind in the tag field, then opens
		 * the search dialog with keyStr as its starting text. When an item is picked, tag selects
		 * which columns of the mListSearch row become the key and text; typed text without a pick
		 * is stored as text alone. Unknown field names show a toast and open nothing.
		 */
		private void showTopEdit(final int position , final int isReceiveOrPay , final String keyStr, final String pag) {
			// Several field names can share one kind; for example, whid and whName both give kind
			// 12.
			if(StringUtil.isSame(pag, "customerName")||StringUtil.isSame(pag, "cust_name")){//客户
				tag = 0;
			}else if(StringUtil.isSame(pag, "supplierName")||StringUtil.isSame(pag, "supplyname")||StringUtil.isSame(pag, "supplyid")){//供应商
				tag = 1;
			}else if(StringUtil.isSame(pag, "salesman")||StringUtil.isSame(pag, "empname")||StringUtil.isSame(pag, "emp_name")){//销售人员
				tag = 11;
			}else if(StringUtil.isSame(pag, "prodname")||StringUtil.isSame(pag, "prodid")||StringUtil.isSame(pag, "name")){//配件
				tag = 2;
			}else if(StringUtil.isSame(pag, "fitcarname")){//车型
				tag = 3;
			}else if(StringUtil.isSame(pag, "typename")||StringUtil.isSame(pag, "typeId")){//分类
				tag = 6;
			}else if(StringUtil.isSame(pag, "whid")||StringUtil.isSame(pag, "whName")){//仓库
				tag = 12;
			}else if(StringUtil.isSame(pag, "salesname")||StringUtil.isSame(pag, "chainid")){//连锁门店
				tag = 13;
			}else if(StringUtil.isSame(pag, "purid")){//采购员
				tag = 14;
			}else if(StringUtil.isSame(pag, "addressname")){//产地
				tag = 7;
			}else if(StringUtil.isSame(pag, "auditname")){//盘点人
				tag = 15;
			}else if(StringUtil.isSame(pag, "freightCompanyName")||StringUtil.isSame(pag, "logistics_name")){//物流公司
				tag = 4;
			}else if(StringUtil.isSame(pag, "supplier_name")){//联盟供应商
				tag = 19;
			}else if(StringUtil.isSame(pag, "paymentid")){//结算方式
				tag = 20;
			}else if(StringUtil.isSame(pag, "link_man")){//联系人
				tag = 18;
			}else if(StringUtil.isSame(pag, "shelf_name")){//货架
				tag = 23;
			}else {
				ToastUtil.showToast(this, "未配接口！");
				return;
			}
			
			// isReceiveOrPay is forwarded unchanged; showTopEdit is called only from the row text
			// tap, which passes 0.
			showCustomDialog(isReceiveOrPay,keyStr,tag,new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {
				@Override
				public void noValueListenener() {
				}
				
				@Override
				public void itemclick(int posiontion) {
					// The picked index refers to mListSearch as filled by the dialog's last
					// search. This local map shadows the activity's map field.
					Map<String, Object> map = mListSearch.get(posiontion);
					if(tag == 0){//客户
						saveMapModel(position , StringUtil.getMapValue(map, "customerid") , StringUtil.getMapValue(map, "myname") , "", "","","" , pag);
					}else if(tag == 1){//供应商
						saveMapModel(position , StringUtil.getMapValue(map, "customerid") , StringUtil.getMapValue(map, "myname") , "", "","","" , pag);
					}else if(tag == 11){//销售人员
						saveMapModel(position , StringUtil.getMapValue(map, "userid") , StringUtil.getMapValue(map, "username") , "", "","","", pag);
					}else if(tag == 2){//配件
						// Kinds 2, 7 and 4 store only a name and leave the key empty.
						saveMapModel(position , "", StringUtil.getMapValue(map, "prodname") , "", "","","" , pag);
					}else if(tag == 3){//车型
						saveMapModel(position ,StringUtil.getMapValue(map, "id"),StringUtil.getMapValue(map, "name") , "", "","","", pag);
					}else if(tag == 6){//分类
						saveMapModel(position , StringUtil.getMapValue(map, "menuid") , StringUtil.getMapValue(map, "menuname") , "", "","","" , pag);
					}else if(tag == 12){//仓库
						saveMapModel(position , StringUtil.getMapValue(map, "id"), StringUtil.getMapValue(map, "name"), "", "","","" , pag);
					}else if(tag == 13){//连锁门店
						saveMapModel(position , StringUtil.getMapValue(map, "chainkeyid"), StringUtil.getMapValue(map, "chainname"), "", "","","" , pag);
					}else if(tag == 14){//采购员
						saveMapModel(position , StringUtil.getMapValue(map, "userid"), StringUtil.getMapValue(map, "username"), "", "","","" , pag);
					}else if(tag == 7){//产地
						saveMapModel(position , "", StringUtil.getMapValue(map, "name"), "", "","","" , pag);
					}else if(tag == 15){//盘点人
						saveMapModel(position , StringUtil.getMapValue(map, "userid"), StringUtil.getMapValue(map, "username"), "", "","","" , pag);
					}else if(tag == 4){//物流公司
						saveMapModel(position , "", StringUtil.getMapValue(map, "myname"), "", "","","" , pag);
					}else if(tag ==19){//联盟供应商
						saveMapModel(position , StringUtil.getMapValue(map, "id"), StringUtil.getMapValue(map, "name"), "", "","","" , pag);
					}else if(tag ==20){//结算方式
						saveMapModel(position , StringUtil.getMapValue(map, "id"), StringUtil.getMapValue(map, "name"), "", "","","" , pag);
					}else if(tag ==18){//联系人
						saveMapModel(position , StringUtil.getMapValue(map, "id"), StringUtil.getMapValue(map, "linkname"), "", "","","" , pag);
					}else if (tag == 23){
						saveMapModel(position , StringUtil.getMapValue(map, "id"), StringUtil.getMapValue(map, "name"), "", "","","" , pag);
					}
					// Closing here runs the dismiss handler, which sees isClickDimiss set to 1 and
					// does not call setValue as well.
					if(mfuzzyQueryDialog != null){
						mfuzzyQueryDialog.dismiss();
					}
					mAdapter.notifyDataSetInvalidated();
				}
				@Override
				public void setValue(String carStr) {
					saveMapModel(position , "", carStr , "", "","","" , pag);
					if(mfuzzyQueryDialog != null){
						mfuzzyQueryDialog.dismiss();
					}
					mAdapter.notifyDataSetInvalidated();
				}
			});
		}
		 /**
		  * Most recent search dialog; a new one replaces it on every showCustomDialog call.
		  */
		 public Dialog mfuzzyQueryDialog = null;
		/**
		 * 自定义dialog弹窗 isReceiveOrPay 为了区分 客户或者 供应商的
		 */
		public void showCustomDialog(final int isReceiveOrPay, String initStr ,final int type, final AllStatisticsSearchActivity.HandleFullDialogItemClickEvent handleFullDialogItemClickEvent) {
			// Clears the id left by an earlier dialog and the pick flag, so a previous search does
			// not leak into this one.
			mCarIdStr = "";
			isClickDimiss = 0;
			mfuzzyQueryDialog = new Dialog(this, R.style.alertViewtouming);
			// 填充对话框的布局
			View dialogView = getLayoutInflater().inflate(R.layout.dlg_search_list, null);
			TextView tvName = (TextView) dialogView.findViewById(R.id.tv_name);
			if(type==1){//供应商
				tvName.setText("供应商");
			}else if(type == 0){//客户
				tvName.setText("客户");
			}else if(type ==2){//配件名称
				tvName.setText("配件名称");
			}else if(type ==3){//车型
				tvName.setText("车型");
			}else if(type == 4){//物流公司
				tvName.setText("物流公司");
			}else if(type == 5){//客户档案
				tvName.setText("客户档案");
			}else if(type == 6){//分类
				tvName.setText("分类");
			}else if(type == 7){//产地
				tvName.setText("产地");
			}else if (type == 8) {//联盟商
				tvName.setText("联盟商");
			}else if (type == 9) {//审核人
				tvName.setText("审核人");
			}else if(type == 10){//部门
				tvName.setText("部门");
			}else if(type == 11){//销售
				tvName.setText("销售员");
			}else if(type == 12){//仓库
				tvName.setText("仓库");
			}else if(type == 13){//连锁店
				tvName.setText("连锁门店");
			}else if(type == 14){//采购员
				tvName.setText("采购员");
			}else if(type == 15){//盘点人
				tvName.setText("盘点人");
			}else if(type == 16||type == 18){//收货人/联系人
				if(type == 16){
					tvName.setText("收货人");
				}else if(type == 18){
					tvName.setText("联系人");
				}
			}else if(type == 17){//发货员
				tvName.setText("发货员");
			}else if(type ==19){//联盟供应商
				tvName.setText("联盟供应商");
			}else if(type == 20){//结算方式
				tvName.setText("结算方式");
			}else if(type == 21){//客户
				tvName.setText("客户");
			}else if(type == 22){//供应商
				tvName.setText("供应商");
			}else if(type == 23){//货架
				tvName.setText("货架");
			}
			final EditText etCustom = (EditText) dialogView.findViewById(R.id.et_custom);
			// The starting text is set before the TextWatcher is added, so opening the dialog does
			// not trigger a search.
			etCustom.setText(initStr);
			if(!StringUtil.isEmpty(initStr)) {
				// Puts the cursor after the starting text; empty text is skipped.
				etCustom.setSelection(initStr.length());
			}
			etCustom.setFocusable(true);
			etCustom.setFocusableInTouchMode(true);
			// Opens the keyboard on the search field as the dialog appears.
			KeyboardMonitorUtil.showInput(this, etCustom);
			ListView lvSearchList = (ListView) dialogView.findViewById(R.id.lv_search_list);
			
			LinearLayout lr_click = (LinearLayout) dialogView.findViewById(R.id.lr_click);//点击消失
			
			// A fresh list is created for each dialog and shared by the adapter, the search
			// callbacks, saleCallback and showTopEdit's itemclick.
			mListSearch = new ArrayList<Map<String,Object>>();
			// Each type picks the adapter variant by its number as text, with 16 and 18 sharing
			// "16". Types 0, 1, 4 and any unlisted type use the default constructor.
			if(type==2){
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch,"2");
			}else if(type ==3){
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "3");
			}else if(type == 5){
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "5");
			}else if(type == 6){
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "6");
			}else if(type == 7){
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "7");
			}else if (type == 8) {
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "8");
			}else if (type == 9) {
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "9");
			}else if(type == 10){
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "10");
			}else if(type == 11){
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "11");
			}else if(type == 12){
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "12");
			}else if(type == 13){
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "13");
			}else if(type == 14){
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "14");
			}else if(type == 15){
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "15");
			}else if(type == 16||type == 18){
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "16");
			}else if(type == 17){
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "17");
			}else if (type == 19) {
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "19");
			}else if (type == 20) {
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "20");
			}else if (type == 21) {
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "21");
			}else if (type == 22) {
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "22");
			}else if (type == 23) {
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "23");
			}else {
				hjsearchAdapt = new HjSearchAdapt(this, mListSearch);
			}
			lvSearchList.setAdapter(hjsearchAdapt);
			etCustom.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					// The text is filtered through StringUtil.stringFilter. When the filter
					// changes it, setText runs this watcher again with the filtered text and the
					// cursor moves to the end.
					final String serachKeyWord = etCustom.getText().toString();
					final String str = StringUtil.stringFilter(serachKeyWord);
					if (!StringUtil.isSame(str, serachKeyWord)) {
						etCustom.setText(str);
						etCustom.setSelection(str.length());
					}
					// Non-empty text runs the search for this type; empty text clears the list
					// without a request.
					if(!StringUtil.isEmpty(str)){
						if(type ==1){//供应商
							// Each search replaces the list only when its table has rows, so a
							// search with no matches keeps the earlier results. Failures and
							// errors clear the list.
							commonWarehouse.getVendorsList(isReceiveOrPay,str, new ResponseCallback() {
								@Override
								public void onSuccess(ReturnValue result) {
									// The table read differs between searches: table here,
									// dtAddressName for type 7, dtUser for type 9, dtDepartment
									// for type 10, dtCustomer for type 21 and data for type 22.
									List<Map<String, Object>> list = result.getDataTableFieldValue("table");
									if(list!=null&&list.size()>0){
										mListSearch.clear();
										mListSearch.addAll(list);
										hjsearchAdapt.notifyDataSetChanged();
									}
								}
								@Override
								public void onFailure(ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
								@Override
								public void onError(Call call, ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
							});
						}else if(type ==0){//客户
							commonWarehouse.getCustomersList(isReceiveOrPay,str, new ResponseCallback() {
								@Override
								public void onSuccess(ReturnValue result) {
									List<Map<String, Object>> list = result.getDataTableFieldValue("table");
									if(list!=null&&list.size()>0){
										mListSearch.clear();
										mListSearch.addAll(list);
										hjsearchAdapt.notifyDataSetChanged();
									}
								}
								@Override
								public void onFailure(ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
								@Override
								public void onError(Call call, ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
							});
						}else if(type ==2){//配件名称
							commonWarehouse.getProductNameList(str, new ResponseCallback() {
								@Override
								public void onSuccess(ReturnValue result) {
									List<Map<String, Object>> list = result.getDataTableFieldValue("table");
									if(list!=null&&list.size()>0){
										mListSearch.clear();
										mListSearch.addAll(list);
										hjsearchAdapt.notifyDataSetChanged();
									}
								}
								@Override
								public void onFailure(ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
								@Override
								public void onError(Call call, ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
							});
						}else if(type ==3){//车型
							commonWarehouse.getCarTypeList(str, new ResponseCallback() {
								@Override
								public void onSuccess(ReturnValue result) {
									List<Map<String, Object>> list = result.getDataTableFieldValue("table");
									if(list!=null&&list.size()>0){
										mListSearch.clear();
										mListSearch.addAll(list);
										hjsearchAdapt.notifyDataSetChanged();
									}
								}
								@Override
								public void onFailure(ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
								@Override
								public void onError(Call call, ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
							});
						}else if(type ==4){//物流
							commonWarehouse.getLogistics(str, new ResponseCallback() {
								@Override
								public void onSuccess(ReturnValue result) {
									List<Map<String, Object>> list = result.getDataTableFieldValue("table");
									if(list!=null&&list.size()>0){
										mListSearch.clear();
										mListSearch.addAll(list);
										hjsearchAdapt.notifyDataSetChanged();
									}
								}
								@Override
								public void onFailure(ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
								@Override
								public void onError(Call call, ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
							});
						}else if(type ==5){//客户档案
							commonWarehouse.getAccountTradeList(serachKeyWord, new ResponseCallback() {
								@Override
								public void onSuccess(ReturnValue result) {
									List<Map<String, Object>> list = result.getDataTableFieldValue("table");
									if(list!=null&&list.size()>0){
										mListSearch.clear();
										mListSearch.addAll(list);
										hjsearchAdapt.notifyDataSetChanged();
									}
								}
								@Override
								public void onFailure(ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
								@Override
								public void onError(Call call, ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
							});
						}else if(type ==6){//分类
							commonWarehouse.getClassifyList(serachKeyWord, new ResponseCallback() {
								@Override
								public void onSuccess(ReturnValue result) {
									List<Map<String, Object>> list = result.getDataTableFieldValue("table");
									if(list!=null&&list.size()>0){
										mListSearch.clear();
										mListSearch.addAll(list);
										hjsearchAdapt.notifyDataSetChanged();
									}
								}
								@Override
								public void onFailure(ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
								@Override
								public void onError(Call call, ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
							});
						}else if(type ==7){//产地
							commonWarehouse.getAddressNameList(serachKeyWord, new ResponseCallback() {
								@Override
								public void onSuccess(ReturnValue result) {
									List<Map<String, Object>> list = result.getDataTableFieldValue("dtAddressName");
									if(list!=null&&list.size()>0){
										mListSearch.clear();
										mListSearch.addAll(list);
										hjsearchAdapt.notifyDataSetChanged();
									}
								}
								@Override
								public void onFailure(ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
								@Override
								public void onError(Call call, ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
							});
						}else if (type == 8) {//联盟商
							commonWarehouse.getLianMengNameList(serachKeyWord, new ResponseCallback() {
								@Override
								public void onSuccess(ReturnValue result) {
									List<Map<String, Object>> list = result.getDataTableFieldValue("dtRelationVendor");
									if(list!=null&&list.size()>0){
										mListSearch.clear();
										mListSearch.addAll(list);
										hjsearchAdapt.notifyDataSetChanged();
									}
								}
								@Override
								public void onFailure(ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
								@Override
								public void onError(Call call, ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
							});
						}else if (type == 9) {//审核人
							commonWarehouse.getUsers(1, 30, serachKeyWord, new ResponseCallback() {
								@Override
								public void onSuccess(ReturnValue result) {
									List<Map<String, Object>> list = result.getDataTableFieldValue("dtUser");
									if(list!=null&&list.size()>0){
										mListSearch.clear();
										mListSearch.addAll(list);
										hjsearchAdapt.notifyDataSetChanged();
									}
								}
								@Override
								public void onFailure(ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
								@Override
								public void onError(Call call, ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
							});
						}else if(type == 10){//部门
							commonWarehouse.getDepartments(serachKeyWord, new ResponseCallback() {
								@Override
								public void onSuccess(ReturnValue result) {
									List<Map<String, Object>> list = result.getDataTableFieldValue("dtDepartment");
									if(list!=null&&list.size()>0){
										mListSearch.clear();
										mListSearch.addAll(list);
										hjsearchAdapt.notifyDataSetChanged();
									}
								}
								@Override
								public void onFailure(ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
								@Override
								public void onError(Call call, ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
							});
						}else if(type == 11||type == 17){//业务员 发货员
							// Searches through getXiaoShouYuanNameList differ only in the category
							// text and share saleCallback, which reads the data table.
							commonWarehouse.getXiaoShouYuanNameList(serachKeyWord,"staff" ,saleCallback);
						}else if(type == 12){//仓库
							commonWarehouse.getXiaoShouYuanNameList(serachKeyWord,"store" ,saleCallback);
						}else if(type == 13){//连锁门店
							commonWarehouse.getXiaoShouYuanNameList(serachKeyWord,"shop" ,saleCallback);
						}else if(type == 14){//采购员
							commonWarehouse.getXiaoShouYuanNameList(serachKeyWord,"staff" ,saleCallback);
						}else if (type ==15) {//盘点人
							commonWarehouse.getXiaoShouYuanNameList(serachKeyWord,"staff" ,saleCallback);
						}else if (type ==16||type == 18) {//收货人/联系人
							commonWarehouse.getXiaoShouYuanNameList(serachKeyWord,"link_man" ,saleCallback);
						}else if (type ==19) {//联盟供应商
							commonWarehouse.getXiaoShouYuanNameList(serachKeyWord,"league_supplier" ,saleCallback);
						}else if(type == 20){//结算方式
							commonWarehouse.getXiaoShouYuanNameList(serachKeyWord,"payment_method" ,saleCallback);
						}else if(type == 21){//客户
							commonWarehouse.getNewTradeList(isReceiveOrPay, str,new ResponseCallback() {
								@Override
								public void onSuccess(ReturnValue result) {
									List<Map<String, Object>> list = result.getDataTableFieldValue("dtCustomer");
									if(list!=null&&list.size()>0){
										mListSearch.clear();
										mListSearch.addAll(list);
										hjsearchAdapt.notifyDataSetChanged();
									}
								}
								@Override
								public void onFailure(ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
								@Override
								public void onError(Call call, ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
							});
						}else if(type == 22){//供应商
							commonWarehouse.getAllSearchHistory(isReceiveOrPay, str, new ResponseCallback() {
								@Override
								public void onSuccess(ReturnValue result) {
									List<Map<String, Object>> list = result.getDataTableFieldValue("data");
									if(list!=null&&list.size()>0){
										mListSearch.clear();
										mListSearch.addAll(list);
										hjsearchAdapt.notifyDataSetChanged();
									}
								}
								@Override
								public void onFailure(ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
								@Override
								public void onError(Call call, ReturnValue result) {
									mListSearch.clear();
									hjsearchAdapt.notifyDataSetChanged();
								}
							});
						}else if(type == 23){//货架
							commonWarehouse.getXiaoShouYuanNameList(serachKeyWord,"shelf" ,saleCallback);
						}
					}else {
						// Clearing the field empties the results so old matches are not left
						// behind.
						mListSearch.clear();
						hjsearchAdapt.notifyDataSetChanged();
					}
				}
			});
			// 点击消失
			lr_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing here also runs the dismiss handler, which may store the typed text.
					mfuzzyQueryDialog.dismiss();
				}
			});
			// 选择回调
			lvSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// isClickDimiss is set first so the dismiss that itemclick causes does not
					// also call setValue.
					Map<String, Object> map = mListSearch.get(position);
					isClickDimiss = 1;
					// The field shows the first non-empty of prodname, name or companyname;
					// setting it also starts a new search through the watcher.
					if (!StringUtil.isEmpty(map.get("prodname"))) {
						etCustom.setText(map.get("prodname").toString());// 配件名称
					}else if(!StringUtil.isEmpty(map.get("name"))){
						etCustom.setText(map.get("name").toString());
					}else if(!StringUtil.isEmpty(map.get("companyname"))){
						etCustom.setText(map.get("companyname").toString());
					}
					if(type ==3&&!StringUtil.isEmpty(map.get("id"))){//车型
						// Ids come as numeric text; for example "12.0" is parsed, cast to the int
						// 12 and stored as "12".
						mCarIdStr = "" + (int) StringUtil.parseDouble(map.get("id").toString());
					}else if(type ==2){//配件名称
						if(!StringUtil.isEmpty(map.get("wbcode"))){
							mProdIdStr = map.get("wbcode").toString();
						}
					}else if(type == 8&&!StringUtil.isEmpty(map.get("companyid"))){//联盟商
						mMengIdStr = "" + (int) StringUtil.parseDouble(map.get("companyid").toString());
					}
					// Hands the tapped index to showTopEdit's itemclick, which saves the row,
					// closes the dialog and redraws.
					handleFullDialogItemClickEvent.itemclick(position);
				}
			});
			mfuzzyQueryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// The keyboard is hidden on every dismiss, whether it follows a pick, an
					// outside tap or a tap on lr_click.
					KeyboardMonitorUtil.hiddenInput(AllSearchDynamicActivity.this, etCustom);
					String serachKeyWord = etCustom.getText().toString();
					// Empty text reports noValueListenener, which showTopEdit leaves empty, so the
					// row keeps its stored value.
					if (StringUtil.isEmpty(serachKeyWord)) {
						handleFullDialogItemClickEvent.noValueListenener();
					} else if(type ==7||type ==3||type ==6||type ==8||type ==9||type ==2||type == 10||type == 11||type == 12||type == 13||type == 14||type ==15||type == 16||type == 17||type == 18||type == 19||type == 20||type == 21||type == 22){
						if(isClickDimiss == 0){
							handleFullDialogItemClickEvent.setValue(serachKeyWord);
						}
					} else if(type ==0||type ==1||type ==4||type == 5){
						if(isClickDimiss == 0){
							handleFullDialogItemClickEvent.setValue(serachKeyWord);
						}
					}
				}
			});
			// 设置对话框显示在屏幕左上角的位置
			Window dialogWindow = mfuzzyQueryDialog.getWindow();
			// Left-top gravity together with full screen width places the dialog as a band across
			// the top of the screen.
			dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
			mfuzzyQueryDialog.setContentView(dialogView);

			// 设置对话框的尺寸特性
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = CommonUtil.getScreenWidth(getApplicationContext());// 设置宽度
			dialogWindow.setAttributes(lp);
			// A touch outside cancels the dialog, which also goes through the dismiss handler.
			mfuzzyQueryDialog.setCanceledOnTouchOutside(true);
			mfuzzyQueryDialog.show();
		}
		
		
		/**
		 * Results shown in the current search dialog. showCustomDialog replaces it and itemclick
		 * reads it at the tapped index.
		 */
		public List<Map<String, Object>> mListSearch;
		private CommonWarehouse commonWarehouse;
		/**
		 * Adapter of the current search dialog; every search callback notifies it after changing
		 * mListSearch.
		 */
		HjSearchAdapt hjsearchAdapt = null;
		/**
		 * Shared by every search that goes through getXiaoShouYuanNameList. As a field it
		 * refreshes whichever mListSearch and hjsearchAdapt are current when the response arrives.
		 * Errors leave the list unchanged, and failures clear it.
		 */
		private ResponseCallback saleCallback = new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
			}
			@Override
			public void onSuccess(ReturnValue result) {
				List<Map<String, Object>> list = result.getDataTableFieldValue("data");
				if(list!=null&&list.size()>0){
					mListSearch.clear();
					mListSearch.addAll(list);
					hjsearchAdapt.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(ReturnValue result) {
				mListSearch.clear();
				hjsearchAdapt.notifyDataSetChanged();
			}
		};
		
		/**
		 * Set by getDynmicData to the callback of its latest call.
		 */
		GetXiaLaListRequestResult getXiaLaListRequestResult;
		
}
