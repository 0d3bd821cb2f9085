/*
 * Provides one shared on-screen key panel for typing a VIN. setKeyVINRequestResult stores the
 * latest listener and reuses the panel while the context stays the same; when a different context
 * asks, it rebuilds the panel and reattaches it through CarkeyboardUtil. typeOf maps each key
 * press to a type code. The panel handles 收起 itself, and every other key reaches the listener,
 * with the key text sent only for characters. The panel and the listener live in the singleton, so
 * a later caller replaces the earlier caller's listener.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * VIN 键盘: a key panel (lr_gv) shown at the bottom of the window. The keys are the characters a
 * VIN may hold (digits and letters without I, O and Q) and five control keys; each press goes to
 * the caller's GetKeyVINRequestResult as (type, key):
 * 2 删除 (delete before the cursor), 3 a character to insert, 4 确定 (confirm),
 * 5 cursor left, 6 cursor right. 收起 hides the panel and reports nothing.
 */
public class KeyVINRequestResult {

    public static final int TYPE_DELETE = 2;
    public static final int TYPE_INSERT = 3;
    public static final int TYPE_CONFIRM = 4;
    public static final int TYPE_LEFT = 5;
    public static final int TYPE_RIGHT = 6;
    private static final int TYPE_HIDE = 0;

    /**
     * The grid shows ten keys per row, so the 38 keys make three full rows and a fourth row of
     * eight. The last five keys are the controls that typeOf recognises.
     */
    private static final String[] KEYS = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
            "A", "B", "C", "D", "E", "F", "G", "H", "J", "K",
            "L", "M", "N", "P", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z", "←", "→", "删除", "收起", "确定"};

    /**
     * Created lazily by getInstence and kept for the whole process, together with the panel it
     * holds.
     */
    private static KeyVINRequestResult instance;

    public static KeyVINRequestResult getInstence() {
        if (instance == null) {
            instance = new KeyVINRequestResult();
        }
        return instance;
    }

    /** The key panel; null until the first setKeyVINRequestResult. */
    public View lr_gv;
    /**
     * Replaced on every setKeyVINRequestResult call, so key presses go only to the most recent
     * caller.
     */
    private GetKeyVINRequestResult result;

    public interface GetKeyVINRequestResult {
        void sucess(int type, String key);
    }

    /** Shows the panel over the window of ctx (root is used when ctx is not an Activity). */
    public void setKeyVINRequestResult(Context ctx, View root, GetKeyVINRequestResult getKeyVINRequestResult) {
        this.result = getKeyVINRequestResult;
        // A panel is bound to the context it was built with. For a different context a new panel
        // is built, and the old one is passed to CarkeyboardUtil.detach before the new one is
        // attached.
        if (lr_gv == null || lr_gv.getContext() != ctx) {
            if (lr_gv != null) {
                CarkeyboardUtil.detach(lr_gv);
            }
            lr_gv = buildPanel(ctx);
            CarkeyboardUtil.attachToBottom(ctx, root, lr_gv);
        }
        // This also shows again a panel that 收起 had hidden.
        lr_gv.setVisibility(View.VISIBLE);
    }

    /** Type of a key: 3 for a character, else the control it stands for. */
    static int typeOf(String key) {
        // Any text not listed here, that is every letter and digit key, counts as a character to
        // insert.
        switch (key) {
            case "删除":
                return TYPE_DELETE;
            case "确定":
                return TYPE_CONFIRM;
            case "←":
                return TYPE_LEFT;
            case "→":
                return TYPE_RIGHT;
            case "收起":
                // TYPE_HIDE never reaches the listener, because the click handler acts on it
                // itself.
                return TYPE_HIDE;
            default:
                return TYPE_INSERT;
        }
    }

    private View buildPanel(final Context ctx) {
        LinearLayout panel = new LinearLayout(ctx);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.parseColor("#D2D5DB"));
        // The panel takes the touches that land on it, so they do not reach the screen below.
        panel.setClickable(true);
        // All spacing is 4dp; for example, at density 2 that is 8 px.
        final int gap = dp(ctx, 4);
        panel.setPadding(gap, gap, gap, gap);

        GridView grid = new GridView(ctx);
        grid.setNumColumns(10);
        grid.setHorizontalSpacing(gap);
        grid.setVerticalSpacing(gap);
        grid.setSelector(android.R.color.transparent);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return KEYS.length;
            }

            @Override
            public Object getItem(int position) {
                return KEYS[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled key views keep their colours and height, so only the text and text size
                // change per position.
                TextView key = (TextView) convertView;
                if (key == null) {
                    key = new TextView(ctx);
                    key.setGravity(Gravity.CENTER);
                    key.setTextColor(Color.BLACK);
                    key.setBackgroundColor(Color.WHITE);
                    key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ctx, 42)));
                }
                String text = KEYS[position];
                key.setText(text);
                // Labels longer than one character, such as 删除, get the smaller size. The arrows
                // are single characters, so they stay at 16sp.
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, text.length() > 1 ? 12 : 16);
                return key;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String key = KEYS[position];
                int type = typeOf(key);
                if (type == TYPE_HIDE) {
                    // GONE hides the panel and also frees the space it took in the layout.
                    lr_gv.setVisibility(View.GONE);
                } else if (result != null) {
                    // Control keys send an empty string, so a listener must tell keys apart by
                    // type, not by key.
                    result.sucess(type, type == TYPE_INSERT ? key : "");
                }
            }
        });
        panel.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return panel;
    }

    private static int dp(Context ctx, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 42dp at density 2.75 is 115.5,
        // plus 0.5 gives 116.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
