/*
 * Runs the first screen of live bridge discovery: it inflates its layout, makes one text element
 * open a web page, and, when discovery is updated, sends the discovery view model's states to a
 * shared analytics observer tied to this fragment's lifecycle. The two-argument constructor checks
 * and stores both view models through base-class setters; the no-argument constructor sets
 * neither. View lookups use a cache that only fills while a view exists and is emptied in
 * onDestroyView, so a recreated layout is never served views from the old one.
 */
package hue.features.bridgediscovery.live;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;

import core.common.util.web.UrlOpener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import hue.features.bridgediscovery.R;
import hue.features.bridgediscovery.SharedViewModel;
import hue.libraries.uicomponents.text.FormatTextView;

import java.util.HashMap;

public final class DiscoveryFragment extends BaseDiscoveryFragment {
    private HashMap _$_findViewCache;

    /**
     * Empties the map but keeps it for reuse; does nothing when the map was never created.
     */
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * While the fragment has no view, for example before onCreateView returns or after
     * onDestroyView, this returns null and stores nothing; otherwise the first lookup of an id is
     * remembered for later calls.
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

    public DiscoveryFragment() {
    }

    /**
     * Each argument is checked before anything is stored, so a null view model throws with the
     * parameter's name and no setter runs.
     */
    public DiscoveryFragment(DiscoveryViewModel discoveryViewModel, SharedViewModel sharedViewModel) {
        this();
        Intrinsics.checkParameterIsNotNull(discoveryViewModel, "discoveryViewModel");
        Intrinsics.checkParameterIsNotNull(sharedViewModel, "sharedViewModel");
        setDiscoveryViewModel(discoveryViewModel);
        setSharedViewModel(sharedViewModel);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onDiscoveryUpdated() {
        LiveData<DiscoveryState> state;
        DiscoveryViewModel discoveryViewModel = getDiscoveryViewModel();
        // Nothing is observed when the view model or its state LiveData is null. With this
        // fragment as owner, events reach the observer only while the fragment is at least
        // started, and the observer is removed when the fragment is destroyed.
        if (discoveryViewModel != null && (state = discoveryViewModel.getStateLiveData()) != null) {
            state.observe(this, DiscoveryStateObserver.INSTANCE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_discovery, viewGroup, false);
    }

    /**
     * Static bridge that lets the function reference class below reach the private openLink.
     */
    public static final void handleLinkClick(DiscoveryFragment discoveryFragment, View view) {
        discoveryFragment.openLink(view);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // getView already returns the new layout at this point, so the cached lookup can resolve
        // the id.
        FormatTextView formatTextView = (FormatTextView) _$_findCachedViewById(R.id.network_prefix);
        // Bound reference to onLinkClicked, used as the click handler of the link text.
        final class OnLinkClickedReference extends FunctionReference implements Function1 {
            /**
             * Arity 1 with this fragment as the bound receiver, which invoke casts back to
             * DiscoveryFragment.
             */
            OnLinkClickedReference(DiscoveryFragment fragment) {
                super(1, fragment);
            }

            public final void invoke(View p1) {
                DiscoveryFragment.handleLinkClick((DiscoveryFragment) receiver, p1);
            }

            /**
             * Untyped entry point used through Function1: it casts the argument to View and
             * returns Unit because the function has no result.
             */
            @Override
            public Object invoke(Object o) {
                invoke((View) o);
                return Unit.INSTANCE;
            }

            @Override
            public final String getName() {
                return "onLinkClicked";
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(DiscoveryFragment.class);
            }

            @Override
            public final String getSignature() {
                return "onLinkClicked(Landroid/view/View;)V";
            }
        }
        OnLinkClickedReference onLinkClickedReference = new OnLinkClickedReference(this);
        formatTextView.setOnClickListener(new ViewClickListenerAdapter(onLinkClickedReference));
    }

    private final void openLink(View view) {
        Context context = view.getContext();
        // Throws if the clicked view returns no context; otherwise the opener is built from that
        // context.
        Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
        new UrlOpener(context).open("https://www.vendor.example/?origin=onboarding_mobileapp");
    }
}
