package com.synetec.keepcarhelp_technician.workbench_modle.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synetec.keepcarhelp.modle.PicUrlHttpOrFileModle;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * Grid adapter for photos: cell 0 is always the camera add button and cell n shows mList.get(n -
 * 1).
 */
public class WorkbenchTePicAdapter extends BaseAdapter {
    Context context;
    List<PicUrlHttpOrFileModle> mList;

    public WorkbenchTePicAdapter(Context context, List<PicUrlHttpOrFileModle> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // The extra cell is the add button, so an empty list still shows one cell.
        return mList.size() + 1;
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
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pic_all, null);
            viewHolder.img = (ImageView) convertView.findViewById(com.kernal.passportreader.sdk.R.id.img);
            viewHolder.img_x = (ImageView) convertView.findViewById(R.id.img_x);
            viewHolder.lr_all = (LinearLayout) convertView.findViewById(R.id.lr_all);
            convertView.setTag(viewHolder); //绑定ViewHolder对象
            // Cells are forced square at the grid column width; this runs on both fresh and
            // recycled views because the column width can change between binds.
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) viewHolder.lr_all.getLayoutParams();
            if (null == lp1) {
                lp1 = new LinearLayout.LayoutParams(((GridView) parent).getColumnWidth(), ((GridView) parent).getColumnWidth());
                convertView.setLayoutParams(lp1);
            } else {
                lp1.height = ((GridView) parent).getColumnWidth();
                lp1.width = ((GridView) parent).getColumnWidth();
            }
        } else {
            // 调整layout的高度为正方形
            viewHolder = (ViewHolder) convertView.getTag(); //取出ViewHolder对象
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) viewHolder.lr_all.getLayoutParams();
            if (null == lp1) {
                lp1 = new LinearLayout.LayoutParams(((GridView) parent).getColumnWidth(), ((GridView) parent).getColumnWidth());
                convertView.setLayoutParams(lp1);
            } else {
                lp1.height = ((GridView) parent).getColumnWidth();
                lp1.width = ((GridView) parent).getColumnWidth();
            }
        }
        /*初始化控件和数据*/
        if (position == 0) {
            viewHolder.img.setImageResource(R.mipmap.zhaoxiangjihui);
            // The camera icon keeps its own size, while photo cells below fill the whole square;
            // both branches reset the layout params since a recycled view may have held the other
            // kind.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.img.setLayoutParams(params);
            viewHolder.img_x.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            viewHolder.img.setLayoutParams(params);
            viewHolder.img_x.setVisibility(View.VISIBLE);
            //加载照片
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = mList.get(position - 1);
            if (!StringUtil.isEmpty(picUrlHttpOrFileModle.picHttp)) {//如果是服务器的照片
                ImageLoaderUtil.loadListImage(picUrlHttpOrFileModle.picHttp, viewHolder.img);
            } else {
                ImageLoaderUtil.loadListImage("file://" + picUrlHttpOrFileModle.picFile, viewHolder.img);
            }
            viewHolder.img_x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the list index, not the grid position, so callers can remove
                    // mList.get(index) directly. onClickDelAll must be set before a delete is
                    // tapped.
                    onClickDelAll.delImage(position - 1);
                }
            });
        }
        return convertView;
    }

    OnClickDelAll onClickDelAll;

    public interface OnClickDelAll {
        void delImage(int position);
    }

    public void setOnClickDelAll(OnClickDelAll onClickDelAll) {
        this.onClickDelAll = onClickDelAll;
    }

    class ViewHolder {
        LinearLayout lr_all;
        ImageView img, img_x;
    }
}
