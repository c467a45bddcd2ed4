/*
 * A row per idiom with its pinyin; read idioms (remark1) are greyed and collected ones (remark2)
 * carry the collect icon. Colours follow day or night mode, and the app font is used when chosen.
 */
package com.melderen.cidian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melderen.cidian.MainActivity;
import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidiancn.R;

import java.util.ArrayList;

/**
 * Rows come from the shared list reference. getCount, getItem and getView all read the current
 * reference, so refreshData takes effect on the next layout pass.
 */
public class ChengyuAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Not final, because refreshData swaps in a new list.
     */
    private ArrayList<ChengYuBean> list;

    public ChengyuAdapter(Context context, ArrayList<ChengYuBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the passed list itself rather than a copy. notifyDataSetChanged makes the ListView
     * rebind its visible rows from it.
     */
    public void refreshData(ArrayList<ChengYuBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the constructor and refreshData may be given null.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when refreshData
        // reorders rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps what the last bind set on it. That is why every text, colour,
        // visibility and typeface below is set on each call, including GONE for the collect icon.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bushou_search_result, parent, false);
        }
        ChengYuBean bean = list.get(position);
        TextView chengyuText = convertView.findViewById(R.id.chengyuText);
        TextView pinyinText = convertView.findViewById(R.id.pinyinText);
        ImageView collectImage = convertView.findViewById(R.id.collectImage);
        chengyuText.setText(bean.getChengyu());
        pinyinText.setText(bean.getPinyin());
        // Only remark2 == 1 shows the icon; 0 or any other value hides it.
        collectImage.setVisibility(bean.getRemark2() == 1 ? View.VISIBLE : View.GONE);

        boolean isDayMode = MySPEdit.getInstance(context).getIsDayMode();
        // Read state wins over mode. remark1 == 1 gives gray_808080 in day and night alike.
        // Otherwise the text is black by day and gray_text_color by night.
        int color = bean.getRemark1() == 1 ? R.color.gray_808080 : isDayMode ? R.color.black : R.color.gray_text_color;
        chengyuText.setTextColor(ContextCompat.getColor(context, color));
        // Pinyin colour depends on the mode only, never on remark1.
        pinyinText.setTextColor(ContextCompat.getColor(context, isDayMode ? R.color.gray_808080 : R.color.gray_text_color));
        // Passing null resets the default typeface, so a recycled row drops the app font once the
        // setting is off.
        chengyuText.setTypeface(MySPEdit.getInstance(context).isAppFont() ? MainActivity.typeface : null);
        return convertView;
    }
}
