package com.philips.lighting.hue2.mvp.base;

/**
 * A presenter and the view it drives, given to it when that view is made.
 */
public abstract class BasePresenter<V> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }
}
