/*
 * Static helpers for in-app keypads. disableShowSoftInput keeps the system keyboard closed while
 * the field keeps its cursor. The other methods read or change the text at the cursor or selection
 * through the field's Editable, so a keypad press edits the field just as typing would.
 */
package com.synetec.keepcarhelp.util;

import android.os.Build;
import android.text.Editable;
import android.widget.EditText;

import java.lang.reflect.Method;

/**
 * Cursor-based editing of an EditText, for the custom keypads (VIN keyboard) that type into a
 * field while the system keyboard stays hidden.
 */
public class EditextUtils {

    /**
     * Keeps the system keyboard from opening when the field gets focus, while the field still
     * shows its cursor and can be edited from code.
     */
    public static void disableShowSoftInput(EditText editText) {
        if (editText == null) {
            return;
        }
        // setShowSoftInputOnFocus is public from API 21, so no reflection is needed there.
        if (Build.VERSION.SDK_INT >= 21) {
            editText.setShowSoftInputOnFocus(false);
            return;
        }
        // Before API 21 the same switch exists as a hidden method, under one of two names.
        for (String name : new String[]{"setShowSoftInputOnFocus", "setSoftInputShownOnFocus"}) {
            try {
                Method method = EditText.class.getMethod(name, boolean.class);
                // setAccessible allows the hidden method to be called; if both names fail, the
                // field keeps its default behaviour.
                method.setAccessible(true);
                method.invoke(editText, false);
                return;
            } catch (Exception e) {
                // try the next name
            }
        }
    }

    /** 光标位置: the index of the cursor (start of the selection), or the text end when unknown. */
    public static int getEditTextCursorIndex(EditText editText) {
        int index = editText.getSelectionStart();
        // getSelectionStart returns -1 when the field has no selection, and the end of the text is
        // used then.
        return index < 0 ? editText.getText().length() : index;
    }

    /** 删除: removes the selected text, or else the one character before the cursor. */
    public static void deleteText(EditText editText) {
        Editable editable = editText.getText();
        // The selection ends may come in either order, so min and max put them in order, and
        // max(0, …) handles -1. A selection from 3 to 5 removes characters 3 and 4; a cursor at 3
        // removes character 2; with no cursor, nothing is removed.
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (end > start) {
            editable.delete(start, end);
        } else if (start > 0) {
            editable.delete(start - 1, start);
        }
    }

    /** 插入: puts text at the cursor, replacing any selected text; the cursor ends after it. */
    public static void insertText(EditText editText, String text) {
        if (text == null) {
            return;
        }
        Editable editable = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0 || end < 0) {
            // Without a selection, the text is appended at the end.
            start = end = editable.length();
        }
        // When start equals end, replace is a plain insert.
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }

    /** Moves the cursor to index, kept within 0 and the text length. */
    public static void setCursor(EditText editText, int index) {
        int length = editText.getText().length();
        // -1 becomes 0, and an index past the end becomes the length.
        editText.setSelection(Math.max(0, Math.min(index, length)));
    }
}
