/*
 * Runs the push-link step of bridge setup: it shows a TimerAnimator on a progress bar while
 * waiting for a link result, and reports the outcome through the shared view model's actions.
 * onViewCreated builds the timer, makes the toolbar's navigation button cancel, and watches the
 * shared view model for a Home. A non-null Home yields a PushLinkViewModel from a home-based
 * factory, and that model's link states are then observed. Started starts the timer; LinkError and
 * Success stop it and post FinishRequested or BridgeIdReady. The lifecycle methods onResume and
 * onStop resume and pause the timer, and onResume also attaches the link observer when none exists
 * yet.
 */
package hue.features.bridgediscovery.pushlink;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.philips.lighting.hue.sdk.wrapper.appcore.home.Home;

import common.util.android.event.EventWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import hue.features.bridgediscovery.DiscoveryAction;
import hue.features.bridgediscovery.HomeViewModelFactory;
import hue.features.bridgediscovery.R;
import hue.features.bridgediscovery.SharedViewModel;
import hue.features.bridgediscovery.live.ViewClickListenerAdapter;
import com.philips.lighting.hue2.fragment.pushlink.TimerAnimator;

import java.util.HashMap;

import timber.log.Timber;

public final class PushLinkFragment extends Fragment {
    /**
     * Set in onViewCreated; every later use throws UninitializedPropertyAccessException if that
     * has not happened.
     */
    private TimerAnimator timerAnimator;
    /**
     * Null until the first non-null Home arrives. Later Homes get the same instance back, because
     * the fragment's view model store keeps the first one created and ignores the new factory.
     */
    private PushLinkViewModel pushLinkViewModel;
    /**
     * Scoped to the activity, so it is the same instance other fragments get from
     * ViewModelProviders.of on that activity.
     */
    private SharedViewModel sharedViewModel;
    private HashMap _$_findViewCache;

    // Companion instance, created once but never stored.
    static {
        new PushLinkCompanion(null);
    }

    public static final class PushLinkCompanion {
        private PushLinkCompanion() {
        }

        public PushLinkCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns null and stores nothing while there is no view; otherwise caches the first lookup of
     * each id.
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
    public void onStop() {
        super.onStop();
        // Pausing here pairs with resume in onResume, so the countdown holds while the fragment is
        // stopped.
        TimerAnimator timerAnimator2 = this.timerAnimator;
        if (timerAnimator2 != null) {
            timerAnimator2.pause();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("timerAnimator");
            throw null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_push_link, viewGroup, false);
    }

