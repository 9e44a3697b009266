/*
 * Hosts one fragment in a separate activity launched for a result, passing the fragment through a
 * static holder instead of the intent. start stores the fragment and then launches the activity.
 * onCreate takes the fragment once, on a fresh creation, and navigates to it, or finishes when
 * nothing was stored. The connection banner is switched off after creation and back on when the
 * activity stops.
 */
package com.philips.lighting.hue2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.philips.lighting.hue2.fragment.BaseFragment;

import timber.log.Timber;

public class DialogActivity extends MainActivity {

    static class DialogDataHolder {
        @SuppressLint("StaticFieldLeak")
        private static BaseFragment data;

        static void setData(BaseFragment fragment) {
            data = fragment;
        }

        /**
         * Clearing the slot on read makes a second take return null, so a fragment is shown at
         * most once and the static reference is dropped.
         */
        static BaseFragment takeData() {
            BaseFragment alarmFragment = data;
            data = null;
            return alarmFragment;
        }
    }

    public static void start(Activity host, BaseFragment fragment, int requestCode) {
        DialogDataHolder.setData(fragment);
        host.startActivityForResult(new Intent(host, DialogActivity.class), requestCode);
    }

    @Override
    protected boolean shouldUseSdk() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate() called for DialogActivity instance = %s with intent %s", this, getIntent().toString());
        super.onCreate(savedInstanceState);

        // On recreation the holder is not read, because the first creation already emptied it.
        if (savedInstanceState == null) {
            BaseFragment dialogFragment = DialogDataHolder.takeData();

            if (dialogFragment != null) {
                getNavigationHelper().navigateTo(dialogFragment);
            } else {
                Timber.w("No data passed to dialog activity. Closing dialog");
                finish();
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getBridgeSession().setConnectionBannerActive(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getBridgeSession().setConnectionBannerActive(true);
    }
}
