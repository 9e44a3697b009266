/*
 * Runs the discovery screen for later searches: it inflates its own layout and turns the toolbar's
 * navigation button into a cancel control. Cancelling does not navigate directly. Instead it
 * reports to analytics and posts an action to the shared view model's actions for whoever observes
 * them. View lookups use an id cache that fills only while a view exists and is cleared in
 * onDestroyView.
 */
package hue.features.bridgediscovery.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.DiscoveryCancelEvent;

import common.util.android.event.EventWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import hue.features.bridgediscovery.DiscoveryAction;
import hue.features.bridgediscovery.R;

import java.util.HashMap;

public final class SubsequentDiscoveryFragment extends BaseDiscoveryFragment {
    private HashMap _$_findViewCache;

    /**
     * Empties the map but keeps it; does nothing when the map was never created.
     */
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns null and stores nothing while the fragment has no view; otherwise the first lookup
     * of each id is kept for later calls.
     */
    public View _$_findCachedViewById(int i2) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i2));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i2);
            this._$_findViewCache.put(Integer.valueOf(i2), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed drops the old views, so the next layout from
        // onCreateView is looked up again.
        _$_clearFindViewByIdCache();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_subsequent_discovery, viewGroup, false);
    }

    /**
     * Static bridge that lets the reference class below reach the private cancelDiscovery.
     */
    public static final void handleCancel(SubsequentDiscoveryFragment subsequentDiscoveryFragment, View view) {
        subsequentDiscoveryFragment.cancelDiscovery(view);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // Bound reference to cancelPressed, used as the toolbar navigation handler.
        final class CancelPressedReference extends FunctionReference implements Function1 {
            /**
             * Arity 1 with this fragment as the bound receiver, which invoke casts back before
             * calling the bridge.
             */
            CancelPressedReference(SubsequentDiscoveryFragment fragment) {
                super(1, fragment);
            }

            public final void invoke(View p1) {
                SubsequentDiscoveryFragment.handleCancel((SubsequentDiscoveryFragment) receiver, p1);
            }

            /**
             * Untyped Function1 entry point: it casts the argument to View and returns Unit.
             */
            @Override
            public Object invoke(Object o) {
                invoke((View) o);
                return Unit.INSTANCE;
            }

            @Override
            public final String getName() {
                return "cancelPressed";
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(SubsequentDiscoveryFragment.class);
            }

            @Override
            public final String getSignature() {
                return "cancelPressed(Landroid/view/View;)V";
            }
        }
        ((Toolbar) _$_findCachedViewById(R.id.discovery_toolbar)).setNavigationOnClickListener(new NavigationClickListenerAdapter(new CancelPressedReference(this)));
    }

    private final void cancelDiscovery(View view) {
        // The cancel is tracked first, and then CancelRequested, wrapped in an EventWrapper, is
        // handed to the shared actions.
        Analytics.track(DiscoveryCancelEvent.INSTANCE);
        // setValue delivers on the main thread, which is where the toolbar click arrives.
        getSharedViewModel().getActions().setValue(new EventWrapper<>(DiscoveryAction.CancelRequested.INSTANCE));
    }
}
