/*
 * Maps the search state to the screen: the searching views show only while SEARCHING and the idle
 * views only while IDLE, so exactly one group is visible, and the explanation string follows the
 * same state.
 */
package com.philips.lighting.hue2.fragment.settings.devices.state;

import android.content.Context;
import android.view.View;

import com.philips.lighting.hue2.R;

/**
 * The motion sensor search screen: waiting for the user to start, or searching.
 */
public class FragmentState {
    public enum SearchState {
        IDLE,
        SEARCHING
    }

    private final SearchState searchState;

    public FragmentState(SearchState searchState) {
        this.searchState = searchState;
    }

    public SearchState getSearchState() {
        return searchState;
    }

    public int getSearchingVisibility() {
        return searchState == SearchState.SEARCHING ? View.VISIBLE : View.GONE;
    }

    public int getIdleVisibility() {
        return searchState == SearchState.IDLE ? View.VISIBLE : View.GONE;
    }

    /**
     * Returns a string resource id, not the text; the context is not used.
     */
    public int getExplanationText(Context context) {
        return searchState == SearchState.SEARCHING ? R.string.AddSensor_SearchingExplanation : R.string.AddSensor_Explanation;
    }
}
