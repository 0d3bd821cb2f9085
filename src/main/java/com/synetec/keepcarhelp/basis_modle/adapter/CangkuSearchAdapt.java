/*
 * Binds search-result KeyModel entries to the same swipeable row layout as the warehouse list,
 * showing each entry's value as the title. It tracks the open row in currentOpen through swipe
 * listeners. The delete button's tag lets those listeners ignore events from views rebound to
 * another position. No delete or touch handlers are attached here.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.activity.CangkuSearchActivity;
import com.synetec.keepcarhelp.basis_modle.modle.KeyModel;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 仓库搜索列表
 * 
 */
public class CangkuSearchAdapt extends BaseAdapter{
    Context context;
    List<KeyModel> mList;
    CangkuSearchActivity mCangkuSearchActivity;
    /**
     * Position of the open row, or -1; only the swipe listeners below change it.
     */
    public int currentOpen = -1;
    public CangkuSearchAdapt(Context context, List<KeyModel> mList) {
        super();
        this.context = context;
        this.mList = mList;
        if(context instanceof CangkuSearchActivity){
        	mCangkuSearchActivity = (CangkuSearchActivity) context;
        }
    }
   
    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
    	return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(final int position, View converView, ViewGroup parent)
    {
        Viewholder viewholder;
        if(converView==null)
        {
        	viewholder = new Viewholder();
        	converView = LayoutInflater.from(context).inflate(R.layout.view_u_cangku_list_item, null);
            viewholder.cangku_item_title = (TextView) converView.findViewById(R.id.cangku_item_title);
            viewholder.cangku_item_subtitle = (TextView) converView.findViewById(R.id.cangku_item_subtitle);
            viewholder.swipeLayout = (SwipeLayout) converView.findViewById(R.id.swipe_refresh_layout);
            viewholder.rl_content = (RelativeLayout) converView.findViewById(R.id.rl_content);
            viewholder.tv_cangku_delete = (TextView) converView.findViewById(R.id.tv_cangku_delete);
            viewholder.tv_tel = (TextView) converView.findViewById(R.id.tv_tel);
            converView.setTag(viewholder);
        }else{
        	viewholder = (Viewholder) converView.getTag();
        }
		KeyModel keyModel = mList.get(position);
		// Concatenating with an empty string turns a value of any type into text for setText.
		viewholder.cangku_item_title.setText("" + keyModel.value);
		// Rows are recycled, so each bind resets the swipe state to closed before reuse.
		viewholder.swipeLayout.close();
		final SwipeLayout swipeLayout = viewholder.swipeLayout;
		final TextView tv_cangku_delete = viewholder.tv_cangku_delete;
		// The boxed position tag lets each listener check whether the view still shows its own
		// row. A listener from a bind at position 2 stops changing currentOpen once the view is
		// rebound to 5.
		tv_cangku_delete.setTag((Integer)position);
		swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset){
				
			}
			
			@Override
			public void onStartOpen(SwipeLayout layout){
			}
			
			@Override
			public void onStartClose(SwipeLayout layout){
			}
			
			@Override
			public void onOpen(SwipeLayout layout){
				// 判断状态，如果完全展现
				boolean isShow = layout.isShown();
				int item = (int) tv_cangku_delete.getTag();
				if (isShow && item == position) {
					currentOpen = position;
				}

			}
			
			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel){
			}
			
			@Override
			public void onClose(SwipeLayout layout){
				// 只处理仍属于当前位置的item
				int item = (int) tv_cangku_delete.getTag();
		        if(item == position){
		        	currentOpen = -1;
		        }
			}
		});
		return converView;
    }
    class Viewholder{
    	TextView tv_cangku_delete;
    	TextView tv_tel;
    	RelativeLayout rl_content;
    	SwipeLayout swipeLayout;
    	TextView cangku_item_title;
        TextView cangku_item_subtitle;
        TextView cangku_item_use;
    }
}
