/*
 * Drives an in-app numeric keypad for entering amounts: the constructor binds the KeyboardView
 * with id keyboard_view in the hosting activity to the symbols keyboard and sends its key codes to
 * one target TextView at a time. setTextView moves the target, turning the old field white and the
 * new one grey, and arms a flag so that a field showing zero is cleared by the next key. Keys are
 * only ever appended at the end, at most two decimal places are accepted, and delete removes the
 * last character. The static helpers show or hide the system keyboard.
 */
package com.synetec.keepcarhelp.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp_storeclerk.R;

public class KeyboardUtil {
	/**
	 * Set by setTextView when the new target shows a zero value; onKey clears the field once
	 * before handling the key and resets the flag.
	 */
	boolean first=false;
	private KeyboardView keyboardView;
	private Keyboard symbolKeyboard;
	private Context ctx;
	private TextView editText;
   public KeyboardUtil(Context ctx, TextView edit) {
      this.ctx = ctx;
      editText= edit;
      symbolKeyboard = new Keyboard(ctx, R.xml.symbols);
      // ctx must be an Activity whose current layout includes R.id.keyboard_view, otherwise the
      // cast or the following calls fail.
      keyboardView =(KeyboardView)((Activity) ctx).findViewById(R.id.keyboard_view);

      keyboardView.setKeyboard(symbolKeyboard);
      keyboardView.setEnabled(true);
      keyboardView.setPreviewEnabled(false);
      // listener is a field initialiser, which runs before this constructor body, so it is already
      // set here.
      keyboardView.setOnKeyboardActionListener(listener);
   }

   private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

      @Override
      public void swipeUp() {
      }

      @Override
      public void swipeRight() {
      }

      @Override
      public void swipeLeft() {
      }

      @Override
      public void swipeDown() {
      }

      @Override
      public void onText(CharSequence text) {
      }

      @Override
      public void onRelease(int primaryCode) {
      }

      @Override
      public void onPress(int primaryCode) {
      }

      @Override
      public void onKey(int primaryCode, int[] keyCodes) {
         if (editText!=null) {
        	   //光标得焦点后是否清空里面东西
        	    if (first) {
        	    	editText.setText("");
        	    	first=false;
        	    }


			  Editable editable = editText.getEditableText();
		      // The insert position is always the text length, so input goes at the end whatever
		      // the cursor position.
		      int start =editText. getText().toString().length();
			  String textNum = editText. getText().toString();

			  boolean havePoint = first;
			  int indexPoint = textNum.indexOf(".");
			  // With "12.34" the point is at index 2 and the length is 5; 5 - 2 = 3 > 2, so every
			  // key is ignored, while "12.3" gives 2 and the key proceeds.
			  if (indexPoint != -1) {
				  havePoint = true;
				  // 小数点后最多两位
				  if (start - indexPoint > 2) {
					  return;
				 	 }
			   }

			  switch (primaryCode) {
			  // Key code 58 appends "00" unless the text is empty or exactly "0", and only when
			  // there is no point or the point is last: "12" becomes "1200", "12." becomes
			  // "12.00", "12.3" stays.
			  case 58:
				  if (start> 0&&!editText.getText().toString().equals("0")) {
					  if (indexPoint==-1||start - indexPoint<=1) {
						  editable.insert(start, "00");
					  }
				  }
				  break;
			  // Key code 55555 is the decimal point, added only to non-empty text without a point,
			  // so ".5" and "1.2.3" cannot be typed.
			  case 55555:
				  if (start > 0 && !havePoint) {
					  editable.insert(start, ".");
				  }
				  break;
			  case 48:
				  if (!editText.getText().toString().equals("0")) {
					  editable.insert(start, "0");
				  }
				  break;
			  // Codes 49 to 57 are the characters '1' to '9', so the cast gives the digit itself.
			  case 49:
			  case 50:
			  case 51:
			  case 52:
			  case 53:
			  case 54:
			  case 55:
			  case 56:
			  case 57:
				  // A lone "0" is replaced rather than extended: "0" then 7 gives "7", not "07".
				  if (editText. getText().toString().equals("0")) {
					 editable.delete(start-1, start);
					 editable.insert(start-1, Character.toString((char)primaryCode));
				  }
				  else {
					  editable.insert(start, Character.toString((char) primaryCode));
				  }
				  break;
			  }
		  }
      }
   };
   /**
    * 切换当前输入的文本框
    */
   public void setTextView(TextView edit){
	   // Passing null removes the highlight and makes onKey do nothing until a new target is set.
	   if (editText!=null) {
		   editText.setBackgroundColor(ctx.getResources().getColor(com.synetec.common.R.color.color_white));
	   }
	   editText=edit;
	   if (editText!=null) {
		   // Trimmed text "0", "0.", or "0.0" arms the clear-on-first-key flag; "0.00" or "5" does
		   // not.
		   if (editText.getText().toString().trim().equals("0")||editText.getText().toString().trim().equals("0.")||editText.getText().toString().trim().equals("0.0")) {
			   first=true;
		   }else {
			   first=false;
		   }

		   editText.setBackgroundColor(ctx.getResources().getColor(R.color.color_ccc));
	   }


   }

   /** 删除最后一个字符 */
	public void delete() {
		if (editText != null) {
			Editable editable = editText.getEditableText();// 获取EditText的文字
			int start = editText.getText().toString().length();
			if (editable == null || editable.length() <= 0 || start <= 0)
				return;
			editable.delete(start - 1, start);
		}
	}

   public static void hideSoftInput(Activity acitivity) {
	   InputMethodManager imm = (InputMethodManager) acitivity.getSystemService(Context.INPUT_METHOD_SERVICE);

	   imm.hideSoftInputFromWindow(acitivity.getWindow().getDecorView().getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	   }

   //显示软键盘
   public static void showSoftInput(EditText et) {
       et.requestFocus();
       InputMethodManager inputMgr = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
       inputMgr.showSoftInput(et, 0);
   }

   public static void showSoftInputDelay(final EditText et){
	   et.postDelayed(new Runnable() {
		   @Override
		   public void run() {
			   showSoftInput(et);
		   }
	   },300);
   }
}
