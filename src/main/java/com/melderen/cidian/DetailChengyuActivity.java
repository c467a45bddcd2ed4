/*
 * Shows one idiom in detail. It reads the idiom text from the "bean" extra, loads the full record
 * through DBManager, records the visit as read, and embeds a ShiYiFragment for the explanation.
 * The collect button flips remark2 between 1 and 0, in the database and in the in-memory bean, and
 * swaps the icon to match. Sharing takes its text from the fragment. If the static
 * MainActivity.typeface is missing, this screen loads it and clears it again in onDestroy, but
 * only the instance it created itself.
 */
package com.melderen.cidian;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidian.fragment.ShiYiFragment;
import com.melderen.cidian.widget.MyToast;
import com.melderen.cidiancn.R;

public class DetailChengyuActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ShiYiFragment shiYiFragment;
    private ChengYuBean bean;
    private ImageButton collectButton;
    private boolean mainTypefaceIsNull;
    private RelativeLayout wrapLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first use the idiom is forwarded to MainActivity under the key "chengyu" instead. The
        // early return keeps the rest of onCreate from running after finish.
        if(MySPEdit.getInstance(this).getIsFirstUse()){
            Intent intent = new Intent(this, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("chengyu", getIntent().getExtras().getString("bean"));
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            return;
        }
        // The flag records whether this activity owns the shared typeface, so onDestroy knows
        // whether to clear it; it stays false when the first-use branch returns early.
        mainTypefaceIsNull = false;
        if(MainActivity.typeface == null){
            mainTypefaceIsNull = true;
            MainActivity.typeface = Typeface.createFromAsset(getAssets(), "melderen.ttf");
        }
        setContentView(R.layout.activity_detail_chengyu);

        wrapLayout = findViewById(R.id.wrapLayout);

        // The extras are assumed present; a missing "bean" extra throws here.
        bean = DBManager.getDetailByChengYu(this, getIntent().getExtras().getString("bean"));
        // A null bean or an empty idiom counts as not found: the screen shows a toast and closes
        // before any views are wired.
        if(bean == null || TextUtils.isEmpty(bean.getChengyu())){
            MyToast.getInatance().ToastMessage(this, R.string.not_found, Toast.LENGTH_LONG);
            finish();
            return;
        }
        // The read is recorded on every creation, including when the activity is recreated.
        DBManager.insertRead(this, bean.getChengyu());

        titleText = findViewById(R.id.titleText);
        titleText.setText(bean.getChengyu());
        titleText.setOnClickListener(this);
        if (!MySPEdit.getInstance(this).getProState()) {
            FrameLayout frameLayout = findViewById(R.id.ad_view_container);
            mAdView = new AdView(this);
            frameLayout.addView(mAdView);

            loadBanner();
        }
        ImageButton shareButton = findViewById(R.id.shareButton);
        shareButton.setOnClickListener(this);

        ImageButton moreButton = findViewById(R.id.moreButton);
        moreButton.setOnClickListener(this);

        collectButton = findViewById(R.id.collectButton);
        collectButton.setOnClickListener(this);
        // remark2 == 1 means collected, which is the same test the toggle in onClick uses.
        if (bean.getRemark2() == 1) {
            collectButton.setImageResource(R.drawable.collect_xml);
        } else {
            collectButton.setImageResource(R.drawable.decollect_xml);
        }

        initViews();
    }

    private void initViews(){
        shiYiFragment = ShiYiFragment.newInstance(bean);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmentLayout, shiYiFragment);
        // commitAllowingStateLoss does not throw if the state is already saved; the transaction
        // may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.titleText){
            finish();
        }else if(id == R.id.shareButton){
            shareToFriends();
        }else if(id == R.id.collectButton){
            // Each branch updates the icon, the database row and bean.remark2 together, so the
            // next tap toggles back. Example: a bean with remark2 0 becomes 1 and gets the
            // collect_xml icon.
            if (bean.getRemark2() == 1) {
                collectButton.setImageResource(R.drawable.decollect_xml);
                DBManager.updateCollect(this, bean.getChengyu(), 0);
                bean.setRemark2(0);
                MyToast.getInatance().ToastMessage(this, R.string.decollect_success, Toast.LENGTH_LONG);
            } else {
                collectButton.setImageResource(R.drawable.collect_xml);
                DBManager.updateCollect(this, bean.getChengyu(), 1);
                bean.setRemark2(1);
                MyToast.getInatance().ToastMessage(this, R.string.collect_success, Toast.LENGTH_LONG);
            }
        }else if(id == R.id.moreButton){
            startActivity(new Intent(this, SettingActivity.class));
        }
    }

    private void shareToFriends(){
        // shiYiFragment is only set by initViews, and the share button is only wired after that
        // call, so it is non-null here.
        String chengyu = shiYiFragment.getShareText();

        StringBuilder sb = new StringBuilder();
        sb.append(chengyu).append("\n\n").append(getString(R.string.share_message));

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
    }

    @Override
    protected void checkReadMode() {
        // Base onResume and the font broadcast both call this; any exception while restyling is
        // logged instead of ending the activity.
        try {
            super.checkReadMode();
            if (MySPEdit.getInstance(this).getIsDayMode()) {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
            } else {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The shared typeface is cleared only when this activity loaded it, so an instance set
            // by MainActivity is left in place.
            if(mainTypefaceIsNull){
                MainActivity.typeface = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
