/*
 * Shows a history list of part category names in a RecyclerView, with one TextView per entry taken
 * from each element cast to Workbench_prodModle. A tap on a row is passed to a
 * MyItemOnClickListener along with the holder's position. Each ViewHolder copies the listener when
 * onCreateViewHolder builds it. As a result, setItemOnClickListener has to be called before the
 * RecyclerView creates holders, and holders created earlier keep whatever listener was set at that
 * moment.
 */
package com.synetec.keepcarhelp.workbench_modle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.interface_result.MyItemOnClickListener;
import com.synetec.keepcarhelp.modle.Workbench_prodModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 加载记录
 */
public class ProdNameSearchRecyclerAdapter extends RecyclerView.Adapter<ProdNameSearchRecyclerAdapter.ViewHolder> {

    Context context;
    List<Object> mList;
    MyItemOnClickListener mMyItemOnClickListener;

    public ProdNameSearchRecyclerAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    /**
     * Registers itself as the click listener of the whole item view, so a tap anywhere on the row
     * is reported.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        View prodNameSearchRecyclerView;
        public MyItemOnClickListener myItemOnClickListener;

        TextView tv_bMNameHistory;

        public ViewHolder(View itemView, MyItemOnClickListener myItemOnClickListener) {
            super(itemView);
            prodNameSearchRecyclerView = itemView;
            tv_bMNameHistory = (TextView) itemView.findViewById(R.id.tv_bMNameHistory);

            this.myItemOnClickListener = myItemOnClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // When no listener was set before this holder was created, taps on the row are
            // ignored.
            if(myItemOnClickListener != null) {
                //注意这里使用getPosition()方法，而不是mPosition
                myItemOnClickListener.onItemOnClick(v, getPosition());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params
        // while leaving the attach step to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prodname_recycler, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, mMyItemOnClickListener);
        viewHolder.getAdapterPosition();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Every element of mList must be a Workbench_prodModle, or this cast throws.
        Workbench_prodModle workbench_prodModle = (Workbench_prodModle) mList.get(position);

        holder.tv_bMNameHistory.setText(workbench_prodModle.categoryname);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Affects only holders created after this call, since each holder copies the listener when it
     * is constructed.
     */
    public void setItemOnClickListener(MyItemOnClickListener itemOnClickListener) {
        this.mMyItemOnClickListener = itemOnClickListener;
    }
}
