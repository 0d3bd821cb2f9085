/*
 * Shows a flat list of car models from nested levels 0, 1 and 2, linked through parentid, with a
 * check mark on each row, and keeps the selection in collections owned by the hosting activity.
 * getView derives each row's checked state from those collections and writes it into the model's
 * select field. The row click handler reads that field, updates the collections, and redraws every
 * row so that children pick up a parent's change. Checking a parent checks its children
 * implicitly, and per-parent lists in unSelectMap record the children excluded from that.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.activity.SelectApplicableModelsficActivity;
import com.synetec.keepcarhelp.modle.CarModel;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

public class SelectApplicableModelClassficAdapt extends BaseAdapter {
    /**
     * Kept only when the passed activity is a SelectApplicableModelsficActivity, whose selection
     * collections getView and the click handler read and change directly.
     */
    SelectApplicableModelsficActivity activity;
    List<CarModel> topList;

    public SelectApplicableModelClassficAdapt(Activity activity, List<CarModel> topList) {
        if(activity instanceof SelectApplicableModelsficActivity){
            this.activity= (SelectApplicableModelsficActivity) activity;
        }
        this.topList = topList;
    }

    @Override
    public int getCount() {
        return topList.size();
    }

    @Override
    public Object getItem(int i) {
        return topList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View converView, ViewGroup viewGroup) {
         Viewholder viewholder;
        if(converView==null){
            viewholder=new Viewholder();
            converView= LayoutInflater.from(activity).inflate(R.layout.view_select_applicable_model_children_item,null);
            viewholder.rlClick= (RelativeLayout) converView.findViewById(R.id.rl_click);
            viewholder.ivClick= (ImageView) converView.findViewById(R.id.iv_children_click);
            viewholder.tvModelName= (TextView) converView.findViewById(R.id.tv_model_name);
            converView.setTag(viewholder);
        }else{
            viewholder= (Viewholder) converView.getTag();
        }
        CarModel carModel = topList.get(i);
        List<String> secondTempList;
        List<String> unselectTempIdList;
        // A level 0 row is checked exactly when its id is in the activity's top-level selection
        // list.
        if(carModel.level==0){  //普通车型 车品牌
            if(activity.topSelectIdList.contains(carModel.id)){
                viewholder.ivClick.setImageResource(R.mipmap.iv_shop_car_select_check);
                carModel.select=1;
            }else{
                carModel.select=0;
                viewholder.ivClick.setImageResource(R.mipmap.iv_shop_car_check);
            }
        }else if(carModel.level==1){//车型
             // A level-1 row is checked when its id is already recorded under its parent, or when
             // the parent is selected and the id is not in the parent's unselect list. Example:
             // parent T is selected and child C is neither recorded nor in unSelectMap[T]; the
             // condition becomes true && (false || false), so C is checked.
             secondTempList = activity.secondSelectIdList.get(carModel.parentid);
             if(secondTempList==null){
                 secondTempList=new ArrayList<>();
             }
             unselectTempIdList = activity.unSelectMap.get(carModel.parentid);
            if(unselectTempIdList==null){
                unselectTempIdList=new ArrayList<>();
            }

            if( !secondTempList.contains(carModel.id)   &&  ((!activity.topSelectIdList.contains(carModel.parentid))||unselectTempIdList.contains(carModel.id))){
                carModel.select=0;
                viewholder.ivClick.setImageResource(R.mipmap.iv_shop_car_check);
            }else{
                viewholder.ivClick.setImageResource(R.mipmap.iv_shop_car_select_check);
                carModel.select=1;
                // Drawing a row that is checked only through its parent also records it in
                // secondIds and under the parent, so such a child is stored once its row has been
                // drawn.
                if(!activity.secondIds.contains(carModel.id)){
                    activity.secondIds.add(carModel.id);
                }
                //说明最终集合中没有，防止重复添加数据
                if(!secondTempList.contains(carModel.id)){
                    secondTempList.add(carModel.id);
                    activity.secondSelectIdList.put(carModel.parentid,secondTempList);
                }
            }
        }else if(carModel.level==2){//车型
            // Level 2 follows the same rule, but the parent test uses the flat secondIds
            // collection, and a checked row is recorded only in threedSelectIdList under its
            // parent.
            List<String> threedTempList = activity.threedSelectIdList.get(carModel.parentid);
            if(threedTempList==null){
                threedTempList=new ArrayList<>();
            }

            unselectTempIdList = activity.unSelectMap.get(carModel.parentid);
            if(unselectTempIdList==null){
                unselectTempIdList=new ArrayList<>();
            }
            if( !threedTempList.contains(carModel.id)   &&  ((!activity.secondIds.contains(carModel.parentid))||unselectTempIdList.contains(carModel.id))){
                carModel.select=0;
                viewholder.ivClick.setImageResource(R.mipmap.iv_shop_car_check);
            }else{
                viewholder.ivClick.setImageResource(R.mipmap.iv_shop_car_select_check);
                carModel.select=1;
                //说明最终集合中没有，防止重复添加数据
                if(!threedTempList.contains(carModel.id)){
                    threedTempList.add(carModel.id);
                    activity.threedSelectIdList.put(carModel.parentid,threedTempList);
                }
            }
        }else{
            // Any other level is always shown unchecked.
            carModel.select=0;
            viewholder.ivClick.setImageResource(R.mipmap.iv_shop_car_check);
        }

        // The listener is replaced on every bind because a recycled row may have shown another
        // model; it captures this call's carModel and branches on the select value set above.
        viewholder.rlClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> secondTempList;
                List<String> unselectTempIdList;
                // select was just set by getView for this row, so a click flips whatever state the
                // row currently shows.
                if(carModel.select==1){ //选中状态
                    carModel.select=0;
                    // Unchecking a level 0 row removes it from the top list and, for each level-1
                    // id recorded under it, removes that id from secondIds and empties its level-2
                    // list before the recorded level-1 list is cleared.
                    if(carModel.level==0){//顶级，不确定有没有子集
                        if(activity.topSelectIdList.contains(carModel.id)){
                            activity.topSelectIdList.remove(carModel.id);
                        }
                        secondTempList = activity.secondSelectIdList.get(carModel.id);
                        if(secondTempList!=null){
                           for(String idStr:secondTempList){
                               if(activity.secondIds.contains(idStr)){
                                   activity.secondIds.remove(idStr);
                               }
                               List<String> threedTempList = activity.threedSelectIdList.get(idStr);
                               if(threedTempList!=null){
                                   activity.unSelectMap.put(idStr,threedTempList);
                                   threedTempList.clear();
                                   activity.threedSelectIdList.put(idStr,threedTempList);
                               }
                           }
                            // Cleared lists are put back rather than removed, so later lookups
                            // find an empty list instead of null.
                            secondTempList.clear();
                            activity.secondSelectIdList.put(carModel.id,secondTempList);
                        }
                    }else if(carModel.level==1){//二级二级，判断有无三级
                        //先移除父集合中
                        secondTempList = activity.secondSelectIdList.get(carModel.parentid);
                        if(secondTempList!=null&&secondTempList.contains(carModel.id)){
                            secondTempList.remove(carModel.id);
                            activity.secondSelectIdList.put(carModel.parentid,secondTempList);
                        }

                        //如果车型集合里面有，就移除，车型集合不会有子集合
                        if(activity.secondIds.contains(carModel.id)){
                            activity.secondIds.remove(carModel.id);
                        }
                        //如果三级有值，就保留Key起来
                        unselectTempIdList = activity.unSelectMap.get(carModel.parentid);
                        // Adding the id to the parent's unselect list stops getView from
                        // re-checking it through a selected parent.
                        if(unselectTempIdList==null){
                            unselectTempIdList=new ArrayList<>();
                        }
                        if(!unselectTempIdList.contains(carModel.id)){
                            unselectTempIdList.add(carModel.id);
                            activity.unSelectMap.put(carModel.parentid,unselectTempIdList);
                        }

                        // A non-empty level-2 list moves to unSelectMap under this id and its
                        // threedSelectIdList entry becomes null; because this id has also left
                        // secondIds, its children then render unchecked.
                        List<String> threedTempList = activity.threedSelectIdList.get(carModel.id);
                        if(threedTempList!=null&&threedTempList.size()>0){

                            activity.unSelectMap.put(carModel.id,threedTempList);
                            activity.threedSelectIdList.put(carModel.id,null);
                        }
                    }else if(carModel.level==2){//三级，没有子集
                        //先移除父集合中
                        List<String> threedTempList = activity.threedSelectIdList.get(carModel.parentid);
                        if(threedTempList!=null&&threedTempList.contains(carModel.id)){
                            threedTempList.remove(carModel.id);
                            activity.threedSelectIdList.put(carModel.parentid,threedTempList);
                        }

                        //如果三级有值，就保留Key起来
                        unselectTempIdList = activity.unSelectMap.get(carModel.parentid);
                        // Level 2 mirrors level 1: recording the id as excluded under its parent
                        // keeps it unchecked while the parent stays selected.
                        if(unselectTempIdList==null){
                            unselectTempIdList=new ArrayList<>();
                        }
                        if(!unselectTempIdList.contains(carModel.id)){
                            unselectTempIdList.add(carModel.id);
                            activity.unSelectMap.put(carModel.parentid,unselectTempIdList);
                        }
                    }
                }else{//未选中状态
                    carModel.select=1;
                    if(carModel.level==0){//顶级，不确定有没有子集
                        if(!activity.topSelectIdList.contains(carModel.id)){//选中的顶级集合
                            activity.topSelectIdList.add(carModel.id);
                        }

                        // Re-selecting a top row discards earlier exclusions below it: each
                        // excluded level-1 id has its own unselect entry nulled, then the top
                        // row's list is cleared, so its level-1 children render checked again.
                        unselectTempIdList = activity.unSelectMap.get(carModel.id);
                        if(unselectTempIdList!=null&&unselectTempIdList.size()>0){//说明下级有被取消选中的项
                            //先遍历选中的集合，如果有被选中的，就将集合的值制空，然后再将顶级重新赋值
                            for(String unselectSecondId:unselectTempIdList){
                                activity.unSelectMap.put(unselectSecondId,null);
                            }
                            unselectTempIdList.clear();
                            activity.unSelectMap.put(carModel.id,unselectTempIdList);
                        }
                    }else if(carModel.level==1){//二级二级，判断有无三级
                        //先加入父集合中
                        secondTempList = activity.secondSelectIdList.get(carModel.parentid);
                        if(secondTempList==null){
                            secondTempList=new ArrayList<>();
                        }
                        if(!secondTempList.contains(carModel.id)){
                            secondTempList.add(carModel.id);
                            activity.secondSelectIdList.put(carModel.parentid,secondTempList);
                        }

                        if(!activity.secondIds.contains(carModel.id)){
                            activity.secondIds.add(carModel.id);
                        }

                        //如果已选中，里面有该选项，那需要移除，既在二级目录上面点击全选后又需要单独选中该二级下面的选项
                        //没有进行过全选，该选项就不会出现在选中集合中
                        unselectTempIdList = activity.unSelectMap.get(carModel.parentid);
                        if(unselectTempIdList!=null&&unselectTempIdList.contains(carModel.id)){
                            unselectTempIdList.remove(carModel.id);
                            activity.unSelectMap.put(carModel.parentid,unselectTempIdList);
                        }
                        activity.unSelectMap.put(carModel.id,null);

                    }else if(carModel.level==2){//三级，没有子集
                        //先加入父集合中
                        List<String> threedTempList = activity.threedSelectIdList.get(carModel.parentid);
                        // Checking a level-2 row records it under its parent and clears any
                        // exclusion for it there; no flat collection is updated at this level.
                        if(threedTempList==null){
                            threedTempList=new ArrayList<>();
                        }
                        if(!threedTempList.contains(carModel.id)){
                            threedTempList.add(carModel.id);
                            activity.threedSelectIdList.put(carModel.parentid,threedTempList);
                        }

                        //去遍历已选中的车型没被选中的集合
                        unselectTempIdList = activity.unSelectMap.get(carModel.parentid);
                        if(unselectTempIdList!=null&&unselectTempIdList.contains(carModel.id)){
                            unselectTempIdList.remove(carModel.id);
                            activity.unSelectMap.put(carModel.parentid,unselectTempIdList);
                        }

                    }
                }
                // Redrawing every row is what carries the change to children, since their checked
                // state is recomputed in getView.
                SelectApplicableModelClassficAdapt.this.notifyDataSetChanged();
            }
        });

        // The indent grows with depth, in pixels: level 0 gets 16 and level 2 gets 48.
        viewholder.tvModelName.setPadding((carModel.level+1)*16,0,0,0);
        // Levels 0 and 1 get a white background and deeper levels a separate color; both branches
        // set it so that a recycled row never keeps the old color.
        if(carModel.level==0||carModel.level==1){
            converView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }else{
            converView.setBackgroundColor(activity.getResources().getColor(R.color.hj_back_color));
        }
        viewholder.tvModelName.setText(carModel.name);

        return converView;
    }
    class Viewholder{
        RelativeLayout  rlClick;
        ImageView ivClick;
        TextView tvModelName;
    }
}
