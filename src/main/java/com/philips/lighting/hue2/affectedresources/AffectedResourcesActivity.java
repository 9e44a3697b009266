/*
 * Shows the resources affected by a pending deletion and lets the user confirm or cancel. onCreate
 * reads AffectedResourcesArgs from the intent extras and builds the view model through a factory.
 * It then wires the recycler view to the shared adapter, attaches the view model and observes its
 * state LiveData. Each emitted state refreshes the list, title and explanation and toggles the
 * toolbar spinner; a Done state ends the activity with RESULT_OK. Back presses and toolbar clicks
 * leave only when the view model's canLeave allows it. The viewModel field must be set in onCreate
 * before any accessor or listener reads it.
 */
package com.philips.lighting.hue2.affectedresources;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.AnalyticsEvent;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import hue.libraries.hueaction.AffectedResourcesArgs;
import hue.libraries.uicomponents.RoundedButton;
import hue.libraries.uicomponents.base.BaseActivity;
import hue.libraries.uicomponents.text.FormatTextView;

import java.util.HashMap;

public final class AffectedResourcesActivity extends BaseActivity {

    /**
     * Created once per activity and shared by the recycler view and bindState, which replaces its
     * items on every state.
     */
    private final ItemListAdapter adapter = new ItemListAdapter();
    /**
     * Assigned only in onCreate; every read goes through a check that throws
     * UninitializedPropertyAccessException if it is still null.
     */
    private AffectedResourcesViewModel viewModel;
    /**
     * Created lazily on the first findViewCached call; it maps view ids to found views.
     */
    private HashMap viewCache;

    /**
     * Static bridge that lets the anonymous observer reach the private finishWithResult.
     */
    public static final void finishWithResult(AffectedResourcesActivity activity) {
        activity.finishWithResult();
    }

    /**
     * Used by the click listeners; it throws if onCreate has not yet assigned the view model.
     */
    public static final AffectedResourcesViewModel getViewModel(AffectedResourcesActivity activity) {
        AffectedResourcesViewModel currentViewModel = activity.viewModel;
        if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        return currentViewModel;
    }

    private final void finishWithResult() {
        // The result Intent carries no data, so the caller learns of success only from RESULT_OK.
        this.setResult(RESULT_OK, new Intent());
        this.finish();
    }

    @Override
    public void onBackPressed() {
        AffectedResourcesViewModel currentViewModel = this.viewModel;
        if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // When canLeave is false, the back press is swallowed: super is not called and the
        // activity stays open.
        if (currentViewModel.canLeave()) {
            Analytics.track(AnalyticsEvent.CANCELLED);
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_affected_resources);
        Intent intent = this.getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The key must match the one the launching code uses when it puts the args into the
            // extras.
            Parcelable parcelable = extras.getParcelable("AFFECTED_RESOURCES_ARGS");
            if (parcelable != null) {
                Intrinsics.checkExpressionValueIsNotNull(parcelable, "intent.extras!!.getParce…FFECTED_RESOURCES_ARGS)!!");
                AffectedResourcesArgs args = (AffectedResourcesArgs) parcelable;
                // ViewModelProviders calls the factory only when no model exists yet for this
                // activity, so after a configuration change the existing model and its original
                // args are reused.
                ViewModel model = ViewModelProviders.of(this, new AffectedResourcesViewModelFactory(args)).get(AffectedResourcesViewModel.class);
                Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th…cesViewModel::class.java)");
                this.viewModel = (AffectedResourcesViewModel) model;
                ((RecyclerView) this.findViewCached(R.id.affected_resources_recycler_view)).addItemDecoration(new SpacingItemDecoration(this));
                RecyclerView recyclerView = (RecyclerView) this.findViewCached(R.id.affected_resources_recycler_view);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView, "affected_resources_recycler_view");
                recyclerView.setAdapter(this.adapter);
                AffectedResourcesViewModel currentViewModel = this.viewModel;
                if (currentViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }

                currentViewModel.attach(this);
                currentViewModel = this.viewModel;
                if (currentViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }

                // The observer is bound to the activity lifecycle, so LiveData delivers states
                // only while the activity is started and drops the observer on destroy.
                currentViewModel.getState().observe(this, new Observer<AffectedResourcesState>() {
                    @Override
                    public final void onChanged(AffectedResourcesState state) {
                        AffectedResourcesActivity activity = AffectedResourcesActivity.this;
                        Intrinsics.checkExpressionValueIsNotNull(state, "it");
                        // Every state is rendered first. Loading then shows the spinner, Done
                        // hides it and finishes, and any other state leaves the spinner unchanged.
                        AffectedResourcesActivity.renderState(activity, state);
                        if (state instanceof AffectedResourcesState.Loading) {
                            ProgressBar spinner = (ProgressBar) ((Toolbar) AffectedResourcesActivity.this.findViewCached(R.id.affected_resources_toolbar)).findViewById(R.id.progress_spinner);
                            Intrinsics.checkExpressionValueIsNotNull(spinner, "affected_resources_toolbar.progress_spinner");
                            spinner.setVisibility(View.VISIBLE);
                        } else if (state instanceof AffectedResourcesState.Done) {
                            ProgressBar spinner = (ProgressBar) ((Toolbar) AffectedResourcesActivity.this.findViewCached(R.id.affected_resources_toolbar)).findViewById(R.id.progress_spinner);
                            Intrinsics.checkExpressionValueIsNotNull(spinner, "affected_resources_toolbar.progress_spinner");
                            spinner.setVisibility(View.GONE);
                            AffectedResourcesActivity.finishWithResult(AffectedResourcesActivity.this);
                        }

                    }
                });
                ((RoundedButton) this.findViewCached(R.id.affected_resources_confirm_delete)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Confirming only starts the deletion; the activity closes later, when the
                        // view model emits Done.
                        AffectedResourcesActivity.getViewModel(AffectedResourcesActivity.this).confirmDeletion(AffectedResourcesActivity.this);
                    }
                });
                ((Toolbar) this.findViewCached(R.id.affected_resources_toolbar)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // This path calls finish without setResult, so the caller receives the
                        // default RESULT_CANCELED, unlike the Done path.
                        if (AffectedResourcesActivity.getViewModel(AffectedResourcesActivity.this).canLeave()) {
                            Analytics.track(AnalyticsEvent.CANCELLED);
                            AffectedResourcesActivity.this.finish();
                        }

                    }
                });
                return;
            }

            // Reached when extras exist but hold nothing under the key; it throws
            // NullPointerException.
            Intrinsics.throwNpe();
            return;
        }

        // Reached when the intent has no extras at all.
        Intrinsics.throwNpe();
    }

    @Override
    protected Function2<Object, ConnectionState2, Unit> createRequestCallback() {
        // Connection state callbacks are ignored on this screen.
        return NoopStateListener.INSTANCE;
    }

    /**
     * Static bridge so the observer can call the private bindState.
     */
    public static final void renderState(AffectedResourcesActivity activity, AffectedResourcesState state) {
        activity.bindState(state);
    }

    private final void bindState(AffectedResourcesState state) {
        this.adapter.setItems(state.getItems());
        ((Toolbar) this.findViewCached(R.id.affected_resources_toolbar)).setTitle(state.getTitle());
        ((FormatTextView) this.findViewCached(R.id.affected_resource_explanation)).setText(state.getExplanation());
    }

    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Ids are boxed to Integer keys. A null result from findViewById is stored too, but get
        // then returns null again, so missing views are looked up on every call.
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
