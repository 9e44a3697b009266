/*
 * Hosts the what-to-control selection flow and returns the chosen WhatToControl to its caller. On
 * a fresh start it seeds the activity-scoped SelectViewModel with the selection from the intent
 * extra. It then watches that model's events. Selector events open the room or zone screen with
 * the current selection. Chosen events store the new selection and go back up. Home and back
 * events finish the activity with the stored selection as the result. The shared view model is the
 * state this activity and its fragments have in common.
 */
package hue.feature.select;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.philips.lighting.hue2.adk.common.room.GroupId;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import app.core.arch.event.EventWrapper;
import app.select.resources.R;
import arrow.core.None;
import arrow.core.Option;
import arrow.core.Some;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import hue.libraries.hueaction.WhatToControl;
import hue.libraries.uicomponents.base.BaseActivity;

/**
 * A simple [BaseActivity] subclass.
 */
public final class WhatToControlActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_what_to_control);

        // The model is scoped to this activity, so any fragment that asks
        // ViewModelProviders.of(activity) for SelectViewModel gets this same instance.
        final SelectViewModel sharedViewModel = ViewModelProviders.of(this).get(SelectViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(sharedViewModel, "ViewModelProviders.of(th…redViewModel::class.java)");

        // The selection is seeded only when there is no saved state. After recreation the retained
        // view model already holds the selection, and seeding again would overwrite a choice made
        // since launch.
        if (savedInstanceState == null) {
            WhatToControl preSelection = getIntent().getParcelableExtra("hue.features.select.EXTRA.currentselection");
            // A missing extra falls back to Nothing, so the later reads of whatToControl find a
            // value.
            if (preSelection == null) {
                preSelection = WhatToControl.Nothing.INSTANCE;
            }
            sharedViewModel.getWhatToControl().setValue(preSelection);
        }

        sharedViewModel.getEvents().observe(this, new Observer<EventWrapper<? extends WhatToSelectEvent>>() {
            @Override
            public final void onChanged(EventWrapper<? extends WhatToSelectEvent> eventWrapper) {
                WhatToSelectEvent event = eventWrapper.getContent();
                // When the content is null, no branch runs and the event is ignored.
                if (event != null) {
                    if (event instanceof WhatToSelectEvent.ShowRoomSelector) {
                        Object currentSelection = sharedViewModel.getWhatToControl().getValue();
                        // A selection is needed to build the navigation argument. If it is null, a
                        // NullPointerException is thrown and no navigation happens.
                        if (currentSelection == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // The current selection becomes the argument of the room-selection
                        // direction, which then goes to the nav host.
                        WhatToSelectFragmentDirections.ToRoomsSelection whatToSelectFragmentDirections = WhatToSelectFragmentDirections.toRoomsSelection((WhatToControl) currentSelection);
                        Intrinsics.checkExpressionValueIsNotNull(whatToSelectFragmentDirections, "WhatToSelectFragmentDire…el.whatToControl.value!!)");
                        Navigation.findNavController(WhatToControlActivity.this, R.id.whatToControlNavHost).navigate(whatToSelectFragmentDirections);
                    } else if (event instanceof WhatToSelectEvent.ShowZoneSelector) {
                        Object currentSelection = sharedViewModel.getWhatToControl().getValue();
                        if (currentSelection == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        WhatToSelectFragmentDirections.ToZoneSelection starterZoneSelection = WhatToSelectFragmentDirections.toZoneSelection((WhatToControl) currentSelection);
                        Intrinsics.checkExpressionValueIsNotNull(starterZoneSelection, "WhatToSelectFragmentDire…el.whatToControl.value!!)");
                        Navigation.findNavController(WhatToControlActivity.this, R.id.whatToControlNavHost).navigate(starterZoneSelection);
                    } else if (event instanceof WhatToSelectEvent.RoomsChosen) {
                        // The chosen room IDs replace any earlier selection. navigateUp then
                        // leaves the room screen.
                        sharedViewModel.getWhatToControl().setValue(new WhatToControl.Rooms(((WhatToSelectEvent.RoomsChosen) event).getRoomIds()));
                        Navigation.findNavController(WhatToControlActivity.this, R.id.whatToControlNavHost).navigateUp();
                    } else if (event instanceof WhatToSelectEvent.ZoneChosen) {
                        Option<GroupId> zoneId = ((WhatToSelectEvent.ZoneChosen) event).getZoneId();
                        WhatToControl selection;
                        // None resets the selection to Nothing, and Some(id) becomes a Zone for
                        // that id. Any other Option value throws NoWhenBranchMatchedException.
                        if (zoneId instanceof None) {
                            selection = WhatToControl.Nothing.INSTANCE;
                        } else {
                            if (!(zoneId instanceof Some)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            GroupId id = (GroupId) ((Some) zoneId).getValue();
                            selection = new WhatToControl.Zone(id);
                        }
                        sharedViewModel.getWhatToControl().setValue(selection);
                        Navigation.findNavController(WhatToControlActivity.this, R.id.whatToControlNavHost).navigateUp();
                    } else if ((Intrinsics.areEqual(event, WhatToSelectEvent.HomeChosen.INSTANCE) ^ true) && (Intrinsics.areEqual(event, WhatToSelectEvent.BackPressed.INSTANCE) ^ true)) {
                        throw new NoWhenBranchMatchedException();
                    } else {
                        // Both HomeChosen and BackPressed finish with whatever selection is stored
                        // now. If that selection is null, a NullPointerException is thrown and the
                        // activity does not finish.
                        WhatToControlActivity whatToControlActivity = WhatToControlActivity.this;
                        Object current = sharedViewModel.getWhatToControl().getValue();
                        if (current != null) {
                            Intrinsics.checkExpressionValueIsNotNull(current, "sharedViewModel.whatToControl.value!!");
                            whatToControlActivity.setResultAndFinish((WhatToControl) current);
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            }
        });
    }

    @Override
    protected Function2<Object, ConnectionState2, Unit> createRequestCallback() {
        // Connection-state changes get no handling here, because NoOp ignores both of its
        // arguments.
        return NoOp.INSTANCE;
    }

    /**
     * The result goes under the extra key the caller used for the pre-selection, with
     * RESULT_OK.
     */
    private final void setResultAndFinish(WhatToControl selectedResult) {
        Intent answer = new Intent();
        answer.putExtra("hue.features.select.EXTRA.currentselection", selectedResult);
        setResult(RESULT_OK, answer);
        // setResult is called before finish, so the result is already set when the activity ends.
        finish();
    }
}
