/*
 * Builds a popup sized to fill its parent that offers a list of choices and reports the user's
 * pick through a callback. Each constructor first calls one init method, which inflates a layout
 * into mMenuView, wires the list and back area, and fills the list. Only afterwards does the
 * constructor install mMenuView as content and set size, focus, animation and background. The
 * fixed-label lists and the caller-supplied list report the tapped row index through
 * PopupSelectPositionResult. The repair worker list keeps a single-selection flag on each
 * RepairWorkersModle and hands the flagged object to PopupSelectObjectResult when the confirm text
 * is tapped.
 */
package com.synetec.keepcarhelp.basis_modle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.interface_result.PopupSelectObjectResult;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.modle.RepairWorkersModle;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance shows one list, because the init method chosen by the constructor replaces
 * mMenuView and listView.
 */
public class SelectPicPopupWindow04 extends PopupWindow {

    private RelativeLayout layoutBack;
    /**
     * Root of the inflated layout, assigned by an init method; the constructors use it right after
     * that call, so it must be set by then.
     */
    public View mMenuView;
    Context context;
    /**
     * Receives the tapped row index for tags 1 to 7; it may be null, and taps on the fixed lists
     * of tags 1 to 6 still dismiss in that case.
     */
    PopupSelectPositionResult popupSelectPositionResult;
    /**
     * Receives the chosen RepairWorkersModle from the confirm text of the worker list; only the
     * three-argument constructor sets it.
     */
    PopupSelectObjectResult popupSelectObjectResult;
    /**
     * List view of the current layout; the adapter and item clicks of every init method go through
     * it.
     */
    private ListView listView;




