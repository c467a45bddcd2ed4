/*
 * Shows the read-history list of word strings from DBManager, with refresh and clear buttons, and
 * opens DetailChengyuActivity for a tapped word. getDbData loads on a new thread and, on the main
 * thread, either shows the list or swaps it for a hint text when the result is null or empty.
 * Clearing asks for confirmation first, then deletes through DBManager and reloads through the
 * same getDbData path, so the view switches to the hint. checkReadMode recolours the hint and the
 * dividers for day or night mode.
 */
package com.melderen.cidian.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melderen.cidian.DetailChengyuActivity;
import com.melderen.cidian.adapter.MainReadListAdapter;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidian.widget.MyToast;
import com.melderen.cidiancn.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MainReadListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private TextView hintText;
    /**
     * Null until the first load, and replaced by each reload; onClick and onItemClick both read
     * it.
     */
    private ArrayList<String> readList;
    private MainReadListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_read_list, container, false);
        hintText = view.findViewById(R.id.hintText);
        listView = view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        ImageButton refreshButton = view.findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(this);
        ImageButton clearButton = view.findViewById(R.id.clearButton);
        clearButton.setOnClickListener(this);
        // Loaded on every view creation and again on each refresh; nothing is kept between views.
        getDbData();
        return view;
    }

    private void getDbData() {
        // The query runs on a new thread and the result is observed on the main thread;
        // bindToLifecycle ends the subscription at the matching later lifecycle event.
        Observable.create(new ObservableOnSubscribe<ArrayList<String>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<String>> emitter) throws Exception {
                ArrayList<String> newList = DBManager.getReadList(getActivity());
                emitter.onNext(newList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Observer<ArrayList<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<String> value) {
                readList = value;
                // A null result is treated like an empty one. The list is hidden and the hint
                // shown, and the previous adapter stays attached but invisible.
                if (readList == null || readList.size() == 0) {
                    listView.setVisibility(View.GONE);
                    hintText.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // Each load builds a fresh adapter instead of updating the old one.
                    adapter = new MainReadListAdapter(getActivity(), readList);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    protected void checkReadMode() {
        super.checkReadMode();
        // Any exception while restyling, such as views still null when a broadcast comes before
        // onCreateView, is only printed.
        try {
            if (MySPEdit.getInstance(getActivity()).getIsDayMode()) {
                hintText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_808080));
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.gray_ebe8e4)));
                listView.setDividerHeight(1);
            } else {
                hintText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text_color));
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.gray_808080)));
                listView.setDividerHeight(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.clearButton) {
            // An empty or not-yet-loaded history shows a toast instead of the dialog.
            if (readList == null || readList.size() == 0) {
                MyToast.getInatance().ToastMessage(getActivity(), R.string.no_any_record, Toast.LENGTH_SHORT);
            } else {
                clearData();
            }
        } else if (v.getId() == R.id.refreshButton) {
            getDbData();
        }
    }

    private void clearData() {
        // The confirming action sits on the negative button, labelled "sure". The positive button
        // carries "cancel" and does nothing, and the dialog closes either way. clearReadList runs
        // on the main thread before the reload starts.
        new AlertDialog.Builder(getActivity()).setTitle(R.string.hint).setMessage(R.string.sure_clear_msg).setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DBManager.clearReadList(getActivity());
                getDbData();
            }
        }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(true).show();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DetailChengyuActivity.class);
        Bundle bundle = new Bundle();
        // The stored word is trimmed before it is passed as the "bean" extra, the same key
        // MainRandomFragment uses for a chengyu.
        bundle.putString("bean", readList.get(position).trim());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);

    }
}
