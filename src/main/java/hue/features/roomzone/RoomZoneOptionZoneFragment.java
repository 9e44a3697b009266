/*
 * Inflates a screen and wires two controls: the toolbar's navigation icon goes back one step, and
 * the create-zone button navigates to zone creation with Mode.ZoneCreation as its argument. Views
 * are found through getCachedView, which keeps a map from id to view. onDestroyView empties that
 * map, so lookups after the view is recreated search the new view tree instead of returning views
 * from the old one.
 */
package hue.features.roomzone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import hue.libraries.uicomponents.RoundedButton;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class RoomZoneOptionZoneFragment extends Fragment {

    /**
     * Raw map from Integer view id to View. It is created on the first lookup and emptied, not
     * discarded, when the view is destroyed.
     */
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment machinery attaches the returned view to
        // container itself.
        return inflater.inflate(R.layout.fragment_room_zone_option_zone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((Toolbar) getCachedView(R.id.room_zone_option_zones_toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NavHostFragment.findNavController(RoomZoneOptionZoneFragment.this).navigateUp();
            }
        });
        ((RoundedButton) getCachedView(R.id.room_zone_option_zone_create_zone_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RoomZoneOptionZoneFragmentDirections.ZoneCreationAction actionToZoneCreation = RoomZoneOptionZoneFragmentDirections.actionToZoneCreation(Mode.ZoneCreation.INSTANCE);
                Intrinsics.checkNotNullExpressionValue(actionToZoneCreation, "RoomZoneOptionZoneFragme…agment(Mode.ZoneCreation)");
                NavHostFragment.findNavController(RoomZoneOptionZoneFragment.this).navigate(actionToZoneCreation);
            }
        });
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the cache would keep views of the destroyed hierarchy and hand them out
        // after the fragment's view is recreated.
        clearViewCache();
    }

    // Looks up a view by id once and remembers it until the view is destroyed.
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            // Before onCreateView or after onDestroyView there is no view to search, so null is
            // returned and nothing is cached.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            // When the id is not found, null is stored; the get above treats that as a miss, so
            // the search is repeated on the next call.
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
