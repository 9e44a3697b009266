package com.philips.lighting.hue2.base.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.philips.lighting.hue2.mvp.base.BasePresenter;

/**
 * A screen's view part, made of its layout and driven by its presenter, which gets this view
 * when the view part is made.
 *
 * @param <P> the presenter's type
 */
public abstract class BasePresenterUI<P extends BasePresenter> {
    protected final P presenter;
    private View containerView;

    @SuppressWarnings("unchecked")
    protected BasePresenterUI(P presenter) {
        this.presenter = presenter;
        presenter.attachView(this);
    }

    /** Inflates the layout; its root is the container view. */
    public View createView(LayoutInflater layoutInflater) {
        containerView = layoutInflater.inflate(getLayoutId(), null);
        return containerView;
    }

    /** The layout's root; null until createView. */
    public View getContainerView() {
        return containerView;
    }

    public abstract int getLayoutId();
}
