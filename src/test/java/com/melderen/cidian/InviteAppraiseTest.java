/*
 * Checks the rating prompt, whose state is the usecount int in the rate shared preferences. Each
 * test starts the prompt with usecount 5 and then presses one button. Like opens the store page
 * and leaves the count alone, not-like opens a feedback mail chooser, and both ignore and back set
 * the count to -10.
 */
package com.melderen.cidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melderen.cidiancn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteAppraiseTest {
    private Context context;
    private InviteAppraiseActivity prompt;

    @Before
    public void setUp() {
        context = TestSupport.installed();
        // commit writes the count at once, so the prompt sees 5 when it starts.
        context.getSharedPreferences("rate", 0).edit().putInt("usecount", 5).commit();
        prompt = TestSupport.start(InviteAppraiseActivity.class, new Intent(context, InviteAppraiseActivity.class));
        // Runs work the prompt posted to the main looper before any button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int usecount() {
        return context.getSharedPreferences("rate", 0).getInt("usecount", 0);
    }

    @Test
    public void likeWithoutInAppReviewOpensTheStorePage() {
        assertEquals("喜欢成语词典吗？给我们一个评价吧！", ((TextView) prompt.findViewById(R.id.titleText)).getText().toString());
        prompt.findViewById(R.id.likeButton).performClick();
        // The like button is expected to start a market intent for this app's store page.
        Intent market = TestSupport.nextStarted(prompt);
        assertEquals("market://details?id=com.melderen.cidiancn", market.getDataString());
        assertTrue(prompt.isFinishing());
        // Liking leaves the count at 5.
        assertEquals(5, usecount());
    }

    @Test
    public void notLikeOpensAnEmailChooser() {
        prompt.findViewById(R.id.notLikeButton).performClick();
        // The mail intent sits inside the chooser's EXTRA_INTENT.
        Intent mail = TestSupport.nextStarted(prompt).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("成语词典 意见反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void ignoreAndBackStopThePrompt() {
        prompt.findViewById(R.id.ignoreButton).performClick();
        assertEquals(-10, usecount());
        assertTrue(prompt.isFinishing());

        // The count is put back to 5 so the back press is seen setting -10 on its own.
        context.getSharedPreferences("rate", 0).edit().putInt("usecount", 5).commit();
        InviteAppraiseActivity again = TestSupport.start(InviteAppraiseActivity.class, new Intent(context, InviteAppraiseActivity.class));
        again.onBackPressed();
        assertEquals(-10, usecount());
    }
}
