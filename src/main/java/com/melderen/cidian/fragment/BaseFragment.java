/*
 * Gives every fragment a hook, checkReadMode, that runs on each resume and whenever a local
 * broadcast with the font-size action arrives, so subclasses can restyle their views. The receiver
 * is registered in onCreate and unregistered in onDestroy, so it listens for the whole fragment
 * lifetime, not only while the fragment is visible.
 */
package com.melderen.cidian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.trello.rxlifecycle2.components.support.RxFragment;

public class BaseFragment extends RxFragment {
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private Receiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new Receiver();
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());// 实例化本地广播
        IntentFilter filter = new IntentFilter();// 创建IntentFilter对象
        filter.addAction("com.melderen.change.font.size");
        mLocalBroadcastManager.registerReceiver(receiver, filter);// 注册本地广播监听器
    }

    @Override
    public void onResume() {
        super.onResume();
        checkReadMode();
    }

    @Override
    public void onDestroy() {
        try {
            // Any exception from unregistering is only printed, so super.onDestroy still always
            // runs.
            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());// 实例化本地广播
            mLocalBroadcastManager.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Empty by default; subclasses override it, call super and then restyle.
     */
    protected void checkReadMode() {
    }

    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.melderen.change.font.size".equals(intent.getAction())) {
                checkReadMode();
            }
        }
    }
}
