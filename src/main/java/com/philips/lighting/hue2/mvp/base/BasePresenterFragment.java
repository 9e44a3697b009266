package com.philips.lighting.hue2.mvp.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A screen's view part, made by its host fragment: it inflates its layout, hands itself to its
 * presenter and then sets its views up.
 */
public abstract class BasePresenterFragment<P extends BasePresenter> {
    protected final P presenter;
    protected Context context;
    private View containerView;

    protected BasePresenterFragment(P presenter) {
        this.presenter = presenter;
    }

    public abstract int getLayoutId();

    public abstract void onViewCreated(View view);

    @SuppressWarnings("unchecked")
    public View createView(LayoutInflater inflater) {
        context = inflater.getContext();
        containerView = inflater.inflate(getLayoutId(), null, false);
        presenter.attachView(this);
        onViewCreated(containerView);
        return containerView;
    }

    public View getContainerView() {
        return containerView;
    }
}
