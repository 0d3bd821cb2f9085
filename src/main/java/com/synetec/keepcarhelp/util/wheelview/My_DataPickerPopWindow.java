package com.synetec.keepcarhelp.util.wheelview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Month picker dropped under the calendar's month title: two wheels (year and month). Every turn
 * of a wheel hands the month to the listener at once as "yyyy-MM" (for example "2016-03"), so the
 * calendar follows; 确定 or a tap outside closes the picker.
 */
public class My_DataPickerPopWindow extends PopupWindow {

    public interface PopDataPickerWindow {
        /** The chosen month as "yyyy-MM". */
        void SaveData(String birthday);
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private PopDataPickerWindow listener;

    /**
     * @param widthView the picker is as wide as this view (the whole width when it has no size)
     * @param year      year shown first; 0 means this year
     * @param month     month shown first, 1 for January
     * @param day       day of the date being edited (kept, the picker chooses months)
     * @param minYear   earliest year offered
     * @param title     text shown above the wheels; empty for none
     */
    public My_DataPickerPopWindow(Context context, View widthView, int year, int month, int day, int minYear, String title) {
        super(context);
        Calendar today = Calendar.getInstance();
        if (year <= 0) {
            year = today.get(Calendar.YEAR);
            month = today.get(Calendar.MONTH) + 1;
        }
        int maxYear = Math.max(year, today.get(Calendar.YEAR)) + 30;
        if (minYear <= 0 || minYear > year) {
            minYear = Math.min(year, 1900);
        }
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (title != null && title.length() > 0) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        }

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = DataPickerPopWindow.picker(context, minYear, maxYear, year, "年");
        monthPicker = DataPickerPopWindow.picker(context, 1, 12, Math.max(1, Math.min(12, month)), "月");
        wheels.addView(yearPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(monthPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView ok = new TextView(context);
        ok.setText("确定");
        ok.setGravity(Gravity.CENTER);
        ok.setTextColor(Color.parseColor("#3399ff"));
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        NumberPicker.OnValueChangeListener reporter = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    listener.SaveData(getMonth());
                }
            }
        };
        yearPicker.setOnValueChangedListener(reporter);
        monthPicker.setOnValueChangedListener(reporter);

        setContentView(root);
        int width = widthView != null && widthView.getWidth() > 0 ? widthView.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnBirthdayListener(PopDataPickerWindow listener) {
        this.listener = listener;
    }

    /** The month the wheels show, as "yyyy-MM". */
    public String getMonth() {
        return String.format(Locale.US, "%04d-%02d", yearPicker.getValue(), monthPicker.getValue());
    }

    /** Dims (alpha below 1) or restores (1) the screen behind the picker. */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
