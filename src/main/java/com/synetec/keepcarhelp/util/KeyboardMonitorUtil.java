/*
 * Helpers around the system InputMethodManager: one hooks an EditText's search action so the typed
 * text reaches a KeyboardMonitorResult callback once the keyboard is hidden, and the others hide
 * or show the soft keyboard, either at once or after a 300 ms delay.
 */
package com.synetec.keepcarhelp.util;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;

/**
 * 自定义键盘工具类 （按键监听/隐藏键盘/显示）
 */
public  class KeyboardMonitorUtil {
    /**
     * Replaces any editor action listener already set on editext; only IME_ACTION_SEARCH is
     * handled, and the context argument is used only to hide the keyboard.
     */
    public static void editSearchKey(final Context context, final EditText editext, final KeyboardMonitorResult keyboardMonitorResult) {
        editext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isHandle = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        isHandle = true;
                        // The keyboard is hidden twice, first here through the application window
                        // token when the IME is active, then through hiddenInput with the
                        // EditText's own window token; the text is read in between, before the
                        // callback runs.
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String barcodeString = editext.getText().toString();
                        hiddenInput(context, editext);
                        keyboardMonitorResult.sucess(barcodeString);
                        break;
                }
                // Returning false for every other action leaves it to the EditText's default
                // handling.
                return isHandle;
            }
        });
    }

    /**
     * 隐藏键盘
     *
     * @param context
     * @param view
     */
    public static void hiddenInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * 显示键盘
     *
     * @param context
     * @param edit
     */
    public static void showInput(Context context, EditText edit) {
        InputMethodManager inputMgr = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so a call while the keyboard is
        // already visible hides it; the context argument is not used.
        inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏键盘
     *
     * @param acitivity
     */
    public static void hideSoftInput(Activity acitivity) {
        InputMethodManager imm = (InputMethodManager) acitivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's token, so it needs no focused view and reaches whichever field of
        // that activity owns the keyboard.
        imm.hideSoftInputFromWindow(acitivity.getWindow().getDecorView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * 延时出现
     *
     * @param context
     * @param et
     */
    public static void showSoftInputDelay(final Context context, final EditText et) {
        // The show is posted on the EditText's queue and runs 300 ms later on the main thread.
        et.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInput(context, et);
            }
        }, 300);
    }

}
