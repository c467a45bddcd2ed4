/*
 * The story index: letter headers (a title) and story rows (an idiom).
 */
package com.melderen.cidian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melderen.cidian.MainActivity;
import com.melderen.cidian.bean.GuShiBean;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidiancn.R;

import java.util.ArrayList;

/**
 * A single layout serves both row kinds; getView shows one of its two text views and hides the
 * other.
 */
public class MainPinYinAdapter extends BaseAdapter {
    private final Context context;
    /**
     * No method here replaces the list. Whoever holds it must call notifyDataSetChanged after
     * changing it.
     */
    private final ArrayList<GuShiBean> list;

    public MainPinYinAdapter(Context context, ArrayList<GuShiBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views may have been either kind of row, so both visibilities and both texts are
        // set on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_pinyin, parent, false);
        }
        GuShiBean bean = list.get(position);
        TextView ziText = convertView.findViewById(R.id.ziText);
        TextView chengyuText = convertView.findViewById(R.id.chengyuText);
        // Any non-empty title makes the row a header. For example, title "A" shows only ziText,
        // while a null or "" title shows only chengyuText, even if both fields are filled.
        boolean isHeader = !TextUtils.isEmpty(bean.getTitle());
        ziText.setVisibility(isHeader ? View.VISIBLE : View.GONE);
        chengyuText.setVisibility(isHeader ? View.GONE : View.VISIBLE);
        // Setting both texts whatever the kind keeps a recycled view from showing stale text when
        // it is switched back.
        ziText.setText(bean.getTitle());
        chengyuText.setText(bean.getChengyu());

        boolean isDayMode = MySPEdit.getInstance(context).getIsDayMode();
        // Only story rows follow the mode and font settings; the header's look stays as the layout
        // defines it.
        chengyuText.setTextColor(ContextCompat.getColor(context, isDayMode ? R.color.black : R.color.gray_text_color));
        chengyuText.setTypeface(MySPEdit.getInstance(context).isAppFont() ? MainActivity.typeface : null);
        return convertView;
    }
}