    public static final void handleCancel(PushLinkFragment pushLinkFragment, View view) {
        pushLinkFragment.cancelPushLink(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before a Home has arrived there is no view model, so observation is left to the Home
        // observer, which calls observeLinkState once it sets the model.
        if (this.pushLinkViewModel != null) {
            observeLinkState();
        }
        TimerAnimator timerAnimator2 = this.timerAnimator;
        if (timerAnimator2 != null) {
            timerAnimator2.resume();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("timerAnimator");
            throw null;
        }
    }

    /**
     * Called from onResume and from the Home observer. It throws NullPointerException when
     * pushLinkViewModel is null, so callers must set or check it first. A new observer is added
     * only when it has no observers yet on the link state.
     */
    private final void observeLinkState() {
        LiveData<PushLinkState> liveData;
        PushLinkViewModel pushLinkViewModel2 = this.pushLinkViewModel;
        if (pushLinkViewModel2 != null) {
            liveData = pushLinkViewModel2.getLinkState();
        } else {
            liveData = null;
        }
        if (liveData == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (!liveData.hasObservers()) {
            PushLinkViewModel pushLinkViewModel3 = this.pushLinkViewModel;
            LiveData<PushLinkState> linkState = pushLinkViewModel3 != null ? pushLinkViewModel3.getLinkState() : null;
            if (linkState != null) {
                // The owner is the fragment, not its view, so the observer lasts until the
                // fragment is destroyed and receives states only while it is started; other state
                // types are ignored.
                linkState.observe(this, new Observer<PushLinkState>() {
                    @Override
                    public final void onChanged(PushLinkState state) {
                        if (state instanceof PushLinkState.Started) {
                            PushLinkFragment.accessTimerAnimator(PushLinkFragment.this).start();
                        } else if (state instanceof PushLinkState.LinkError) {
                            PushLinkFragment.handleLinkError(PushLinkFragment.this, ((PushLinkState.LinkError) state).getMessage());
                        } else if (state instanceof PushLinkState.Success) {
                            PushLinkFragment.handlePushLinkSuccess(PushLinkFragment.this, ((PushLinkState.Success) state).getBridgeId());
                        }
                    }
                });
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // Bound reference to pushlinkCancel, used as the toolbar navigation handler.
        final class PushlinkCancelReference extends FunctionReference implements Function1 {
            PushlinkCancelReference(PushLinkFragment fragment) {
                super(1, fragment);
            }

            public final void invoke(View p1) {
                PushLinkFragment.handleCancel((PushLinkFragment) receiver, p1);
            }

            @Override
            public Object invoke(Object o) {
                invoke((View) o);
                return Unit.INSTANCE;
            }

            @Override
            public final String getName() {
                return "pushlinkCancel";
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(PushLinkFragment.class);
            }

            @Override
            public final String getSignature() {
                return "pushlinkCancel(Landroid/view/View;)V";
            }
        }
        ((Toolbar) _$_findCachedViewById(R.id.pushlink_toolbar)).setNavigationOnClickListener(new ViewClickListenerAdapter(new PushlinkCancelReference(this)));
        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.pushlink_progress);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "pushlink_progress");
        // The timer is bound to the progress bar found just above. Because it is created here,
        // every method that touches it needs onViewCreated to have run first.
        this.timerAnimator = new TimerAnimator(progressBar, 30L);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ViewModel viewModel = ViewModelProviders.of(activity).get(SharedViewModel.class);
            Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(ac\u2026redViewModel::class.java)");
            SharedViewModel sharedViewModel2 = (SharedViewModel) viewModel;
            this.sharedViewModel = sharedViewModel2;
            if (sharedViewModel2 != null) {
                // A null Home is ignored. If a Home arrives before onResume, observation starts
                // here, and onResume then finds an observer and adds none.
                sharedViewModel2.getHomeAvailable().observe(this, new Observer<Home>() {
                    @Override
                    public final void onChanged(Home home) {
                        if (home != null) {
                            PushLinkFragment fragment = PushLinkFragment.this;
                            PushLinkFragment.setPushLinkViewModel(fragment, ViewModelProviders.of(fragment, new HomeViewModelFactory(home)).get(PushLinkViewModel.class));
                            PushLinkFragment.startObservingLinkState(PushLinkFragment.this);
                        }
                    }
                });
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("sharedViewModel");
                throw null;
            }
        } else {
            // onViewCreated requires an attached activity; without one it throws
            // NullPointerException.
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    private final void cancelPushLink(View view) {
        TimerAnimator timerAnimator2 = this.timerAnimator;
        if (timerAnimator2 != null) {
            // The timer stops before BackRequested is handed to the shared actions.
            timerAnimator2.stop();
            SharedViewModel sharedViewModel2 = this.sharedViewModel;
            if (sharedViewModel2 != null) {
                sharedViewModel2.getActions().setValue(new EventWrapper<>(DiscoveryAction.BackRequested.INSTANCE));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("sharedViewModel");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("timerAnimator");
            throw null;
        }
    }

    /**
     * Accessor used by the link-state observer; it throws if onViewCreated has not set the timer.
     */
    public static final TimerAnimator accessTimerAnimator(PushLinkFragment pushLinkFragment) {
        TimerAnimator timerAnimator2 = pushLinkFragment.timerAnimator;
        if (timerAnimator2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timerAnimator");
            throw null;
        }
        return timerAnimator2;
    }

    /**
     * Static bridges for the anonymous observers, each forwarding to a private member of the given
     * fragment.
     */
    public static final void startObservingLinkState(PushLinkFragment pushLinkFragment) {
        pushLinkFragment.observeLinkState();
    }

    public static final void handlePushLinkSuccess(PushLinkFragment pushLinkFragment, String bridgeId) {
        pushLinkFragment.onPushLinkSuccess(bridgeId);
    }

    public static final void handleLinkError(PushLinkFragment pushLinkFragment, String str) {
        pushLinkFragment.notifyLinkError(str);
    }

    public static final void setPushLinkViewModel(PushLinkFragment pushLinkFragment, PushLinkViewModel pushLinkViewModel) {
        pushLinkFragment.pushLinkViewModel = pushLinkViewModel;
    }

    /**
     * The message is only logged; the posted action carries no details of the failure.
     */
    private final void notifyLinkError(String str) {
        TimerAnimator timerAnimator2 = this.timerAnimator;
        if (timerAnimator2 != null) {
            timerAnimator2.stop();
            SharedViewModel sharedViewModel2 = this.sharedViewModel;
            if (sharedViewModel2 != null) {
                // A failure leaves the push-link screen with FinishRequested once the timer has stopped.
                Timber.w("Push link failed: %s", str);
                sharedViewModel2.getActions().setValue(new EventWrapper<>(DiscoveryAction.FinishRequested.INSTANCE));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("sharedViewModel");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("timerAnimator");
            throw null;
        }
    }

    /**
     * The bridge id from the Success state is passed unchanged into BridgeIdReady.
     */
    private final void onPushLinkSuccess(String bridgeId) {
        TimerAnimator timerAnimator2 = this.timerAnimator;
        if (timerAnimator2 != null) {
            timerAnimator2.stop();
            SharedViewModel sharedViewModel2 = this.sharedViewModel;
            if (sharedViewModel2 != null) {
                // Success ends the flow with the added bridge's id once the timer has stopped.
                sharedViewModel2.getActions().setValue(new EventWrapper<>(new DiscoveryAction.BridgeIdReady(bridgeId)));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("sharedViewModel");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("timerAnimator");
            throw null;
        }
    }
}
