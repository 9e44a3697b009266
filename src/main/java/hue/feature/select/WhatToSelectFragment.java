/*
 * Shows the top-level choice of what to control: all lights, rooms or zones. It turns taps and the
 * back key into calls on a fragment-scoped WhatToSelectViewModel. onViewCreated gets the
 * activity-scoped SelectViewModel and builds the fragment's own view model from it. It then binds
 * two observers with the view lifecycle owner. One applies row visibility from WhatToSelectState.
 * The other marks the selected row and fills the rooms subtitle from the current WhatToControl.
 * Views come from getCachedView, whose map onDestroyView empties.
 */
package hue.feature.select;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import app.core.arch.livedata.LiveDataBinder;
import app.select.resources.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import hue.libraries.hueaction.WhatToControl;
import hue.libraries.uicomponents.list.TitleSubtitleView;
import hue.libraries.uicomponents.list.TitleView;

import java.util.HashMap;

public final class WhatToSelectFragment extends Fragment {
    /**
     * Maps boxed view ids to views of the current view hierarchy. The map is created on the first
     * lookup.
     */
    private HashMap $_findViewCache;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        SelectViewModel sharedViewModel;
        Intrinsics.checkParameterIsNotNull(view, "view");
        FragmentActivity activity = getActivity();
        // When there is no activity, none of the wiring below runs, and the method ends by
        // throwing a NullPointerException.
        if (activity != null) {
            ViewModel model = ViewModelProviders.of(activity).get(SelectViewModel.class);
            Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(ac…redViewModel::class.java)");
            sharedViewModel = (SelectViewModel) model;
            // The factory gets the shared model. ViewModelProviders reuses an existing
            // WhatToSelectViewModel for this fragment, so the factory is used only when no such
            // model exists yet.
            final WhatToSelectViewModel viewModel = (WhatToSelectViewModel) ViewModelProviders.of(this, new WhatToSelectViewModelFactory(sharedViewModel)).get(WhatToSelectViewModel.class);
            final class StateObserver extends Lambda<Unit> implements Function1<WhatToSelectState, Unit> {
                StateObserver() {
                    super(1);
                }

                /**
                 * The rooms wrapper and its divider always share one visibility, as do zones and
                 * their divider. Hidden rows are GONE, so they take no space.
                 */
                public final void update(WhatToSelectState whatToSelectState) {
                    int i;
                    Intrinsics.checkParameterIsNotNull(whatToSelectState, "state");
                    boolean areRoomsVisible = whatToSelectState.areRoomsVisible();
                    boolean z = true;
                    int i2 = View.VISIBLE;
                    if (areRoomsVisible) {
                        i = View.VISIBLE;
                    } else {
                        i = View.GONE;
                    }
                    LinearLayout linearLayout = (LinearLayout) getCachedView(R.id.whattoselect_rooms_wrapper);
                    Intrinsics.checkExpressionValueIsNotNull(linearLayout, "whattoselect_rooms_wrapper");
                    linearLayout.setVisibility(i);
                    View cachedView = getCachedView(R.id.what_to_control_divider_above_rooms);
                    Intrinsics.checkExpressionValueIsNotNull(cachedView, "what_to_control_divider_above_rooms");
                    cachedView.setVisibility(i);
                    // z and i2 follow areZonesVisible the same way i follows areRoomsVisible. For
                    // example, rooms visible and zones hidden leaves the rooms wrapper and its
                    // divider VISIBLE and sets the zones row and its divider to GONE.
                    if (!whatToSelectState.areZonesVisible()) {
                        z = false;
                    }
                    if (!z) {
                        i2 = View.GONE;
                    }
                    TitleView titleView = (TitleView) getCachedView(R.id.whattoselect_zones);
                    Intrinsics.checkExpressionValueIsNotNull(titleView, "whattoselect_zones");
                    titleView.setVisibility(i2);
                    View cachedView2 = getCachedView(R.id.what_to_control_divider_above_zones);
                    Intrinsics.checkExpressionValueIsNotNull(cachedView2, "what_to_control_divider_above_zones");
                    cachedView2.setVisibility(i2);
                }

                @Override
                public Unit invoke(WhatToSelectState whatToSelectState) {
                    update(whatToSelectState);
                    return Unit.INSTANCE;
                }
            }
            // The owner passed is the view lifecycle owner, not the fragment itself.
            LiveDataBinder.bind(viewModel.getState(), getViewLifecycleOwner(), new StateObserver());
            final class SelectionObserver extends Lambda<Unit> implements Function1<WhatToControl, Unit> {
                SelectionObserver() {
                    super(1);
                }

                public final void update(WhatToControl whatToControl) {
                    Intrinsics.checkParameterIsNotNull(whatToControl, "whatToControl");
                    TitleView titleView = (TitleView) getCachedView(R.id.whattoselect_alllights);
                    Intrinsics.checkExpressionValueIsNotNull(titleView, "whattoselect_alllights");
                    // Home, Zone and Rooms each select only their own row. Any other selection,
                    // such as Nothing, leaves all three rows unselected.
                    titleView.setSelected(Intrinsics.areEqual(whatToControl, WhatToControl.Home.INSTANCE));
                    TitleView titleView2 = (TitleView) getCachedView(R.id.whattoselect_zones);
                    Intrinsics.checkExpressionValueIsNotNull(titleView2, "whattoselect_zones");
                    titleView2.setSelected(whatToControl instanceof WhatToControl.Zone);
                    LinearLayout linearLayout = (LinearLayout) getCachedView(R.id.whattoselect_rooms_wrapper);
                    Intrinsics.checkExpressionValueIsNotNull(linearLayout, "whattoselect_rooms_wrapper");
                    linearLayout.setSelected(whatToControl instanceof WhatToControl.Rooms);
                    WhatToSelectFragment whatToSelectFragment = WhatToSelectFragment.this;
                    Resources resources = whatToSelectFragment.getResources();
                    Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
                    String describeSelection = whatToSelectFragment.buildSelectionText(whatToControl, resources);
                    // Without a room summary the plain title is shown, otherwise the one with a subtitle
                    if (StringsKt.isBlank(describeSelection)) {
                        TitleView titleView3 = (TitleView) getCachedView(R.id.whattoselect_rooms);
                        Intrinsics.checkExpressionValueIsNotNull(titleView3, "whattoselect_rooms");
                        titleView3.setVisibility(View.VISIBLE);
                        TitleSubtitleView titleSubtitleView = (TitleSubtitleView) getCachedView(R.id.whattoselect_rooms_with_subtitle);
                        Intrinsics.checkExpressionValueIsNotNull(titleSubtitleView, "whattoselect_rooms_with_subtitle");
                        titleSubtitleView.setVisibility(View.GONE);
                    } else {
                        TitleView titleView3 = (TitleView) getCachedView(R.id.whattoselect_rooms);
                        Intrinsics.checkExpressionValueIsNotNull(titleView3, "whattoselect_rooms");
                        titleView3.setVisibility(View.GONE);
                        TitleSubtitleView titleSubtitleView2 = (TitleSubtitleView) getCachedView(R.id.whattoselect_rooms_with_subtitle);
                        Intrinsics.checkExpressionValueIsNotNull(titleSubtitleView2, "whattoselect_rooms_with_subtitle");
                        titleSubtitleView2.setVisibility(View.VISIBLE);
                    }
                    ((TitleSubtitleView) getCachedView(R.id.whattoselect_rooms_with_subtitle)).getSubTitleView().setFormattedText(describeSelection);
                }

                @Override
                public Unit invoke(WhatToControl whatToControl) {
                    update(whatToControl);
                    return Unit.INSTANCE;
                }
            }

            LiveDataBinder.bind(sharedViewModel.getWhatToControl(), getViewLifecycleOwner(), new SelectionObserver());
            Toolbar toolbar = (Toolbar) getCachedView(R.id.whattoselect_toolbar);
            toolbar.setNavigationOnClickListener(new NavigationClickListener(viewModel));
            TitleView titleView = (TitleView) getCachedView(R.id.whattoselect_alllights);
            titleView.setOnClickListener(new AllLightsClickListener(viewModel));
            // Both rooms views send the same onRoomsClick, and the selection observer shows only
            // one of them at a time.
            TitleView titleView2 = (TitleView) getCachedView(R.id.whattoselect_rooms);
            titleView2.setOnClickListener(new RoomsClickListener(viewModel));
            TitleSubtitleView titleSubtitleView = (TitleSubtitleView) getCachedView(R.id.whattoselect_rooms_with_subtitle);
            titleSubtitleView.setOnClickListener(new RoomsSubtitleClickListener(viewModel));
            TitleView titleView3 = (TitleView) getCachedView(R.id.whattoselect_zones);
            titleView3.setOnClickListener(new ZonesClickListener(viewModel));
            // The root view has to hold focus, even in touch mode, to receive key events. Without
            // focus, BackKeyListener would never see the back key.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new BackKeyListener(viewModel));
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Only a non-empty Rooms selection produces text. Every other case returns an empty string,
     * which the selection observer treats as blank.
     */
    private final String buildSelectionText(WhatToControl whatToControl, Resources resources) {
        String string;
        if (whatToControl instanceof WhatToControl.Rooms) {
            if (!((WhatToControl.Rooms) whatToControl).getRoomIds().isEmpty()) {
                // The room count is the format argument as a decimal string. For example, three
                // room IDs format LocationSelector_Selected with "3".
                string = resources.getString(R.string.LocationSelector_Selected, new Object[]{String.valueOf(((WhatToControl.Rooms) whatToControl).getRoomIds().size())});
            } else {
                string = "";
            }
            Intrinsics.checkExpressionValueIsNotNull(string, "when {\n                r\u2026 else -> \"\"\n            }");
            return string;
        }
        string = "";
        return string;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_what_to_select, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the map drops references to views of the destroyed hierarchy. getCachedView
        // fills it again from the next view.
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns null while the fragment has no view. The callers' not-null checks then fail.
     */
    public View getCachedView(int i) {
        if (this.$_findViewCache == null) {
            this.$_findViewCache = new HashMap();
        }
        View view = (View) this.$_findViewCache.get(Integer.valueOf(i));
        // A stored null counts as a miss, so an id that was not found before is searched for again
        // on every call.
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
