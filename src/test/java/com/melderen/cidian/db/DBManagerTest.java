/*
 * Robolectric tests of DBManager's static calls against the database that TestSupport.installed()
 * builds. They cover search by characters or pinyin, exact detail lookup, the collect mark kept in
 * remark2, the reading history and its remark1 mark, and moveCollect, which copies a collect table
 * from the older cy_tw database. Results are compared as ordered lists of idiom names, so order is
 * part of each check.
 */
package com.melderen.cidian.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melderen.cidian.TestSupport;
import com.melderen.cidian.bean.ChengYuBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    private Context context;

    @Before
    public void setUp() {
        context = TestSupport.installed();
    }

    /**
     * Keeps the beans' order, so the assertEquals calls below also check ordering.
     */
    private static List<String> names(ArrayList<ChengYuBean> beans) {
        List<String> names = new ArrayList<>();
        for (ChengYuBean bean : beans) {
            names.add(bean.getChengyu());
        }
        return names;
    }

    @Test
    public void searchMatchesTextOrPinyinAnywhere() {
        assertEquals(Arrays.asList("画龙点睛", "画蛇添足"), names(DBManager.getListByMain(context, "hua")));
        assertEquals(Arrays.asList("画龙点睛", "画蛇添足"), names(DBManager.getListByMain(context, "画")));
        assertEquals(Arrays.asList("守株待兔"), names(DBManager.getListByMain(context, "株待")));
        // Pinyin with spaces matches in the middle of a row's pinyin: "zhu dai" is found inside
        // "shou zhu dai tu".
        assertEquals(Arrays.asList("守株待兔"), names(DBManager.getListByMain(context, "zhu dai")));
        // A lone % finds nothing, so it does not act as a match-all wildcard.
        assertTrue(DBManager.getListByMain(context, "%").isEmpty());
        assertTrue(DBManager.getListByMain(context, "xyz").isEmpty());
    }

    @Test
    public void detailIsTheWholeRowOrNull() {
        ChengYuBean bean = DBManager.getDetailByChengYu(context, "守株待兔");
        assertEquals("shou zhu dai tu", bean.getPinyin());
        assertTrue(bean.getJinyi().contains("刻舟求剑"));
        // On a fresh install the read mark and the collect mark both start at 0.
        assertEquals(0, bean.getRemark1());
        assertEquals(0, bean.getRemark2());
        // Lookup needs the whole idiom: the prefix "守株" gives null, not the first partial match.
        assertNull(DBManager.getDetailByChengYu(context, "守株"));
        assertTrue(DBManager.isHaveThisChengYu(context, "刻舟求剑"));
        assertFalse(DBManager.isHaveThisChengYu(context, "刻舟"));
        assertEquals(10, DBManager.getListByRandom(context).size());
    }

    @Test
    public void collectSetsAndClearsRemark2() {
        DBManager.updateCollect(context, "亡羊补牢", 1);
        DBManager.updateCollect(context, "画蛇添足", 1);
        // The expected order puts 画蛇添足 first even though it was collected second.
        assertEquals(Arrays.asList("画蛇添足", "亡羊补牢"), names(DBManager.getListByCollect(context)));
        DBManager.updateCollect(context, "画蛇添足", 0);
        assertEquals(Arrays.asList("亡羊补牢"), names(DBManager.getListByCollect(context)));
        // Clearing one row leaves the other's remark2 at 1.
        assertEquals(1, DBManager.getDetailByChengYu(context, "亡羊补牢").getRemark2());
    }

    @Test
    public void historyIsNewestFirstOnceEachAndClears() {
        DBManager.insertRead(context, "守株待兔");
        DBManager.insertRead(context, "刻舟求剑");
        DBManager.insertRead(context, "守株待兔");
        // Reading 守株待兔 a second time moves it to the front and does not add it twice.
        assertEquals(Arrays.asList("守株待兔", "刻舟求剑"), DBManager.getReadList(context));
        assertEquals(1, DBManager.getDetailByChengYu(context, "刻舟求剑").getRemark1());

        DBManager.clearReadList(context);
        assertTrue(DBManager.getReadList(context).isEmpty());
        // clearReadList empties the history and also resets remark1 on the rows.
        assertEquals(0, DBManager.getDetailByChengYu(context, "刻舟求剑").getRemark1());
    }

    @Test
    public void moveCollectCarriesTheOldTableOverOnce() {
        // With no old table, moveCollect changes nothing and does not throw.
        DBManager.moveCollect(context);
        assertTrue(DBManager.getListByCollect(context).isEmpty());

        // Sets up the older database by hand: it opens cy_tw through DBHelper at version 23 and
        // creates the old collect table with a single row.
        SQLiteDatabase db = new DBHelper(context, "cy_tw", 23).getWritableDatabase();
        db.execSQL("CREATE TABLE collect (chengyu TEXT)");
        db.execSQL("INSERT INTO collect VALUES ('井底之蛙')");
        db.close();
        DBManager.moveCollect(context);
        assertEquals(Arrays.asList("井底之蛙"), names(DBManager.getListByCollect(context)));

        DBManager.updateCollect(context, "井底之蛙", 0);
        // After the idiom is un-collected, a second move does not bring it back, so the old rows
        // are carried over only once.
        DBManager.moveCollect(context);
        assertTrue(DBManager.getListByCollect(context).isEmpty());
    }
}
