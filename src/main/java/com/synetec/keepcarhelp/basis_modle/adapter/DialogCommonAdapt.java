/*
 * Turns a mixed list of model objects into single-line item_text1 rows for a dialog list. getView
 * picks the text by each item's runtime type: most models show a name field, CommonKeyValue and
 * KeyModel show a value, ListItems shows Value and Place shows dicname. Plain maps are read by
 * key, and that key depends on the page number given to the constructor.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.modle.CangkuModel;
import com.synetec.keepcarhelp.basis_modle.modle.CommonKeyValue;
import com.synetec.keepcarhelp.basis_modle.modle.DtProducts;
import com.synetec.keepcarhelp.basis_modle.modle.GetFreightTypes;
import com.synetec.keepcarhelp.basis_modle.modle.GetPriorityLevel;
import com.synetec.keepcarhelp.basis_modle.modle.GetProductPrice;
import com.synetec.keepcarhelp.basis_modle.modle.IdNameModel;
import com.synetec.keepcarhelp.basis_modle.modle.KeyModel;
import com.synetec.keepcarhelp.basis_modle.modle.ListItems;
import com.synetec.keepcarhelp.login.bean.Place;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;
import java.util.Map;

public class DialogCommonAdapt extends BaseAdapter {
    Context context;
    List<Object> mList;
    /**
     * Only read for Map items: 11, 12, 21, 22, 33 and 35 read "name", 34 reads "departmentname",
     * and any other value makes no setText call.
     */
    int page;//标识界面，根据此值绘制界面

    public DialogCommonAdapt(Context context, List<Object> list, int page) {
        this.context = context;
        this.mList = list;
        this.page = page;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Viewholder viewholder;
        if(view==null){
            // A new row is inflated only when there is none to recycle, and the holder kept as the
            // tag saves a findViewById on later binds.
            viewholder=new Viewholder();
            view = LayoutInflater.from(context).inflate(R.layout.item_text1,null);
            viewholder.textView=(TextView)view.findViewById(R.id.textView);
            view.setTag(viewholder);
        }else{
            viewholder=(Viewholder) view.getTag();
        }
        // The instanceof checks run in order and the first match wins. An item that matches none
        // of these types gets no setText call at all.
        Object object = mList.get(i);
        if(object instanceof DtProducts) {
            DtProducts dtProduce = (DtProducts) object;
            viewholder.textView.setText(dtProduce.name);
        }else if(object instanceof IdNameModel) {
            IdNameModel idNameModel = (IdNameModel) object;
            viewholder.textView.setText(idNameModel.name);
        }else if(object instanceof GetFreightTypes){
            GetFreightTypes getFreightTypes = (GetFreightTypes) object;
            viewholder.textView.setText(getFreightTypes.name);
        }else if(object instanceof CommonKeyValue){
            CommonKeyValue commonKeyValue = (CommonKeyValue) object;
            viewholder.textView.setText(commonKeyValue.value);
        }else if(object instanceof CangkuModel){
            CangkuModel cangkuModel = (CangkuModel) object;
            viewholder.textView.setText(cangkuModel.name);
        }else if(object instanceof GetPriorityLevel){
            GetPriorityLevel getPriorityLevel = (GetPriorityLevel) object;
            viewholder.textView.setText(getPriorityLevel.name);
        }else if(object instanceof Map) {
            // The cast is unchecked, so nothing here verifies the key and value types of the map.
            Map<String, Object> map = (Map<String, Object>) object;
            if (page == 11 || page == 12||page == 21||page == 22||page == 33||page == 35) {
                viewholder.textView.setText(StringUtil.getMapValue(map,"name"));
            } else if (page == 34) {
                viewholder.textView.setText(StringUtil.getMapValue(map,"departmentname"));
            }
        }else if(object instanceof KeyModel){
            KeyModel keyModel = (KeyModel) object;
            // Concatenating with "" turns value into a String whatever its declared type. If it
            // were an int, setText(int) would instead treat it as a resource id, and a null value
            // becomes the text "null".
            viewholder.textView.setText(""+keyModel.value);
        }else if(object instanceof Place){
            Place place = (Place) object;
            viewholder.textView.setText(place.dicname);
        }else if(object instanceof ListItems){
            ListItems listItems = (ListItems) object;
            viewholder.textView.setText(listItems.Value);
        }else if(object instanceof GetProductPrice){
            GetProductPrice getProductPrice = (GetProductPrice) object;
            viewholder.textView.setText(getProductPrice.name);
        }
        return view;
    }



    class Viewholder{
        TextView textView;
    }
}
