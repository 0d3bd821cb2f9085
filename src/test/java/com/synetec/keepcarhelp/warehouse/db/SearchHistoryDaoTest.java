/*
 * Tests the warehouse search-history DAOs, each built on the Robolectric application context.
 * Inserts through insertOrUpdate are read back with getAllList, with the newest entry first. An
 * entry is the same one only when both name and id match, and a null id matches an empty one.
 * Values full of quotes must come back exactly as given. Each kind keeps its own list, and
 * deleteAll clears only that kind's list.
 */
package com.synetec.keepcarhelp.warehouse.db;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The warehouse search history tables: what is picked is listed newest first, picking an entry
 * again moves it to the top instead of listing it twice, each kind keeps its own list, and
 * clearing empties only that list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoTest {

    private Context context;

    @Before
    public void setUp() {
        // Every DAO in these tests opens its storage through this application context.
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a part-name entry; the tests pass null or "" for the id to cover the missing-id
     * cases.
     */
    private static PeiNameSearch pei(String name, String id) {
        PeiNameSearch search = new PeiNameSearch();
        search.setPeiName(name);
        search.setPeiId(id);
        return search;
    }

    @Test
    public void listsEntriesNewestFirst() {
        PeiNameSearchDao dao = new PeiNameSearchDao(context);
        // Inserted oldest to newest, the last one with an empty id, which is stored like any
        // other.
        dao.insertOrUpdate(pei("机油滤清器", "1"));
        dao.insertOrUpdate(pei("刹车片", "2"));
        dao.insertOrUpdate(pei("火花塞", ""));

        List<PeiNameSearch> list = dao.getAllList();
        assertEquals(3, list.size());
        assertEquals("火花塞", list.get(0).getPeiName());
        assertEquals("", list.get(0).getPeiId());
        assertEquals("刹车片", list.get(1).getPeiName());
        assertEquals("2", list.get(1).getPeiId());
        assertEquals("机油滤清器", list.get(2).getPeiName());
    }

    @Test
    public void pickingAgainMovesToTopWithoutDuplicate() {
        CheNameSearchDao dao = new CheNameSearchDao(context);
        CheNameSearch first = new CheNameSearch();
        first.setCheName("大众 朗逸");
        first.setCheId("10");
        CheNameSearch second = new CheNameSearch();
        second.setCheName("丰田 卡罗拉");
        second.setCheId("11");
        dao.insertOrUpdate(first);
        dao.insertOrUpdate(second);

        CheNameSearch again = new CheNameSearch();
        again.setCheName("大众 朗逸");
        again.setCheId("10");
        // A new object with the same name and id counts as the earlier entry, so the list stays at
        // 2 and 大众 朗逸 moves back to the top.
        dao.insertOrUpdate(again);

        List<CheNameSearch> list = dao.getAllList();
        assertEquals(2, list.size());
        assertEquals("大众 朗逸", list.get(0).getCheName());
        assertEquals("10", list.get(0).getCheId());
        assertEquals("丰田 卡罗拉", list.get(1).getCheName());
    }

    @Test
    public void sameNameWithOtherIdIsAnotherEntry() {
        GongSearchDao dao = new GongSearchDao(context);
        GongSearch first = new GongSearch();
        first.setGongName("顺达汽配");
        first.setGongId("7");
        GongSearch second = new GongSearch();
        second.setGongName("顺达汽配");
        second.setGongId("8");
        // The same name with ids 7 and 8 makes two entries, so an entry is told apart by its id as
        // well as its name.
        dao.insertOrUpdate(first);
        dao.insertOrUpdate(second);

        List<GongSearch> list = dao.getAllList();
        assertEquals(2, list.size());
        assertEquals("8", list.get(0).getGongId());
        assertEquals("7", list.get(1).getGongId());
    }

    @Test
    public void nullIdCountsAsEmptyId() {
        PeiNameSearchDao dao = new PeiNameSearchDao(context);
        // A null id followed by "" for the same name leaves one entry whose id reads back as "",
        // not null.
        dao.insertOrUpdate(pei("雨刮片", null));
        dao.insertOrUpdate(pei("雨刮片", ""));

        List<PeiNameSearch> list = dao.getAllList();
        assertEquals(1, list.size());
        assertEquals("", list.get(0).getPeiId());
    }

    @Test
    public void valuesWithQuotesAreStoredAsGiven() {
        ChanDiSearchDao dao = new ChanDiSearchDao(context);
        ChanDiSearch search = new ChanDiSearch();
        // Quotes, a bracket and SQL-looking text in both fields must come back unchanged, and the
        // second insert must still find the first and keep one entry.
        search.setChanDiName("O'Neil\"); DROP TABLE chan_di_search; --");
        search.setChanDiId("1' OR '1'='1");
        dao.insertOrUpdate(search);
        dao.insertOrUpdate(search);

        List<ChanDiSearch> list = dao.getAllList();
        assertEquals(1, list.size());
        assertEquals("O'Neil\"); DROP TABLE chan_di_search; --", list.get(0).getChanDiName());
        assertEquals("1' OR '1'='1", list.get(0).getChanDiId());
    }

    @Test
    public void eachKindKeepsItsOwnList() {
        ChangKuSearchDao changKu = new ChangKuSearchDao(context);
        LianMengDao lianMeng = new LianMengDao(context);
        ChangKuSearch cang = new ChangKuSearch();
        cang.setCangName("总仓");
        cang.setCangId("3");
        changKu.insertOrUpdate(cang);
        LianMengSearch meng = new LianMengSearch();
        meng.setMengName("联盟汽配");
        meng.setMengId("99");
        lianMeng.insertOrUpdate(meng);

        // The store DAO and the alliance DAO each hold only their own entry, and the part-name
        // list stays empty.
        assertEquals(1, changKu.getAllList().size());
        assertEquals("总仓", changKu.getAllList().get(0).getCangName());
        assertEquals("3", changKu.getAllList().get(0).getCangId());
        assertEquals(1, lianMeng.getAllList().size());
        assertEquals("联盟汽配", lianMeng.getAllList().get(0).getMengName());
        assertEquals("99", lianMeng.getAllList().get(0).getMengId());
        // A field that was never set, here the phone, reads back as null.
        assertNull(lianMeng.getAllList().get(0).getMengPhone());
        assertTrue(new PeiNameSearchDao(context).getAllList().isEmpty());
    }

    @Test
    public void deleteAllClearsOnlyThatList() {
        PeiNameSearchDao peiDao = new PeiNameSearchDao(context);
        GongSearchDao gongDao = new GongSearchDao(context);
        peiDao.insertOrUpdate(pei("空气滤芯", "5"));
        peiDao.insertOrUpdate(pei("空调滤芯", "6"));
        GongSearch gong = new GongSearch();
        gong.setGongName("顺达汽配");
        gong.setGongId("7");
        gongDao.insertOrUpdate(gong);

        peiDao.deleteAll();

        assertTrue(peiDao.getAllList().isEmpty());
        // Clearing part names leaves the supplier list untouched.
        assertEquals(1, gongDao.getAllList().size());
        // The list fills again after clearing.
        peiDao.insertOrUpdate(pei("空气滤芯", "5"));
        assertEquals(1, peiDao.getAllList().size());
    }
}
