/*
 * The idiom detail's explanation: binds fragment_detail_shiyi to the views of ShiYiBaseFragment,
 * shows pinyin, zhuyin and meaning, and renders each section the idiom has through the base
 * class. Tapping a section's title row shows or hides its text, the arrow following.
 */
package com.melderen.cidian.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melderen.cidian.MainActivity;
import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidiancn.R;

/**
 * The fields assigned in onCreateView but not declared here, such as jinyiText and the title
 * layouts, belong to ShiYiBaseFragment.
 */
public class ShiYiFragment extends ShiYiBaseFragment {
    private TextView pinyinText;
    private TextView zhuyinText;
    private TextView shiyiText;

    public static ShiYiFragment newInstance(ChengYuBean bean) {
        ShiYiFragment fragment = new ShiYiFragment();
        // The bean is stored on the instance, not in a Bundle, and onCreateView reads it directly.
        fragment.bean = bean;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view must be found before the listeners and sections below use them.
        View view = inflater.inflate(R.layout.fragment_detail_shiyi, container, false);
        pinyinText = view.findViewById(R.id.pinyinText);
        zhuyinText = view.findViewById(R.id.zhuyinText);
        shiyiText = view.findViewById(R.id.shiyiText);
        jinyiText = view.findViewById(R.id.jinyiText);
        fanyiText = view.findViewById(R.id.fanyiText);
        cankaoText = view.findViewById(R.id.cankaoText);
        shiyiLayout = view.findViewById(R.id.shiyiLayout);
        shiyiTitleLayout = view.findViewById(R.id.shiyiTitleLayout);
        shiyiArrowImage = view.findViewById(R.id.shiyiArrowImage);
        dianyuanTitleLayout = view.findViewById(R.id.dianyuanTitleLayout);
        dianyuanText = view.findViewById(R.id.dianyuanText);
        dianyuanArrowImage = view.findViewById(R.id.dianyuanArrowImage);
        dianguTitleLayout = view.findViewById(R.id.dianguTitleLayout);
        dianguText = view.findViewById(R.id.dianguText);
        dianguArrowImage = view.findViewById(R.id.dianguArrowImage);
        shuzhengTitleLayout = view.findViewById(R.id.shuzhengTitleLayout);
        shuzhengText = view.findViewById(R.id.shuzhengText);
        shuzhengArrowImage = view.findViewById(R.id.shuzhengArrowImage);
        yongfaTitleLayout = view.findViewById(R.id.yongfaTitleLayout);
        yongfaText = view.findViewById(R.id.yongfaText);
        yongfaArrowImage = view.findViewById(R.id.yongfaArrowImage);
        bianshiTitleLayout = view.findViewById(R.id.bianshiTitleLayout);
        bianshiText = view.findViewById(R.id.bianshiText);
        bianshiArrowImage = view.findViewById(R.id.bianshiArrowImage);
        gushiTitleLayout = view.findViewById(R.id.gushiTitleLayout);
        gushiText = view.findViewById(R.id.gushiText);
        gushiArrowImage = view.findViewById(R.id.gushiArrowImage);

        // LinkMovementMethod makes clickable spans in these five views react to taps.
        for (TextView linkText : new TextView[]{jinyiText, fanyiText, cankaoText, bianshiText, gushiText}) {
            linkText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The meaning's title row toggles the whole shiyiLayout. The other rows toggle only their
        // own text view.
        toggleOnTap(shiyiTitleLayout, shiyiLayout, shiyiArrowImage);
        toggleOnTap(dianyuanTitleLayout, dianyuanText, dianyuanArrowImage);
        toggleOnTap(dianguTitleLayout, dianguText, dianguArrowImage);
        toggleOnTap(shuzhengTitleLayout, shuzhengText, shuzhengArrowImage);
        toggleOnTap(yongfaTitleLayout, yongfaText, yongfaArrowImage);
        toggleOnTap(bianshiTitleLayout, bianshiText, bianshiArrowImage);
        toggleOnTap(gushiTitleLayout, gushiText, gushiArrowImage);

        pinyinText.setText(bean.getPinyin());
        zhuyinText.setText(bean.getZhuyin());
        shiyiText.setText(bean.getMeaning());
        // Jinyi, fanyi and cankao have no title row, so null is passed and only the text view is
        // shown or hidden.
        if (showSection(bean.getJinyi(), null, jinyiText)) {
            initJinyiText();
        }
        if (showSection(bean.getFanyi(), null, fanyiText)) {
            initFanyiText();
        }
        if (showSection(bean.getCankao(), null, cankaoText)) {
            initCankaoText();
        }
        if (showSection(bean.getDianyuan(), dianyuanTitleLayout, dianyuanText)) {
            initDianyuanText();
        }
        if (showSection(bean.getDiangu(), dianguTitleLayout, dianguText)) {
            initDianguText();
        }
        if (showSection(bean.getShuzheng(), shuzhengTitleLayout, shuzhengText)) {
            initShuzhengText();
        }
        if (showSection(bean.getYongfa(), yongfaTitleLayout, yongfaText)) {
            initYongfaText();
        }
        if (showSection(bean.getBianshi(), bianshiTitleLayout, bianshiText)) {
            initBianshiText();
        }
        // Gushi does not go through showSection, so this method neither shows nor hides it.
        initGushiText();
        return view;
    }

    /**
     * Hides a section whose field is empty; returns whether it has text to render.
     */
    private boolean showSection(String field, View titleLayout, View text) {
        // TextUtils.isEmpty treats null and "" alike, so either hides the section.
        boolean hasText = !TextUtils.isEmpty(field);
        if (titleLayout != null) {
            // A null title layout is skipped, for sections that have no title row.
            titleLayout.setVisibility(hasText ? View.VISIBLE : View.GONE);
        }
        text.setVisibility(hasText ? View.VISIBLE : View.GONE);
        return hasText;
    }

    private void toggleOnTap(View titleLayout, final View content, final ImageView arrowImage) {
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anything other than VISIBLE, whether GONE or INVISIBLE, counts as hidden, so a
                // tap shows it. The arrow is up while the text shows and down while it is hidden.
                boolean show = content.getVisibility() != View.VISIBLE;
                content.setVisibility(show ? View.VISIBLE : View.GONE);
                arrowImage.setImageResource(show ? R.drawable.up : R.drawable.down);
            }
        });
    }

    public String getShareText() {
        // Joins three lines with newlines. String concatenation turns a null field into the text
        // "null".
        return bean.getChengyu() + "\n" + bean.getPinyin() + "\n" + bean.getMeaning();
    }

    @Override
    protected void checkReadMode() {
        // The base class's checkReadMode runs first, and then the colour, size and typeface here
        // are applied to all twelve text views.
        super.checkReadMode();
        try {
            boolean isDayMode = MySPEdit.getInstance(getActivity()).getIsDayMode();
            int color = ContextCompat.getColor(getActivity(), isDayMode ? R.color.black : R.color.gray_text_color);
            // setTextSize takes the stored int as sp, so the default of 20 gives 20sp text.
            int fontSize = MySPEdit.getInstance(getActivity()).getFontSize();
            boolean isAppFont = MySPEdit.getInstance(getActivity()).isAppFont();
            for (TextView textView : new TextView[]{pinyinText, zhuyinText, shiyiText, jinyiText, fanyiText, cankaoText,
                    dianyuanText, dianguText, shuzhengText, yongfaText, bianshiText, gushiText}) {
                textView.setTextColor(color);
                textView.setTextSize(fontSize);
                // A null typeface returns these views to the default font when the app font is
                // off.
                textView.setTypeface(isAppFont ? MainActivity.typeface : null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
