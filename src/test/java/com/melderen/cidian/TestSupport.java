/*
 * Helpers shared by the Robolectric tests. installed() is called from each test class's setUp;
 * start() and detailIntent() open screens; nextStarted(), fragment() and the link helpers read
 * what a screen did. fragment() and any test that waits on background work rely on idleUntil(),
 * which runs the main looper alongside real sleeps until a condition holds or about five seconds
 * pass.
 */
package com.melderen.cidian;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.db.MySPEdit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the tests: an installed app, started screens, and the main looper run until
 * background work has arrived.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * The app after its first launch: the database built, the first-use and version-4 flags
     * cleared. MainActivity's statics from an earlier test are dropped first.
     */
    public static Context installed() {
        MainActivity.handler = null;
        MainActivity.typeface = null;
        Context context = RuntimeEnvironment.getApplication();
        // The returned list is discarded: the query is made only so that the database gets opened
        // before any test uses it.
        DBManager.getListByRandom(context);
        MySPEdit.getInstance(context).setIsFirstUse(false);
        MySPEdit.getInstance(context).setIsVersion4(false);
        return context;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate and resume and makes the activity visible, so its
        // views are laid out when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Intent detailIntent(String chengyu) {
        return new Intent(RuntimeEnvironment.getApplication(), DetailChengyuActivity.class).putExtra("bean", chengyu);
    }

    public static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent it returns, so each call sees the next start, and a start
        // that is missing fails with the message below.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws InterruptedException {
        // The test waits for both the fragment and its view, because a fragment can be added
        // before onCreateView has run.
        idleUntil(() -> find(activity, type) != null && find(activity, type).getView() != null);
        return find(activity, type);
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Only the top-level fragments of the support manager are searched, and the first one of
        // the type wins; child fragments are not found.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * The linked words of a text view, in order.
     */
    public static List<String> links(TextView textView) {
        // The cast throws ClassCastException if the view holds text without spans, such as a plain
        // String.
        Spanned text = (Spanned) textView.getText();
        List<String> words = new ArrayList<>();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            words.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return words;
    }

    public static void clickLink(TextView textView, String word) {
        Spanned text = (Spanned) textView.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // When a word is linked more than once, only its first matching span is clicked.
            if (word.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) {
                span.onClick(textView);
                return;
            }
        }
        throw new AssertionError("no link " + word);
    }

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idling and a 10 ms sleep, about five seconds, giving background
        // threads time to post their results to the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle and check after the loop, so a result posted during the last sleep still
        // counts.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }
}
