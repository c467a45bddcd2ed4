/*
 * Covers the lists on the main screen's tabs and the story screen. The random tab refreshes to ten
 * new rows and opens details, and its rows pick up read and collect flags when the screen resumes.
 * The stories tab lists letter headers and stories from the pinyin index, and its slide bar jumps
 * the list to a letter. The history tab lists newest first and clears after confirming. Tabs are
 * reached by moving the ViewPager and finding the fragment through TestSupport, and lists are read
 * only once their adapter exists.
 */
package com.melderen.cidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.bean.GuShiBean;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.fragment.MainPinYinFragment;
import com.melderen.cidian.fragment.MainRandomFragment;
import com.melderen.cidian.fragment.MainReadListFragment;
import com.melderen.cidian.widget.PinYinSlideBar;
import com.melderen.cidiancn.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private Context context;

    @Before
    public void setUp() {
        context = TestSupport.installed();
    }

    @Test
    public void randomListRefreshesOpensDetailAndMarksTheReadRowOnReturn() throws Exception {
        // The controller is kept so the test can pause and resume the same activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class)).setup();
        MainRandomFragment random = TestSupport.fragment(controller.get(), MainRandomFragment.class);
        ListView listView = random.getView().findViewById(R.id.listView);
        TestSupport.idleUntil(() -> listView.getAdapter() != null);
        Object first = listView.getAdapter().getItem(0);
        random.getView().findViewById(R.id.refreshButton).performClick();
        // Refresh must give ten rows and a new first row object, which assertNotSame checks by
        // identity, not by content.
        assertEquals(10, listView.getAdapter().getCount());
        assertNotSame(first, listView.getAdapter().getItem(0));

        ChengYuBean row = (ChengYuBean) listView.getAdapter().getItem(2);
        shadowOf(listView).performItemClick(2);
        assertEquals(row.getChengyu(), TestSupport.nextStarted(controller.get()).getStringExtra("bean"));
        // Read and collect are written straight to the database, not through the detail screen.
        DBManager.insertRead(context, row.getChengyu());
        DBManager.updateCollect(context, row.getChengyu(), 1);
        // Resuming is expected to copy the new flags into the same row object, so remark1 and
        // remark2 both become 1.
        controller.pause().resume();
        assertEquals(1, row.getRemark1());
        assertEquals(1, row.getRemark2());
    }

    @Test
    public void randomRefreshBeforeTheFirstLoadDeliversShowsTheNewList() throws Exception {
        // Every new-thread scheduler becomes a TestScheduler that is never advanced, so work put
        // on it never runs and the first random load never delivers.
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> new TestScheduler());
        try {
            MainActivity main = TestSupport.start(MainActivity.class, new Intent(context, MainActivity.class));
            MainRandomFragment random = TestSupport.fragment(main, MainRandomFragment.class);
            random.getView().findViewById(R.id.refreshButton).performClick();
            // Even so, the refresh must fill the list with ten rows.
            assertEquals(10, ((ListView) random.getView().findViewById(R.id.listView)).getAdapter().getCount());
        } finally {
            // Restores the default schedulers so later tests run their work normally.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void storiesListLettersAndStoriesAndTheSlideBarJumpsToALetter() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class, new Intent(context, MainActivity.class));
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        MainPinYinFragment stories = TestSupport.fragment(main, MainPinYinFragment.class);
        ListView listView = stories.getView().findViewById(R.id.listView);
        TestSupport.idleUntil(() -> listView.getAdapter() != null);
        // Row 0 is the first letter header, H, and row 1 its first story.
        assertEquals("H", ((GuShiBean) listView.getAdapter().getItem(0)).getTitle());
        assertEquals("画蛇添足", ((GuShiBean) listView.getAdapter().getItem(1)).getChengyu());

        PinYinSlideBar slideBar = stories.getView().findViewById(R.id.slideBar);
        // The bar needs a size before touches map to letters.
        slideBar.layout(0, 0, 30, 230);
        long now = SystemClock.uptimeMillis();
        // 23 letters in 230 px: y 175 is the 18th, "S"; a letter with no stories ("A") does not jump.
        slideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 175, 0));
        TextView floatLetter = stories.getView().findViewById(R.id.float_letter);
        assertEquals("S", floatLetter.getText().toString());
        assertEquals(View.VISIBLE, floatLetter.getVisibility());
        assertEquals("S", ((GuShiBean) listView.getAdapter().getItem(listView.getSelectedItemPosition())).getTitle());
        // A move to y 5 lands on the first letter, A, so the list stays on S.
        slideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, 5, 0));
        assertEquals("S", ((GuShiBean) listView.getAdapter().getItem(listView.getSelectedItemPosition())).getTitle());
        // y 500 is past the 230 px bar, and the float letter still shows the last letter, Z.
        slideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 500, 0));
        assertEquals("Z", floatLetter.getText().toString());

        // A header row opens nothing, while a story row opens the story screen with its file path.
        shadowOf(listView).performItemClick(0);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        shadowOf(listView).performItemClick(1);
        Intent intent = TestSupport.nextStarted(main);
        assertEquals(DetailGuShiActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("gushi/huashetianzu.txt", intent.getStringExtra("fileName"));
    }

    @Test
    public void storyScreenLinksTheIdiomsTheDatabaseKnows() {
        Intent intent = new Intent(context, DetailGuShiActivity.class)
                .putExtra("fileName", "gushi/shouzhudaitu.txt").putExtra("chengyu", "守株待兔");
        DetailGuShiActivity story = TestSupport.start(DetailGuShiActivity.class, intent);
        TextView gushiText = story.findViewById(R.id.gushiText);
        // Only 刻舟求剑 becomes a link, while other bracketed text such as 「株」 stays plain because the
        // test expects no idiom for it.
        assertEquals(Arrays.asList("刻舟求剑"), TestSupport.links(gushiText));
        assertTrue(gushiText.getText().toString().contains("「刻舟求剑」"));
        assertTrue(gushiText.getText().toString().contains("「株」"));
        TestSupport.clickLink(gushiText, "刻舟求剑");
        assertEquals("刻舟求剑", TestSupport.nextStarted(story).getStringExtra("bean"));

        TextView chengyuText = story.findViewById(R.id.chengyuText);
        assertEquals(View.VISIBLE, chengyuText.getVisibility());
        // The idiom line on the story screen opens its detail.
        chengyuText.performClick();
        assertEquals("守株待兔", TestSupport.nextStarted(story).getStringExtra("bean"));

        story.findViewById(R.id.shareButton).performClick();
        Intent share = TestSupport.nextStarted(story).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text starts with the idiom and a blank line.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("守株待兔\n\n"));
    }

    @Test
    public void historyListsNewestFirstAndClearsAfterConfirming() throws Exception {
        // Two reads are written, so the later one, 自相矛盾, must come first in the list.
        DBManager.insertRead(context, "亡羊补牢");
        DBManager.insertRead(context, "自相矛盾");
        MainActivity main = TestSupport.start(MainActivity.class, new Intent(context, MainActivity.class));
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        MainReadListFragment history = TestSupport.fragment(main, MainReadListFragment.class);
        ListView listView = history.getView().findViewById(R.id.listView);
        TestSupport.idleUntil(() -> listView.getAdapter() != null);
        // This list holds plain strings, not beans.
        assertEquals("自相矛盾", listView.getAdapter().getItem(0));
        shadowOf(listView).performItemClick(1);
        assertEquals("亡羊补牢", TestSupport.nextStarted(main).getStringExtra("bean"));

        history.getView().findViewById(R.id.clearButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's negative button is the one that confirms clearing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TextView hintText = history.getView().findViewById(R.id.hintText);
        // The check waits for the hint to show rather than asserting at once.
        TestSupport.idleUntil(() -> hintText.getVisibility() == View.VISIBLE);
        assertFalse(listView.isShown());
        assertTrue(DBManager.getReadList(context).isEmpty());

        // With the history already empty, the clear button shows a toast instead of the dialog.
        history.getView().findViewById(R.id.clearButton).performClick();
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(context.getString(R.string.no_any_record), toastText.getText().toString());
    }
}
