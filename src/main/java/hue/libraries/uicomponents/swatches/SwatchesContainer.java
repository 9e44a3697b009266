package hue.libraries.uicomponents.swatches;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import g.s;
import g.z.d.k_2;

import hue.libraries.uicomponents.R;

import java.util.HashMap;
import java.util.List;

public final class SwatchesContainer extends LinearLayout {
    /**
     * Starts as a shared no-op so clicks before setListener are ignored.
     */
    private g.z.c.b_2<? super Integer, s> listener = DefaultIndexListener.INSTANCE;
    public List<Swatch> swatches;
    private final Observer<List<SwatchState>> swatchStatesObserver = new Observer<List<SwatchState>>() {
        @Override
        public final void onChanged(List<SwatchState> swatchStates) {
            // A null update is ignored; otherwise each pair applies a SwatchState to a Swatch.
            if (swatchStates != null) {
                for (g.k_2 pair : g.u.h_2.f(swatchStates, getSwatches())) {
                    ((Swatch) pair.d()).setState((SwatchState) pair.c());
                }
            }
        }
    };

    private HashMap viewCache;

    /**
     * Caches lookups by id; an id found missing is stored as null and looked up again next time.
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

    public SwatchesContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        k_2.b(context, "context");
        k_2.b(attributeSet, "attributeSet");
        LinearLayout.inflate(context, R.layout.swatches_container, this);
    }

    public final g.z.c.b_2<Integer, s> getListener() {
        return
                (g.z.c.b_2<Integer, s>) listener;
    }

    public final Observer<List<SwatchState>> getSwatchStatesObserver() {
        return
                swatchStatesObserver;
    }

    /**
     * Unset swatches ends in a throw, never a null return.
     */
    public final List<Swatch> getSwatches() {
        List<Swatch> list = swatches;
        if (list != null) {
            return
                    list;
        }
        k_2.c("swatches");
        throw null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // List order fixes each swatch's index, so first to fourth map to 0 to 3 in listener
        // calls.
        swatches = g.u.h_2.c(new Swatch[]{(Swatch) findCachedViewById(R.id.first_swatch),
                (Swatch) findCachedViewById(R.id.second_swatch), (Swatch) findCachedViewById(R.id.third_swatch), (Swatch) findCachedViewById(R.id.fourth_swatch)});

        // Must follow building the list; setSwatches later does not rerun this, so indices and
        // click handlers stay on these four.
        setupSwatches();
    }

    public final void setListener(g.z.c.b_2<? super Integer, s> listener) {
        k_2.b(listener, "<set-?>");
        this.listener = listener;
    }

    public final void setSwatches(List<Swatch> list) {
        k_2.b(list, "<set-?>");
        swatches = list;
    }

    private final void setupSwatches() {
        List<Swatch> list = swatches;
        if (list != null) {
            int i = 0;
            for (Object obj : list) {
                Swatch swatch = (Swatch) obj;
                swatch.setIndex(i);
                swatch.setOnClickListener(new SwatchClickListener(i, this));
                i++;
            }
            return;
        }
        k_2.c("swatches");
        throw null;
    }
}
