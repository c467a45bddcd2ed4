/*
 * Shows a pinyin-indexed list of GuShiBean entries parsed from XML, with a letter slide bar that
 * jumps the list to the row whose title matches the touched letter. getDbData parses on a new
 * thread and hands the result to the main thread. Only then does it wire the slide bar and the
 * adapter, so the bar does nothing until data arrives. Tapping a row that has both a chengyu and a
 * file opens DetailGuShiActivity. checkReadMode refreshes the adapter, the bar and the divider
 * colour for day or night mode.
 */
package com.melderen.cidian.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melderen.cidian.DetailGuShiActivity;
import com.melderen.cidian.adapter.MainPinYinAdapter;
import com.melderen.cidian.bean.GuShiBean;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidian.utils.XmlParser;
import com.melderen.cidian.widget.PinYinSlideBar;
import com.melderen.cidiancn.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MainPinYinFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private PinYinSlideBar mSlideBar;
    private TextView floatLetter;
    /**
     * Null until the first onNext; both onItemClick and the slide-bar listener read it.
     */
    private ArrayList<GuShiBean> pinyinList;
    private MainPinYinAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_pinyin, container, false);
        listView = view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        mSlideBar = view.findViewById(R.id.slideBar);
        floatLetter = view.findViewById(R.id.float_letter);
        getDbData();
        return view;
    }

    private void getDbData() {
        // The XML parse runs on a new thread and the result is observed on the main thread;
        // bindToLifecycle ends the subscription at the matching later lifecycle event, so onNext
        // does not reach the views after that.
        Observable.create(new ObservableOnSubscribe<ArrayList<GuShiBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<GuShiBean>> emitter) throws Exception {
                try {
                    // A parse failure is printed and replaced by an empty list, so the observer
                    // always gets exactly one value and onError is never reached from here.
                    ArrayList<GuShiBean> list = XmlParser.parsePinYin(getActivity());
                    emitter.onNext(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onNext(new ArrayList<GuShiBean>());
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Observer<ArrayList<GuShiBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<GuShiBean> value) {
                pinyinList = value;
                // The listener is attached only here, once pinyinList exists, because its lookup
                // scans that list.
                mSlideBar.setOnTouchLetterChangeListenner(new PinYinSlideBar.OnTouchLetterChangeListenner() {
                    @Override
                    public void onTouchLetterChange(boolean isTouched, final String s) {
                        floatLetter.setText(s);
                        if (isTouched) {
                            floatLetter.setVisibility(View.VISIBLE);
                        } else {
                            // Hiding is delayed by 100 ms so the letter stays visible briefly
                            // after the finger lifts.
                            floatLetter.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    floatLetter.setVisibility(View.GONE);
                                }
                            }, 100);
                        }

                        // Finds the first row whose title equals the touched letter. Equality is
                        // tested before the end check, so a match on the last row still counts. A
                        // letter with no match returns at the last index without scrolling. With
                        // an empty list the loop never runs and the list jumps to row 0.
                        int position = 0;
                        for (int i = 0; i < pinyinList.size(); i++) {
                            if (s.equals(pinyinList.get(i).getTitle())) {
                                position = i;
                                break;
                            } else if (pinyinList.size() - 1 == i) {
                                return;
                            }
                        }
                        listView.setSelection(position);
                    }
                });

                adapter = new MainPinYinAdapter(getActivity(), pinyinList);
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
    protected void checkReadMode() {
        try {
            super.checkReadMode();
            // The adapter and slide bar stay null until data loads, so they are refreshed only
            // when present.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (mSlideBar != null) {
                mSlideBar.invalidate();
            }

            // A broadcast can arrive after onCreate but before onCreateView, while listView is
            // still null; the surrounding catch absorbs that. The height is set back to 1 after
            // each setDivider because assigning a divider drawable changes the divider height.
            if (MySPEdit.getInstance(getActivity()).getIsDayMode()) {
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.gray_ebe8e4)));
                listView.setDividerHeight(1);
            } else {
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.gray_808080)));
                listView.setDividerHeight(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with an empty chengyu or file are ignored; only rows with both open the detail
        // screen, which receives them as the "fileName" and "chengyu" extras.
        if (!TextUtils.isEmpty(pinyinList.get(position).getChengyu())) {
            if (!TextUtils.isEmpty(pinyinList.get(position).getFile())) {
                Intent intent = new Intent(getActivity(), DetailGuShiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("fileName", pinyinList.get(position).getFile());
                bundle.putString("chengyu", pinyinList.get(position).getChengyu());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        }

    }
}
