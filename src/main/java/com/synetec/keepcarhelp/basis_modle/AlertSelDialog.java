/*
 * Shows a modal confirmation dialog with two buttons, an optional title, message text and custom
 * button labels, and reports which button was pressed to an OnSelectedListener. The constructors
 * and setters only store values. onCreate runs when the dialog is first shown; it inflates the
 * layout and applies those values, so setTitle and setGravity must be called before show. Tapping
 * outside the dialog does not close it. Either button dismisses it and then calls onCancel or
 * onDefine.
 */
package com.synetec.keepcarhelp.basis_modle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synetec.keepcarhelp_storeclerk.R;

/**
 * 选择dialog
 *
 */
public class AlertSelDialog extends Dialog implements View.OnClickListener {
    /**
     * 居中位置
     **/
    private int gravity = Gravity.CENTER;
    /**
     * 标题
     **/
    private String title;
    /**
     * 内容
     **/
    private CharSequence content;
    private String define;
    private String cancel;

    /**
     * Keeps the layout's own labels on both buttons. A null listener is allowed; the buttons then
     * only dismiss the dialog.
     */
    public AlertSelDialog(Context context, CharSequence cs, OnSelectedListener listener) {
        super(context, R.style.DialogWhite);
        setCanceledOnTouchOutside(false);
        this.content = cs;
        mOnSelectedListener = listener;
    }

    /**
     * define replaces the label of the OK button only; the cancel button keeps the layout's label.
     */
    public AlertSelDialog(Context context, CharSequence cs, String define, OnSelectedListener listener) {
        super(context, R.style.DialogWhite);
        setCanceledOnTouchOutside(false);
        this.content = cs;
        this.define = define;
        mOnSelectedListener = listener;
    }

    public AlertSelDialog(Context context, CharSequence cs, String define, String cancel, OnSelectedListener listener) {
        super(context, R.style.DialogWhite);
        setCanceledOnTouchOutside(false);
        this.content = cs;
        this.define = define;
        this.cancel = cancel;
        mOnSelectedListener = listener;
    }


    /**
     * This String overload only stores the value. onCreate reads it, so a call after the dialog
     * has been created does not change the visible title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Takes a Gravity constant, for example Gravity.LEFT, and applies it to the message text only,
     * not to the title.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_alert_select, null);
        // A minimum width far beyond any screen makes the content as wide as the dialog window
        // allows.
        view.setMinimumWidth(10000);
        setContentView(view);
        TextView tvtitle = (TextView) findViewById(R.id.tv_title);
        // A null title leaves whatever text the layout defines for tv_title.
        if (title != null) tvtitle.setText(title);
        TextView tvcontent = (TextView) findViewById(R.id.store_detail_content);
        tvcontent.setText(content);
        tvcontent.setGravity(gravity);
        Button btn = (Button) findViewById(R.id.btn_cancel);
        if (cancel != null) {
            btn.setText(cancel);
        }
        btn.setOnClickListener(this);
        Button btnok = (Button) findViewById(R.id.btn_ok);
        if (define != null) {
            btnok.setText(define);
        }
        btnok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (mOnSelectedListener != null) {
                    dismiss();
                    mOnSelectedListener.onCancel();
                }
                break;
            case R.id.btn_ok:
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onDefine();
                }
                break;
        }

    }

    private OnSelectedListener mOnSelectedListener;

    /**
     * onCancel is called for btn_cancel and onDefine for btn_ok, always after the dialog has been
     * dismissed.
     */
    public interface OnSelectedListener {
        void onCancel();

        void onDefine();
    }
}
