/*
 * Binds the push link layout to a PushLinkPresenter and runs a progress timer on it. The
 * constructor registers this object with the host lifecycle. From then on, pause and resume events
 * pause and resume the presenter and the timer together. createView inflates the layout through
 * the base class, shows the host-supplied image and creates the TimerAnimator. finishWithResult
 * and cancel both forward to the host callback, and cancel always sends RESULT_CANCELED.
 */
package com.philips.lighting.hue2.fragment.pushlink;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.base.ui.BasePresenterUI;

import java.util.HashMap;

public final class PushLinkUI extends BasePresenterUI<PushLinkPresenter> implements LifecycleObserver {
    /**
     * Maps view ids to views. It is created lazily on the first lookup.
     */
    private HashMap _$_findViewCache;
    private final PushLinkCallback completionListener;
    private final int imageResId;
    private TimerAnimator timerAnimator;

    public PushLinkUI(PushLinkPresenter pushLinkPresenter, Lifecycle lifecycle, PushLinkCallback pushLinkCompleted, int imageResId) {
        super(pushLinkPresenter);
        this.completionListener = pushLinkCompleted;
        this.imageResId = imageResId;
        // Registering here routes later ON_PAUSE and ON_RESUME events to the annotated methods
        // below.
        lifecycle.addObserver(this);
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View root = super.createView(layoutInflater);
        ((ImageView) findCachedView(R.id.pushlink_imageview)).setImageResource(this.imageResId);
        ProgressBar progressBar = (ProgressBar) findCachedView(R.id.pushlink_progress);
        // timerAnimator is assigned only here, so createView must run before the first pause or
        // resume event.
        this.timerAnimator = new TimerAnimator(progressBar, 30L);
        return root;
    }

    public final void finishWithResult(int resultCode) {
        this.completionListener.finishWithResult(resultCode);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onActivityPaused$app_release() {
        // The presenter is paused before the timer, and resume uses the same order.
        presenter.onPause();
        timerAnimator.pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onActivityResumed$app_release() {
        presenter.onResume();
        timerAnimator.resume();
    }

    public final void cancel() {
        this.completionListener.finishWithResult(Activity.RESULT_CANCELED);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_push_link;
    }

    /**
     * Looks up a view in the container view by id, caching the result.
     */
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A cached null reads the same as a miss, so an id that found no view is searched again on
        // each call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View containerView = getContainerView();
            // Nothing is cached while the container view is absent, so a later call can still find
            // the view once it exists.
            if (containerView == null) {
                return null;
            }
            view = containerView.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
