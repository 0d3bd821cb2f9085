/*
 * Shows a list of recorded audio clips, one row per RecorderModle, each with a seconds label and a
 * delete icon. Rows are recycled through a ViewHolder kept in the view's tag. Tapping the label or
 * the icon hands the clip to the OnclickDelOrPlay listener, so setOnclickDelOrPlay must be called
 * before any row is tapped.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.RecorderModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class ClinetJoinCarAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, so the count and rows follow whatever the caller puts in this list; the
     * list must be non-null for getCount.
     */
    List<RecorderModle> mList;
    OnclickDelOrPlay onclickDelOrPlay;

    public ClinetJoinCarAdapter(Context context, List<RecorderModle> mLsit) {
        this.context = context;
        this.mList = mLsit;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_seeinfoadd, null);
            viewHolder.tv_record = (TextView) convertView.findViewById(R.id.tv_record);
            viewHolder.img_play = (ImageView) convertView.findViewById(R.id.img_play);
            viewHolder.img_x = (ImageView) convertView.findViewById(R.id.img_x);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final RecorderModle recorderModle = mList.get(position);
        // Shows the shorter length when minSec is set, e.g. minSec 5 and time 8 gives "5s", while
        // minSec 0 or minSec 10 with time 8 gives "8s".
        if (recorderModle.minSec != 0 && recorderModle.minSec < recorderModle.time) {
            viewHolder.tv_record.setText(recorderModle.minSec + "s, 点击播放");
        } else {
            viewHolder.tv_record.setText(recorderModle.time + "s, 点击播放");
        }

        // Listeners are set again on every bind so a recycled row acts on the clip it now shows,
        // not the one it was first inflated for.
        viewHolder.tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's play icon is passed along so the listener can change it while the clip
                // plays.
                onclickDelOrPlay.sucessPlay(recorderModle, viewHolder.img_play);
            }
        });
        viewHolder.img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclickDelOrPlay.sucessDel(recorderModle);

            }
        });


        return convertView;
    }

    class ViewHolder {
        TextView tv_record;
        ImageView img_play;
        ImageView img_x;

    }

    public void setOnclickDelOrPlay(OnclickDelOrPlay onclickDelOrPlay) {
        this.onclickDelOrPlay = onclickDelOrPlay;
    }

    /**
     * Callbacks for the two row actions; the adapter changes neither the list nor the icon itself.
     */
    public interface OnclickDelOrPlay {
        void sucessDel(RecorderModle recorderModle);

        void sucessPlay(RecorderModle recorderModle, ImageView viewHolder);


    }


}
