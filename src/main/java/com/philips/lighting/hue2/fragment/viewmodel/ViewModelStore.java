package com.philips.lighting.hue2.fragment.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a screen's view model under a key while the screen is recreated (the key travels in the
 * saved state), and drops it once the screen is gone for good.
 *
 * @param <T> the view model's type
 */
public final class ViewModelStore<T extends Serializable> {
    private static final Map<String, Serializable> VIEW_MODELS = new HashMap<>();

    private final String key;
    private final ViewModelHolder<T> holder;

    public ViewModelStore(String key, ViewModelHolder<T> holder, LifecycleOwner owner) {
        this.key = key;
        this.holder = holder;
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY && !isRecreated(source)) {
                synchronized (VIEW_MODELS) {
                    VIEW_MODELS.remove(key);
                }
            }
        });
    }

    private static boolean isRecreated(LifecycleOwner owner) {
        return owner instanceof androidx.fragment.app.Fragment && ((androidx.fragment.app.Fragment) owner).getActivity() != null
                && ((androidx.fragment.app.Fragment) owner).getActivity().isChangingConfigurations();
    }

    public String getKey() {
        return key;
    }

    public void setViewModel(T viewModel) {
        synchronized (VIEW_MODELS) {
            VIEW_MODELS.put(key, viewModel);
        }
    }

    /** The kept view model; the holder's new one when none is kept. */
    @SuppressWarnings("unchecked")
    public T getViewModel() {
        synchronized (VIEW_MODELS) {
            T viewModel = (T) VIEW_MODELS.get(key);
            if (viewModel == null) {
                viewModel = holder.createViewModel();
                VIEW_MODELS.put(key, viewModel);
            }
            return viewModel;
        }
    }

    public void saveViewModel(Bundle bundle, T viewModel) {
        bundle.putSerializable(key, viewModel);
    }

    /** The view model saved in the bundle (kept again under the key); null when it holds none. */
    @SuppressWarnings("unchecked")
    public T restoreViewModel(Bundle bundle) {
        T viewModel = bundle == null ? null : (T) bundle.getSerializable(key);
        if (viewModel != null) {
            setViewModel(viewModel);
        }
        return viewModel;
    }

    /** Shows the kept view model again. */
    public void refresh() {
        holder.onViewModelChanged(getViewModel());
    }
}
