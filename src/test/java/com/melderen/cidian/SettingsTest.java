/*
 * Robolectric tests of the settings screen against the state TestSupport.installed() leaves. Each
 * test starts SettingActivity, checks a radio button or clicks a row, runs the main looper, and
 * then checks the stored preferences, the screens that were already open, and the intents or
 * dialogs the screen produced. The font and mode tests open a story or detail screen first, so
 * they can check that a change reaches screens that are already showing. The purchase tests call
 * onPurchasesUpdated directly with a built BillingResult, as the billing library's listener would.
 */
package com.melderen.cidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidiancn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Context context;

    @Before
    public void setUp() {
        // Each test resets MainActivity's statics and the first-use flags here, so no test depends
        // on the order the tests run in.
        context = TestSupport.installed();
    }

    private SettingActivity settings() {
        // Every call builds a new SettingActivity and runs it through create, start and resume, so
        // a second call shows what the screen reads back from storage.
        return TestSupport.start(SettingActivity.class, new Intent(context, SettingActivity.class));
    }

    private static int background(View view) {
        // Throws ClassCastException if the background is not a plain ColorDrawable, and
        // NullPointerException if the view has no background.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void fontSizeAndModeChangesRestyleOpenScreens() {
        // The story screen is opened before the settings screen so the test can check that an open
        // screen is restyled in place.
        DetailGuShiActivity story = TestSupport.start(DetailGuShiActivity.class, new Intent(context, DetailGuShiActivity.class)
                .putExtra("fileName", "gushi/wangyangbulao.txt").putExtra("chengyu", "亡羊补牢"));
        TextView gushiText = story.findViewById(R.id.gushiText);
        // getTextSize returns pixels, so comparing it with the stored size of 28 below only works
        // if pixels and the stored units are scaled 1 to 1 on the test display.
        assertEquals(20f, gushiText.getTextSize(), 0.01f);

        SettingActivity settings = settings();
        // A fresh install has the first button of each group checked: size, font and mode.
        assertTrue(((RadioButton) settings.findViewById(R.id.radio1)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.fontRadio1)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.modeRadio1)).isChecked());

        ((RadioButton) settings.findViewById(R.id.radio3)).setChecked(true);
        // Runs work that the change posted to the main thread, so the story screen has been
        // updated before the next asserts run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(28, MySPEdit.getInstance(context).getFontSize());
        // radio3 saves 28 and the open story text takes the same value at once, without being
        // reopened.
        assertEquals(28f, gushiText.getTextSize(), 0.01f);

        ((RadioButton) settings.findViewById(R.id.modeRadio2)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // modeRadio2 turns the background of both open screens to bg_color_black and turns the
        // story text gray_text_color.
        int black = ContextCompat.getColor(context, R.color.bg_color_black);
        assertEquals(black, background(story.findViewById(R.id.wrapLayout)));
        assertEquals(black, background(settings.findViewById(R.id.wrapLayout1)));
        assertEquals(ContextCompat.getColor(context, R.color.gray_text_color), gushiText.getCurrentTextColor());

        // A new instance with radio3 and modeRadio2 checked shows that the choices were read back
        // from storage and not kept in the old activity.
        SettingActivity reopened = settings();
        assertTrue(((RadioButton) reopened.findViewById(R.id.radio3)).isChecked());
        assertTrue(((RadioButton) reopened.findViewById(R.id.modeRadio2)).isChecked());
    }

    @Test
    public void systemFontRestartsTheMainScreenAndDropsTheAppFont() {
        DetailChengyuActivity detail = TestSupport.start(DetailChengyuActivity.class, TestSupport.detailIntent("自相矛盾"));
        TextView shiyiText = detail.findViewById(R.id.shiyiText);
        // assertSame compares object identity, so this confirms the detail text uses the app's
        // typeface object itself.
        assertSame(MainActivity.typeface, shiyiText.getTypeface());

        SettingActivity settings = settings();
        ((RadioButton) settings.findViewById(R.id.fontRadio2)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the system font starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP instead of
        // restyling in place.
        Intent restart = TestSupport.nextStarted(settings);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The getter's default is 0, so reading -1 shows that the font change wrote usecount in
        // the "rate" preferences.
        assertEquals(-1, context.getSharedPreferences("rate", 0).getInt("usecount", 0));
        // The detail screen that was already open no longer holds the app typeface object.
        assertNotSame(MainActivity.typeface, shiyiText.getTypeface());
    }

    @Test
    public void moreAppsAndContactUsOpenTheMarketAndMailOrSayThereIsNone() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.getMoreLayout).performClick();
        // getNextStartedActivity takes each intent off the queue, so the two calls see the market
        // search and then the mail start in turn.
        assertTrue(TestSupport.nextStarted(settings).getDataString().startsWith("market://search"));
        settings.findViewById(R.id.connectUsLayout).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, which is how
        // Intent.createChooser wraps its target.
        Intent mail = TestSupport.nextStarted(settings).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());

        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves the intent, and the screen answers with the toast_nomarket toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.getMoreLayout).performClick();
        assertEquals(context.getString(R.string.toast_nomarket), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeAdsFailsWithoutAStoreAndAPurchaseHidesTheBanners() throws Exception {
        SettingActivity settings = settings();
        // The banner is the first child of the ad container, and it is shown while the user is not
        // pro.
        View banner = ((android.view.ViewGroup) settings.findViewById(R.id.ad_view_container)).getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // No billing store is reachable under Robolectric, so the remove-ads row ends in the
        // buy_fail dialog.
        settings.findViewById(R.id.removeAdsLayout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.buy_fail), shadowOf(dialog).getTitle().toString());

        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        String json = "{\"productId\":\"com.melderen\",\"purchaseToken\":\"token\",\"purchaseState\":1,\"acknowledged\":true}";
        // An OK result with one purchase sets the pro flag, hides the banner already shown and
        // shows the congratulation dialog.
        settings.onPurchasesUpdated(ok, Collections.singletonList(new Purchase(json, "signature")));
        assertTrue(MySPEdit.getInstance(context).getProState());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(context.getString(R.string.congratulation),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        CollectActivity collection = TestSupport.start(CollectActivity.class, new Intent(context, CollectActivity.class));
        // A screen started after the purchase adds no banner child at all, so the pro flag is read
        // when a screen starts.
        assertEquals(0, ((android.view.ViewGroup) collection.findViewById(R.id.ad_view_container)).getChildCount());
    }

    @Test
    public void cancelledPurchaseShowsTheBuyFailDialog() {
        SettingActivity settings = settings();
        BillingResult cancelled = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build();
        // USER_CANCELED comes with a null purchase list. The screen must handle the null, show
        // buy_fail and leave the pro flag false.
        settings.onPurchasesUpdated(cancelled, null);
        assertEquals(context.getString(R.string.buy_fail),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(!MySPEdit.getInstance(context).getProState());
    }
}
