/*
 * Checks how MainActivity starts. On a first launch it clears the first-use flag, shows a loading
 * dialog and then forwards a chengyu extra to the detail screen. Later launches show the tabs at
 * once, move an old collect table once, open the rating prompt only on the fourth launch and show
 * a banner unless the pro flag is set. The first test runs on the bare application context, while
 * the others start from TestSupport.installed.
 */
package com.melderen.cidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.melderen.cidian.db.DBHelper;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidiancn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void firstLaunchForwardsAChengyuExtraToTheDetailOnceLoaded() throws Exception {
        // A static field keeps its value between tests that share a class loader, so it is cleared
        // before this launch.
        MainActivity.handler = null;
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, MainActivity.class).putExtra("chengyu", "画龙点睛");
        MainActivity main = TestSupport.start(MainActivity.class, intent);
        // The first-use flag is already cleared once setup ends.
        assertFalse(MySPEdit.getInstance(context).getIsFirstUse());
        TestSupport.idleUntil(main::isFinishing);
        // The loading dialog must have shown the loading hint and be closed by the time the
        // activity finishes.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.loading_hint), shadowOf(loading).getMessage().toString());
        assertFalse(loading.isShowing());
        Intent detail = TestSupport.nextStarted(main);
        assertEquals(DetailChengyuActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("画龙点睛", detail.getStringExtra("bean"));
    }

    @Test
    public void laterLaunchShowsTabsAtOnceAndMovesAnOldCollectionOnce() {
        Context context = TestSupport.installed();
        // Builds the cy_tw database at version 23 with an old collect table holding one idiom,
        // then sets the version-4 flag that asks for the move.
        SQLiteDatabase db = new DBHelper(context, "cy_tw", 23).getWritableDatabase();
        db.execSQL("CREATE TABLE collect (chengyu TEXT)");
        db.execSQL("INSERT INTO collect VALUES ('掩耳盗铃')");
        db.close();
        MySPEdit.getInstance(context).setIsVersion4(true);

        MainActivity main = TestSupport.start(MainActivity.class, new Intent(context, MainActivity.class));
        assertNotNull(((ViewPager) main.findViewById(R.id.pager)).getAdapter());
        // After one launch the flag is off and the old row is in the current collection.
        assertFalse(MySPEdit.getInstance(context).getIsVersion4());
        assertEquals("掩耳盗铃", DBManager.getListByCollect(context).get(0).getChengyu());
    }

    @Test
    public void buttonsOpenSearchTabSettingsAndCollection() {
        Context context = TestSupport.installed();
        MainActivity main = TestSupport.start(MainActivity.class, new Intent(context, MainActivity.class));
        main.findViewById(R.id.searchButton).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        main.findViewById(R.id.moreButton).performClick();
        assertEquals(SettingActivity.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.collectButton).performClick();
        assertEquals(CollectActivity.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void fourthLaunchOpensTheRatingPromptOnce() {
        Context context = TestSupport.installed();
        // Five launches in a row: only the fourth starts InviteAppraiseActivity, and the other
        // four start nothing.
        for (int launch = 1; launch <= 5; launch++) {
            MainActivity main = TestSupport.start(MainActivity.class, new Intent(context, MainActivity.class));
            Intent started = shadowOf(main).getNextStartedActivity();
            if (launch == 4) {
                assertEquals(InviteAppraiseActivity.class.getName(), started.getComponent().getClassName());
            } else {
                assertNull(started);
            }
        }
    }

    @Test
    public void bannerShowsUnpaidAndNotWhenPro() {
        Context context = TestSupport.installed();
        MainActivity main = TestSupport.start(MainActivity.class, new Intent(context, MainActivity.class));
        FrameLayout container = main.findViewById(R.id.ad_view_container);
        // Unpaid, the container's first child is a visible AdView.
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());

        MySPEdit.getInstance(context).setProState(true);
        main = TestSupport.start(MainActivity.class, new Intent(context, MainActivity.class));
        // With the pro flag set, a new launch leaves the container empty.
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.ad_view_container)).getChildCount());
    }
}
