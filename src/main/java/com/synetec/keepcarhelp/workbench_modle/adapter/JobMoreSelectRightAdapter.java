/*
 * Lists JobMoreSelectModel entries, showing each person's name, position and a work-state label
 * with an icon. Entries whose right_isSelect flag is set get a highlighted background and a check
 * image. The adapter only reads the models and never changes the flag, so a new selection appears
 * only after the list is refreshed.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.JobMoreSelectModel;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class JobMoreSelectRightAdapter extends BaseAdapter {
	Context context;
	List<Object> mList;

	public JobMoreSelectRightAdapter(Context context, List<Object> mList) {
		this.context = context;
		this.mList = mList;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_jobmore_select_right, null);

			viewHolder.lr_own = (LinearLayout) convertView
					.findViewById(R.id.lr_own);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.img_state = (ImageView) convertView
					.findViewById(R.id.img_state);
			viewHolder.tv_stateName = (TextView) convertView
					.findViewById(R.id.tv_stateName);
			viewHolder.tv_job = (TextView) convertView
					.findViewById(R.id.tv_job);
			viewHolder.img_selectVehicle = (ImageView) convertView
					.findViewById(R.id.img_selectVehicle);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Entries are cast directly, so mList must hold only JobMoreSelectModel objects.
		JobMoreSelectModel jobMoreSelectModel = (JobMoreSelectModel) mList
				.get(position);
		viewHolder.tv_name.setText(jobMoreSelectModel.username);
		viewHolder.tv_job.setText(jobMoreSelectModel.position);
		// States "0", "1" and "2" share one label but use different icons, and "3" has its own
		// label and icon. Any other value sets nothing, so a recycled row keeps whatever label and
		// icon it showed before.
		switch (jobMoreSelectModel.state) {
		case "0":
			viewHolder.tv_stateName.setText("空闲");
			viewHolder.img_state.setBackgroundResource(R.mipmap.kongxian0);
			break;
		case "1":
			viewHolder.tv_stateName.setText("空闲");
			viewHolder.img_state.setBackgroundResource(R.mipmap.kongxian1);
			break;
		case "2":
			viewHolder.tv_stateName.setText("空闲");
			viewHolder.img_state.setBackgroundResource(R.mipmap.kongxian2);
			break;
		case "3":
			viewHolder.tv_stateName.setText("忙碌");
			viewHolder.img_state.setBackgroundResource(R.mipmap.manglu);
			break;
		}
		// Both branches set the background and the check image's visibility, so a recycled row
		// never keeps a stale selection mark.
		if (jobMoreSelectModel.right_isSelect) {
			viewHolder.lr_own
					.setBackgroundResource(R.drawable.textround_linejuse_bgwhite_r0);
			viewHolder.img_selectVehicle.setVisibility(View.VISIBLE);

		} else {
			// The plain white colour comes from the shared common module's resources.
			viewHolder.lr_own.setBackgroundResource(com.synetec.common.R.color.color_white);
			viewHolder.img_selectVehicle.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_stateName, tv_name, tv_job;
		ImageView img_state, img_selectVehicle;
		LinearLayout lr_own;

	}

}
