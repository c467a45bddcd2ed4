/*
 * Launches the app the way Android does: it resolves the launcher activity from the package
 * manager, runs it through setup, lets three seconds of main-looper time pass, then starts the
 * MainActivity it hands off to. It waits for the pager adapter and for the list to get rows,
 * prints the title, the tab names with the current one in brackets and up to five idioms with
 * their pinyin, and then asserts four tabs with 搜索 second.
 */
package com.melderen.cidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidiancn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android does and prints the main screen: `mvn -q test -Dtest=LaunchTest`.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsSplashThenMainScreenWithFourTabs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher class is taken from the launch intent instead of being named, so the test
        // follows whatever activity the manifest marks as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // The splash must not hand off while it is being set up.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // After three seconds of looper time the splash is expected to have started MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        // The pager adapter and the list rows are only checked once they exist, as the tests
        // expect them to be set later rather than during setup.
        TestSupport.idleUntil(() -> pager.getAdapter() != null);
        TabLayout tabs = main.findViewById(R.id.tablayout);
        ListView list = main.findViewById(R.id.listView);
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        System.out.println("== " + ((TextView) main.findViewById(R.id.titleText)).getText());
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // For example, with the pager on item 0 a row reads as the first tab name in brackets
            // followed by the other three.
            titles.append(i == pager.getCurrentItem() ? "[" + tabs.getTabAt(i).getText() + "] " : tabs.getTabAt(i).getText() + " ");
        }
        System.out.println(titles.toString().trim());
        // Prints at most five rows, fewer if the list is shorter.
        for (int i = 0; i < Math.min(5, list.getAdapter().getCount()); i++) {
            ChengYuBean bean = (ChengYuBean) list.getAdapter().getItem(i);
            System.out.println("  " + bean.getChengyu() + "  " + bean.getPinyin());
        }
        assertEquals(4, tabs.getTabCount());
        assertEquals("搜索", tabs.getTabAt(1).getText().toString());
        assertNotNull(list.getAdapter().getItem(0));
    }
}
