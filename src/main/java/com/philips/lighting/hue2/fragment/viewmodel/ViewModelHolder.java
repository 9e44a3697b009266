package com.philips.lighting.hue2.fragment.viewmodel;

import java.io.Serializable;

/**
 * A screen whose state (its view model) a {@link ViewModelStore} keeps.
 *
 * @param <T> the view model's type
 */
public interface ViewModelHolder<T extends Serializable> {
    /** The view model a screen starts with, when none is kept for it. */
    T createViewModel();

    /** Shows the view model. */
    void onViewModelChanged(T viewModel);
}
