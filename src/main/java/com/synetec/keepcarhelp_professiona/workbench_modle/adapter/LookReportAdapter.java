/*
 * Lists check parts as rows with a name, an arrow icon and a nested ListView of reminder texts
 * filled by the inner LookReportMsgAdapter. The mode set through getTopPatmt decides the rows'
 * behaviour: modes 1 and 3 show a fixed icon, while other modes show an up or down arrow that
 * follows each item's istop flag. Only in mode 2 does tapping the arrow flip istop, show or hide
 * the nested list and report to OnClickResult. Each tap ends with notifyDataSetChanged, so the
 * whole list is rebound from the item flags.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.modle.LookReportModle;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

public class LookReportAdapter extends BaseAdapter {
    Context context;
    /**
     * Every element must be a LookReportModle, since getView casts it without a check.
     */
    List<Object> mList;
    OnClickResult onClickResult;
    /**
     * Starts at 0, so until getTopPatmt is called rows draw arrows from istop but taps do not
     * toggle them.
     */
    int tag;

    public LookReportAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void getTopPatmt(int tag) {
        this.tag = tag;
    }

    @Override
    public int getCount() {
        return mList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lookreport, null);
            viewHolder.tv_part = (TextView) convertView.findViewById(R.id.tv_part);
            viewHolder.img_cro = (ImageView) convertView.findViewById(R.id.img_cro);
            viewHolder.lr_more = (LinearLayout) convertView.findViewById(R.id.lr_more);
            viewHolder.lv = (ListView) convertView.findViewById(R.id.lv);
            // Each inflated row owns one nested adapter that stays with it when recycled; only its
            // data is swapped in getView.
            viewHolder.lookReportMsgAdapter = new LookReportMsgAdapter();
            viewHolder.lv.setAdapter(viewHolder.lookReportMsgAdapter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final LookReportModle lookReportModle = (LookReportModle) mList.get(position);
        viewHolder.tv_part.setText(lookReportModle.checkname);
        viewHolder.lookReportMsgAdapter.setData(lookReportModle.msgList);
        // In these modes the icon is fixed and the nested list's visibility is not touched here.
        if (tag == 1 || tag == 3) {
            viewHolder.img_cro.setVisibility(View.VISIBLE);
            viewHolder.img_cro.setImageResource(R.mipmap.cro);
        } else {
            if (lookReportModle.istop) {
                viewHolder.img_cro.setImageResource(R.mipmap.shangladan_hui);
                viewHolder.lv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_cro.setImageResource(R.mipmap.xialadan_hui);
                viewHolder.lv.setVisibility(View.GONE);
            }
            viewHolder.img_cro.setVisibility(View.VISIBLE);
        }


        viewHolder.img_cro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps change state only in mode 2; in other modes they still trigger the refresh
                // below.
                if (tag == 2) {
                    if (lookReportModle.istop) {
                        // Code 2 is sent when an open row is collapsed.
                        onClickResult.onCLickMore(2, position);
                        lookReportModle.istop = false;
                        viewHolder.lv.setVisibility(View.GONE);
                    } else {
                        // Code 1 is sent only when the row has no messages yet, so opening a row
                        // that already has messages does not ask for them again.
                        if (lookReportModle.msgList.size() == 0) {
                            onClickResult.onCLickMore(1, position);
                        }
                        lookReportModle.istop = true;
                        viewHolder.lv.setVisibility(View.VISIBLE);
                    }
                }
                notifyDataSetChanged();
            }
        });

        viewHolder.lr_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickResult.onCLickMorePhenomenon(position);

            }
        });
        return convertView;
    }


    class ViewHolder {
        TextView tv_part;
        ImageView img_cro;
        LinearLayout lr_more;
        ListView lv;
        LookReportMsgAdapter lookReportMsgAdapter;


    }

    class ViewHolderMag {
        TextView tv_msg;
    }

    class LookReportMsgAdapter extends BaseAdapter {
        /**
         * The adapter keeps its own list, which setData clears and refills, so later changes to
         * the item's msgList are not seen until the next bind.
         */
        ArrayList<LookReportModle> data = new ArrayList<>();

        void setData(List<LookReportModle> datas) {
            this.data.clear();
            // A null list leaves the nested list empty instead of failing.
            if (datas != null) {
                this.data.addAll(datas);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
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
            ViewHolderMag viewHolderMag;
            if (convertView == null) {
                viewHolderMag = new ViewHolderMag();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_lookreport_msg, null);
                viewHolderMag.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
                convertView.setTag(viewHolderMag);
            } else {
                viewHolderMag = (ViewHolderMag) convertView.getTag();
            }


            LookReportModle lookReportModle = data.get(position);
            // Text is built from date and mileage: "D" and "5000" give "D或5000KM后提醒", only "5000"
            // gives "5000KM后提醒", only "D" gives "D提醒", and neither gives "提醒".
            String warnStr = "";
            if (!StringUtil.isEmpty(lookReportModle.dates)) {
                warnStr = lookReportModle.dates;
            }
            if (!StringUtil.isEmpty(lookReportModle.mile)) {
                warnStr = (StringUtil.isEmpty(warnStr) ? "" : warnStr + "或") + lookReportModle.mile + "KM后提醒";
            } else {
                warnStr = warnStr + "提醒";
            }
            viewHolderMag.tv_msg.setText(warnStr);
            return convertView;
        }
    }


    public void setOnClickResult(OnClickResult onClickResult) {
        this.onClickResult = onClickResult;
    }

    /**
     * Listener for the arrow and the "more" area; it must be set before either is tapped.
     */
    public interface OnClickResult {
        void onCLickMore(int tag, int postion);  //tag  1 代表 要下拉刷新

        void onCLickMorePhenomenon(int postion);


    }
}
