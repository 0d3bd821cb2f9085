/*
 * Shows a modal input dialog with a title, one text field and cancel/confirm buttons, then reports
 * the typed text back through OnSelectedListener. The constructors and setTitle only store labels
 * and the listener. onCreate inflates the layout and applies whichever labels are non-null, so
 * they must be set before the dialog is first shown. Either button dismisses the dialog and calls
 * the matching listener method.
 */
package com.synetec.keepcarhelp.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp_storeclerk.R;

public class AlertSetCountDialog  extends Dialog implements View.OnClickListener {

	/**
	 * Callback for the two buttons; onDefine receives the field's text, which may be empty.
	 */
	public interface OnSelectedListener {
		public void onDefine(String nickname);
		public void onCancel();
	}
    private EditText ed;
	private OnSelectedListener mOnSelectedListener;
	private CharSequence content;
	private String title;
	private int gravity = Gravity.CENTER;
	private String define;
	private String cancel;
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}
	
	public AlertSetCountDialog(Context context, CharSequence content, OnSelectedListener listener) {
		super(context, R.style.DialogWhite);
		setCanceledOnTouchOutside(false);
		this.content = content;
		this.mOnSelectedListener = listener;
	}

	public AlertSetCountDialog(Context context, CharSequence content, String define, OnSelectedListener listener) {
		super(context, R.style.DialogWhite);
		setCanceledOnTouchOutside(false);
		this.content = content;
		this.define = define;
		this.mOnSelectedListener = listener;
	}

	public AlertSetCountDialog(Context context, CharSequence content, String define, String cancel, OnSelectedListener listener) {
		super(context, R.style.DialogWhite);
		setCanceledOnTouchOutside(false);
		this.content = content;
		this.define = define;
		this.cancel = cancel;
		mOnSelectedListener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_set_count, null);
		// A minimum width far above any screen width makes the inflated view stretch to the full
		// width the dialog window allows.
		view.setMinimumWidth(10000);
		setContentView(view);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if (title != null) {
			tvTitle.setText(title);
		}
		ed = (EditText) findViewById(R.id.dlg_set_count_ed);
        // The content passed in is shown as the field's hint, not as body text, so it disappears
        // once the user starts typing.
        ed.setHint(content);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        if (cancel != null) {
			btnCancel.setText(cancel);
		}
        btnCancel.setOnClickListener(this);
        Button btnOK = (Button) findViewById(R.id.btn_ok);
        if (define != null) {
			btnOK.setText(define);
		}
        btnOK.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		dismiss();
		// The field is read after dismiss(); the view keeps its text, so str still holds what was
		// typed.
		String str = ed.getText().toString();
		switch (v.getId()) {
		case R.id.btn_cancel:
			if(mOnSelectedListener != null){
				mOnSelectedListener.onCancel();
			}
			break;
		case R.id.btn_ok:
			if(mOnSelectedListener != null){
				mOnSelectedListener.onDefine(str);
				// The field is cleared only after a confirmed entry with a listener set, so a
				// reopened dialog starts empty; cancel keeps the typed text.
				ed.setText("");
			}
			break;

		default:
			break;
		}
	}
}
