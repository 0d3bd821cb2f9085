/*
 * Shows a checkable contact list grouped by first pinyin letter, and collects the checked contacts
 * as InputClientBean objects. Each row keeps its checkbox state in its PersonBean's isSelect.
 * getView writes that flag on click and reads it back on every bind, and getSelectData later reads
 * the same flags. getPositionForSelection finds where a letter's group starts.
 */
package com.synetec.keepcarhelp.client_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.InputClientBean;
import com.synetec.keepcarhelp.modle.PersonBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class ContactAdapter extends BaseListAdapter<PersonBean> {
	public ContactAdapter(Context context, ArrayList list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {

		Viewholder viewholder;
		if (converView == null) {
			viewholder = new Viewholder();
			converView = LayoutInflater.from(mContext).inflate(R.layout.item_contact, null);
			viewholder.tv_letter = (TextView) converView.findViewById(R.id.tv_letter);
			viewholder.cb_check = (CheckBox) converView.findViewById(R.id.cb_check);
			viewholder.tv_name = (TextView) converView.findViewById(R.id.tv_name);
			viewholder.tv_tel = (TextView) converView.findViewById(R.id.tv_tel);
			viewholder.tv_tel_left = (TextView) converView.findViewById(R.id.tv_tel_left);
			viewholder.tv_tel_right = (TextView) converView.findViewById(R.id.tv_tel_right);
			converView.setTag(viewholder);

		} else {
			viewholder = (Viewholder) converView.getTag();
		}

		final PersonBean person = dataList.get(position);
		// The letter header appears on the first row and wherever firstPinYin differs from the
		// previous row, so dataList is expected to be sorted by it. Example: letters A, A, B show
		// headers on rows 0 and 2.
		if (position == 0 || !person.firstPinYin.equals(((PersonBean) dataList.get(position - 1)).firstPinYin)) {
			viewholder.tv_letter.setVisibility(View.VISIBLE);
			viewholder.tv_letter.setText(person.firstPinYin);
		} else {
			viewholder.tv_letter.setVisibility(View.GONE);
		}

		viewholder.tv_name.setText(person.name);
		// The two views beside the phone number are hidden for rows with an empty name and shown
		// again otherwise, so recycled views are reset.
		if (StringUtil.isEmpty(person.name)) {
			viewholder.tv_tel_right.setVisibility(View.GONE);
			viewholder.tv_tel_left.setVisibility(View.GONE);
		}else{
			viewholder.tv_tel_right.setVisibility(View.VISIBLE);
			viewholder.tv_tel_left.setVisibility(View.VISIBLE);
		}
		viewholder.tv_tel.setText(person.tel);

		// The listener writes isSelect only on user clicks. The setChecked call below restores the
		// bean's own state on recycled views and does not fire this OnClickListener.
		viewholder.cb_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				person.isSelect = ((CheckBox) v).isChecked();
			}
		});

		if (person.isSelect) {
			viewholder.cb_check.setChecked(true);
		} else {
			viewholder.cb_check.setChecked(false);
		}

		return converView;
	}

	/**
	 * 根据分类首字母的Char ascii值获取其第一次出现的位置，没有则返回-1
	 */
	public int getPositionForSelection(int selection) {
		for (int i = 0; i < dataList.size(); i++) {
			String Fpinyin = ((PersonBean) dataList.get(i)).firstPinYin;
			// Compares the upper-cased first character with the int code. Example: selection 66
			// ('B') matches firstPinYin "b". Only the first matching index is returned.
			char first = Fpinyin.toUpperCase().charAt(0);
			if (first == selection) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 获得所有选择
	 */
	public ArrayList<InputClientBean> getSelectData() {
		ArrayList<InputClientBean> data = new ArrayList<>();
		// A null dataList yields an empty list instead of failing.
		for (int i = 0; dataList != null && i <dataList.size(); i++) {
			PersonBean bean = (PersonBean) dataList.get(i);
			if (bean.isSelect) {
				// Spaces are stripped from the phone number, so "12 34" becomes "1234". name is
				// passed twice, and the fourth value is an empty string.
				data.add(new InputClientBean(bean.id,bean.name,bean.tel.replace(" ", ""),"",bean.name));
			}
		}
		return data;
	}

	class Viewholder {
		TextView tv_letter;
		CheckBox cb_check;
		TextView tv_name;
		TextView tv_tel;
		TextView tv_tel_left;
		TextView tv_tel_right;
	}
}