    public SelectPicPopupWindow04(Context context, int tag, PopupSelectPositionResult popupSelectPositionResult) {
        super(context);

        this.context = context;
        this.popupSelectPositionResult=popupSelectPositionResult;
        // The tag picks the fixed option set: 1 to 6 map to initView through initView5. The tag
        // must be one of these so that mMenuView is assigned before setContentView and
        // setOnTouchListener below use it.
        if (tag ==1) {
            initView();
        }else if (tag ==2){
            initView1();
        }else if (tag ==3){
            initView2();
        }else if (tag==4){
            initView3();
        }else if (tag==5){
            initView4();
        }else if (tag==6){
            initView5();
        }

        // Content can be set only now, after the init call above has inflated mMenuView.
        this.setContentView(mMenuView);
        //设置SelectPicPopupWindow的View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setFocusable(true);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setAnimationStyle(R.style.AnimBottom);
        //设置SelectPicPopupWindow弹出窗体动画效果
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
        //实例化一个ColorDrawable颜色为半透明
        this.setBackgroundDrawable(dw);
        // Closes the popup when a finger lifts above the top offset of pop_layout, which is the
        // area outside the panel. For example, with that offset at 800, a release at y 300
        // dismisses and a release at y 900 does not.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true claims the gesture from its down event on, which is what lets the
                // later ACTION_UP of the same touch reach this listener.
                return true;
            }
        });

    }




    /**
     * Shows a list supplied by the caller. Only tag 7 is handled, and it is required, because
     * mMenuView must be assigned before setContentView and the touch listener use it.
     */
    public SelectPicPopupWindow04(Activity context, int tag, List<Object> list, PopupSelectPositionResult popupSelectPositionResult) {
        super(context);

        this.context = context;
        this.popupSelectPositionResult=popupSelectPositionResult;
        if (tag ==7) {
            initView7(list);
        }
        this.setContentView(mMenuView);
        //设置SelectPicPopupWindow的View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setFocusable(true);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setAnimationStyle(R.style.AnimBottom);
        //设置SelectPicPopupWindow弹出窗体动画效果
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
        //实例化一个ColorDrawable颜色为半透明
        this.setBackgroundDrawable(dw);
        // Same rule as in the first constructor: a release above the panel dismisses.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }


    /**
     * Builds the repair worker picker. The list must hold only RepairWorkersModle objects, because
     * initView99 and its adapter cast every element.
     */
    public SelectPicPopupWindow04(Context context, List<Object> list, PopupSelectObjectResult popupSelectObjectResult) {
        super(context);

        this.context = context;
        this.popupSelectObjectResult=popupSelectObjectResult;
        initView99(list);

        this.setContentView(mMenuView);
        //设置SelectPicPopupWindow的View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setFocusable(true);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setAnimationStyle(R.style.AnimBottom);
        //设置SelectPicPopupWindow弹出窗体动画效果
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
        //实例化一个ColorDrawable颜色为半透明
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });


    }

    /**
     * Two-option list for tag 1; the callback gets 0 for the first label and 1 for the second,
     * following the order they are added.
     */
    public void initView(){


        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01,
            null);
        listView= (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack= (RelativeLayout) mMenuView.findViewById(R.id.relative01);
        // Tapping the relative01 area closes the popup without reporting any choice.
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final List list = new ArrayList();
        list.add("与我相关");
        list.add("全部");
        // item_text is the row layout for each string; with this constructor ArrayAdapter needs
        // that layout to be a TextView.
        ArrayAdapter ada = new ArrayAdapter(context, R.layout.item_text,list);
        listView.setAdapter(ada);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback is optional; after any tap the popup closes once the callback has
                // returned.
                if(popupSelectPositionResult!=null){
                    popupSelectPositionResult.sucess(position);
                }
                dismiss();
            }
        });
    }
    
    /**
     * Same wiring as initView, with another pair of labels for tag 2; positions 0 and 1 follow the
     * add order.
     */
    public void initView1(){



        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01,
            null);
        listView= (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack= (RelativeLayout) mMenuView.findViewById(R.id.relative01);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final List list = new ArrayList();
        list.add("相机拍照");
        list.add("手机相册选择");
        ArrayAdapter ada = new ArrayAdapter(context, R.layout.item_text,list);
        listView.setAdapter(ada);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(popupSelectPositionResult!=null){
                    popupSelectPositionResult.sucess(position);
                }
                dismiss();
            }
        });
    }

    /**
     * Two-label variant for tag 3; only the strings differ from initView.
     */
    public void initView2(){

        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
        listView= (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack= (RelativeLayout) mMenuView.findViewById(R.id.relative01);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final List list = new ArrayList();
        list.add("个人");
        list.add("企业");
        ArrayAdapter ada = new ArrayAdapter(context, R.layout.item_text,list);
        listView.setAdapter(ada);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(popupSelectPositionResult!=null){
                    popupSelectPositionResult.sucess(position);
                }
                dismiss();
            }
        });

    }
    /**
     * Two-label variant for tag 4; only the row index reaches the callback, so the caller has to
     * map 0 and 1 back to their meaning.
     */
    public void initView3(){

        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
        listView= (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack= (RelativeLayout) mMenuView.findViewById(R.id.relative01);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final List list = new ArrayList();
        list.add("男");
        list.add("女");
        ArrayAdapter ada = new ArrayAdapter(context, R.layout.item_text,list);
        listView.setAdapter(ada);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(popupSelectPositionResult!=null){
                    popupSelectPositionResult.sucess(position);
                }
                dismiss();
            }
        });
    }

    /**
     * Four options for tag 5, reported as positions 0 to 3 in add order.
     */
    public void initView4(){
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
        listView= (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack= (RelativeLayout) mMenuView.findViewById(R.id.relative01);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final List list = new ArrayList();
        list.add("客户账");
        list.add("内部账");
        list.add("保险账");
        list.add("原厂账");

        ArrayAdapter ada = new ArrayAdapter(context, R.layout.item_text,list);
        listView.setAdapter(ada);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(popupSelectPositionResult!=null){
                    popupSelectPositionResult.sucess(position);
                }
                dismiss();
            }
        });

    }

    /**
     * Three options for tag 6, reported as 0, 1 or 2.
     */
    public void initView5(){
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
        listView= (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack= (RelativeLayout) mMenuView.findViewById(R.id.relative01);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final List list = new ArrayList();
        list.add("拍视频");
        list.add("拍照");
        list.add("图库选择");
        ArrayAdapter ada = new ArrayAdapter(context, R.layout.item_text,list);
        listView.setAdapter(ada);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(popupSelectPositionResult!=null){
                    popupSelectPositionResult.sucess(position);
                }
                dismiss();
            }
        });
    }



    /**
     * Rows come from the caller. ArrayAdapter shows each element's toString, and the reported
     * index points back into that same list.
     */
    public void initView7(final List<Object> list){
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
        listView= (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack= (RelativeLayout) mMenuView.findViewById(R.id.relative01);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ArrayAdapter ada = new ArrayAdapter(context, R.layout.item_text,list);
        listView.setAdapter(ada);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the fixed lists, a tap does nothing when no callback is set. Otherwise
                // the popup is dismissed before the callback runs, not after.
                if(popupSelectPositionResult!=null){
                    dismiss();
                    popupSelectPositionResult.sucess(position);
                }
            }
        });
    }






    /**
     * A row tap here only marks the selection; the tv_ok text confirms it.
     */
    public void initView99(final List<Object> list){
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Uses alert_dialog03, which must contain tv_ok as well as the listView and relative01 ids
        // it shares with alert_dialog01.
        mMenuView = inflater.inflate(R.layout.alert_dialog03, null);
        listView= (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack= (RelativeLayout) mMenuView.findViewById(R.id.relative01);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tv_ok = (TextView) mMenuView.findViewById(R.id.tv_ok);
        // Confirm scans from the start, reports the first worker flagged isSelect, then returns
        // and leaves the popup open. The row click below keeps at most one flag set, so that
        // worker is the only flagged one unless the caller passed several already flagged. With
        // none flagged, it shows a toast instead.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i<list.size(); i++){
                    RepairWorkersModle repairWorkersModle = (RepairWorkersModle) list.get(i);
                    if(repairWorkersModle.isSelect){
                        if(popupSelectObjectResult!=null){
                            popupSelectObjectResult.sucess(repairWorkersModle);
                        }
                        return;
                    }
                }
                ToastUtil.showToast(context, "还未选择任何的维修人员哦！");
            }
        });
        final MyAdapter99 myAdapter99 = new MyAdapter99(list);
        listView.setAdapter(myAdapter99);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: every flag is rewritten, true only at the tapped index. For
                // three workers and a tap on position 1, the flags become false, true, false.
                for (int i = 0; i<list.size(); i++){
                    RepairWorkersModle repairWorkersModle = (RepairWorkersModle) list.get(i);
                    if(position==i){
                        repairWorkersModle.isSelect=true;
                    }else{
                        repairWorkersModle.isSelect=false;
                    }
                }
                // Redraws the visible rows so their check boxes and colours follow the new flags.
                myAdapter99.notifyDataSetChanged();
            }
        });

    }

    /**
     * Draws worker rows straight from the list that the click handlers of initView99 change, so
     * new flags appear after notifyDataSetChanged.
     */
    class MyAdapter99 extends BaseAdapter{
        List<Object> mList;

        public MyAdapter99(List<Object> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null here and id 0 below for every row; the click handlers work from the
            // position and the list instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder99 viewHolder99;
            // A recycled row keeps its ViewHolder99 in the view tag, so the findViewById lookups
            // run only when a new row is inflated.
            if(convertView==null){
                viewHolder99 = new ViewHolder99();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_selectpicpopup99,null);
                viewHolder99.ck = (CheckBox) convertView.findViewById(R.id.ck);
                viewHolder99.tv_workName = (TextView) convertView.findViewById(R.id.tv_workName);
                viewHolder99.tv_projectName = (TextView) convertView.findViewById(R.id.tv_projectName);
                convertView.setTag(viewHolder99);
            }else{
                viewHolder99 = (ViewHolder99) convertView.getTag();
            }
            RepairWorkersModle repairWorkersModle = (RepairWorkersModle) mList.get(position);
            // Both branches set the check state and both text colours, because a recycled row
            // still shows the look of the worker it last displayed.
            if (repairWorkersModle.isSelect){
                viewHolder99.ck.setChecked(true);
                viewHolder99.tv_workName.setTextColor(context.getResources().getColor(R.color.head_color));
                viewHolder99.tv_projectName.setTextColor(context.getResources().getColor(R.color.head_color));
            }else{
                viewHolder99.ck.setChecked(false);
                viewHolder99.tv_workName.setTextColor(context.getResources().getColor(R.color.color_danBlack));
                viewHolder99.tv_projectName.setTextColor(context.getResources().getColor(R.color.color_danBlack));
            }
            viewHolder99.tv_workName.setText(repairWorkersModle.username);
            // When isRecommendSelect is set, a fixed recommendation suffix is added after the
            // project name.
            if (repairWorkersModle.isRecommendSelect){
                viewHolder99.tv_projectName.setText(repairWorkersModle.projectname+"，推荐选择");
            }else{
                viewHolder99.tv_projectName.setText(repairWorkersModle.projectname);
            }
            return convertView;
        }
    }

    /**
     * Holds a row's child views; MyAdapter99.getView stores it as the row's tag.
     */
    class ViewHolder99 {
        CheckBox ck;
        TextView tv_workName;
        TextView tv_projectName;
    }





}
