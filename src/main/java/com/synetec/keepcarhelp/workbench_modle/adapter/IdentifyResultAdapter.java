/*
 * Shows an array of strings as equal-sized cells in a GridView. The cell whose index matches
 * selectPosition on the hosting IdentifyResultActivity is highlighted. Each cell's size comes from
 * the grid's width and column count. Before a cell is shown, the letters I, O and Q are replaced
 * in the backing array by look-alike characters.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.synetec.keepcarhelp.workbench_modle.epc.IdentifyResultActivity;
import com.synetec.keepcarhelp_storeclerk.R;

public class IdentifyResultAdapter extends BaseAdapter {
	Context context;
	/**
	 * Backing data, held by reference and rewritten in place by getView when a letter is
	 * substituted.
	 */
	String[] myList;
	IdentifyResultActivity identifyResultActivity;

	public IdentifyResultAdapter(Context context, String[] myList) {
		this.context = context;
		this.myList = myList;
		// getView reads selectPosition through this field, so the context is expected to be an
		// IdentifyResultActivity.
		if (context instanceof IdentifyResultActivity) {
			identifyResultActivity = (IdentifyResultActivity) context;
		}
	}
	
	public int getCount() {
		return myList.length;
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_identify, null);
			viewHolder.tv_Message = (TextView) convertView.findViewById(R.id.tv_Message);
			
			convertView.setTag(viewHolder);
			// Cell width is the grid width divided among its columns, and height is 1.5 times
			// that: a 300-pixel grid with 3 columns gives 100 by 150. The parent must be a
			// GridView for this cast, and the size is fixed only when the cell is first inflated.
			convertView
			.setLayoutParams(new AbsListView.LayoutParams(
					parent.getWidth() / ((GridView) parent).getNumColumns(),
					(parent.getWidth() / ((GridView) parent).getNumColumns()) * 3 / 2));

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set a background, so a recycled cell never keeps the highlight of the
		// position it showed before.
		if (position == identifyResultActivity.selectPosition) {
			viewHolder.tv_Message.setBackgroundResource(R.drawable.textround_select_blue);
		} else {
			viewHolder.tv_Message.setBackgroundResource(R.drawable.textround_select_hui);
		}
		// Replace letters that are easily confused with other characters
		switch (myList[position]) {
		// The substitute is written back into myList, so the array itself changes and later reads
		// of it see the replaced value.
		case "I":
			myList[position]="l" ;
			break;
		case "O":
			myList[position]="0" ;
			break;
		case "Q":
			myList[position]="0" ;
			break;
		default:
		}
		viewHolder.tv_Message.setText(myList[position]);

		return convertView;
	}

	class ViewHolder {
		TextView tv_Message;

	}

}
