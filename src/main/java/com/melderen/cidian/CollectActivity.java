/*
 * Lists the idioms the user has collected, reusing the search-result layout. The list is reloaded
 * from DBManager.getListByCollect on every onResume, so idioms un-collected on the detail screen
 * disappear when the user returns. Tapping a row opens its detail, and tapping the title closes
 * the screen. checkReadMode recolours the background, hint and dividers for day or night mode.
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.melderen.cidian.adapter.ChengyuAdapter;
import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidiancn.R;

import java.util.ArrayList;

public class CollectActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
    private ArrayList<ChengYuBean> list;
    private ChengyuAdapter adapter;
    private ListView listView;
    private TextView hintText;
    private RelativeLayout wrapLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        wrapLayout = findViewById(R.id.wrapLayout);
        // The banner is only created for non-pro users; the base class then manages its pause,
        // resume and destroy.
        if (!MySPEdit.getInstance(this).getProState()) {
            FrameLayout frameLayout = findViewById(R.id.ad_view_container);
            mAdView = new AdView(this);
            frameLayout.addView(mAdView);

            loadBanner();
        }
        // The list, title and hint views are looked up after the banner is set up but before any
        // onResume, which uses them.
        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        titleText = findViewById(R.id.titleText);
        titleText.setText(R.string.collect_list);
        titleText.setOnClickListener(this);
        hintText = findViewById(R.id.hintText);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list most recently handed to the adapter in onResume, so the row
        // and the bean match.
        jumpToDetailActivity(list.get(position));
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.titleText){
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refetched on each resume rather than cached, so it always reflects the
        // current collect flags.
        list = DBManager.getListByCollect(this);
        // The hint is hidden first and then shown again only for a null or empty result, so it
        // never stays visible from an earlier resume.
        hintText.setVisibility(View.GONE);
        if(list == null || list.size() == 0){
            hintText.setVisibility(View.VISIBLE);
        }
        // The adapter is built once, on the first resume; later resumes pass it the fresh list
        // instead of replacing it.
        if(adapter == null){
            adapter = new ChengyuAdapter(this, list);
            listView.setAdapter(adapter);
        }else {
            adapter.refreshData(list);
        }
    }

    @Override
    protected void checkReadMode() {
        try {
            // super.onResume calls this before the list is loaded, so on the first resume the
            // adapter is still null.
            super.checkReadMode();
            if (MySPEdit.getInstance(this).getIsDayMode()) {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
                hintText.setTextColor(ContextCompat.getColor(this, R.color.gray_808080));
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.gray_ebe8e4)));
                // Both modes use a divider height of 1; only the divider colour changes.
                listView.setDividerHeight(1);
            } else {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
                hintText.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.gray_808080)));
                listView.setDividerHeight(1);
            }
            // The guard matters on the first resume, when checkReadMode runs before the adapter
            // exists.
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
