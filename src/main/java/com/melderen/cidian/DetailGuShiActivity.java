/*
 * Shows the story behind an idiom: the text comes from an asset named by the "fileName" extra, and
 * the title from the "chengyu" extra. initGushi scans the text one character at a time. Each 「…」
 * segment whose content exists in the database becomes a blue clickable span that opens
 * DetailChengyuActivity, while all other characters are copied unchanged. The title idiom gets its
 * own link when it is in the database. The shared typeface is handled as on the idiom detail
 * screen: loaded if absent, and cleared on destroy only if this activity loaded it.
 */
package com.melderen.cidian;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidian.utils.AssetsUtil;
import com.melderen.cidiancn.R;

public class DetailGuShiActivity extends BaseFragmentActivity implements View.OnClickListener{
    private TextView gushiText;
    private String chengyu;
    private String fileName;
    private boolean mainTypefaceIsNull;
    private RelativeLayout wrapLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The typeface is prepared before super.onCreate and before any layout is inflated.
        mainTypefaceIsNull = false;
        if(MainActivity.typeface == null){
            mainTypefaceIsNull = true;
            MainActivity.typeface = Typeface.createFromAsset(getAssets(), "melderen.ttf");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_gushi);

        Bundle bundle = getIntent().getExtras();
        fileName = bundle.getString("fileName");
        chengyu = bundle.getString("chengyu");

        // initViews must run first, because initGushi writes into gushiText, which it looks up.
        initViews();
        initGushi();
    }

    // Builds the story text, turning 「...」 quoted idioms found in the database into links.
    private void initGushi() {
        String gushi = AssetsUtil.getChengYuGuShi(this, fileName);
        // An empty story (after trimming) leaves the text view exactly as the layout inflated it.
        gushi = gushi.trim();
        if (TextUtils.isEmpty(gushi)) {
            return;
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        gushiText.setText("");
        // Example: with 「 at i=3 and the first 」 at j=8, the candidate is substring(4,8). If it is
        // in the database, i becomes 8, and the loop increment moves on to 9 so the closing 」 is
        // not copied twice. If it is not in the database, or no 」 follows, 「 is copied as plain
        // text and the inner characters are scanned normally.
        for (int i = 0; i < gushi.length(); i++) {
            String value = "" + gushi.charAt(i);
            if ("「".equals(value)) {
                boolean isContain = false;
                for (int j = i + 1; j < gushi.length(); j++) {
                    String trueValue = "" + gushi.charAt(j);
                    if ("」".equals(trueValue)) {
                        // This local shadows the chengyu field; the anonymous listener captures
                        // this bracket's idiom, not the title.
                        String chengyu = gushi.substring(i + 1, j);
                        if (DBManager.isHaveThisChengYu(this, chengyu)) {
                            isContain = true;
                            // i += j - i simply sets i to j, the position of the closing bracket.
                            i += (j - i);
                            SpannableString spannableString = new SpannableString(chengyu);
                            View.OnClickListener clickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(DetailGuShiActivity.this, DetailChengyuActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("bean", chengyu);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            };
                            // EXCLUSIVE_EXCLUSIVE keeps the link from spreading onto the brackets
                            // appended on either side.
                            spannableString.setSpan(new Clickable(clickListener), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            stringBuilder.append("「");
                            stringBuilder.append(spannableString);
                            stringBuilder.append("」");
                        }
                        break;
                    }
                }
                // Skips the plain-text append below, because the whole bracketed segment has
                // already been added.
                if (isContain) {
                    continue;
                }
            }
            SpannableString spannableString = new SpannableString(value);
            stringBuilder.append(spannableString);
        }
        // The text was cleared before the loop, so this append leaves only the rebuilt spans in
        // the view.
        gushiText.append(stringBuilder);
    }

    private void initViews(){
        gushiText = findViewById(R.id.gushiText);
        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
        gushiText.setMovementMethod(LinkMovementMethod.getInstance());

        wrapLayout = findViewById(R.id.wrapLayout);
        titleText = findViewById(R.id.titleText);
        titleText.setText(chengyu);
        titleText.setOnClickListener(this);
        if (!MySPEdit.getInstance(this).getProState()) {
            FrameLayout frameLayout = findViewById(R.id.ad_view_container);
            mAdView = new AdView(this);
            frameLayout.addView(mAdView);

            loadBanner();
        }
        ImageButton shareButton = findViewById(R.id.shareButton);
        shareButton.setOnClickListener(this);

        // The separate idiom link is made visible only when the title idiom exists in the
        // database.
        if(DBManager.isHaveThisChengYu(this, chengyu)){
            TextView chengyuView = findViewById(R.id.chengyuText);
            chengyuView.setVisibility(View.VISIBLE);
            chengyuView.setText(chengyu);
            chengyuView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titleText) {
            finish();
        } else if (id == R.id.shareButton) {
            shareToFriends();
        }else if(id == R.id.chengyuText){
            Intent intent = new Intent(this, DetailChengyuActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("bean", chengyu);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void shareToFriends(){
        // String concatenation flattens the spanned text to plain characters, brackets included.
        String gushi = chengyu + "\n\n" + gushiText.getText() + "\n\n" + getString(R.string.share_message);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, gushi);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
    }

    @Override
    protected void checkReadMode() {
        try {
            super.checkReadMode();
            // Font size is reapplied on every check, so a font-size broadcast takes effect without
            // recreating the screen.
            gushiText.setTextSize(MySPEdit.getInstance(this).getFontSize());
            if (MySPEdit.getInstance(this).getIsDayMode()) {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
                gushiText.setTextColor(ContextCompat.getColor(this, R.color.black));
            } else {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
                gushiText.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if(mainTypefaceIsNull){
                MainActivity.typeface = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Lets a plain View.OnClickListener serve as a link: the span's onClick forwards to it, and
     * updateDrawState paints the link blue with no underline.
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(DetailGuShiActivity.this, R.color.blue_color));
            ds.setUnderlineText(false);
        }
    }
}
