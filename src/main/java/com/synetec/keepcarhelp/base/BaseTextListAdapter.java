/*
 * Inflates each row once from layoutId and caches its text view as the row's tag; every bind then
 * sets getText and calls onBind, so subclasses only pick the text and any extra styling.
 */
package com.synetec.keepcarhelp.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.StringUtil;

import java.util.List;

/**
 * 每行一段文字的列表：行布局 layoutId 里的 textId 显示 getText(条目)，默认为条目的 toString，null 显示为空。
 * 子类可改 getText，或在 onBind 里再设置这一行的样式。
 */
public class BaseTextListAdapter<T> extends BaseListAdapter<T> {

	private final int layoutId;
	private final int textId;

	public BaseTextListAdapter(Context context, List<T> list, int layoutId, int textId) {
		super(context, list);
		this.layoutId = layoutId;
		this.textId = textId;
	}

	protected String getText(T item) {
		return StringUtil.ifNull(item);
	}

	/** 文字设置好之后调用，textView 为这一行的 textId */
	protected void onBind(int position, T item, View row, TextView textView) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
			// The tag is the TextView itself, which every later bind of this row casts back.
			convertView.setTag(convertView.findViewById(textId));
		}
		TextView textView = (TextView) convertView.getTag();
		T item = getItem(position);
		textView.setText(getText(item));
		// Runs after setText and on every bind, so onBind can override the text view and recycled
		// rows get fresh styling.
		onBind(position, item, convertView, textView);
		return convertView;
	}
}
