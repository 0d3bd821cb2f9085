/*
 * Drives a tab-like GridView with the id gv_title. One shared instance keeps the current adapter.
 * setGridTitleViewResult binds a list to the grid and makes the tapped item the only selected one,
 * and setGridSelectPositionNotify redraws the grid after the selection flags change elsewhere.
 */
package com.synetec.keepcarhelp.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.synetec.keepcarhelp.adapter.GridTitleAdapter;
import com.synetec.keepcarhelp.interface_result.GridTitleResult;
import com.synetec.keepcarhelp.modle.GridTitleModel;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class GridTitleUtils {

	public static GridTitleUtils gridTitleUtils;
	GridTitleAdapter gridTitleAdapter;
	
	/**
	 * Lazy singleton; the second null check inside the lock stops two threads from each creating
	 * an instance.
	 */
	public static GridTitleUtils getInstence(){
		
		if(gridTitleUtils == null){
			synchronized (GridTitleUtils.class) {
				if(gridTitleUtils == null){
					gridTitleUtils= new GridTitleUtils();
				}
			}
		}
		return gridTitleUtils;
		
	}
	/**
	 * context must be an Activity whose layout contains gv_title. The grid gets one column per
	 * item, so three items give three columns in one row. Every item must be a GridTitleModel, or
	 * the cast in the click handler fails.
	 */
	public void setGridTitleViewResult(Context context,final List<Object> mList, final GridTitleResult gridTitleResult){
		GridView gv_title = (GridView) ((Activity)context).findViewById(R.id.gv_title);
		
		gv_title.setNumColumns(mList.size());
		gridTitleAdapter = new GridTitleAdapter(context, mList);
		gv_title.setAdapter(gridTitleAdapter);
		
		gv_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// After the loop exactly one item is selected. The callback receives the tapped
				// item's message before the grid is redrawn.
				for(int i=0;i<mList.size();i++){
					GridTitleModel gridTitleModel=(GridTitleModel) mList.get(i);
					if(i==position){
						gridTitleModel.isSelect=true;
						gridTitleResult.sucess(gridTitleModel.message);
					}else{
						gridTitleModel.isSelect=false;
					}
				}
				gridTitleAdapter.notifyDataSetChanged();
			}
		});
	}
	
	
	/**
	 * Does nothing before setGridTitleViewResult has created an adapter.
	 */
	public void setGridSelectPositionNotify(){
		if(gridTitleAdapter!=null){
			gridTitleAdapter.notifyDataSetChanged();
		}
	}
}
