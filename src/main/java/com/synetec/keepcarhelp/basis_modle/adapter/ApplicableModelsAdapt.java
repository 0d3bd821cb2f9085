/*
 * Lists the car models held by an ApplicableModelsActivity, each showing its name and a delete
 * control. A click on the control passes the row position to the activity's deleteCar; the adapter
 * never changes the list itself.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.activity.ApplicableModelsActivity;
import com.synetec.keepcarhelp.modle.CarModel;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class ApplicableModelsAdapt extends BaseAdapter {
    ApplicableModelsActivity activity;
    /**
     * Held by reference; rows show its current contents after notifyDataSetChanged.
     */
    List<CarModel> list;
    public ApplicableModelsAdapt(ApplicableModelsActivity activity, List<CarModel> list) {
        this.activity=activity;
        this.list=list;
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
        Viewholder viewholder = null;
        if (converView == null) {
            viewholder = new Viewholder();
            converView = LayoutInflater.from(activity).inflate(R.layout.view_application_models_item,null);
            viewholder.tvModelName=(TextView) converView.findViewById(R.id.tv_model_name);
            viewholder.rlDelete=(RelativeLayout) converView.findViewById(R.id.rl_delete);
            converView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) converView.getTag();
        }
        CarModel carModel=list.get(position);
        viewholder.tvModelName.setText(carModel.name);
        // Set visible on every bind, so a recycled row never keeps another visibility.
        viewholder.rlDelete.setVisibility(View.VISIBLE);
        // Rebound on each call so the captured position is the row this view now shows. With three
        // rows, tapping the second calls deleteCar(1).
        viewholder.rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.deleteCar(position);
            }
        });
        return converView;
    }
    class Viewholder{
        TextView tvModelName;
        RelativeLayout rlDelete;
    }
}
