/*
 * Hosts the tabbed main screen and decides at startup whether its database is ready. On later
 * launches it attaches the tab pager at once, and runs DBManager.moveCollect once while the
 * version-4 flag is set. On the first launch it opens the database on a background thread and
 * leaves the pager empty until a LOADING_SUCCESS message reaches the static handler. That message
 * also closes the shared static database. The static handler, database and typeface are cleared in
 * onDestroy, and the screen also counts launches for a rating prompt and shows a banner unless the
 * pro flag is set.
 */
package com.melderen.cidian;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.melderen.cidian.adapter.MainFragmentAdapter;
import com.melderen.cidian.db.DBHelper;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidiancn.R;

/**
 * 主界面
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Message codes for the static handler: START_LOADING shows the progress dialog, and
     * LOADING_SUCCESS finishes first-launch setup and builds the tabs.
     */
    public static final int START_LOADING = 0;
    public static final int LOADING_SUCCESS = 1;

    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    /**
     * Public and static so code outside this activity can post loading messages to it; it is null
     * after onDestroy.
     */
    public static Handler handler;
    /**
     * Opened by the first-launch thread and closed either when LOADING_SUCCESS arrives or in
     * onDestroy, whichever runs first; each close also sets it to null, so this class never closes
     * it twice.
     */
    public static SQLiteDatabase sqliteDatabase;
    public static Typeface typeface;
    private ProgressDialog pDialog;
    private MySPEdit mySPEdit;
    private RelativeLayout wrapLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case START_LOADING:
                        pDialog.show();
                        break;
                    case LOADING_SUCCESS:
                        mySPEdit.setIsFirstUse(false);
                        if (sqliteDatabase != null) {
                            sqliteDatabase.close();
                        }
                        sqliteDatabase = null;
                        adapter = new MainFragmentAdapter(getSupportFragmentManager(),
                                MainActivity.this);
                        pager.setAdapter(adapter);
                        TabLayout tabLayout = findViewById(R.id.tablayout);
                        tabLayout.setupWithViewPager(pager);
                        pDialog.dismiss();

                        // A "chengyu" extra on the launching intent is forwarded as "bean" to the
                        // detail screen and this activity finishes; when the intent has no extras
                        // the call throws, the empty catch ignores it, and the main screen stays
                        // up.
                        try {
                            if (!TextUtils.isEmpty(getIntent().getExtras().getString("chengyu"))) {
                                Intent intent = new Intent(MainActivity.this, DetailChengyuActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("bean", getIntent().getExtras().getString("chengyu"));
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception e) {

                        }
                        break;
                }

                // Returning false lets the Handler's own handleMessage run after this callback as
                // well.
                return false;
            }
        });
        typeface = Typeface.createFromAsset(getAssets(), "melderen.ttf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.loading_hint));
        pDialog.setCancelable(false);
        mySPEdit = MySPEdit.getInstance(this);
        pager = findViewById(R.id.pager);
        wrapLayout = findViewById(R.id.wrapLayout);
        // Later launches build the pager right away, while the first launch waits for
        // LOADING_SUCCESS.
        if (!mySPEdit.getIsFirstUse()) {
            adapter = new MainFragmentAdapter(getSupportFragmentManager(),
                    this);
            pager.setAdapter(adapter);
            TabLayout tabLayout = findViewById(R.id.tablayout);
            tabLayout.setupWithViewPager(pager);
            if (mySPEdit.getIsVersion4()) {
                mySPEdit.setIsVersion4(false);
                DBManager.moveCollect(this);
            }
        } else {
            // Both flags are cleared before loading starts, so the next launch takes the other
            // branch even if this load is interrupted.
            mySPEdit.setIsFirstUse(false);
            mySPEdit.setIsVersion4(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DBHelper dbHelper = new DBHelper(MainActivity.this,
                            "cy_tw", 23);
                    // A failure on the first open is retried once; a second failure throws on this
                    // background thread.
                    try {
                        sqliteDatabase = dbHelper.getWritableDatabase();
                    } catch (Exception e) {
                        sqliteDatabase = dbHelper.getWritableDatabase();
                    }
                }
            }).start();
        }

        titleText = findViewById(R.id.titleText);
        ImageButton moreButton = findViewById(R.id.moreButton);
        moreButton.setOnClickListener(this);

        ImageButton collectButton = findViewById(R.id.collectButton);
        collectButton.setOnClickListener(this);

        ImageButton searchButton = findViewById(R.id.searchButton);
        searchButton.setOnClickListener(this);

        if (!MySPEdit.getInstance(this).getProState()) {
            FrameLayout adContainer = findViewById(
                    R.id.ad_view_container);
            mAdView = new AdView(this);
            adContainer.addView(mAdView);
            loadBanner();
        }

        // Launch counter: when the stored count reads 3, the rating screen opens and the count is
        // bumped so 5 is stored. Later reads are 5, 6 and so on, never 3 again, so the prompt
        // appears once, while reads of 0, 1 and 2 store 1, 2 and 3.
        SharedPreferences preferences = getSharedPreferences("rate", Context.MODE_PRIVATE);
        int usecount = preferences.getInt("usecount", 0);
        if (usecount == 3) {
            Intent intent = new Intent(this, InviteAppraiseActivity.class);
            startActivity(intent);
            usecount++;

        }

        preferences.edit().putInt("usecount", usecount + 1).commit();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.moreButton) {
            Intent settingIntent = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(settingIntent);
        } else if (id == R.id.collectButton) {
            Intent collectIntent = new Intent(MainActivity.this, CollectActivity.class);
            startActivity(collectIntent);
        } else if (id == R.id.searchButton) {
            // Switches to the pager's second page with smooth scrolling.
            pager.setCurrentItem(1, true);
        }
    }

    /**
     * Adds to the base read-mode styling by recoloring wrapLayout for day or night mode; any
     * exception is printed and swallowed.
     */
    protected void checkReadMode() {
        try {
            super.checkReadMode();
            boolean isDayMode = MySPEdit.getInstance(this).getIsDayMode();
            if (isDayMode) {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
            } else {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the statics drops references that outlive this activity; the database is closed
        // here if loading never reached LOADING_SUCCESS.
        if (typeface != null) {
            typeface = null;
        }

        if (handler != null) {
            handler = null;
        }

        if (sqliteDatabase != null) {
            sqliteDatabase.close();
            sqliteDatabase = null;
        }

        super.onDestroy();
    }

}
