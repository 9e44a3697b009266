/*
 * Runs the two-stage flow for adding a dimmer switch: a sensor search on the bridge finds the
 * switch, and when the option is "option_2" a second search finds lights. After that the flow
 * opens room selection, or the dimmer defaults screen when the bridge has no non-empty rooms.
 * Search results go from searchListener to onDevicesFound, which runs the SearchAdapter update in
 * the background. The adapter side comes back through the SearchAdapter.Listener methods
 * onSearchRefresh and setFoundSwitch, and the screen is then redrawn on the main thread. The
 * shared searchMode field decides which stage is drawn, whether a finished search restarts, and
 * whether skipping and navigation are allowed.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.switches.Switch;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.SensorSearchEvent;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.fragment.settings.AddLightsFragment;
import com.philips.lighting.hue2.fragment.settings.SelectRoomFragment;
import com.philips.lighting.hue2.fragment.settings.devices.search.SearchAdapter;
import com.philips.lighting.hue2.fragment.settings.devices.setupdefaults.SetupDeviceDefaultsFragment;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.search.SensorSearchManager;
import com.philips.lighting.hue2.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import platform.hue.core.tasks.BackgroundRunner;
import timber.log.Timber;

public class SearchDimmerSwitchFragment extends BaseFragment implements SearchAdapter.Listener
{
    public enum SearchMode
    {
        SWITCH_SEARCH, LIGHT_SEARCH
    }

    /**
     * These view fields are assigned by the view binding and set to null on unbind.
     */
    TextView mNotAllLightFound;

    TextView mAllLightFound;

    TextView mSearchInstruction;

    TextView mSwitchTitle;

    TextView mLightTitle;

    View mLightSearchingView;

    View mLightFoundView;

    View mLightNotFoundView;
    View mSwitchProgressBar;
    ImageView mSwitchConfirmation;

    /**
     * Changed only by startSearch, so the stage moves to LIGHT_SEARCH only after a switch is found
     * under option_2.
     */
    private SearchDimmerSwitchFragment.SearchMode searchMode = SearchMode.SWITCH_SEARCH;
    /**
     * Set only through setFoundSwitch. Once it is non-null, the switch stage is done and onResume
     * stops restarting the search.
     */
    private Switch foundSwitch = null;
    private SearchAdapter searchAdapter;
    /**
     * Read from the arguments in onAttach, defaulting to an empty string, so any value other than
     * "option_1" gets the option 2 instruction text.
     */
    private String option;

    /**
     * Both callbacks send the devices to the same handler. The only difference is the finished
     * flag, which tells the adapter whether the search has ended.
     */
    private SensorSearchManager.SearchCallback searchListener = new SensorSearchManager.SearchCallback()
    {
        @Override
        public void onDevicesFound(Bridge bridge, List<Device> devices, List<HueError> errors)
        {
            Timber.d("Sensors search devices found.");
            SearchDimmerSwitchFragment.this.onDevicesFound(devices, false);
        }

        @Override
        public void onSearchFinished(Bridge bridge, List<Device> devices, List<HueError> errors)
        {
            Timber.d("Sensors search finished.");
            SearchDimmerSwitchFragment.this.onDevicesFound(devices, true);
        }
    };

    private SensorSearchManager getDeviceSearchManager()
    {
        return getBridgeManager().getSensorSearchManager();
    }

    private void setupAccessibility(View view)
    {
        ViewStyler viewStyler = new ViewStyler();
        viewStyler.styleAll(view);
        viewStyler.applyTitleStyle(mAllLightFound);
        viewStyler.applyTitleStyle(mNotAllLightFound);
        viewStyler.applyExplanationStyle(mSearchInstruction);
        viewStyler.applyTitleStyle(mSwitchTitle);
        viewStyler.style(mLightTitle);
        ButtonStyler.apply(mSearchInstruction, option.equals("option_1") ? R.string.AddDimmer_Option1Instruction : R.string.AddDimmer_Option2Instruction, new ButtonStyle());
    }

    private void updateSearchUi(int lightsFound, boolean searchFinished)
    {
        // Search results can arrive while the fragment is paused or after its view is gone, and
        // unbind has set the view fields to null by then.
        if(isViewDestroyed())
        {
            return;
        }

        // Results are processed in the background, so view changes are moved to the main thread.
        new BackgroundRunner().runOnMain(() -> {
            if(searchMode.equals(SearchMode.SWITCH_SEARCH) && foundSwitch != null)
            {
                mSwitchProgressBar.setVisibility(View.GONE);
                mSwitchConfirmation.setVisibility(View.VISIBLE);
                ButtonStyler.apply(mSwitchTitle, R.string.AddDimmer_SwitchFound, new ButtonStyle());
                // Under option_2, startSearch switches searchMode to LIGHT_SEARCH, so later
                // refreshes draw the light branch instead of coming back here.
                if(option.equals("option_2"))
                {
                    mLightSearchingView.setVisibility(View.VISIBLE);
                    startSearch(SearchMode.LIGHT_SEARCH);
                }
                else
                {
                    goToRoomSelection(SelectRoomFragment.SelectionType.SINGLE);
                }
            }
            else if(searchMode.equals(SearchMode.LIGHT_SEARCH))
            {
                // With 3 lights the counted SearchingLights text shows 3, and with 0 the separate
                // SearchingLights0 text is used.
                int resourceId = lightsFound > 0 ? R.string.AddDimmer_SearchingLights : R.string.AddDimmer_SearchingLights0;
                ButtonStyler.setText(mLightTitle, resourceId, lightsFound);

                // Both choice buttons appear as soon as one light is found, or when the search
                // ends with none.
                if(lightsFound > 0 || searchFinished)
                {
                    mLightFoundView.setVisibility(View.VISIBLE);
                    mLightNotFoundView.setVisibility(View.VISIBLE);
                }
            }
            // The lambda must return Kotlin's Unit to satisfy BackgroundRunner.
            return Unit.INSTANCE;
        });
    }


    public static SearchDimmerSwitchFragment newInstance(String mOption)
    {
        SearchDimmerSwitchFragment fragment = new SearchDimmerSwitchFragment();
        Bundle arguments = new Bundle();
        arguments.putString("OPTION", mOption);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Switch getFoundSwitch()
    {
        return foundSwitch;
    }

    @Override
    public boolean canSkipStep()
    {
        // Skipping is allowed only while searching for the switch, not during the light stage.
        return searchMode.equals(SearchMode.LIGHT_SEARCH) ? Boolean.FALSE : Boolean.TRUE;
    }

    @Override
    protected boolean hasNavigation()
    {
        return !searchMode.equals(SearchMode.LIGHT_SEARCH);
    }

    void notAllLightFound()
    {
        getNavigator().showAddLights();
    }

    void allLightFound()
    {
        goToRoomSelection(SelectRoomFragment.SelectionType.SINGLE);
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.Header_AddDimmer;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // onAttach runs before onCreateView, so option is set before setupAccessibility reads it.
        option = getArguments().getString("OPTION", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        Bridge bridge = activity.getBridge();
        // The adapter starts with the switches already in the bridge cache.
        List<Switch> switches = new BridgeCacheHelper().getSwitches(bridge, bridge.getBridgeState());
        searchAdapter = new SearchAdapter(switches, getContext(), this);
        View view = inflater.inflate(R.layout.fragment_search_dimmer_switch, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupAccessibility(view);
        return view;
    }

    @Override
    public void onDestroy()
    {
        // The listener is removed here rather than on pause, so results that arrive while paused
        // still reach onDevicesFound.
        getDeviceSearchManager().removeListener(searchListener);
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        getDeviceSearchManager().addListener(searchListener);
        // After a switch is found, resuming only redraws the screen. This holds in the light stage
        // too, since foundSwitch is then non-null.
        if(foundSwitch == null)
        {
            startSearch(searchMode);
        }
        updateSearchUi(searchAdapter.getFoundCount(), false);
    }

    @Override
    public void onSearchRefresh(boolean finished)
    {
        updateSearchUi(searchAdapter.getFoundCount(), finished);
        // A finished search starts again in the same mode while no switch has been found, and it
        // always restarts in the light stage, so searching goes on until the user picks a button.
        if(finished && ((foundSwitch == null) || searchMode.equals(SearchMode.LIGHT_SEARCH)))
        {
            startSearch(searchMode);
        }
    }

    private void onDevicesFound(final List<Device> devices, boolean finished)
    {
        // searchMode is passed so the adapter knows whether these devices are for the switch or
        // the light stage.
        new BackgroundRunner().runInBackground(searchAdapter.createUpdate(devices, finished, searchMode));
    }

    private void startSearch(SearchDimmerSwitchFragment.SearchMode mode)
    {
        Timber.d("Start searching for new device");

        // The mode is set before the search starts, so the first results are read under the new
        // stage.
        searchMode = mode;
        Bridge bridge = getBridge();

        getDeviceSearchManager().startSearch(bridge, Collections.emptyList());
        // One analytics event is sent for every start, including automatic restarts.
        Analytics.track(new SensorSearchEvent("Automatic", null, null, null));
    }

    /**
     * Calls getIdentifier on foundSwitch in both branches, so a switch must have been found before
     * this is called.
     */
    private void goToRoomSelection(final SelectRoomFragment.SelectionType selectionType)
    {
        // Stops listening first, so no later result can restart the search or trigger this
        // navigation again.
        getDeviceSearchManager().removeListener(searchListener);
        // Rooms with no lights do not count, so a bridge with only empty rooms goes to the
        // defaults screen.
        if(getRoomRepository().hasRooms(getBridge(), EmptyRoomFilter.EXCLUDE_EMPTY))
        {
            Bundle extras = new Bundle();
            Bundle arguments = new Bundle();

            ArrayList<String> newLightIds =  searchAdapter.getNewLightIds();
            // The new light ids are added only when the light stage found some, so option_1
            // normally passes none.
            if(!newLightIds.isEmpty())
            {
                arguments.putStringArrayList("EXTRA_NEW_LIGHT_IDS", newLightIds);
            }

            arguments.putString("DIMMER_IDENTIFIER", foundSwitch.getIdentifier());
            SelectRoomFragment.Builder selectRoomBuilder = new SelectRoomFragment.Builder(selectionType);
            selectRoomBuilder.setExtras(extras);
            selectRoomBuilder.setActionBarTitle(R.string.Header_AddDimmer);
            selectRoomBuilder.setAllowConfigureLater(true);
            selectRoomBuilder.setSubHeaderText(R.string.AddDimmer_ChooseRoom);
            // Up to two rooms can be chosen for the dimmer.
            selectRoomBuilder.setSelectLimit(2);
            selectRoomBuilder.setExtras(arguments);
            getNavigator().showSelectRoom(selectRoomBuilder);
        }
        else
        {
            Timber.d("Current bridgeWrapper doesn't have rooms");
            // With no usable room, the dimmer goes to the defaults setup with 0 and an empty list.
            getNavigator().navigateToSetupDefaults(SetupDeviceDefaultsFragment.DefaultsType.DIMMER, 0, foundSwitch.getIdentifier(), Collections.emptyList(), false);
        }
    }

    @Override
    public void setFoundSwitch(Switch foundSwitch)
    {
        this.foundSwitch = foundSwitch;
    }
}
