/*
 * Serializable entry whose id and name sit behind getters and setters while the other fields are
 * public, with setters only for the jie and song fields; xpartsid has neither.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

/**
 * 搜索历史 (search history) entry: what was picked, stored as JSON per user and data source and
 * sent back to the caller as the "historyModle" extra. For customers and suppliers it also keeps
 * the settlement (结算, jie) and delivery (送货, song) choices.
 * com.synetec.keepcarhelp.modle.LiShiSearchHistoryModle is the same entry for the older screens.
 */
public class LiShiSearchHistoryModle implements Serializable {

    /**
     * Pinned so a serialized entry still matches this class when its computed version id would
     * otherwise change, for example after fields are added.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    public String xpartsid;
    public String jieId;
    public String jieName;
    public String songId;
    public String songName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setJieId(String jieId) {
        this.jieId = jieId;
    }

    public void setJieName(String jieName) {
        this.jieName = jieName;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }
}
