/*
 * Shows PhotoDetectionWithoutCheckParmtModle items in a RecyclerView as text labels, using one of
 * two modes set through getTopParamt. In mode 1 each label shows the phenomenon text and is
 * highlighted when isCheckPhenomenon is set. Every other mode shows the project name in the plain
 * style. Clicks go to the MyItemOnClickListener that each ViewHolder receives when it is created,
 * so setItemOnClickListener must be called before holders are created or they keep the earlier
 * listener.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.interface_result.MyItemOnClickListener;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.PhotoDetectionWithoutCheckParmtModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class PhotoDWCheckPhenomenonAdapter extends RecyclerView.Adapter<PhotoDWCheckPhenomenonAdapter.ViewHolder> {
    Context context;
    /**
     * Every element must be a PhotoDetectionWithoutCheckParmtModle, since onBindViewHolder casts
     * it without a check.
     */
    List<Object> mList;
    MyItemOnClickListener mMyItemOnClickListener;
    /**
     * Defaults to 0, which uses the project name branch until getTopParamt sets 1.
     */
    int tag;

    public PhotoDWCheckPhenomenonAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void getTopParamt(int tag) {
        this.tag = tag;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        //给ViewHolder设置布局文件  gv  项目
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ring_project_right_warning_gv, null, false);
        // The listener is copied into the holder here, so changing it later does not reach holders
        // that already exist.
        final ViewHolder viewHolder = new ViewHolder(view, mMyItemOnClickListener);
        viewHolder.getAdapterPosition();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        //项目布局文件填充内容
        final PhotoDetectionWithoutCheckParmtModle photoDetectionWithoutCheckParmtModle = (PhotoDetectionWithoutCheckParmtModle) mList.get(position);

        // For example, a selected item in mode 1 gets the header colour and border, and an
        // unselected one gets the grey border and dark text.
        if (tag == 1) {
            if (photoDetectionWithoutCheckParmtModle.isCheckPhenomenon) {
                viewHolder.tv_name.setBackgroundResource(R.drawable.textround_lineheadc_bgwhite);
                viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.color_head));
            } else {
                viewHolder.tv_name.setBackgroundResource(R.drawable.textround_lineccc_bgwhite);
                viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.color_danBlack));
            }

            viewHolder.tv_name.setText(photoDetectionWithoutCheckParmtModle.phenomenon);
        } else {
            // The style is set in full on every bind because recycled holders may still carry the
            // highlight from an earlier item.
            viewHolder.tv_name.setBackgroundResource(R.drawable.textround_lineccc_bgwhite);
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.color_danBlack));
            viewHolder.tv_name.setText(photoDetectionWithoutCheckParmtModle.projectname);
        }


    }

    @Override
    public int getItemCount() {
        //返回数据总数
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View ringProjectRightWarningRgvView;
        public MyItemOnClickListener myItemOnClickListener;
        TextView tv_name;

        public ViewHolder(View view, MyItemOnClickListener myItemOnClickListener) {
            super(view);
            ringProjectRightWarningRgvView = view;
            tv_name = (TextView) view.findViewById(R.id.tv_name);

            this.myItemOnClickListener = myItemOnClickListener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {


            if (myItemOnClickListener != null) {
                // The position is read when the tap happens, not stored at bind time, so it
                // follows the holder after items shift.
                myItemOnClickListener.onItemOnClick(v, this.getPosition());
            }
        }

    }

    public void setItemOnClickListener(MyItemOnClickListener myItemOnClickListener) {
        this.mMyItemOnClickListener = myItemOnClickListener;
    }


}
