/*
 * Holds four Swatch views inflated from a layout and routes clicks and state updates to them. Once
 * inflation ends, onFinishInflate collects the swatches in a fixed order. setupSwatches then gives
 * each one its position index and a click listener that reports that index through the replaceable
 * listener function. The exposed Observer applies each incoming list of states to the swatches by
 * position.
 */
package hue.libraries.uicomponents.swatches;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import hue.libraries.uicomponents.R;

import java.util.HashMap;
import java.util.List;

public final class SwatchesContainer extends LinearLayout {
    /**
     * The default listener ignores the index, so clicks before setListener do nothing.
     */
    private Function1<? super Integer, Unit> listener = DefaultIndexListener.INSTANCE;
    /**
     * Null until onFinishInflate or setSwatches runs; getSwatches throws until then.
     */
    public List<Swatch> swatches;
    private final Observer<List<SwatchState>> swatchStatesObserver = new Observer<List<SwatchState>>() {
        @Override
        public final void onChanged(List<SwatchState> swatchStates) {
            // A null update is ignored.
            if (swatchStates != null) {
                // zip stops at the shorter list, so three states leave the fourth swatch unchanged
                // and a fifth state is dropped.
                for (Pair<SwatchState, Swatch> pair : CollectionsKt.zip(swatchStates, getSwatches())) {
                    ((Swatch) pair.getSecond()).setState((SwatchState) pair.getFirst());
                }
            }
        }
    };

    private HashMap viewCache;

    /**
     * A lookup that finds nothing caches null, and because a null entry counts as missing,
     * findViewById is tried again on the next call.
     */
    public View findCachedViewById(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Both arguments must be non-null, so this constructor serves inflation from XML; inflate
     * attaches the swatches_container children to this view.
     */
    public SwatchesContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attributeSet");
        LinearLayout.inflate(context, R.layout.swatches_container, this);
    }

    public final Function1<Integer, Unit> getListener() {
        return
                (Function1<Integer, Unit>) listener;
    }

    public final Observer<List<SwatchState>> getSwatchStatesObserver() {
        return
                swatchStatesObserver;
    }

    public final List<Swatch> getSwatches() {
        List<Swatch> list = swatches;
        if (list != null) {
            return
                    list;
        }
        // Throws UninitializedPropertyAccessException when read before the list is set.
        Intrinsics.throwUninitializedPropertyAccessException("swatches");
        throw null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The order of these ids fixes the indices 0 to 3 that clicks report; each found view must
        // be a Swatch or the cast fails.
        swatches = CollectionsKt.listOf(new Swatch[]{(Swatch) findCachedViewById(R.id.first_swatch),
                (Swatch) findCachedViewById(R.id.second_swatch), (Swatch) findCachedViewById(R.id.third_swatch), (Swatch) findCachedViewById(R.id.fourth_swatch)});

        // Must follow the list assignment, since setup walks that list.
        setupSwatches();
    }

    public final void setListener(Function1<? super Integer, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "<set-?>");
        this.listener = listener;
    }

    /**
     * Replaces the list without rewiring indices or click listeners; only the state observer uses
     * the new list.
     */
    public final void setSwatches(List<Swatch> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        swatches = list;
    }

    private final void setupSwatches() {
        List<Swatch> list = swatches;
        if (list != null) {
            int i = 0;
            for (Object obj : list) {
                Swatch swatch = (Swatch) obj;
                // Position in the list becomes the swatch's index, matching what its click
                // reports.
                swatch.setIndex(i);
                swatch.setOnClickListener(new SwatchClickListener(i, this));
                i++;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("swatches");
        throw null;
    }
}
