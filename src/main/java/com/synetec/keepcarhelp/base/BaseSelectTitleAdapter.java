/*
 * Adds a single-choice look to one-text rows: after the base sets the text, onBind asks the
 * subclass's isSelect and styles text colour, mark and optionally the row background.
 */
package com.synetec.keepcarhelp.base;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 标签栏、左边分类栏这类单选列表：每行一个名称和一个标记（下划线或左侧竖条，markId）。
 * 选中的一行蓝字并显示标记，其他行黑字、标记隐藏；rowBackground 时选中行白底，其他行灰底。
 * 两种状态都要设置，复用的行不会留着上一次的样式。
 */
public abstract class BaseSelectTitleAdapter extends BaseTextListAdapter<Object> {

	/**
	 * Id of the mark view, looked up inside the row on every bind.
	 */
	private final int markId;
	private final boolean rowBackground;

	protected BaseSelectTitleAdapter(Context context, List<Object> list, int layoutId, int textId, int markId, boolean rowBackground) {
		super(context, list, layoutId, textId);
		this.markId = markId;
		this.rowBackground = rowBackground;
	}

	protected abstract boolean isSelect(Object item);

	@Override
	protected void onBind(int position, Object item, View row, TextView textView) {
		boolean select = isSelect(item);
		textView.setTextColor(select ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
		// INVISIBLE rather than GONE keeps the mark's space, so rows do not shift when the
		// selection moves.
		row.findViewById(markId).setVisibility(select ? View.VISIBLE : View.INVISIBLE);
		if (rowBackground) {
			row.setBackgroundColor(select ? Color.WHITE : Color.parseColor("#F2F2F2"));
		}
	}
}
