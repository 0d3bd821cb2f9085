/*
 * Drives a custom licence-plate keyboard. One shared instance binds to a screen's seven plate
 * boxes and adds a GridView of keys over the bottom of that screen's window. Tapping a box selects
 * it, sets flag so CarkeyboardAdapter builds the matching key list, and shows the grid. Each
 * accepted key fills the current box, reports the whole plate through the callback, and moves to
 * the next box; after the last box the grid closes. current, flag and boxes are the state these
 * steps share, and nothing appears until setTextPosition has bound the boxes and the grid.
 */
package com.synetec.keepcarhelp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.synetec.keepcarhelp.interface_result.CarKeyboardResult;
import com.synetec.keepcarhelp.workbench_modle.adapter.CarkeyboardAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 车牌键盘: the plate is shown in seven boxes (R.id.tv_1 … tv_7 of the screen's layout) and typed on
 * a key grid (my_gridView) shown at the bottom of the window.
 * <p>
 * Box 1 takes the province, box 2 the city letter or "WJ" (武警), boxes 3 to 7 letters and digits.
 * flag tells CarkeyboardAdapter which key list to show: 0 none (keyboard closed), 1 provinces,
 * 2 letters (box 2), 4 to 8 the letter-and-digit list for boxes 3 to 7.
 * The plate string is the boxes read in order, except that a "WJ" plate is written "WJ" first
 * ("WJ京12345", 8 characters); other plates are 7 characters.
 * <p>
 * CarKeyboardResult.sucess gets the plate after every change; failue is called when the keyboard
 * opens, so that the screen can hide its other keyboards.
 */
public class CarkeyboardUtil {

    /**
     * The single instance keeps the grid, boxes and callback of the last bound screen between
     * calls.
     */
    private static CarkeyboardUtil instance;

    /**
     * Created on first use, with no locking.
     */
    public static CarkeyboardUtil getInstance() {
        if (instance == null) {
            instance = new CarkeyboardUtil();
        }
        return instance;
    }

    /** Grid columns; the key lists below are laid out for 10 columns, 5 rows. */
    static final int COLUMNS = 10;
    /** In the letter and number layouts: 7 and 45-49 are gaps, 8 closes the keyboard, 9 deletes. */
    private static final int KEY_CLOSE = 8;
    /**
     * Positions 8 and 9 hold "" in LETTERS and NUMS, so these keys act only through the checks in
     * onKey and never type text.
     */
    private static final int KEY_DELETE = 9;
    /** In the province layout, 7 closes the keyboard. */
    private static final int KEY_CLOSE_CHAR = 7;
    /**
     * These are cells outside row 0 that hold "" in the letter and number layouts; tapping one
     * does nothing.
     */
    private static final int[] GAPS = {7, 45, 46, 48, 49};
    /** Digits, greyed (not taken) in box 2. */
    private static final int[] DIGIT_KEYS = {17, 18, 19, 27, 28, 29, 37, 38, 39, 47};
    /** Row 0 (special characters) and the letters I and O, greyed in boxes 3 to 7. */
    private static final int[] GREY_NUM_KEYS = {0, 1, 2, 3, 4, 5, 6, 21, 30};

    /**
     * These are the province keys in grid order for flag 1. Index 7 is the empty cell used as
     * KEY_CLOSE_CHAR. The list ends at index 33, which is why onKey checks its size before reading
     * from it.
     */
    static final ArrayList<String> CHARS = new ArrayList<>(Arrays.asList(
            "京", "津", "沪", "渝", "冀", "豫", "云", "", "辽", "黑",
            "湘", "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘",
            "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川",
            "宁", "琼", "使", "领"));
    /**
     * LETTERS and NUMS differ only in row 0. Here "WJ" sits at position 0, so it can be typed in
     * box 2 and nowhere else.
     */
    static final ArrayList<String> LETTERS = keys("WJ", "", "", "", "", "", "");
    /** Row 0 holds the special last characters; they are taken in box 7 only. */
    static final ArrayList<String> NUMS = keys("学", "警", "港", "澳", "挂", "领", "使");

    /**
     * Builds a 50-key layout: the seven given keys, three empty cells (8 and 9 are close and
     * delete), then four rows of letters with digits in the last three columns. With 10 columns,
     * position p lies in row p / 10 and column p % 10. For example, 21 is "I" and 47 is "0".
     */
    private static ArrayList<String> keys(String... row0) {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(row0));
        list.addAll(Arrays.asList("", "", ""));
        list.addAll(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "1", "2", "3"));
        list.addAll(Arrays.asList("H", "I", "J", "K", "L", "M", "N", "4", "5", "6"));
        list.addAll(Arrays.asList("O", "P", "Q", "R", "S", "T", "U", "7", "8", "9"));
        list.addAll(Arrays.asList("V", "W", "X", "Y", "Z", "", "", "0", "", ""));
        return list;
    }

    /**
     * The order of these ids is the order of the plate's characters; box i is looked up with
     * BOX_IDS[i].
     */
    private static final int[] BOX_IDS = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7};

    /** Which key list the adapter shows; see the class comment. */
    public int flag = 0;
    /**
     * Created by setTextPosition and replaced when the bound context changes; it is visible only
     * while a box is selected.
     */
    public GridView my_gridView;

    /**
     * An entry stays null when the bound view has no such id; every use checks for null.
     */
    private final TextView[] boxes = new TextView[BOX_IDS.length];
    /** The box being typed into, 0-based; -1 when none. */
    private int current = -1;
    /**
     * Set by setCarPlatenumber. While it is false, box taps are ignored, so the keyboard cannot
     * open.
     */
    private boolean editable = true;
    private CarKeyboardResult result;
    private CarkeyboardAdapter adapter;

    /**
     * Binds the keyboard to the plate boxes inside view and to the window of ctx (an Activity).
     * Called again for each screen, or again on the same screen, it rebinds to that screen, its boxes editable.
     */
    public void setTextPosition(Context ctx, View view, CarKeyboardResult carKeyboardResult) {
        this.result = carKeyboardResult;
        this.editable = true;
        for (int i = 0; i < BOX_IDS.length; i++) {
            // A null view leaves every box null, so the plate reads as "".
            TextView box = view == null ? null : (TextView) view.findViewById(BOX_IDS[i]);
            boxes[i] = box;
            if (box != null) {
                final int index = i;
                // Each listener captures its own index, so a tap selects exactly that box.
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editable) {
                            select(index);
                        }
                    }
                });
            }
        }
        // A new grid is built only for a different context. Rebinding the same screen reuses the
        // grid and adapter, so the keyboard is never added to one window twice.
        if (my_gridView == null || my_gridView.getContext() != ctx) {
            if (my_gridView != null) {
                // The old grid is removed from its former window before the new one is created.
                detach(my_gridView);
            }
            my_gridView = new GridView(ctx);
            my_gridView.setNumColumns(COLUMNS);
            my_gridView.setBackgroundColor(Color.parseColor("#D2D5DB"));
            my_gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            my_gridView.setSelector(android.R.color.transparent);
            // The grid starts hidden; select is what shows it.
            my_gridView.setVisibility(View.GONE);
            adapter = new CarkeyboardAdapter(ctx, CHARS, LETTERS, NUMS);
            my_gridView.setAdapter(adapter);
            attachToBottom(ctx, view, my_gridView);
        }
        my_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onKey(position);
            }
        });
    }

    /**
     * Shows plate in the boxes (closing the keyboard) and reports it to the callback; editable
     * says whether tapping a box opens the keyboard.
     */
    public void setCarPlatenumber(String plate, boolean editable) {
        this.editable = editable;
        // splitPlate always returns seven entries, so every box is rewritten. A non-WJ plate
        // longer than seven characters loses the rest: "京A123456" fills the boxes with "京A12345".
        String[] parts = splitPlate(plate);
        for (int i = 0; i < boxes.length; i++) {
            setBox(i, parts[i]);
        }
        // hide clears flag, current and the selection before the callback receives the new plate.
        hide();
        notifyPlate();
    }

    /**
     * Resets the plate, normally to "": every box is rewritten (emptied where plate has no
     * character), the keyboard closes and no box stays selected.
     */
    public void setCarPlatenumberNull(String plate, boolean editable) {
        setCarPlatenumber(plate, editable);
    }

    /** The plate as typed so far; see the class comment for the WJ order. */
    public String getPlate() {
        StringBuilder sb = new StringBuilder();
        String first = boxText(0);
        String second = boxText(1);
        // For example, boxes "京", "WJ", "1" to "5" give "WJ京12345", while "京", "A", "1" to "5"
        // give "京A12345". Empty boxes add nothing, so a half-typed plate comes out shorter.
        if ("WJ".equals(second)) {
            sb.append(second).append(first);
        } else {
            sb.append(first).append(second);
        }
        for (int i = 2; i < boxes.length; i++) {
            sb.append(boxText(i));
        }
        return sb.toString();
    }

    /** Splits a plate string into the seven box texts, the inverse of getPlate. */
    static String[] splitPlate(String plate) {
        String[] parts = new String[BOX_IDS.length];
        Arrays.fill(parts, "");
        String p = plate == null ? "" : plate.trim();
        int next;
        // For "WJ京12345", box 2 gets "WJ", box 1 gets "京", and boxes 3 to 7 are read from index 3.
        // A plain plate is read from index 2.
        if (p.startsWith("WJ")) {
            parts[1] = "WJ";
            parts[0] = p.length() > 2 ? p.substring(2, 3) : "";
            next = 3;
        } else {
            parts[0] = p.length() > 0 ? p.substring(0, 1) : "";
            parts[1] = p.length() > 1 ? p.substring(1, 2) : "";
            next = 2;
        }
        // The loop stops at whichever runs out first: for a short plate the remaining boxes stay
        // "", and for a long one the extra characters are dropped.
        for (int i = 2; i < parts.length && next < p.length(); i++, next++) {
            parts[i] = p.substring(next, next + 1);
        }
        return parts;
    }

    /** Box index (0-based) to adapter flag. */
    static int flagForBox(int index) {
        // Flag 3 is skipped: box index 0 maps to 1, 1 to 2, 2 to 4, and 6 to 8.
        return index < 2 ? index + 1 : index + 2;
    }

    private void select(int index) {
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i] != null) {
                boxes[i].setSelected(i == index);
            }
        }
        current = index;
        // flag is set before rebuildKeys so the adapter builds the keys for the new box.
        flag = flagForBox(index);
        if (my_gridView != null) {
            rebuildKeys();
            my_gridView.setVisibility(View.VISIBLE);
        }
        if (result != null) {
            // failue runs on every selection, including when typing moves on to the next box.
            result.failue();
        }
    }

    /**
     * Setting the adapter again makes the grid build new key views: the adapter sizes a key from
     * the grid's width only when it creates the view. Before the grid's first layout its width is
     * 0, so the keys are built again once it has one.
     */
    private void rebuildKeys() {
        final GridView grid = my_gridView;
        grid.setAdapter(adapter);
        // A width of 0 means the grid has not yet been laid out, as when it was GONE until just
        // now.
        if (grid.getWidth() == 0) {
            grid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (grid.getWidth() > 0) {
                        // The listener removes itself straight away, so the keys are rebuilt only
                        // the first time the grid has a width, not on every later layout.
                        grid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        grid.setAdapter(adapter);
                    }
                }
            });
        }
    }

    private void hide() {
        flag = 0;
        current = -1;
        for (TextView box : boxes) {
            if (box != null) {
                box.setSelected(false);
            }
        }
        if (my_gridView != null) {
            my_gridView.setVisibility(View.GONE);
        }
    }

    private void onKey(int position) {
        // current is -1 after hide, so a tap that reaches the grid then types nothing.
        if (current < 0) {
            return;
        }
        // The province layout has no delete key; its close key is at 7, and an empty or
        // out-of-range cell types nothing.
        if (flag == 1) {
            if (position == KEY_CLOSE_CHAR) {
                hide();
            } else if (position < CHARS.size() && CHARS.get(position).length() > 0) {
                type(CHARS.get(position));
            }
            return;
        }
        // Close and delete are checked before the gaps and greyed keys, so they work in every box
        // from 2 to 7.
        if (position == KEY_CLOSE) {
            hide();
            return;
        }
        if (position == KEY_DELETE) {
            delete();
            return;
        }
        if (contains(GAPS, position)) {
            return;
        }
        String key;
        if (flag == 2) {
            // In box 2, a digit such as position 17 ("1") is refused, while "WJ" at 0 and the
            // letters pass.
            if (contains(DIGIT_KEYS, position)) {
                return;
            }
            key = LETTERS.get(position);
        } else {
            // In box 7, position 0 types "学", but in box 3 the same key is refused; 21 ("I") and
            // 30 ("O") are refused in every box.
            boolean lastBox = current == boxes.length - 1;
            // The special characters of row 0 may only end a plate.
            if (contains(GREY_NUM_KEYS, position) && !(lastBox && position < 7)) {
                return;
            }
            key = NUMS.get(position);
        }
        // The empty row-0 cells of LETTERS (1 to 6) get this far and are skipped here.
        if (key.length() > 0) {
            type(key);
        }
    }

    private void type(String key) {
        // The callback gets the plate with the new key before the move on; select then calls
        // failue.
        setBox(current, key);
        notifyPlate();
        if (current + 1 < boxes.length) {
            select(current + 1);
        } else {
            hide();
        }
    }

    private void delete() {
        // At index 4 with the box empty, delete selects index 3 and clears that box. If index 4
        // has text, it clears index 4 and stays there. An empty first box only triggers the
        // callback.
        if (boxText(current).length() == 0 && current > 0) {
            select(current - 1);
        }
        setBox(current, "");
        notifyPlate();
    }

    private void notifyPlate() {
        if (result != null) {
            result.sucess(getPlate());
        }
    }

    private void setBox(int index, String text) {
        // Nothing is written when no box is selected (index -1) or the box is not bound.
        if (index >= 0 && boxes[index] != null) {
            boxes[index].setText(text);
        }
    }

    private String boxText(int index) {
        TextView box = index >= 0 ? boxes[index] : null;
        // The text is trimmed, so spaces in a box never enter the plate.
        return box == null ? "" : box.getText().toString().trim();
    }

    private static boolean contains(int[] keys, int position) {
        for (int key : keys) {
            if (key == position) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts a keyboard panel over the bottom of the window of ctx (its content frame); when ctx is
     * not an Activity the panel goes at the end of root.
     */
    static void attachToBottom(Context ctx, View root, View panel) {
        // A view can have only one parent, so the panel is removed from any former one before it
        // is added.
        detach(panel);
        View content = ctx instanceof Activity ? ((Activity) ctx).findViewById(android.R.id.content) : null;
        // Placed in the content frame with Gravity.BOTTOM, the panel covers the bottom of the
        // screen rather than pushing its layout. If root is not a ViewGroup either, the panel is
        // left unattached.
        if (content instanceof FrameLayout) {
            ((FrameLayout) content).addView(panel, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        } else if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(panel, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    static void detach(View panel) {
        ViewParent parent = panel.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(panel);
        }
    }
}
