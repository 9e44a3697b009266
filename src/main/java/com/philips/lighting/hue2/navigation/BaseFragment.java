package com.philips.lighting.hue2.navigation;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * A screen of the main activity: it is handed the activity's results and told when the
 * activity's options menu was made.
 */
public abstract class BaseFragment extends Fragment {

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /** Called after the activity created its options menu; screens that add items override it. */
    public void onOptionsMenuCreated() {
    }
}
