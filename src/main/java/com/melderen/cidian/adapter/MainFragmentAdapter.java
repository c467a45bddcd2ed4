/*
 * The main screen's four tabs: random list, search, stories by pinyin and reading history, titled
 * from R.array.tab_type_names.
 */
package com.melderen.cidian.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melderen.cidian.fragment.MainPinYinFragment;
import com.melderen.cidian.fragment.MainRandomFragment;
import com.melderen.cidian.fragment.MainReadListFragment;
import com.melderen.cidian.fragment.MainSearchFragment;
import com.melderen.cidiancn.R;

/**
 * Page count comes from the title array, not from the switch below.
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {
    private final String[] titles;

    public MainFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        // The string array is read once here. Its length becomes the number of pages.
        titles = context.getResources().getStringArray(R.array.tab_type_names);
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a fresh fragment for each call. Positions 0 to 2 map to their own fragments and
        // every other position, 3 and up, gets a MainReadListFragment.
        switch (position) {
            case 0:
                return new MainRandomFragment();
            case 1:
                return new MainSearchFragment();
            case 2:
                return new MainPinYinFragment();
            default:
                return new MainReadListFragment();
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the same array that sized the pager, so positions stay within it.
        return titles[position];
    }
}
