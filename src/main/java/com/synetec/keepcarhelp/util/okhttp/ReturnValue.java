/*
 * Holds a decoded server response, with a state code, message, pager object and list of keyed
 * items, and offers lookups over the items. Every accessor starts from getReturnItemValue, which
 * returns the value of the first item whose key matches, ignoring case. The other accessors cast
 * that value, walk it as fastjson arrays, or re-serialise it with fastjson into typed objects.
 * They catch exceptions and return null instead.
 */
package com.synetec.keepcarhelp.util.okhttp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synetec.keepcarhelp.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReturnValue {

    public int State;
    public String Message;
    public Object Pager;
    public List<ReturnItem> Items;

    /**
     * 根据key获取返回项的值(不区分大小写)
     */
    public Object getReturnItemValue(String key) {
        Object value = null;
        // A null or empty item list, or an empty key, gives null without searching.
        if ((Items == null) || (Items.size() == 0) || (StringUtil.isEmpty(key))) {
            return value;
        }

        for (ReturnItem item: Items) {
            // Both sides are lower-cased, and the loop stops at the first match, so of keys
            // differing only in case the earliest item wins.
            if (item.Key.toLowerCase().equals(key.toLowerCase())) {
                value = (item.Value==null ? null : item.Value);
                break;
            }
        }
        return value;
    }

    /**
     * 返回列表第一条数据中指定字段的值
     */
    public Object getDataTableFieldValue(String key, String fieldKey){
        List<Map<String,Object>> list=null;
        Object value = null;
        try{
            // The stored value must be a fastjson JSONArray. A value of another type fails the
            // cast, and a missing value makes handleJSONArray fail; both are caught and give null.
            JSONArray jsonArray=(JSONArray) getReturnItemValue(key);
            list=handleJSONArray(jsonArray);
        }catch (Exception e){
            return value;
        }
        // Only the first row is read; an empty array gives null.
        if(list.size()!=0){
            Map<String,Object> map=list.get(0);
            value=map.get(fieldKey);
            return value;
        }else{
            return value;
        }
    }
    /**
     * 返回key 为Tables 的列表值
     */
    public List<Map<String,Object>> getDataTableFieldValue(String key){
        List<Map<String,Object>> list=null;
        try{
            // Same conversion as the two-argument form, but returns every row, or null when the
            // value is missing or not a JSONArray.
            JSONArray jsonArray=(JSONArray) getReturnItemValue(key);
            list=handleJSONArray(jsonArray);
        }catch (Exception e){
            return list;
        }
        return list;
    }
    /**
     * 递归转换json
     */
    private List<Map<String,Object>> handleJSONArray(JSONArray jsonArray){
        List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
        // Each element must be a JSONObject, or the cast throws. Nested arrays are converted
        // recursively into lists of maps, while nested objects and scalars are copied as they are.
        for(Object obj:jsonArray){
            JSONObject jsonObject=(JSONObject) obj;
            Map<String,Object> map=new HashMap<String,Object>();
            for(Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                if(entry.getValue() instanceof  JSONArray){
                    map.put(entry.getKey(),handleJSONArray((JSONArray) entry.getValue()));
                }else{
                    map.put(entry.getKey(), entry.getValue());
                }
            }
            list.add(map);
        }
        return list;
    }
    /**
     * 单条返回数据
     */
    public Map<String,Object> getDataTableFieldValue2(String key){
        Map<String,Object> map=null;
        try{
            // Succeeds for any Map value such as a fastjson JSONObject; a value of another type
            // throws, and null is returned.
            map=(Map<String,Object>) getReturnItemValue(key);
        }catch (Exception e){
            return map;
        }
        return map;
    }
    /**
     * 接送json 返回的列表对象
     */
    public <T> List<T> getPersons(String key, Class<T> cls){
        List<T> list = null;
        try{
            // Round-trips the value through JSON text so it can be bound to cls whatever its
            // decoded shape; any parse error gives null.
            String JsonStr= JSON.toJSONString(getReturnItemValue(key));
            list=JSON.parseArray(JsonStr, cls);
        }catch (Exception e){
            return list;
        }
        return list;
    }

    /**
     * json 转换单个对象
     */
    public <T> T getPerson(String key, Class<T> cls){
        T data = null;
        try{
            String JsonStr= JSON.toJSONString(getReturnItemValue(key));
            data=JSON.parseObject(JsonStr,cls);
        }catch (Exception e){
            return data;
        }
        return data;
    }
    /**
     * 根据key获取返回项的字符串值
     */
    public String getDataFieldValue(String key) {
        // Looks the item up twice and returns its toString, or null when the key is absent.
        String value = null;
        try {
            if (getReturnItemValue(key) != null) {
                value = getReturnItemValue(key).toString();
            }
        } catch (Exception e) {
            return value;
        }
        return value;
    }
}
