/*
 * Drives a date-range picker laid over an existing layout: a start and an end label, a month
 * header with previous and next arrows, a GridView calendar of that month, and a wheel picker
 * popup for jumping to another month. A setShowTimeDialog overload binds the views, fills both
 * labels and then calls setdatas, which rebuilds the 42-cell day list through getDaysOrWeek and
 * derives the neighbouring months. timeTag records which label is being edited, day taps write
 * into that label, and the header text tv_nowTime, in yyyy-MM form, decides which month the grid
 * shows. Arrows, horizontal flings and the picker's SaveData callback all change tv_nowTime and
 * then call setdatas. OK checks the range and hands it to DefineTimeResult.sucess.
 */
package com.synetec.keepcarhelp.util;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.interface_result.DefineTimeResult;
import com.synetec.keepcarhelp.statistics_modle.adapter.DefineTimeAdapter;
import com.synetec.keepcarhelp.util.wheelview.My_DataPickerPopWindow;
import com.synetec.keepcarhelp_storeclerk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps all picker state in one shared instance from getInstance, so views, timeTag and the day
 * list carry over between dialogs until a setShowTimeDialog call rebinds them. It is the click,
 * item-click, touch, gesture and picker-result listener for every bound view.
 */
public class DefineTimeUtil implements View.OnClickListener,
		AdapterView.OnItemClickListener, GestureDetector.OnGestureListener, View.OnTouchListener,
		My_DataPickerPopWindow.PopDataPickerWindow {

	/**
	 * Must be an Activity, because the picker code casts it for backgroundAlpha.
	 */
	Context context;
	GridView gV;
	DefineTimeAdapter defineTimeAdapter;
	/**
	 * Calendar cells shared by reference with the adapter: Integer day numbers, and empty strings
	 * for blank cells. getDaysOrWeek clears and refills it in place, so the adapter only needs
	 * notifyDataSetChanged.
	 */
	List<Object> mList = new ArrayList<Object>();
	/**
	 * Month labels always start with the two-digit month and end with 日, as in 03月7日, and year
	 * labels start with the four-digit year. tv_nowTime holds yyyy-MM. Every substring call in
	 * this class relies on these shapes.
	 */
	TextView tv_startWord, tv_endWord, tv_start_year, tv_startMonth,
			tv_endYear, tv_endMonth, tv_ok, tv_nowTime;
	ImageView img_beforeTime, img_afterTime;
	RelativeLayout rl_outside;
	LinearLayout lr_startBg, lr_endBg, lr_roof, lr_timeChangeAgain, lr_bottom;
	// 结束时间点标识 0 开始 1 结束
	int timeTag;
	// 当前选中的数据
	public int nowSelectPosition = 50;
	/**
	 * Fed by onTouch from the grid, and reports flings to onFling.
	 */
	GestureDetector gestureDetector;
	/**
	 * Minimum horizontal travel, in pixels, between the down and up events of a fling that changes
	 * month.
	 */
	private static final int MaxWidth = 80;
	/**
	 * Minimum horizontal fling speed, in pixels per second, as GestureDetector reports velocityX.
	 */
	private static final int MaxSpeed = 200;
	private View viewLine;
	/**
	 * Wheel picker popup. It is null when none is open, because every dismiss listener set here
	 * resets it.
	 */
	public My_DataPickerPopWindow my_dataPickerPopWindow;
	DefineTimeResult defineTimeResult;
	/**
	 * Months before and after the one in tv_nowTime, recomputed at the end of each setdatas and
	 * used by the arrows and flings.
	 */
	String oldMonth = "";
	String nextMonth = "";
	public static DefineTimeUtil defineTimeUtil;

	/**
	 * Lazily creates the one shared instance. Later calls return the same object with whatever
	 * state the last dialog left.
	 */
	public static DefineTimeUtil getInstance() {
		if (defineTimeUtil == null) {
			defineTimeUtil = new DefineTimeUtil();
		}
		return defineTimeUtil;
	}

	/**
	 * 首先设置弹出框 开始时间
	 */

	public void setShowTimeDialog(Context context, String tState, View view, DefineTimeResult defineTimeResult) {
		// 设置开始时间点0 结束时间1
		this.timeTag = 0;
		// Each call resets editing to the start label and rebinds all views and listeners, so one
		// instance can serve a newly inflated dialog view each time.
		this.context = context;
		this.defineTimeResult = defineTimeResult;
		gestureDetector = new GestureDetector(this);
		tv_startWord = (TextView) view.findViewById(R.id.tv_startWord);
		tv_endWord = (TextView) view.findViewById(R.id.tv_endWord);
		tv_start_year = (TextView) view.findViewById(R.id.tv_start_year);
		tv_endYear = (TextView) view.findViewById(R.id.tv_endYear);
		tv_startMonth = (TextView) view.findViewById(R.id.tv_startMonth);
		tv_endMonth = (TextView) view.findViewById(R.id.tv_endMonth);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		img_beforeTime = (ImageView) view.findViewById(R.id.img_beforeTime);
		tv_nowTime = (TextView) view.findViewById(R.id.tv_nowTime);
		img_afterTime = (ImageView) view.findViewById(R.id.img_afterTime);
		lr_startBg = (LinearLayout) view.findViewById(R.id.lr_startBg);
		lr_endBg = (LinearLayout) view.findViewById(R.id.lr_endBg);
		lr_roof = (LinearLayout) view.findViewById(R.id.lr_roof);
		rl_outside = (RelativeLayout) view.findViewById(R.id.rl_outside);
		lr_bottom = (LinearLayout) view.findViewById(R.id.lr_bottom);
		lr_timeChangeAgain = (LinearLayout) view.findViewById(R.id.lr_timeChangeAgain);
		gV = (GridView) view.findViewById(R.id.gV);
		viewLine = view.findViewById(R.id.view_line);
		tv_nowTime.setOnClickListener(this);
		lr_startBg.setOnClickListener(this);
		lr_endBg.setOnClickListener(this);
		img_beforeTime.setOnClickListener(this);
		img_afterTime.setOnClickListener(this);
		lr_roof.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		rl_outside.setOnClickListener(this);
		gV.setOnItemClickListener(this);
		gV.setLongClickable(true);
		gV.setOnTouchListener(this);
		// A new adapter wraps the same mList, which setdatas fills below.
		defineTimeAdapter = new DefineTimeAdapter(context, mList);
		gV.setAdapter(defineTimeAdapter);
		String strLast = "";
		String strEnd = "";
		// tState picks a preset range from MyTimeUtils and the month the grid opens on; preset 5
		// starts at a fixed 2016-01-01. The parsing below needs at least seven characters in each
		// string once dashes are removed.
		switch (tState) {
		case "1":
			tv_nowTime.setText(MyTimeUtils.getNowMonth());
			strLast = MyTimeUtils.getTime1();
			strEnd = MyTimeUtils.getTime1();
			break;
		case "2":
			tv_nowTime.setText(MyTimeUtils.getNowMonth());
			strLast = MyTimeUtils.getOld1Datas();
			strEnd = MyTimeUtils.getOld1Datas();
			break;
		case "3":
			tv_nowTime.setText(MyTimeUtils.getNowMonth());
			strLast = MyTimeUtils.getNowMonthFirstDay();
			strEnd = MyTimeUtils.getTime1();
			break;
		case "4":
			tv_nowTime.setText(MyTimeUtils.getLastMonth());
			strLast = MyTimeUtils.getLastMonthFirstDay();
			strEnd = MyTimeUtils.getLastMonthEndDay();
			break;
		case "5":
			tv_nowTime.setText("2016-01");
			strLast = "2016-01-01";
			strEnd = MyTimeUtils.getTime1();
			 break;
		default:
			break;
		}

		// Removing dashes turns 2016-01-05 into 20160105, giving year 2016, month 01 and day 05. A
		// one-digit day such as 2016-01-5 leaves seven characters, so substring(6, 8) throws and
		// the catch takes the single digit 5.
		String s_Last = strLast.replace("-", "");
		String s_year_Last = s_Last.substring(0, 4);
		String s_month_Last = s_Last.substring(4, 6);
		String s_day1_Last, s_day_Last;
		try {
			s_day1_Last = s_Last.substring(6, 8);
		} catch (Exception e) {
			s_day1_Last = s_Last.substring(6, 7);
		}

		// Days below 10 lose their zeros, so 05 becomes 5 and matches the Integer cells in mList
		// by toString. The guard keeps 10, 20 and 30 intact, since they would otherwise lose a
		// digit.
		if (MyDoubleUtil.parseInt(s_day1_Last) < 10) {
			s_day_Last = s_day1_Last.replace("0", "");
		} else {
			s_day_Last = s_day1_Last;
		}

		String s_End = strEnd.replace("-", "");
		String s_year_End = s_End.substring(0, 4);
		String s_month_End = s_End.substring(4, 6);
		String s_day1_End, s_day_End;
		try {
			s_day1_End = s_End.substring(6, 8);
		} catch (Exception e) {
			s_day1_End = s_End.substring(6, 7);
		}

		if (MyDoubleUtil.parseInt(s_day1_End) < 10) {
			s_day_End = s_day1_End.replace("0", "");
		} else {
			s_day_End = s_day1_End;
		}

		// The labels are forced visible because onClick and setdatas read them only when visible.
		tv_start_year.setVisibility(View.VISIBLE);
		tv_startMonth.setVisibility(View.VISIBLE);
		tv_endYear.setVisibility(View.VISIBLE);
		tv_endMonth.setVisibility(View.VISIBLE);
		tv_start_year.setText(s_year_Last + "年");
		tv_startMonth.setText(s_month_Last + "月" + s_day_Last + "日");
		tv_endYear.setText(s_year_End + "年");
		tv_endMonth.setText(s_month_End + "月" + s_day_End + "日");

		// Runs after the labels and tv_nowTime are set: setdatas reads the labels to find the
		// selected cell, and getDaysOrWeek parses tv_nowTime.
		setdatas();

		// Styles the start label as active and the end label as inactive, matching timeTag 0 and
		// the styling that case 1 of setTimeChageType applies.
		tv_startWord
				.setBackgroundResource(R.drawable.textround_linedanbule_bgwhite);
		tv_startWord.setTextColor(context.getResources().getColor(
				R.color.head_color));
		tv_endWord.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
		tv_endWord.setTextColor(context.getResources().getColor(
				R.color.color_huise));
	}

	/**
	 * 首先设置弹出框 开始时间
	 */

	public void setShowTimeDialog(Context context, String startTime,String endTime, View view, DefineTimeResult defineTimeResult) {
		// 设置开始时间点0 结束时间1
		this.timeTag = 0;
		// Same setup as the tState overload, but the caller supplies the range and the grid opens
		// on the start date's month.
		this.context = context;
		this.defineTimeResult = defineTimeResult;
		gestureDetector = new GestureDetector(this);
		tv_startWord = (TextView) view.findViewById(R.id.tv_startWord);
		tv_endWord = (TextView) view.findViewById(R.id.tv_endWord);
		tv_start_year = (TextView) view.findViewById(R.id.tv_start_year);
		tv_endYear = (TextView) view.findViewById(R.id.tv_endYear);
		tv_startMonth = (TextView) view.findViewById(R.id.tv_startMonth);
		tv_endMonth = (TextView) view.findViewById(R.id.tv_endMonth);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		img_beforeTime = (ImageView) view.findViewById(R.id.img_beforeTime);
		tv_nowTime = (TextView) view.findViewById(R.id.tv_nowTime);
		img_afterTime = (ImageView) view.findViewById(R.id.img_afterTime);
		lr_startBg = (LinearLayout) view.findViewById(R.id.lr_startBg);
		lr_endBg = (LinearLayout) view.findViewById(R.id.lr_endBg);
		lr_roof = (LinearLayout) view.findViewById(R.id.lr_roof);
		rl_outside = (RelativeLayout) view.findViewById(R.id.rl_outside);
		lr_timeChangeAgain = (LinearLayout) view.findViewById(R.id.lr_timeChangeAgain);
		lr_bottom = (LinearLayout) view.findViewById(R.id.lr_bottom);
		gV = (GridView) view.findViewById(R.id.gV);
		viewLine = view.findViewById(R.id.view_line);
		tv_nowTime.setOnClickListener(this);
		lr_startBg.setOnClickListener(this);
		lr_endBg.setOnClickListener(this);
		img_beforeTime.setOnClickListener(this);
		img_afterTime.setOnClickListener(this);
		lr_roof.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		rl_outside.setOnClickListener(this);
		gV.setOnItemClickListener(this);
		gV.setLongClickable(true);
		gV.setOnTouchListener(this);
		defineTimeAdapter = new DefineTimeAdapter(context, mList);
		gV.setAdapter(defineTimeAdapter);
		// Both strings need the yyyy-MM-dd layout, or yyyy-MM-d for a one-digit day, for the
		// parsing below.
		String strLast = startTime;
		String strEnd = endTime;
		String s_Last = strLast.replace("-", "");
		String s_year_Last = s_Last.substring(0, 4);
		String s_month_Last = s_Last.substring(4, 6);
		String s_day1_Last, s_day_Last;
		try {
			s_day1_Last = s_Last.substring(6, 8);
		} catch (Exception e) {
			s_day1_Last = s_Last.substring(6, 7);
		}
		// Built from the already two-digit month, so getDaysOrWeek can read it at characters 5 to
		// 7.
		tv_nowTime.setText(s_year_Last+"-"+s_month_Last);
		if (MyDoubleUtil.parseInt(s_day1_Last) < 10) {
			s_day_Last = s_day1_Last.replace("0", "");
		} else {
			s_day_Last = s_day1_Last;
		}

		String s_End = strEnd.replace("-", "");
		String s_year_End = s_End.substring(0, 4);
		String s_month_End = s_End.substring(4, 6);
		String s_day1_End, s_day_End;
		try {
			s_day1_End = s_End.substring(6, 8);
		} catch (Exception e) {
			s_day1_End = s_End.substring(6, 7);
		}

		if (MyDoubleUtil.parseInt(s_day1_End) < 10) {
			s_day_End = s_day1_End.replace("0", "");
		} else {
			s_day_End = s_day1_End;
		}

		tv_start_year.setVisibility(View.VISIBLE);
		tv_startMonth.setVisibility(View.VISIBLE);
		tv_endYear.setVisibility(View.VISIBLE);
		tv_endMonth.setVisibility(View.VISIBLE);
		tv_start_year.setText(s_year_Last + "年");
		tv_startMonth.setText(s_month_Last + "月" + s_day_Last + "日");
		tv_endYear.setText(s_year_End + "年");
		tv_endMonth.setText(s_month_End + "月" + s_day_End + "日");

		setdatas();

		tv_startWord
				.setBackgroundResource(R.drawable.textround_linedanbule_bgwhite);
		tv_startWord.setTextColor(context.getResources().getColor(
				R.color.head_color));
		tv_endWord.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
		tv_endWord.setTextColor(context.getResources().getColor(
				R.color.color_huise));
	}
	/**
	 * Routes every click registered in setShowTimeDialog. Only OK delivers a result; lr_roof
	 * closes the overlay without one.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			String startTime = "";
			String s_startday = "";
			String endTime = "";
			String s_endday = "";
			// Rebuilds yyyy-MM- plus the day from the labels. For example, 2016年 and 03月7日 give
			// 2016-03-7, since substring(2) of the month label leaves 月7日 and the two removals
			// leave 7.
			if (tv_start_year.getVisibility() == View.VISIBLE) {
				startTime = tv_start_year.getText().toString().substring(0, 4)
						+ "-"
						+ tv_startMonth.getText().toString().substring(0, 2);
				s_startday = tv_startMonth.getText().toString().substring(2)
						.replace("月", "").replace("日", "");
				startTime += "-";
			}
			if (tv_endYear.getVisibility() == View.VISIBLE) {
				endTime = tv_endYear.getText().toString().substring(0, 4)
						+ "-"
						+ tv_endMonth.getText().toString().substring(0, 2);
				s_endday = tv_endMonth.getText().toString().substring(2)
						.replace("月", "").replace("日", "");
				endTime += "-";
			}
			// When compare_date returns true, the toast is shown and the overlay stays open with
			// nothing delivered.
			if (MyTimeUtils.compare_date(startTime+s_startday, endTime+s_endday)) {
				ToastUtil.showToast(context, "结束时间不能早于开始时间哦!");
				break;
			}
			// The overlay and any showing picker are closed before the range goes to sucess.
			rl_outside.setVisibility(View.GONE);
			if (my_dataPickerPopWindow != null) {
				if (my_dataPickerPopWindow.isShowing()) {
					my_dataPickerPopWindow.dismiss();
					my_dataPickerPopWindow = null;
				}
			}
			defineTimeResult.sucess(startTime+s_startday, endTime+s_endday);
			break;
		// 点击 大区域 私有消失
		case R.id.lr_roof:
			rl_outside.setVisibility(View.GONE);
			if (my_dataPickerPopWindow != null) {
				if (my_dataPickerPopWindow.isShowing()) {
					my_dataPickerPopWindow.dismiss();
					my_dataPickerPopWindow = null;
				}
			}
			break;
		// 选择开始时间
		case R.id.lr_startBg:
			setTimeChageType(1);
			break;
		// 选择结束时间
		case R.id.lr_endBg:
			setTimeChageType(2);
			break;
		// 调整时间--
		case R.id.img_beforeTime:
			// oldMonth and nextMonth come from the last setdatas, so each arrow press moves one
			// month from the grid now shown and recomputes both.
			tv_nowTime.setText(oldMonth);
			setdatas();
			break;
		// 选择月份
		case R.id.tv_nowTime:
			setTimeChageType(3);
			break;
		// 调整时间++
		case R.id.img_afterTime:
			tv_nowTime.setText(nextMonth);
			setdatas();
			break;

		}
	}

	/**
	 * Types 1 and 2 switch editing to the start or end label, restyle both labels and move the
	 * grid to that label's month. If a picker is showing, it is replaced by one set to that
	 * label's date. Type 3 opens the picker on the active label's date.
	 */
	public void setTimeChageType(int type) {
		switch (type) {
		// 选择开始时间
		case 1:
			lr_startBg.setBackgroundColor(context.getResources().getColor(
					R.color.color_kuandivider));
			lr_endBg.setBackgroundColor(context.getResources().getColor(
					com.synetec.common.R.color.color_white));
			tv_startWord
					.setBackgroundResource(R.drawable.textround_linedanbule_bgwhite);
			tv_startWord.setTextColor(context.getResources().getColor(
					R.color.head_color));
			tv_endWord
					.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
			tv_endWord.setTextColor(context.getResources().getColor(
					R.color.color_huise));
			this.timeTag = 0;
			// Moves the grid to the start label's month: 2016年 and 03月7日 give 2016-03, and
			// setdatas then marks day 7.
			String startTimeYearOrMonth = tv_start_year.getText().toString().substring(0, 4) + "-"+ tv_startMonth.getText().toString().substring(0, 2);
			tv_nowTime.setText(startTimeYearOrMonth);
			setdatas();
			// Only a picker that is already showing is reopened. With none open, switching labels
			// just changes the grid.
			if (my_dataPickerPopWindow != null) {
				if (my_dataPickerPopWindow.isShowing()) {
					int yearStart = MyDoubleUtil.parseInt(tv_start_year.getText().toString().substring(0, 4));
					int monthStart = MyDoubleUtil.parseInt(tv_startMonth.getText().toString().substring(0, 2));
					int dayStart = MyDoubleUtil.parseInt(tv_startMonth.getText().toString().substring(2)
							.replace("月", "").replace("日", ""));
					// PopupWindow.dismiss runs the old picker's dismiss listener, which shows the
					// arrows again, so they are hidden once more for the picker opened below.
					if (my_dataPickerPopWindow != null) {
						if (my_dataPickerPopWindow.isShowing()) {
							my_dataPickerPopWindow.dismiss();
							img_beforeTime.setVisibility(View.GONE);
							img_afterTime.setVisibility(View.GONE);
						}
					}
					// This test holds for null and non-null alike, so a new picker at the label's
					// date is always built, with this class as its result listener.
					if (my_dataPickerPopWindow == null|| my_dataPickerPopWindow != null) {
						my_dataPickerPopWindow = new My_DataPickerPopWindow(context, lr_timeChangeAgain, yearStart,monthStart, dayStart, 1900, "");
						my_dataPickerPopWindow.setOnBirthdayListener(this);
					}
					my_dataPickerPopWindow.backgroundAlpha((Activity) context, 1f);
					// On dismiss, the background alpha is set back to 1, the arrows return and the
					// field is nulled, so the next open builds a new picker.
					my_dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							my_dataPickerPopWindow
									.backgroundAlpha((Activity) context, 1f);
							img_beforeTime.setVisibility(View.VISIBLE);
							img_afterTime.setVisibility(View.VISIBLE);
							my_dataPickerPopWindow = null;
						}
					});
					if (!my_dataPickerPopWindow.isShowing())
						my_dataPickerPopWindow.showAsDropDown(viewLine);
				}
			}
			break;
		// 选择结束时间
		case 2:
			lr_startBg.setBackgroundColor(context.getResources().getColor(
					com.synetec.common.R.color.color_white));
			lr_endBg.setBackgroundColor(context.getResources().getColor(
					R.color.color_kuandivider));
			tv_startWord
					.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
			tv_startWord.setTextColor(context.getResources().getColor(
					R.color.color_huise));
			tv_endWord
					.setBackgroundResource(R.drawable.textround_linedanbule_bgwhite);
			tv_endWord.setTextColor(context.getResources().getColor(
					R.color.head_color));
			// Day taps now write to the end label, and setdatas marks the end date.
			this.timeTag = 1;
			String endTimeYearOrMonth = tv_endYear.getText().toString().substring(0, 4)+"-"+ tv_endMonth.getText().toString().substring(0, 2);
			tv_nowTime.setText(endTimeYearOrMonth);
			setdatas();
			// Mirrors case 1, using the end label's date.
			if (my_dataPickerPopWindow != null) {
				if (my_dataPickerPopWindow.isShowing()) {
					int yearEnd = MyDoubleUtil.parseInt(tv_endYear.getText().toString().substring(0, 4));
					int monthEnd = MyDoubleUtil.parseInt(tv_endMonth.getText().toString().substring(0, 2));
					int dayEnd = MyDoubleUtil.parseInt(tv_endMonth.getText().toString().substring(2)
							.replace("月", "").replace("日", ""));
					if (my_dataPickerPopWindow != null) {
						if (my_dataPickerPopWindow.isShowing()) {
							my_dataPickerPopWindow.dismiss();
							img_beforeTime.setVisibility(View.GONE);
							img_afterTime.setVisibility(View.GONE);
						}
					}
					if (my_dataPickerPopWindow == null || my_dataPickerPopWindow != null) {
						my_dataPickerPopWindow = new My_DataPickerPopWindow(context, lr_timeChangeAgain, yearEnd,
								monthEnd, dayEnd,
								1900, "");
						my_dataPickerPopWindow.setOnBirthdayListener(this);
					}
					my_dataPickerPopWindow.backgroundAlpha((Activity) context, 1f);
					my_dataPickerPopWindow
							.setOnDismissListener(new PopupWindow.OnDismissListener() {

								@Override
								public void onDismiss() {
									my_dataPickerPopWindow
											.backgroundAlpha((Activity) context,
													1f);
									img_beforeTime.setVisibility(View.VISIBLE);
									img_afterTime.setVisibility(View.VISIBLE);
									my_dataPickerPopWindow = null;
								}
							});
					if (!my_dataPickerPopWindow.isShowing())
						my_dataPickerPopWindow.showAsDropDown(viewLine);
				}
			}
			break;
		case 3:
			// The arrows stay hidden while the picker is open and come back through its dismiss
			// listener.
			img_beforeTime.setVisibility(View.GONE);
			img_afterTime.setVisibility(View.GONE);
			// 开始给定的年份、月份、天
			int year = 0, month = 0, day = 0;
			// Reads the date of the label being edited. For example, 2016年 and 03月7日 give year
			// 2016, month 3 and day 7.
			switch (timeTag) {
			case 0:
				year = MyDoubleUtil.parseInt(tv_start_year.getText().toString().substring(0, 4));
				month = MyDoubleUtil.parseInt(tv_startMonth.getText().toString().substring(0, 2));
				day = MyDoubleUtil.parseInt(tv_startMonth.getText().toString().substring(2)
						.replace("月", "").replace("日", ""));
				break;
			case 1:
				year = MyDoubleUtil.parseInt(tv_endYear.getText().toString().substring(0, 4));
				month = MyDoubleUtil.parseInt(tv_endMonth.getText().toString().substring(0, 2));
				day = MyDoubleUtil.parseInt(tv_endMonth.getText().toString().substring(2)
						.replace("月", "").replace("日", ""));
				break;
			}
			// This text is zero-padded, so March gives "2016-03".
			tv_nowTime.setText(year + "-" + (month < 10 ? "0" + month : String.valueOf(month)));
			// A picker already in the field is reused. Otherwise a new one starts at that date and
			// reports back through SaveData.
			if (my_dataPickerPopWindow == null) {
				my_dataPickerPopWindow = new My_DataPickerPopWindow(context,
						lr_timeChangeAgain, year, month, day,
						1900, "");
				my_dataPickerPopWindow.setOnBirthdayListener(DefineTimeUtil.this);
			}
			my_dataPickerPopWindow.backgroundAlpha((Activity) context, 1f);
			my_dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					my_dataPickerPopWindow.backgroundAlpha((Activity) context, 1f);
					img_beforeTime.setVisibility(View.VISIBLE);
					img_afterTime.setVisibility(View.VISIBLE);
					my_dataPickerPopWindow = null;
				}
			});
			if (!my_dataPickerPopWindow.isShowing()) {
				my_dataPickerPopWindow.showAsDropDown(viewLine);
			}
			break;
		}

	}

	/**
	 * 给gridview设置数据-并且进行状态信息调整
	 */
	public void setdatas() {
		// The grid is rebuilt first because the selection search below scans the refreshed mList.
		getDaysOrWeek();
		String startTime = "";
		String s_startday = "";
		String endTime = "";
		String s_endday = "";
		// Reads both labels as the OK handler does, but without the trailing dash, so startTime
		// can be compared with tv_nowTime, for example 2016-03.
		if (tv_start_year.getVisibility() == View.VISIBLE) {
			startTime = tv_start_year.getText().toString().substring(0, 4)
					+ "-"
					+ tv_startMonth.getText().toString().substring(0, 2);
			s_startday = tv_startMonth.getText().toString().substring(2)
					.replace("月", "").replace("日", "");
		}
		if (tv_endYear.getVisibility() == View.VISIBLE) {
			endTime = tv_endYear.getText().toString().substring(0, 4)
					+ "-"
					+ tv_endMonth.getText().toString().substring(0, 2);
			s_endday = tv_endMonth.getText().toString().substring(2)
					.replace("月", "").replace("日", "");
		}
		// The active label's day is marked only when the grid shows its month. A label of 03月7日
		// with tv_nowTime 2016-03 finds cell text 7 and stores its index. Other months get 50,
		// which is beyond the last index 41, so no cell matches. If the month matches but no cell
		// equals the day, the previous position stays.
		switch (timeTag) {
		case 0:
			if (tv_nowTime.getText().toString().equals(startTime)) {
				for (int i = 0; i < mList.size(); i++) {
					if (s_startday.equals(mList.get(i).toString()))
						nowSelectPosition = i;
				}
			} else {
				nowSelectPosition = 50;
			}
			break;
		case 1:
			if (tv_nowTime.getText().toString().equals(endTime)) {
				for (int i = 0; i < mList.size(); i++) {
					if (s_endday.equals(mList.get(i).toString()))
						nowSelectPosition = i;
				}
			} else {
				nowSelectPosition = 50;
			}
			break;
		}
		MyTimeUtils.stringToLong(tv_nowTime.getText().toString(), "yyyy-MM");
		// The neighbouring months are derived from the month now shown, not from either label.
		Date d = MyTimeUtils.stringToDate(tv_nowTime.getText().toString(),
				"yyyy-MM");
		oldMonth = MyTimeUtils.getOldMonth(d);
		nextMonth = MyTimeUtils.getNextMonth(d);
	}

	/**
	 * 本月有多少天 并且给出本月第一天是星期几
	 */
	public void getDaysOrWeek() {
		// tv_nowTime must hold yyyy-MM. Integer.parseInt accepts the leading zero, so 03 gives 3.
		String year_str = tv_nowTime.getText().toString().substring(0, 4);
		int year = Integer.parseInt(year_str);

		String month_str = tv_nowTime.getText().toString().substring(5, 7);
		month_str.replace("0", "");
		int month = Integer.parseInt(month_str);
		int maxdays = MyTimeUtils.getDaysByYearMonth(year, month);

		// The weekday of the first day is matched by its upper-case English name and mapped to a
		// count from Sunday, from SUNDAY 0 to SATURDAY 6. If no name matches, position stays -1,
		// no case below runs and the grid is left empty.
		String firstWeek = MyTimeUtils
				.getWeekByDateStr(tv_nowTime.getText().toString() + "-01");
		int position = -1;
		// Cleared before refilling so the list never mixes two months.
		mList.clear();
		switch (firstWeek) {
		case "SUNDAY":
			position = 0;
			break;
		case "MONDAY":
			position = 1;
			break;
		case "TUESDAY":
			position = 2;
			break;
		case "WEDNESDAY":
			position = 3;
			break;
		case "THURSDAY":
			position = 4;
			break;
		case "FRIDAY":
			position = 5;
			break;
		case "SATURDAY":
			position = 6;
			break;
		}
		// Each case adds position blanks, then 42 minus position cells holding days 1 to maxdays
		// followed by blanks, always 42 cells, six rows of seven. A 31-day month starting on
		// WEDNESDAY gets 3 blanks, days 1 to 31 at indices 3 to 33, and 8 trailing blanks at 34 to
		// 41.
		switch (position) {
		// 第一天星期日刚好是星期日
		case 0:
			for (int i = 0; i < 42; i++) {
				if ((i + 1) > maxdays)
					mList.add("");
				else {
					mList.add(i + 1);
				}
			}
			break;
		case 1:
			mList.add("");
			for (int i = 0; i < 41; i++) {
				if ((i + 1) > maxdays)
					mList.add("");
				else {
					mList.add(i + 1);
				}
			}
			break;
		case 2:
			mList.add("");
			mList.add("");
			for (int i = 0; i < 40; i++) {
				if ((i + 1) > maxdays)
					mList.add("");
				else {
					mList.add(i + 1);
				}
			}
			break;
		case 3:
			mList.add("");
			mList.add("");
			mList.add("");
			for (int i = 0; i < 39; i++) {
				if ((i + 1) > maxdays)
					mList.add("");
				else {
					mList.add(i + 1);
				}
			}
			break;
		case 4:
			mList.add("");
			mList.add("");
			mList.add("");
			mList.add("");
			for (int i = 0; i < 38; i++) {
				if ((i + 1) > maxdays)
					mList.add("");
				else {
					mList.add(i + 1);
				}
			}
			break;
		case 5:
			mList.add("");
			mList.add("");
			mList.add("");
			mList.add("");
			mList.add("");
			for (int i = 0; i < 37; i++) {
				if ((i + 1) > maxdays)
					mList.add("");
				else {
					mList.add(i + 1);
				}
			}
			break;
		case 6:
			mList.add("");
			mList.add("");
			mList.add("");
			mList.add("");
			mList.add("");
			mList.add("");
			for (int i = 0; i < 36; i++) {
				if ((i + 1) > maxdays)
					mList.add("");
				else {
					mList.add(i + 1);
				}
			}
			break;

		}
		// 通知adapter 当前有哪种页面显示
		defineTimeAdapter.notifyDataSetChanged();
	}

	/**
	 * Blank cells are ignored without a redraw. A day tap stores its index and writes tv_nowTime's
	 * year and month into the label being edited. With tv_nowTime 2016-03 and cell 7, the labels
	 * become 2016年 and 03月7日, and the grid is then redrawn.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if ("".equals(mList.get(position).toString())) {
			return;
		} else {
			nowSelectPosition = position;
			if (timeTag == 0) {
				tv_start_year.setVisibility(View.VISIBLE);
				tv_startMonth.setVisibility(View.VISIBLE);
				tv_start_year.setText(tv_nowTime.getText().toString()
						.substring(0, 4)
						+ "年");
				tv_startMonth.setText(tv_nowTime.getText().toString()
						.substring(5, 7)
						+ "月"
						+ mList.get(position)
						+ "日");

			} else {
				tv_endYear.setVisibility(View.VISIBLE);
				tv_endMonth.setVisibility(View.VISIBLE);

				tv_endYear.setText(tv_nowTime.getText().toString()
						.substring(0, 4)
						+ "年");
				tv_endMonth.setText(tv_nowTime.getText().toString()
						.substring(5, 7)
						+ "月"
						+ mList.get(position)
						+ "日");

			}
		}
		defineTimeAdapter.notifyDataSetChanged();
	}

	/**
	 * Returning false leaves the down event to the grid, so plain taps still reach onItemClick.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * A right-to-left swipe of more than 80 pixels at over 200 pixels per second shows nextMonth,
	 * and the opposite swipe shows oldMonth. For example, a down at x 300 and a lift at x 150 with
	 * velocityX -900 moves forward one month. Returning true makes onTouch consume the lift, so
	 * the grid does not also treat it as a tap.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// right to left
		if ((e1.getX() - e2.getX()) > MaxWidth
				&& Math.abs(velocityX) > MaxSpeed) {
			tv_nowTime.setText(nextMonth);
			setdatas();

		} else if ((e2.getX() - e1.getX()) > MaxWidth
				&& Math.abs(velocityX) > MaxSpeed) {
			tv_nowTime.setText(oldMonth);
			setdatas();
		}
		return true;
	}

	/**
	 * Passes each grid touch to gestureDetector and returns its answer, which decides whether the
	 * grid also handles the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Picker result: the string is parsed with the pattern yyyy-MM and formatted back, so the
	 * header always gets a two-digit month such as 2016-03 before setdatas rebuilds the grid. The
	 * labels stay unchanged here; only a day tap updates them.
	 */
	@Override
	public void SaveData(String birthday) {
		long millis=MyTimeUtils.stringToLong(birthday, "yyyy-MM");
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM");
        Date date=new Date(millis);
        String yearMonth=format.format(date);
        tv_nowTime.setText(yearMonth);
        setdatas();
	}
}
