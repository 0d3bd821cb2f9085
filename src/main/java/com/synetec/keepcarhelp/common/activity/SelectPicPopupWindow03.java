/*
 * Builds a full-screen popup holding one ListView from the alert_dialog01 layout, and reports the
 * row the user taps either as a broadcast Intent or through the ClickInemListener callback. Each
 * constructor stores the Activity and usually a pag code, then calls one initView method chosen by
 * that code. That method inflates mMenuView, fills listView and wires the tap handling. The
 * constructor then gives mMenuView to the PopupWindow with full-screen size, focus, a bottom
 * animation and a translucent black background. The initView methods differ mainly in the rows
 * they show and in what a tap delivers: the row text in a broadcast, the row text, the row
 * position, or the list element itself, passed to result(). The popup also closes when relative01
 * is clicked or when a touch is released above pop_layout.
 */
package com.synetec.keepcarhelp.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.synetec.keepcarhelp.basis_modle.adapter.DialogCommonAdapt;
import com.synetec.keepcarhelp.modle.LinkmanBean;
import com.synetec.keepcarhelp.modle.PickingInfoModel;
import com.synetec.keepcarhelp.modle.SafeCompanyBean;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 底部弹出的列表选择框，pag 决定显示的内容
 */
@SuppressWarnings({ "deprecation", "unchecked" })
public class SelectPicPopupWindow03 extends PopupWindow{
	
	
	// Root of the inflated alert_dialog01 layout. Every initView method replaces it, and the
	// constructors then pass it to setContentView and attach the outside-touch listener to it, so
	// an initView call must run first.
	public View mMenuView;
	// The ListView inside the current mMenuView. Each initView call reassigns it and gives it that
	// call's adapter and item-click listener.
	private ListView listView;
	// The relative01 view of the current layout. Each initView call makes a click on it dismiss
	// the popup without reporting any selection.
	private RelativeLayout layoutBack;
	// Selects which initView method the constructor runs, and initView10 also hands it to
	// DialogCommonAdapt, so it must be assigned before the dispatch. The constructor that takes
	// only a map list and a listener never sets it, so it stays at its default of 0 there.
	int pag;//用来标记哪个页面所以值
	// Used to get the LayoutInflater, build adapters and send broadcasts. It is assigned before
	// any initView call because each one reads it at once.
	Activity context;
	
