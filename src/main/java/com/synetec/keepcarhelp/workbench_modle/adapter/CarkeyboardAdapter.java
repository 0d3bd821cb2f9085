/*
 * Supplies the keys of an on-screen vehicle keyboard grid. Both the key count and each key's look
 * come from the flag of the CarkeyboardUtil singleton: flag 1 uses ls_carKeyboar_char, flag 2
 * ls_carKeyboar_letter, flags 4 to 8 ls_carKeyboar_num, and any other flag gives no keys. getCount
 * and getView read the flag on each call, so a flag change shows only when the grid asks again,
 * for example after notifyDataSetChanged. Cells are recycled, so every bind first restores the
 * defaults captured at inflation, then applies position-specific styling.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.CarkeyboardUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

public class CarkeyboardAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> ls_carKeyboar_char;
	ArrayList<String> ls_carKeyboar_letter;
	ArrayList<String> ls_carKeyboar_num;
	
	public CarkeyboardAdapter(Context context,ArrayList<String> ls_carKeyboar_char, ArrayList<String> ls_carKeyboar_letter, ArrayList<String> ls_carKeyboar_num){
		this.context = context;
		this.ls_carKeyboar_char = ls_carKeyboar_char;
		this.ls_carKeyboar_letter = ls_carKeyboar_letter;
		this.ls_carKeyboar_num = ls_carKeyboar_num;
	}

	@Override
	public int getCount() {
		// Flag 3, or any value outside 1, 2 and 4 to 8, gives an empty keyboard.
		if (CarkeyboardUtil.getInstance().flag==1) {
			return ls_carKeyboar_char.size();
		}else if(CarkeyboardUtil.getInstance().flag==2){
			return ls_carKeyboar_letter.size();
		}else if(CarkeyboardUtil.getInstance().flag==4 || CarkeyboardUtil.getInstance().flag==5 ||CarkeyboardUtil.getInstance().flag==6 ||
				CarkeyboardUtil.getInstance().flag==7|| CarkeyboardUtil.getInstance().flag==8){
			return ls_carKeyboar_num.size();
		}else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(null==convertView){
			viewHolder =new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_carkeyboard, null);
			viewHolder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
			viewHolder.img_message = (ImageView) convertView.findViewById(R.id.img_message);
			viewHolder.lr_all = (LinearLayout) convertView.findViewById(R.id.lr_all);
			// Captured from the freshly inflated views, before any styling, so a recycled cell can
			// be restored to them.
			viewHolder.defaultBackground = viewHolder.lr_all.getBackground();
			viewHolder.defaultTextColors = viewHolder.tv_message.getTextColors();
			convertView.setTag(viewHolder);
			// Each cell is a square of grid width over column count; for example, 700px over 10
			// columns gives 70px. The size is fixed when the cell is inflated.
			convertView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth() / ((GridView) parent).getNumColumns(), parent.getWidth() / ((GridView) parent).getNumColumns()));
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}

			// Reset the state a recycled view may carry from the key it showed before.
			viewHolder.lr_all.setVisibility(View.VISIBLE);
			viewHolder.lr_all.setBackgroundDrawable(viewHolder.defaultBackground);
			viewHolder.tv_message.setVisibility(View.VISIBLE);
			viewHolder.tv_message.setTextColor(viewHolder.defaultTextColors);
			viewHolder.img_message.setVisibility(View.GONE);
			if(CarkeyboardUtil.getInstance().flag == 1){
				viewHolder.tv_message.setText(ls_carKeyboar_char.get(position));

					// In flag 1, only position 7 swaps its text for the jp_gzt image; the text is
					// still set but hidden.
					if(position==7){
						viewHolder.tv_message.setVisibility(View.GONE);
						viewHolder.img_message.setVisibility(View.VISIBLE);
						viewHolder.img_message.setImageResource(R.mipmap.jp_gzt);
					}
			}else if(CarkeyboardUtil.getInstance().flag == 2){
				viewHolder.tv_message.setText(ls_carKeyboar_letter.get(position));

					// Only the inner lr_all is hidden while the cell keeps its square layout
					// params, so these positions leave blank gaps rather than shifting later keys.
					if(position == 7 || position == 45|| position == 46|| position == 48|| position == 49){
						viewHolder.lr_all.setVisibility(View.GONE);
					}
					// These positions get the grey background drawable. Positions 8 and 9 show the
					// jp_gzt and jpdelect images; the rest keep their text in a fixed colour
					// parsed from a hex string.
					if(position == 8 || position == 9|| position == 17|| position == 18 || position == 19
							|| position == 27|| position == 28 || position == 29|| position == 37
							|| position == 38|| position == 39 || position == 47){
								viewHolder.lr_all.setBackgroundResource(R.drawable.textround_gray_f2);
								if(position==8){
									viewHolder.tv_message.setVisibility(View.GONE);
									viewHolder.img_message.setVisibility(View.VISIBLE);
									viewHolder.img_message.setImageResource(R.mipmap.jp_gzt);
								}else if(position==9){
									viewHolder.tv_message.setVisibility(View.GONE);
									viewHolder.img_message.setVisibility(View.VISIBLE);
									viewHolder.img_message.setImageResource(R.mipmap.jpdelect);
								}else{
									viewHolder.tv_message.setVisibility(View.VISIBLE);
									viewHolder.img_message.setVisibility(View.GONE);
									viewHolder.tv_message.setTextColor(Color.parseColor("#D6CCCC"));
								}
					}

			}else if(CarkeyboardUtil.getInstance().flag == 4 || CarkeyboardUtil.getInstance().flag == 5
					|| CarkeyboardUtil.getInstance().flag == 6 || CarkeyboardUtil.getInstance().flag == 7
					|| CarkeyboardUtil.getInstance().flag == 8){
				// The numeric modes hide the same positions as flag 2. This matters only when the
				// list reaches them, since the grid asks only for positions below getCount.
				viewHolder.tv_message.setText(ls_carKeyboar_num.get(position));
					if(position == 7 || position == 45|| position == 46|| position == 48|| position == 49){
						viewHolder.lr_all.setVisibility(View.GONE);
					}
					// The shaded set here differs from flag 2: positions 0 to 6, 8, 9, 21 and 30,
					// with 8 and 9 again shown as images.
					if(position == 0 || position == 1|| position == 2|| position == 3|| position == 4|| position == 5||
							position == 6|| position == 8 || position == 9
							|| position == 21 || position == 30 ){
								viewHolder.lr_all.setBackgroundResource(R.drawable.textround_gray_f2);
							if(position==8){
								viewHolder.tv_message.setVisibility(View.GONE);
								viewHolder.img_message.setVisibility(View.VISIBLE);
								viewHolder.img_message.setImageResource(R.mipmap.jp_gzt);
							}else if(position==9){
								viewHolder.tv_message.setVisibility(View.GONE);
								viewHolder.img_message.setVisibility(View.VISIBLE);
								viewHolder.img_message.setImageResource(R.mipmap.jpdelect);
							}else{
								viewHolder.tv_message.setVisibility(View.VISIBLE);
								viewHolder.img_message.setVisibility(View.GONE);
								viewHolder.tv_message.setTextColor(Color.parseColor("#D6CCCC"));
							}
					}

			}

		return convertView;
		
	}
	class ViewHolder{
		TextView tv_message;
		ImageView img_message;
		LinearLayout lr_all;
		Drawable defaultBackground;
		ColorStateList defaultTextColors;
	}

}
