/*
 * Binds a list of PlaceUnit records, which the activity supplies already sorted by their py field,
 * to rows that show a name, an initial-letter header and delete and edit buttons. getView reuses
 * recycled rows through a tag holder and fills the header text from py. To decide whether the
 * header is visible, it calls getPositionForSection, which scans the list for the first row with
 * the same initial. Delete and edit taps go back to PlaceOriginOrUnitActivity with the row's
 * position, so the activity owns every change to the shared list.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.activity.PlaceOriginOrUnitActivity;
import com.synetec.keepcarhelp.basis_modle.modle.PlaceUnit;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

/**
 * 产地或单位
 */
public class PlaceOriginOrUnitAdapt extends BaseAdapter {
    /**
     * Used to inflate rows and as the target of the delete and edit callbacks.
     */
    PlaceOriginOrUnitActivity activity;
    /**
     * Read directly on each call, so after the activity changes this list it must refresh the
     * adapter before positions are trusted again.
     */
    List<PlaceUnit> list;

    int type;

    public PlaceOriginOrUnitAdapt(PlaceOriginOrUnitActivity activity, List<PlaceUnit> list, int type) {
        this.activity = activity;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        Viewholder viewholder;
        if (converView == null) {
            viewholder = new Viewholder();
            converView = LayoutInflater.from(activity).inflate(R.layout.view_place_origin_item, null);
            viewholder.tvPlaceOrigin = (TextView) converView.findViewById(R.id.tv_place_origin);
            viewholder.tvIndeicate = (TextView) converView.findViewById(R.id.tv_indeicate);
            viewholder.rlDelete = (RelativeLayout) converView.findViewById(R.id.rl_delete);
            viewholder.rlEdit = (RelativeLayout) converView.findViewById(R.id.rl_edit);
            converView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) converView.getTag();
        }

        final PlaceUnit placeOrigin = list.get(position);
        viewholder.tvPlaceOrigin.setText(placeOrigin.name);

        // The first character must be 'A' to 'Z' (codes 65 to 90) for py to be shown; an empty py
        // or any other first character, including a lowercase letter, shows "#".
        if (!StringUtil.isEmpty(placeOrigin.py) && placeOrigin.py.charAt(0) > 64 && placeOrigin.py.charAt(0) < 91) {
            viewholder.tvIndeicate.setText(placeOrigin.py);
        } else {
            viewholder.tvIndeicate.setText("#");
        }
        // 如果一个首字母对应多个名字只让第一个显示字母
        if (!StringUtil.isEmpty(placeOrigin.py) && placeOrigin.py.toUpperCase().charAt(0) > 64 && placeOrigin.py.toUpperCase().charAt(0) < 91) {
            if (position == getPositionForSection(placeOrigin.py.charAt(0))) {
                viewholder.tvIndeicate.setVisibility(View.VISIBLE);
            } else {
                viewholder.tvIndeicate.setVisibility(View.GONE);
            }
        } else {
            // Rows without a letter initial show their "#" header only at position 0.
            if (position == 0) {
                viewholder.tvIndeicate.setVisibility(View.VISIBLE);
            } else {
                viewholder.tvIndeicate.setVisibility(View.GONE);
            }
        }
        // Each listener captures the final position of this bind, and it is replaced on every bind
        // so a recycled row reports its current index.
        viewholder.rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                activity.deleteData(position);
            }
        });
        viewholder.rlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                activity.showEditeData(position);
            }
        });

        return converView;
    }

    // 返回首字母为section的第一项的位置，'#'返回0，找不到返回-1
    public int getPositionForSection(int section) {
        // 35 is the code for '#', which always maps to the top of the list.
        if (section == 35) {
            return 0;
        } else {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).py;
                // Rows with an empty py are skipped and can never match.
                if (!StringUtil.isEmpty(sortStr)) {
                    // Upper-casing makes a lowercase initial match its capital letter.
                    char firstChar = sortStr.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    class Viewholder {
        TextView tvPlaceOrigin, tvIndeicate;
        RelativeLayout rlDelete, rlEdit;
    }
}
