/*
 * Lists the idioms that match the search key passed in the launching intent's "searchKey" extra.
 * The query runs again in every onResume through DBManager.getListByMain, so the results are
 * fetched afresh each time the screen returns. No match shows a toast and closes the screen, and a
 * single match opens its detail directly and closes. Several matches fill the list, whose item
 * clicks open the detail, and tapping the title returns to the caller.
 */
package com.melderen.cidian;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.melderen.cidian.adapter.ChengyuAdapter;
import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidian.widget.MyToast;
import com.melderen.cidiancn.R;

import java.util.ArrayList;

/**
 * 在主界面搜索的结果
 */
public class MainSearchResultActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Replaced on every onResume; onItemClick indexes into it, relying on it being the same list
     * handed to the adapter.
     */
    private ArrayList<ChengYuBean> list;
    private ListView listView;
    private ChengyuAdapter adapter;
    private String searchKey;
    private RelativeLayout wrapLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Assumes the intent has extras; the key is used both for the title and for every query.
        searchKey = getIntent().getExtras().getString("searchKey");

        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        titleText = findViewById(R.id.titleText);
        titleText.setText(getString(R.string.sm_hanzi_title,
                searchKey));
        titleText.setOnClickListener(this);

        if (!MySPEdit.getInstance(this).getProState()) {
            FrameLayout adContainer = findViewById(
                    R.id.ad_view_container);
            mAdView = new AdView(this);
            adContainer.addView(mAdView);
            loadBanner();
        }

        wrapLayout = findViewById(R.id.wrapLayout);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position maps straight into list because the adapter was given this same list.
        jumpToDetailActivity(list.get(position));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titleText) {
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        list = DBManager.getListByMain(this,
                searchKey);

        // Null and empty results are both treated as no match.
        if (list == null || list.size() == 0) {
            MyToast.getInatance().ToastMessage(this, R.string.search_not_found,
                    Toast.LENGTH_LONG);
            finish();
            return;
        }

        // Example: a key matching exactly one idiom never shows the list; the user lands on its
        // detail, and going back skips this finished screen.
        if (list.size() == 1) {
            jumpToDetailActivity(list.get(0));
            finish();
            return;
        }
        // The adapter is created once and refreshed on later resumes, so the ListView keeps a
        // single adapter.
        if (adapter == null) {
            adapter = new ChengyuAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }

    }

    /**
     * Same day/night background switch as the main screen, plus a 1-pixel divider colored for the
     * mode; exceptions are printed and ignored.
     */
    @SuppressWarnings("deprecation")
    protected void checkReadMode() {

        try {
            super.checkReadMode();
            boolean isDayMode = MySPEdit.getInstance(this).getIsDayMode();
            if (isDayMode) {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.gray_ebe8e4)));
                listView.setDividerHeight(1);
            } else {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.gray_808080)));
                listView.setDividerHeight(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
