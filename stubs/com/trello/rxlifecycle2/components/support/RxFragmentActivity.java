/*
 * Stand-in for rxlifecycle-components' RxFragmentActivity, whose served build extends the old
 * support library: the app's activities extend AndroidX's FragmentActivity through it and call
 * none of its members.
 */
package com.trello.rxlifecycle2.components.support;

import androidx.fragment.app.FragmentActivity;

public class RxFragmentActivity extends FragmentActivity {
}
