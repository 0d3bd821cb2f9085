/*
 * Wraps two maps in one Serializable object. One map is general, with Object values, and one maps
 * String keys to CloudPurchaseBrand. Setters store the given map reference and getters return that
 * same reference.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;
import java.util.Map;

/**
 * 用于map传递
 */
public class SerializableMap implements Serializable {
    /**
     * Serializing this holder succeeds only if the map implementation and every value in it are
     * serializable.
     */
    private Map<String, Object> map;
    private Map<String, CloudPurchaseBrand> saveMap;

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
    /**
     * Despite its name, this setter fills saveMap, which getSaveMap later returns.
     */
    public void setCloudPurchaseBrandMap(Map<String, CloudPurchaseBrand> map) {
        this.saveMap = map;
    }
    public Map<String, CloudPurchaseBrand> getSaveMap() {
        return saveMap;
    }
}
