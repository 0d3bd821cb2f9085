/*
 * Lists check parts as rows that show the part name, a normal or abnormal image and a marker that
 * appears when the item has a picture. Rows are recycled through a ViewHolder stored in the view's
 * tag and fully restyled on each bind. Tapping the status image only reports the row position to
 * OnClickPhoto. The adapter never changes isCheckLv itself, so the listener must update the item
 * and refresh the list for the image to change.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.PhotoDetectionWithoutCheckModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class PhotoDetectionWCheckLvAdapter extends BaseAdapter {
    Context context;
    /**
     * Every element must be a PhotoDetectionWithoutCheckModle, since getView casts it without a
     * check.
     */
    List<Object> mList;
    OnClickPhoto onClickPhoto;

    public PhotoDetectionWCheckLvAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_detection_lv, null);
            viewHolder.tv_part = (TextView) convertView.findViewById(R.id.tv_part);
            viewHolder.img_nAbnormal = (ImageView) convertView.findViewById(R.id.img_nAbnormal);
            viewHolder.img_y = (ImageView) convertView.findViewById(R.id.img_y);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PhotoDetectionWithoutCheckModle photoDetectionWithoutCheckModle = (PhotoDetectionWithoutCheckModle) mList.get(position);
        viewHolder.tv_part.setText(photoDetectionWithoutCheckModle.checkname);


        // isCheckLv picks the background: true shows the grey abnormal image and false shows the
        // blue normal one.
        if (photoDetectionWithoutCheckModle.isCheckLv) {
            viewHolder.img_nAbnormal.setBackgroundResource(R.mipmap.yichang_hui);
        } else {
            viewHolder.img_nAbnormal.setBackgroundResource(R.mipmap.zhengchang_lan);
        }

        // The marker is shown only when isimage matches "1"; any other value hides it, which also
        // clears it on recycled rows.
        if (StringUtil.isSame(photoDetectionWithoutCheckModle.isimage, "1")) {
            viewHolder.img_y.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_y.setVisibility(View.GONE);
        }


        // The listener keeps this bind's position, so a recycled row reports the item it now
        // shows; setOnClickPhoto must be called before any tap.
        viewHolder.img_nAbnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickPhoto.onCLicknAbnormal(position);


            }
        });
        return convertView;
    }


    class ViewHolder {
        TextView tv_part;
        ImageView img_nAbnormal;
        ImageView img_y;

    }

    public void setOnClickPhoto(OnClickPhoto onClickPhoto) {
        this.onClickPhoto = onClickPhoto;
    }

    public interface OnClickPhoto {
        void onCLicknAbnormal(int postion);

    }
}