	// Receives selections from the initView methods that report through a callback. When it is
	// null, those methods ignore item taps and the popup stays open. The constructors taking only
	// a pag, or a pag and a map list, never set it, and the views they reach (pag 1 to 6, and 13)
	// broadcast instead.
	ClickInemListener mClickInemListener;
	
	
	// Main constructor. It builds the rows for pag either from fixed strings or from the given
	// list, and keeps clickInemListener for the views that call back. Only the branches that take
	// list read it; the fixed-list branches ignore it.
	public  SelectPicPopupWindow03(Activity context,final int pag,List<Object> list,ClickInemListener clickInemListener){
		super(context);
		// Set before the dispatch because every initView method uses context right away to inflate
		// its layout.
		this.context = context;
		this.pag = pag;
		
		this.mClickInemListener = clickInemListener;
		
		// Each branch tests equality, so their order has no effect. For example, pag 7 is tested
		// after 8 but still reaches initView7.
		if(pag == 1){
			initView1();
		}else if(pag == 2){
			initView2();
		}else if(pag == 3){
			initView3();
		}else if(pag == 4){
			initView4();
		}else if(pag == 5){
			initView5();
		}else if(pag == 6){
			initView6();
		}else if(pag == 8){
			initView8();
		}else if(pag == 7){
			initView7(list);
		}else if(pag == 9){
			initView9();
		}else if (pag == 14) {
			initView14();
		}
		else if(pag == 53){
			initView53();
		}else if(pag == 52){
			initView52();
		}
		else if(pag == 50){
			initView50();
		}
		else if(pag == 15){
			initView15();
		}
		else if(pag == 20 || pag == 23 || pag == 24 || pag == 30 || pag == 40){
			initView11(list);
		}else if((pag == 10 || pag == 11 || pag == 12 ||pag == 19 || pag == 13) || (pag == 21|| pag == 22 || pag == 25|| pag == 26|| pag == 27 || pag == 16 ||pag == 51 || 34 == pag || pag == 29|| pag == 35 || pag == 31 ||pag ==32 || pag == 37 || pag == 38)){
			initView10(list);
		}else if(pag == 33 || pag == 36 || pag == 39){
			initView12(list);
		}else if(pag == 60){
			initView60();
		}else if(pag == 54){
			// Calls back with the tapped element's toString(), the same as pag 7.
			initView54(list);
		}else if(pag == 65){//安全公司的dialog
			initView65(list);
		}else if(pag == 66){//安全联系人的dialog
			initView66(list);
		}else if(pag == 67){//客户的dialog
			initView67(list);
		}else if(pag == 68){//供应商的dialog
			initView68(list);
		}else if(pag == 69){//项目名称的dialog
			initView69(list);
		}
		
		// The content is whichever view the chosen initView inflated. Full-screen width and height
		// let the translucent background cover everything behind the list.
		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// Focusable, so the popup takes input, including the back key, while it is shown.
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// An #AARRGGBB colour: alpha 0x50 (80 of 255, about 31% opaque) over black, which dims
		// what lies behind the list.
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
		setBackgroundDrawable(dw);
		// Dismisses the popup when a touch is released above the top of the pop_layout view, that
		// is, on the dimmed area over the list.
		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// getTop() is measured from pop_layout's parent, while event.getY() is measured
				// from mMenuView. The two agree when that parent starts at mMenuView's top. The
				// value is read on every event, so the boundary follows any relayout.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				// Only ACTION_UP counts, so the release point decides. With pop_layout's top at
				// 900, a release at y 400 dismisses and a release at 950 does not.
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						 dismiss();
					}
				}				
				// Returning true consumes every touch that reaches mMenuView itself, including
				// those that do not dismiss.
				return true;
			}
		});
	}
	// Handles only the fixed-list codes 1 to 6, which all report by broadcast, so it takes no
	// listener. Apart from the dispatch, it sets up the window exactly like the main constructor.
	public  SelectPicPopupWindow03(Activity context,int pag){
		super(context);
		this.context = context;
		this.pag = pag;
		if(pag == 1){
			initView1();
		}else if(pag == 2){
			initView2();
		}else if(pag == 3){
			initView3();
		}else if(pag == 4){
			initView4();
		}else if(pag == 5){
			initView5();
		}else if(pag == 6){
			initView6();
		}
		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
		setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						 dismiss();
					}
				}				
				return true;
			}
		});
	}

	
	// Takes rows as maps. Only pag 13 builds a list here, through initView13, which broadcasts the
	// chosen row's name and id; for any other pag no initView runs.
	public  SelectPicPopupWindow03(Activity context,int pag,List<Map<String, Object>> listMap){
		super(context);
		this.context = context;
		this.pag = pag;
		if(pag == 13){
			initView13(listMap);
		}
		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
		setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						 dismiss();
					}
				}				
				return true;
			}
		});
	}
	
	//按名称列表选择，回调所选位置
	public  SelectPicPopupWindow03(Activity context, List<Map<String, Object>> listMap,ClickInemListener clickInemListener){
		// Needs no pag: it always builds the list with initView61, which shows each map's name and
		// calls back with the tapped position.
		super(context);
		this.context = context;
		this.mClickInemListener = clickInemListener;
		initView61(listMap);
		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
		setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						 dismiss();
					}
				}				
				return true;
			}
		});
	}
		
	//现金账户,银行账户类型
	public void initView1() {
		// Each initView method starts with this same scaffold: inflate alert_dialog01 with no
		// parent, find listView and relative01, then make relative01 dismiss the popup.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// Row texts, in display order. The list is final because the click listener reads the
		// tapped row's text from it by position.
		final List<String> list = new ArrayList<String>();
		list.add("现金账户");
		list.add("银行账户");
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
				R.layout.item_text, list);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reports the choice with Context.sendBroadcast, using this fixed action and the
				// row text under the extra zhangName. This view never uses mClickInemListener, so
				// only a receiver registered for the action gets the result.
				Intent intent = new Intent("jason.broadcast.LS");
				intent.putExtra("zhangName", list.get(position).toString());
				context.sendBroadcast(intent);
				// Dismissed after sending, so every tap here closes the popup. The callback views,
				// by contrast, stay open when no listener is set.
				dismiss();
			}
		});
	}
	
	//销售汇总
	public void initView2() {
		// Same broadcast flow as initView1, with six rows. Tapping the third row sends the third
		// string added below.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		final List<String> list = new ArrayList<String>();
		list.add("销售明细");
		list.add("按单据汇总");
		list.add("按商品汇总");
		list.add("按客户汇总");
		list.add("按销售员汇总");
		list.add("按门店汇总");
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
				R.layout.item_text, list);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent("jason.broadcast.LS");
				intent.putExtra("zhangName", list.get(position).toString());
				context.sendBroadcast(intent);
				dismiss();
			}
		});
	}
	
	//采购汇总
	public void initView3() {
		// Broadcasts the tapped row's text like initView1. The rows are the six strings below, in
		// order.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		final List<String> list = new ArrayList<String>();
		list.add("采购明细");
		list.add("按单据汇总");
		list.add("按商品汇总");
		list.add("按供应商汇总");
		list.add("按采购员汇总");
		list.add("按门店汇总");
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
				R.layout.item_text, list);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent("jason.broadcast.LS");
				intent.putExtra("zhangName", list.get(position).toString());
				context.sendBroadcast(intent);
				dismiss();
			}
		});
	}
	
	//盘点查询
	public void initView4() {
		// Broadcasts the tapped row's text like initView1, with three rows.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		final List<String> list = new ArrayList<String>();
		list.add("盘点明细");
		list.add("按商品汇总");
		list.add("按仓库汇总");
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
				R.layout.item_text, list);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent("jason.broadcast.LS");
				intent.putExtra("zhangName", list.get(position).toString());
				context.sendBroadcast(intent);
				dismiss();
			}
		});
	}
	
	//配送查询
	public void initView5() {
		// Broadcasts the tapped row's text like initView1, with four rows.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		final List<String> list = new ArrayList<String>();
		list.add("配送明细");
		list.add("按客户汇总");
		list.add("按物流公司汇总");
		list.add("按门店汇总");
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
				R.layout.item_text, list);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent("jason.broadcast.LS");
				intent.putExtra("zhangName", list.get(position).toString());
				context.sendBroadcast(intent);
				dismiss();
			}
		});
	}
	
	//库存汇总
	public void initView6() {
		// Broadcasts the tapped row's text like initView1, with four rows.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		final List<String> list = new ArrayList<String>();
		list.add("按商品汇总");
		list.add("按仓库汇总");
		list.add("按供应商汇总");
		list.add("按门店汇总");
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
				R.layout.item_text, list);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent("jason.broadcast.LS");
				intent.putExtra("zhangName", list.get(position).toString());
				context.sendBroadcast(intent);
				dismiss();
			}
		});
	}
	
	//整单，按作业类型
	public void initView8() {
		// This fixed list reports through mClickInemListener instead of a broadcast, passing the
		// row text as a String.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		final List<String> list = new ArrayList<String>();
		list.add("全部作业");
		list.add("入仓");
		list.add("出仓");
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
				R.layout.item_text, list);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// With no listener the tap is ignored and the popup stays open. With a listener,
				// the popup is dismissed first and result() then gets the row text, so the
				// callback runs with the window already closed.
				if(mClickInemListener != null){
					dismiss();
					mClickInemListener.result(list.get(position).toString());
				}
			}
		});
	}
	
	//库存上下限筛选
	public void initView9() {
		// Three fixed rows; reports the chosen text through the callback, like initView8.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		final List<String> list = new ArrayList<String>();
		list.add("全部");
		list.add("低于下限");
		list.add("高于上限");
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
				R.layout.item_text, list);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mClickInemListener != null){
					dismiss();
					mClickInemListener.result(list.get(position).toString());
				}
			}
		});
	}
	
	//距离范围
	public void initView50() {
		// Seven distance rows. The callback receives the label string exactly as shown, not a
		// numeric distance.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		final List<String> list = new ArrayList<String>();
		list.add("200米");
		list.add("500米");
		list.add("1公里");
		list.add("2公里");
		list.add("5公里");
		list.add("10公里");
		list.add("50公里");
		
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
				R.layout.item_text, list);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mClickInemListener != null){
					dismiss();
					mClickInemListener.result(list.get(position).toString());
				}
			}
		});
	}
	
	//应收款/应付款类型
	public void initView53() {
		// Two rows, with text returned through the callback. It differs from initView52 only in
		// its first row.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		final List<String> list = new ArrayList<String>();
		list.add("供应商");
		list.add("既是客户又是供应商");
		
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
				R.layout.item_text, list);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mClickInemListener != null){
					dismiss();
					mClickInemListener.result(list.get(position).toString());
				}
			}
		});
	}
	
	//应收款/应付款类型
	public void initView52() {
		// Two rows, with text returned through the callback. It differs from initView53 only in
		// its first row.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		final List<String> list = new ArrayList<String>();
		list.add("客户");
		list.add("既是客户又是供应商");
		
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
				R.layout.item_text, list);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mClickInemListener != null){
					dismiss();
					mClickInemListener.result(list.get(position).toString());
				}
			}
		});
	}
	
	//门店类型
	public void initView14() {
		// Seven fixed rows; the callback gets the tapped row's text.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		final List<String> list = new ArrayList<String>();
		list.clear();
		list.add("全部");
		list.add("直营");
		list.add("加盟");
		list.add("合作");
		list.add("总部");
		list.add("服务平台");
		list.add("财务");
		
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
				R.layout.item_text, list);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mClickInemListener != null){
					dismiss();
					mClickInemListener.result(list.get(position).toString());
				}
			}
		});
	}
	
	//是，否
	public void initView15() {
		// Two fixed rows; the callback gets the tapped row's text.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		final List<String> list = new ArrayList<String>();
		list.add("是");
		list.add("否");
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
				R.layout.item_text, list);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mClickInemListener != null){
					dismiss();
					mClickInemListener.result(list.get(position).toString());
				}
			}
		});
	}
	
	//传入的列表，回调所选项的文字
	@SuppressWarnings("rawtypes")
	public void initView7(final List<Object> list) {
		// Shows the caller's objects directly. ArrayAdapter renders each one with toString(), and
		// the callback gets that same toString() of the tapped element, so the shown and reported
		// text match.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
		ArrayAdapter<Object> ada = new ArrayAdapter<Object>(context,
					R.layout.item_text, list);
			listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mClickInemListener != null){
					dismiss();
					mClickInemListener.result(list.get(position).toString());
				}
			}
		});
	}

	//用 DialogCommonAdapt 显示，回调所选对象
	@SuppressWarnings("rawtypes")
	public void initView10(List<Object> list) {
		// Rows are drawn by DialogCommonAdapt with the current pag, so the same list can render
		// differently for each code. A tap passes the element object itself to result(), where it
		// arrives as Object.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		DialogCommonAdapt dialogCommonAdapt = new DialogCommonAdapt(context, list, pag);
		listView.setAdapter(dialogCommonAdapt);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mClickInemListener != null){
					dismiss();
					mClickInemListener.result(list.get(position));
				}
			}
		});
	}
	// Renders the elements' toString() and returns only the tapped position, boxed as an Integer.
	// The caller looks the element up in its own list.
	@SuppressWarnings("rawtypes")
	public void initView11(List<Object> list) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		ArrayAdapter<Object> ada = new ArrayAdapter<Object>(context,
				R.layout.item_text, list);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mClickInemListener != null){
					dismiss();
					mClickInemListener.result(position);
				}
			}
		});
	}
	
	//回调所选位置
	@SuppressWarnings("rawtypes")
	public void initView12(final List<Object> list) {
		// Same behaviour as initView11: toString() rows and an Integer position in the callback.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
		ArrayAdapter<Object> ada = new ArrayAdapter<Object>(context,
					R.layout.item_text, list);
			listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mClickInemListener != null){
					dismiss();
					mClickInemListener.result(position);
				}
			}
		});
	}
	
	
	//按名称列表选择，广播所选的名称和 id
	public void initView13(final List<Map<String, Object>> listMap) {
		// Every map must hold non-null name and id values, because both are converted with
		// toString(). A null value throws NullPointerException, while the rows are built or when
		// the row is tapped.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		final List<String> list = new ArrayList<String>();
		list.clear();
		// Copying by index keeps row i equal to listMap.get(i). The click handler relies on this
		// to read the matching id from the same position.
		for (int i = 0; i < listMap.size(); i++) {
			list.add(listMap.get(i).get("name").toString());
		}
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
				R.layout.item_text, list);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The broadcast uses the same fixed action as initView1, adding zhangId next to
				// zhangName so a receiver gets both values from the tapped map.
				Intent intent = new Intent("jason.broadcast.LS");
				intent.putExtra("zhangName", listMap.get(position).get("name")
						.toString());
				intent.putExtra("zhangId", listMap.get(position).get("id")
						.toString());
				context.sendBroadcast(intent);
				dismiss();
			}
		});
	}
	
	//任务模式
	public void initView60() {
		// Three fixed rows; the callback gets the tapped row's text.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		final List<String> list = new ArrayList<String>();
		list.add("全部任务");
		list.add("未分配任务");
		list.add("我的任务");
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
				R.layout.item_text, list);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mClickInemListener != null){
					dismiss();
					mClickInemListener.result(list.get(position).toString());
				}
			}
		});
	}
	
	//按名称列表选择，回调所选位置
	public void initView61(final List<Map<String, Object>> listMap) {
		// Extracts names the same way as initView13. It returns the position through the callback
		// instead of broadcasting the name and id.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// Rows are added in listMap order, so the position passed to result() indexes the caller's
		// listMap directly.
		final ArrayList<String> list = new ArrayList<String>();
		list.clear();
		for (int i = 0; i < listMap.size(); i++) {
			list.add(listMap.get(i).get("name").toString());
		}
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
				R.layout.item_text, list);
		listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mClickInemListener != null){
					dismiss();
					mClickInemListener.result(position);
				}
			}
		});
	}
	
	
	//传入的列表，回调所选项的文字
	@SuppressWarnings("rawtypes")
	public void initView54(List<Object> list) {
		// Behaves like initView7: the caller's elements are shown through toString(), and that
		// string is passed to result().
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
		ArrayAdapter<Object> ada = new ArrayAdapter<Object>(context,
					R.layout.item_text, list);
			listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mClickInemListener != null){
					dismiss();
					mClickInemListener.result(list.get(position).toString());
				}
			}
		});
	}
	/**
	 * 安全公司的dialog
	 */
	@SuppressWarnings("rawtypes")
	public void initView65(List<Object> list) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Each element must be a SafeCompanyBean, or the cast throws ClassCastException while the
		// rows are built. Its name field becomes the row text. Rows keep the caller's order, so
		// the position passed to result() indexes the caller's list.
		ArrayList<String> listTemp = new ArrayList<>();
		listTemp.clear();
		for (int i = 0; i < list.size(); i++) {
			SafeCompanyBean safeCompanyBean = (SafeCompanyBean) list.get(i);
			listTemp.add(safeCompanyBean.name);
		}
		
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
					R.layout.item_text, listTemp);
			listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mClickInemListener != null){
					dismiss();
					mClickInemListener.result(position);
				}
			}
		});
	}
	
	/**
	 * 安全联系人的dialog
	 */
	@SuppressWarnings("rawtypes")
	public void initView66(List<Object> list) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Each element must be a LinkmanBean, and its linkname field becomes the row text. As with
		// initView65, the returned position indexes the caller's list.
		ArrayList<String> listTemp = new ArrayList<>();
		listTemp.clear();
		for (int i = 0; i < list.size(); i++) {
			LinkmanBean linkmanBean = (LinkmanBean) list.get(i);
			listTemp.add(linkmanBean.linkname);
		}
		
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
					R.layout.item_text, listTemp);
			listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mClickInemListener != null){
					dismiss();
					mClickInemListener.result(position);
				}
			}
		});
	}
	
	/**
	 * 客户的dialog
	 */
	@SuppressWarnings("rawtypes")
	public void initView67(List<Object> list) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Reads SafeCompanyBean.name the same way as initView65, so this code also expects
		// SafeCompanyBean elements and returns a position.
		ArrayList<String> listTemp = new ArrayList<>();
		listTemp.clear();
		for (int i = 0; i < list.size(); i++) {
			SafeCompanyBean safeCompanyBean = (SafeCompanyBean) list.get(i);
			listTemp.add(safeCompanyBean.name);
		}
		
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
					R.layout.item_text, listTemp);
			listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mClickInemListener != null){
					dismiss();
					mClickInemListener.result(position);
				}
			}
		});
	}
	
	/**
	 * 供应商的dialog
	 */
	@SuppressWarnings("rawtypes")
	public void initView68(List<Object> list) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Also casts each element to SafeCompanyBean and shows its name; a tap returns the
		// position.
		ArrayList<String> listTemp = new ArrayList<>();
		listTemp.clear();
		for (int i = 0; i < list.size(); i++) {
			SafeCompanyBean safeCompanyBean = (SafeCompanyBean) list.get(i);
			listTemp.add(safeCompanyBean.name);
		}
		
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
					R.layout.item_text, listTemp);
			listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mClickInemListener != null){
					dismiss();
					mClickInemListener.result(position);
				}
			}
		});
	}
	
	/**
	 * 项目名称的dialog
	 */
	@SuppressWarnings("rawtypes")
	public void initView69(List<Object> list) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Each element must be a PickingInfoModel, and its projectname field becomes the row text.
		// A tap returns the position in the caller's list.
		ArrayList<String> listTemp = new ArrayList<>();
		listTemp.clear();
		for (int i = 0; i < list.size(); i++) {
			PickingInfoModel pickingInfoModel = (PickingInfoModel) list.get(i);
			listTemp.add(pickingInfoModel.projectname);
		}
		
		ArrayAdapter<String> ada = new ArrayAdapter<String>(context,
					R.layout.item_text, listTemp);
			listView.setAdapter(ada);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mClickInemListener != null){
					dismiss();
					mClickInemListener.result(position);
				}
			}
		});
	}
	
	// One callback shared by every callback-based view. The argument type depends on pag: a String
	// row text (the fixed lists, 7 and 54), an Integer position (11, 12, 61 and 65 to 69), or the
	// element itself (10).
	public interface ClickInemListener{
		void result(Object object);
	}
}
