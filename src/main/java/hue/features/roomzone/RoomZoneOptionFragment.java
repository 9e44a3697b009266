/*
 * Offers a choice between creating a room and choosing a zone, plus a back action in the toolbar.
 * The create-room button navigates with Mode.RoomCreation as the argument of the generated
 * direction. The choose-zone button follows a fixed action id to the zone option screen, and the
 * toolbar's navigation icon delegates to the activity's back handling. Views are looked up through
 * a per-fragment cache that is emptied when the view is destroyed.
 */
package hue.features.roomzone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import hue.libraries.uicomponents.RoundedButton;

import java.util.HashMap;

public final class RoomZoneOptionFragment extends Fragment {
    private HashMap _$_findViewCache;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_room_zone_option, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((Toolbar) _$_findCachedViewById(R.id.room_zone_option_zones_toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComponentActivity activity = getActivity();
                if (activity == null) {
                    // Throws NullPointerException if clicked after the fragment is detached from
                    // its activity.
                    throw new NullPointerException();
                }
                // Delegates to the activity so this icon behaves the same as the system back key.
                activity.onBackPressed();
            }
        });
        ((RoundedButton) _$_findCachedViewById(R.id.room_zone_option_create_room_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The singleton RoomCreation is passed as the Mode argument, telling the
                // destination to start a new room rather than edit a group.
                RoomZoneOptionFragmentDirections.ActionToRoomZone action = RoomZoneOptionFragmentDirections.actionToRoomZone(Mode.RoomCreation.INSTANCE);
                NavHostFragment.findNavController(RoomZoneOptionFragment.this).navigate(action);
            }
        });
        ((RoundedButton) _$_findCachedViewById(R.id.room_zone_option_choose_zone_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses a fixed action id and passes no arguments.
                NavHostFragment.findNavController(RoomZoneOptionFragment.this)
                        .navigate(R.id.action_roomZoneOptionFragment_to_roomZoneOptionZoneFragment);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears cached views so a recreated view is looked up afresh.
        _$_clearFindViewByIdCache();
    }

    // Looks up views of the current layout once and caches them by id
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            // getView is null before the view exists or after it is destroyed; then this returns
            // null without caching. An id with no matching view caches null, which is retried on
            // the next call.
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
