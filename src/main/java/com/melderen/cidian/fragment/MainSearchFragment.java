/*
 * Takes a search word from a text field and opens MainSearchResultActivity with it, triggered from
 * either the search button or the keyboard action. checkReadMode only recolours the hint text for
 * day or night mode.
 */
package com.melderen.cidian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melderen.cidian.MainSearchResultActivity;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidiancn.R;

import java.util.Locale;

public class MainSearchFragment extends BaseFragment implements View.OnClickListener {
    private ImageButton searchButton;
    private EditText editText1;
    private TextView hintText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_search, container, false);
        searchButton = view.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(this);
        editText1 = view.findViewById(R.id.editText1);
        editText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action, whatever its actionId, goes through the button's click path
                // so both share the empty-input check; an Enter key counts on key down only, and
                // returning true keeps the default handling from sending the action once more.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchButton.performClick();
                }
                return true;
            }
        });
        hintText = view.findViewById(R.id.hintText);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchButton) {
            // Empty input does nothing. Otherwise the text is lowercased with the default
            // locale and then trimmed, so "  Abc " is sent as "abc" in the "searchKey" extra.
            if (!TextUtils.isEmpty(editText1.getText())) {
                Intent intent = new Intent(getActivity(), MainSearchResultActivity.class);
                intent.putExtra("searchKey", editText1.getText().toString().toLowerCase(Locale.getDefault()).trim());
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    protected void checkReadMode() {
        try {
            // hintText is null if a font-size broadcast arrives before onCreateView; the catch
            // prints that and carries on.
            super.checkReadMode();
            if (MySPEdit.getInstance(getActivity()).getIsDayMode()) {
                hintText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            } else {
                hintText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
