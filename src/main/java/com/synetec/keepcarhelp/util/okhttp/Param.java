/*
 * Request envelope: action name, token, version, shard id, an optional Pager and an ordered list
 * of key/value parameters. The constructor that takes an action swaps the default ShardId for the
 * logged-in user's rentid when that is non-empty. Each setPager variant replaces any earlier
 * Pager.
 */
package com.synetec.keepcarhelp.util.okhttp;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Param {
    
    public String Action;
    public String Token ="";
    public String Version ="3";
    public String ShardId ="4353";
    public Pager Pager;
    public ArrayList<Parametere> Parameteres;

    public Map<String,String> keys;//防重复机制s
    public Param(){}
    public Param(String mAction){
        if (BaseApplication.getInstance().userBean!=null &&
                !StringUtil.isEmpty(BaseApplication.getInstance().userBean.rentid)){
            this.ShardId = BaseApplication.getInstance().userBean.rentid;
        }
        if (mAction !=null)this.Action = mAction;
    }

    /**
     * 设置请求参数
     * @param key
     * @param value
     */
    public void setParameter(String key,Object value){
        // Both collections are created on the first call, so keys and Parameteres stay null until
        // a parameter is set.
        if (Parameteres ==null){
            Parameteres = new ArrayList<Parametere>();
            keys = new HashMap<String,String>();
        }
        //防重复机制s
        if(!keys.containsKey(key)){
            // Only the first value for a key is kept: setParameter("a", 1) followed by ("a", 2)
            // leaves 1.
            keys.put(key,"");
            Parameteres.add(new Parametere(key, value));
        }
    }

    /**
     * 设置pager
     * @param PageIndex
     * @param PageSize
     */
    public void setPager(int PageIndex,int PageSize){
        Pager = new Pager();
        this.Pager.PageIndex = PageIndex;
        this.Pager.PageSize = PageSize;
    }

    public void setPager(int PageIndex){
        Pager = new Pager();
        this.Pager.PageIndex = PageIndex;
    }

    public void setPager(){
        Pager = new Pager();
    }
}
