/*
 * Fills list rows from a list of claim records in one of two layouts. The supplier layout shows a
 * name, a progress bar with a percentage and two amounts; the staff layout shows a rank, a name,
 * an order count and a total amount. One int set through setTag chooses the layout for every row,
 * so set it before the list asks for views. Each row's child views are found once and cached in a
 * holder kept on the row view.
 */
package com.synetec.keepcarhelp_full.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_full.statistics.modle.ClaimModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class ClaimAdapter extends BaseAdapter {

	Context context;
	List<Object> mList;
    public ClaimAdapter(Context context2,List<Object> data){
    	this.context=context2;
    	this.mList=data;
    }
    /**
     * Row mode: 1 selects the supplier layout; any other value, including the default 0, selects
     * the staff layout.
     */
    int tag;
    public void setTag(int tag){
    	this.tag=tag;
    }

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// This and getItemId return fixed values, so callers must read records from the list given
		// to the constructor.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_claim, null);
			viewHolder.tv_vender=(TextView) convertView.findViewById(R.id.tv_vender);
			viewHolder.tv_venderScale=(TextView) convertView.findViewById(R.id.tv_venderScale);
			viewHolder.tv_yetVender=(TextView) convertView.findViewById(R.id.tv_yetVender);
			viewHolder.tv_noneVender=(TextView) convertView.findViewById(R.id.tv_noneVender);
			viewHolder.tv_staffNums=(TextView) convertView.findViewById(R.id.tv_staffNums);
			viewHolder.tv_staff=(TextView) convertView.findViewById(R.id.tv_staff);
			viewHolder.tv_staffDocno=(TextView) convertView.findViewById(R.id.tv_staffDocno);
			viewHolder.tv_staffMoney=(TextView) convertView.findViewById(R.id.tv_staffMoney);
			viewHolder.lr_vender = (LinearLayout) convertView.findViewById(R.id.lr_vender);
			viewHolder.lr_staff = (LinearLayout) convertView.findViewById(R.id.lr_staff);
			viewHolder.pg_vender = (ProgressBar) convertView.findViewById(R.id.pg_vender);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Every element of the list must be a ClaimModle, or this cast throws.
		ClaimModle model=(ClaimModle) mList.get(position);
		if(tag==1){
			viewHolder.lr_vender.setVisibility(View.VISIBLE);
			viewHolder.lr_staff.setVisibility(View.GONE);
			viewHolder.tv_vender.setText(model.cname);
			// The bar gets the scale parsed to an int, while the label below shows the raw string
			// with a percent sign appended.
			viewHolder.pg_vender.setProgress(MyDoubleUtil.parseInt(model.scale));
			viewHolder.tv_venderScale.setText(model.scale + "%");
			// An empty amount shows as "¥ 0" instead of a bare currency sign.
			viewHolder.tv_yetVender.setText("¥ "+ (StringUtil.isEmpty(model.camt)? "0":model.camt));
			viewHolder.tv_noneVender.setText("¥ "+ (StringUtil.isEmpty(model.wamt)? "0":model.wamt));
		}else{
			// Both blocks get their visibility set on every call, so a reused row never keeps the
			// other mode's block visible.
			viewHolder.lr_vender.setVisibility(View.GONE);
			viewHolder.lr_staff.setVisibility(View.VISIBLE);
			// The rank counts from 1, so position 0 shows "1".
			viewHolder.tv_staffNums.setText((position+1)+"");
			viewHolder.tv_staff.setText(model.cname);
			// The text reads "completed N orders in total", and an empty count shows as 0.
			viewHolder.tv_staffDocno.setText("共累计完成"+ (StringUtil.isEmpty(model.c)? "0":model.c)+"单");
			viewHolder.tv_staffMoney.setText("¥ "+ (StringUtil.isEmpty(model.tlamt)? "0":model.tlamt));
		}
		return convertView;
	}
	class ViewHolder{
		private TextView tv_vender, tv_venderScale, tv_yetVender,tv_noneVender;
		private ProgressBar pg_vender;
		private LinearLayout lr_vender, lr_staff;
		private TextView tv_staffNums, tv_staff, tv_staffDocno, tv_staffMoney;
	}
}
