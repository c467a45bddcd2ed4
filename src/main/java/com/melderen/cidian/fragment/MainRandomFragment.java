/*
 * Shows a random list of ChengYuBean rows from DBManager, reloads it from a refresh button, and
 * opens DetailChengyuActivity for a tapped row. The list field outlives the view, so when the view
 * is recreated the old list is reused instead of queried again. When the user comes back from a
 * detail screen, onResume re-reads the last opened word and copies its two remark fields into the
 * matching row.
 */
package com.melderen.cidian.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.melderen.cidian.DetailChengyuActivity;
import com.melderen.cidian.adapter.ChengyuAdapter;
import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidiancn.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MainRandomFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView listView;
    private ArrayList<ChengYuBean> list;
    private ChengyuAdapter adapter;
    /**
     * Set by onItemClick to the chengyu just opened; onResume uses it to refresh that row.
     */
    private String lastWord;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_random, container, false);
        listView = view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        // The first load goes through getDbData asynchronously. A kept, non-empty list is shown at
        // once, through a new adapter bound to the new ListView.
        if (list == null || list.size() == 0) {
            getDbData();
        } else {
            adapter = new ChengyuAdapter(getActivity(), list);
            listView.setAdapter(adapter);
        }

        ImageButton refreshButton = view.findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(this);
        return view;
    }

    private void getDbData() {
        Observable.create(new ObservableOnSubscribe<ArrayList<ChengYuBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<ChengYuBean>> emitter) throws Exception {
                // There is no catch here, so an exception from the query goes to the empty onError
                // and no list is shown.
                ArrayList<ChengYuBean> randomList = DBManager.getListByRandom(getActivity());
                emitter.onNext(randomList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Observer<ArrayList<ChengYuBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<ChengYuBean> value) {
                list = value;
                adapter = new ChengyuAdapter(getActivity(), list);
                listView.setAdapter(adapter);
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
    public void onResume() {
        super.onResume();
        // Runs only once an item has been opened; lastWord is never cleared, so every later resume
        // repeats this lookup.
        if (lastWord != null) {
            ChengYuBean bean = DBManager.getDetailByChengYu(getActivity(), lastWord);
            for (ChengYuBean tempBean : list) {
                if (tempBean.getChengyu().equals(lastWord)) {
                    tempBean.setRemark1(bean.getRemark1());
                    tempBean.setRemark2(bean.getRemark2());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DetailChengyuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bean", list.get(position).getChengyu());
        intent.putExtras(bundle);
        startActivity(intent);
        // Recorded right after startActivity returns, which is before the detail screen closes, so
        // the value is ready when onResume runs on return.
        lastWord = list.get(position).getChengyu();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.refreshButton) {
            // Refresh queries on the calling main thread rather than through getDbData, hands
            // the new list to the adapter's refreshData (building the adapter when the first
            // load has not delivered), and scrolls back to the top.
            list = DBManager.getListByRandom(getActivity());
            if (adapter == null) {
                adapter = new ChengyuAdapter(getActivity(), list);
                listView.setAdapter(adapter);
            } else {
                adapter.refreshData(list);
            }
            listView.setSelection(0);
        }
    }

    @Override
    protected void checkReadMode() {
        super.checkReadMode();
        try {
            // The adapter is null until the first load or a refresh delivers; the empty catch
            // drops any exception, so restyling is simply skipped then.
            adapter.notifyDataSetChanged();
            if (MySPEdit.getInstance(getActivity()).getIsDayMode()) {
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.gray_ebe8e4)));
                listView.setDividerHeight(1);
            } else {
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.gray_808080)));
                listView.setDividerHeight(1);
            }
        } catch (Exception e) {
        }
    }
}
