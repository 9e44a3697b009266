package com.philips.lighting.hue2.base;

import android.os.Bundle;
import android.view.View;

import com.philips.lighting.hue2.fragment.BaseFragment;

/**
 * A main-activity screen that shows a view model: each model set is bound to the views (once they
 * exist; the last one set is bound when they are made).
 */
public abstract class BaseFragment2<T> extends BaseFragment {
    private T viewModel;

    public T getViewModel() {
        return viewModel;
    }

    public void setViewModel(T viewModel) {
        this.viewModel = viewModel;
        if (getView() != null && !isViewDestroyed()) {
            bindViewModel(viewModel);
        }
    }

    public abstract void bindViewModel(T viewModel);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewModel != null) {
            bindViewModel(viewModel);
        }
    }
}
