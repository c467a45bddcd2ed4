/*
 * Base activity shared by the app's screens; it keeps their day/night styling and optional banner
 * ad in step with the activity lifecycle. In onCreate it registers a local broadcast receiver for
 * the "com.melderen.change.font.size" action, and each such broadcast re-runs checkReadMode.
 * Subclasses override checkReadMode to restyle their own views. Subclasses that show ads create
 * mAdView and call loadBanner; this class then resumes, pauses, hides and destroys that view. It
 * also prepares a ProgressDialog and a helper that opens the idiom detail screen.
 */
package com.melderen.cidian;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidian.utils.StatusBarUtil;
import com.melderen.cidiancn.R;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

public class BaseFragmentActivity extends RxFragmentActivity{
    private Receiver receiver;
    protected TextView titleText;
    protected AdView mAdView;
    protected ProgressDialog pDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Edge-to-edge is switched on before super.onCreate, so it is in place before any subclass
        // sets its content view.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        // The receiver goes through LocalBroadcastManager, so it only hears broadcasts sent
        // in-process through the same manager; it is unregistered in onDestroy.
        receiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter("com.melderen.change.font.size");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        // The dialog is only configured here, never shown; subclasses decide when to show it.
        pDialog = new ProgressDialog(this);
        pDialog.setTitle(R.string.hint);
        pDialog.setMessage(getString(R.string.loading));
    }

    /**
     * Precondition: a subclass must assign mAdView before calling this, or the first setter throws
     * a NullPointerException.
     */
    protected void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // Set the adSize (and adUnitId) in the AdView.
        mAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        mAdView.setAdSize(adSize);

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The ad width is in dp, truncated toward zero: 1080 px at density 2.75 gives 392.7,
        // stored as 392.
        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Runs from onResume and from every font/mode broadcast, so overrides must call super and cope
     * with views that are not set up yet.
     */
    protected void checkReadMode(){
        if(titleText != null){
            if(MySPEdit.getInstance(this).getIsDayMode()){
                titleText.setTextColor(ContextCompat.getColor(this, R.color.black));
            }else {
                titleText.setTextColor(ContextCompat.getColor(this, R.color.zongse));
            }
        }
        // The flag passed to the status-bar helper simply mirrors day mode: true in day mode,
        // false at night.
        if (MySPEdit.getInstance(this).getIsDayMode()) {
            StatusBarUtil.setStatusBarTextColor(this, true);
        } else {
            StatusBarUtil.setStatusBarTextColor(this, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkReadMode();

        // mAdView stays null when the user was pro at creation. Visibility is rechecked on every
        // resume, so turning pro mid-session hides an existing banner.
        if(mAdView != null){
            mAdView.resume();
            if(MySPEdit.getInstance(this).getProState()){
                mAdView.setVisibility(View.GONE);
            }else {
                mAdView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        // The ad is paused before super.onPause, the reverse of the order used in onResume.
        if(mAdView != null){
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Only the idiom string is passed under the key "bean"; the detail screen reloads the full
     * record from the database.
     */
    protected void jumpToDetailActivity(ChengYuBean chengYuBean) {
        Intent intent = new Intent(this, DetailChengyuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bean", chengYuBean.getChengyu());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // If unregistering throws, the error is only logged, so the ad below is still destroyed.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(mAdView != null){
            mAdView.destroy();
            // Nulling the field makes the null guards in onResume and onPause skip it from then
            // on.
            mAdView = null;
        }
        super.onDestroy();
    }


    /**
     * Calls the outer checkReadMode, so the subclass override is what runs.
     */
    private class Receiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.melderen.change.font.size".equals(intent.getAction())){
                checkReadMode();
            }
        }
    }
}
