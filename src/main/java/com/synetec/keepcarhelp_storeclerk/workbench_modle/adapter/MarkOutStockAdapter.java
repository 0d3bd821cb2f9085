/*
 * Binds a list of sales outbound document records to rows showing customer, amount, item and
 * quantity counts, date and creator, plus a delete button behind a swipe. getView reuses recycled
 * rows through a ViewHodler kept in the view tag, then refills every field from the record at that
 * position. Whether a row can be swiped depends on the record's state. A delete tap goes to the
 * OnClickAll listener set through setOnClickAll, which receives the record itself.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.view.SwipeLayout;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.modle.MarkOutStockModle;

import java.util.List;

/*
 *
 *销售出库-单据适配器
 *
 */

public class MarkOutStockAdapter extends BaseListAdapter {
    Context context ;
    /**
     * Holds the caller's list reference, so the row count and contents always come from the
     * caller's current list.
     */
    List<Object> mList;
    public MarkOutStockAdapter(Context context ,List<Object> mList){
        super(context,mList);
        this.context = context ;
        this.mList = mList ;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHodler viewHodler ;
        if(convertView == null){
            viewHodler = new ViewHodler() ;
            convertView = LayoutInflater.from(context).inflate(R.layout.item_markout_stock, null) ;
           viewHodler.ll = convertView.findViewById(R.id.ll) ;
            viewHodler.sl =(SwipeLayout) convertView.findViewById(R.id.sl) ;
            viewHodler.tv_del = (TextView) convertView.findViewById(R.id.tv_del) ;
            viewHodler.tv_logistics = (TextView) convertView.findViewById(R.id.tv_logistics) ;
            viewHodler.tv_money = (TextView) convertView.findViewById(R.id.tv_money) ;
            viewHodler.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums) ;
            viewHodler.tv_time = (TextView) convertView.findViewById(R.id.tv_time) ;
            viewHodler.tv_staff = (TextView) convertView.findViewById(R.id.tv_staff) ;
            convertView.setTag(viewHodler);
        }else{
            viewHodler = (ViewHodler) convertView.getTag() ;
        }

        // Every element must be a MarkOutStockModle, or this cast fails.
        final MarkOutStockModle markOutStockModle  = (MarkOutStockModle) mList.get(position);
        // Only records whose state equals "0" get swiping wired with ll as the content view. Other
        // states go to setForbidSwipeOntouch, which also resets a recycled row that allowed
        // swiping before.
        if (StringUtil.isSame(markOutStockModle.state, "0")) {
            setSwipeLayoutOntouch(viewHodler.sl, viewHodler.ll);
        } else {
            setForbidSwipeOntouch(viewHodler.sl);
        }
        viewHodler.tv_logistics.setText(markOutStockModle.custname);
          viewHodler.tv_money.setText("¥ "+markOutStockModle.autamt);
          // Each double becomes text in Java's default form before subZeroAndDot is applied, so a
          // count of 3 starts as "3.0". The two results are joined as details, then 项共, then
          // totalqty, then 件.
          viewHodler.tv_nums.setText(StringUtil.subZeroAndDot(""+ MyDoubleUtil.parseDouble(markOutStockModle.details))+"项共"+StringUtil.subZeroAndDot(""+MyDoubleUtil.parseDouble(markOutStockModle.totalqty))+"件");
        viewHodler.tv_time.setText(markOutStockModle.dates);
          viewHodler.tv_staff.setText(markOutStockModle.creatername);
        // A fresh listener is set on every bind, so a recycled row deletes the record it now
        // shows. onClickAll is read at tap time, so it can be set after rows are drawn.
        viewHodler.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickAll !=null)
                    onClickAll.delInfo(markOutStockModle);
            }
        });

        return convertView;
    }

    class ViewHodler{
        TextView tv_logistics,tv_money,tv_nums,tv_time,tv_staff,tv_del ;
        SwipeLayout sl ;
        View ll;
    }
    OnClickAll onClickAll ;

    public void setOnClickAll(OnClickAll onClickAll){
        this.onClickAll =onClickAll ;
    }
    public interface OnClickAll{
        /**
         * 删除不需要的单据
         */
        void delInfo(MarkOutStockModle markOutStockModle) ;
    }
}
