/*
 * Builds a bottom-sheet choice dialog in code and shows it at once. The rows are plain TextViews
 * stacked in a vertical LinearLayout, separated by one-pixel lines, and the cancel row is set
 * apart by a margin. The window is made transparent, placed at the bottom and stretched to full
 * width. The returned Dialog is already showing.
 */
package com.synetec.keepcarhelp.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Choice sheet at the bottom of the screen: a title, one row per choice and a cancel row. Tapping
 * a choice closes the sheet and hands the chosen string (the very element of the array given) to
 * the listener.
 */
public class MyDialog {

    public interface DialogItemClickListener {
        void confirm(String result);
    }

    /** Builds and shows the sheet; returns it so the screen can dismiss it later. */
    public static Dialog ShowDialog(Context context, String title, final String[] items,
                                    final DialogItemClickListener listener) {
        final Dialog dialog = new Dialog(context);
        // requestWindowFeature must come before setContentView, and this call removes the title
        // bar from the plain Dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // The value is truncated, not rounded: 48dp is 144 px at density 3 and 72 px at density
        // 1.5.
        int rowHeight = (int) (48 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#f0f0f0"));

        // With no title, the first divider sits at the very top of the sheet.
        if (title != null && title.length() > 0) {
            TextView titleView = row(context, title, rowHeight);
            titleView.setTextColor(Color.parseColor("#999999"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            root.addView(titleView);
        }
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // A divider goes before each choice, separating it from the title or from the
                // previous choice.
                root.addView(line(context));
                // Copied into a final local so that each click listener captures its own array
                // element.
                final String item = items[i];
                TextView itemView = row(context, item, rowHeight);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet closes before the listener runs, and it also closes when no
                        // listener is given.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.confirm(item);
                        }
                    }
                });
                root.addView(itemView);
            }
        }
        TextView cancel = row(context, "取消", rowHeight);
        // These layout params replace the ones that row set, keeping the row height and adding an
        // 8dp gap above the cancel row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        lp.topMargin = (int) (8 * density);
        cancel.setLayoutParams(lp);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(cancel);

        dialog.setContentView(root);
        // Touching outside the sheet closes it without calling the listener, just as the cancel
        // row does.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background removes the theme's frame, so only the sheet's own grey
            // and white rows show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
        if (window != null) {
            // Full width, set after show so that the theme's own width does not win.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private static TextView row(Context context, String text, int height) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setBackgroundColor(Color.WHITE);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    private static View line(Context context) {
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#dddddd"));
        // One pixel high at every density.
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }
}
