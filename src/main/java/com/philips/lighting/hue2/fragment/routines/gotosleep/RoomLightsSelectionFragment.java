/*
 * Fragment that has only a light selection list, which its view binding class fills in.
 */
package com.philips.lighting.hue2.fragment.routines.gotosleep;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.fragment.BaseFragment;

public class RoomLightsSelectionFragment extends BaseFragment {

    RecyclerView lightSelectionList;


}
