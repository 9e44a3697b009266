package com.philips.lighting.hue2.view.notifbar;

import android.content.Context;
import android.os.Looper;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.philips.lighting.hue2.R;

import f.a.a_2;

import androidx.lifecycle.d_2;

/**
 * Container for the {@link ConnectionBanner} and the {@link MessageBanner}. It is attached to a suitable parent
 * of a view and animates itself and the banners when they are shown or dismissed.
 */
public class NotifBar extends LinearLayout implements BannerCallback<View> {

    /**
     * Both banners stay null until attach() assigns them, and most public methods use them
     * unchecked, so a bar built only through a constructor cannot be used.
     */
    private ConnectionBanner connectionBanner;
    private MessageBanner messageBanner;

    public NotifBar(Context context) {super(context);}

    public NotifBar(Context context, AttributeSet attrs) {super(context, attrs);}

    public NotifBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NotifBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Set the bottom margin of this notif bar from parent, if using {@link FrameLayout.LayoutParams}
     *
     * @param marginBottom The margin value from bottom in pixels.
     */
    public void setLowerMargin(int marginBottom) {
        // Throws ClassCastException unless the parent supplies FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.bottomMargin = marginBottom;
        // Setting the params again is what requests a new layout; changing the field alone would
        // not move the bar.
        setLayoutParams(params);
    }

    public void setConnectionBannerActive(boolean active) {
        connectionBanner.setConnectionBannerActive(active);
    }

    @Override
    public void onPreShow(View view) {

        a_2.b("\t\t\t\t" +

                "NotifBar#onPreShow(): NotifBar[%s], Connection[%s], Message[%s], " +

                "Called from [%s] ", getVisibilityDesc(), connectionBanner.getVisibilityDesc(),

                messageBanner.getVisibilityDesc(),

                "");

        // When the connection banner is visible, a message banner uses the default transition
        // instead of the slide and gradient transitions.
        if (isConnectionBannerVisible() && (view instanceof MessageBanner)) {
            TransitionManager.beginDelayedTransition(this);
        } else {
            TransitionSet transitionSet = new TransitionSet()
                    .addTransition(getShowGradientTransition())
                    .addTransition(createSlideIn(view));
            TransitionManager.beginDelayedTransition(this, transitionSet);
        }
        // Visibility changes come after beginDelayedTransition so the transition records the old
        // state first and then animates to the new one.
        view.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    private Transition getShowGradientTransition() {
        // This is read before onPreShow makes the bar visible. A hidden bar fades in, while a bar
        // that is already showing only resizes.
        if (getVisibility() != VISIBLE) {
            Fade gradientTransition = new Fade(Fade.IN);
            gradientTransition.addTarget(this).setDuration(200);
            return gradientTransition;
        } else {
            ChangeBounds resizeTransition = new ChangeBounds();
            resizeTransition.addTarget(this).setDuration(200);
            return resizeTransition;
        }
    }

    private Transition createSlideIn(View view) {
        Slide slideTransition = new Slide();
        slideTransition.addTarget(view).setDuration(200);
        slideTransition.setSlideEdge(Gravity.BOTTOM);
        return slideTransition;
    }

    @Override
    public void onPreDismiss(View view) {

        a_2.b("onPreDismiss() called for [%s]. NotifBar[%s], Connection[%s], Message[%s]",

                view.getClass().getSimpleName(),

                getVisibilityDesc(),

                connectionBanner.getVisibilityDesc(),

                messageBanner.getVisibilityDesc());


        // The bar hides itself only when no banner other than the dismissed one stays visible.
        boolean shouldHideSelf = !(connectionBanner.getVisibility() == VISIBLE && connectionBanner != view || messageBanner.getVisibility() == VISIBLE && messageBanner != view);
        // shouldHideSelf ignores the dismissed view itself, so it is the same whether it is
        // computed before or after that view is set to GONE.
        if (isConnectionBannerVisible() && (view instanceof MessageBanner)) {
            TransitionManager.beginDelayedTransition(this);
        } else {
            TransitionSet transitionSet = new TransitionSet()
                    .addTransition(createSlideOut(view))
                    .addTransition(getDismissGradientTransition(shouldHideSelf));
            TransitionManager.beginDelayedTransition(this, transitionSet);
        }
        view.setVisibility(GONE);
        // While the other banner stays visible, the bar stays too, and ChangeBounds shrinks it
        // around the remaining banner.
        if (shouldHideSelf) {
            setVisibility(GONE);
        }
    }

    private Transition createSlideOut(View view) {
        Slide slideTransition = new Slide();
        slideTransition.addTarget(view).setDuration(200);
        slideTransition.setSlideEdge(Gravity.BOTTOM);
        return slideTransition;
    }

    private Transition getDismissGradientTransition(boolean hideSelf) {
        if (hideSelf) {
            Fade gradientTransition = new Fade(Fade.OUT);
            gradientTransition.addTarget(this).setDuration(200);
            return gradientTransition;
        } else {
            // Triggered to adjust the height/width of this view to occupy empty space.
            ChangeBounds resizeTransition = new ChangeBounds();
            resizeTransition.addTarget(this).setDuration(200);
            return resizeTransition;
        }
    }

    private boolean isConnectionBannerVisible() {
        return connectionBanner.getVisibility() == VISIBLE;
    }

    /**
     * Display a {@link MessageBanner} inside NotifBar for the given {@code bannerMessage}.
     *
     * @param bannerMessage the message to show
     */
    public void showMessageBanner(BannerMessage bannerMessage) {
        showMessageBanner(null, bannerMessage);
    }

    /**
     * Display a {@link MessageBanner} inside NotifBar; when called off the main thread the call is posted to it.
     *
     * @param bannerMessage the message to show
     */

    public void showMessageBanner(d_2 lifecycleOwner, BannerMessage bannerMessage) {
        a_2.c("Showing message banner for identifier : " + bannerMessage.getIdentifier());
        // On the main thread the banner is shown at once. From any other thread the call is queued
        // to run later on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            messageBanner.show(lifecycleOwner, bannerMessage);
        } else {
            post(() -> showMessageBannerNow(lifecycleOwner, bannerMessage));
        }
    }

    private void showMessageBannerNow(d_2 lifecycleOwner, BannerMessage bannerMessage) {
        messageBanner.show(lifecycleOwner, bannerMessage);
    }

    public String getVisibilityDesc() {
        // Any value other than VISIBLE or INVISIBLE is reported as "GONE".
        return getVisibility() == VISIBLE ? "VISIBLE" : getVisibility() == INVISIBLE ? "INVISIBLE" : "GONE";
    }

    /**
     * Hide current {@link BannerMessage} that is being displayed.
     */
    public void hideMessageBanner() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            messageBanner.hide();
        } else {
            post(this::hideMessageBannerNow);
        }
    }

    private void hideMessageBannerNow() {
        messageBanner.hide();
    }

    public void hideMessageBanner(String identifier) {
        a_2.c("call to hide message banner for identifier : " + identifier);
        // Hides only when the identifier matches the message now shown, so a request for an older
        // message leaves a newer one in place.
        if (getMessageBannerIdentifier().equals(identifier)) {
            hideMessageBanner();
        } else {
            a_2.c("ID Did not match : " + getMessageBannerIdentifier());
        }
    }

    public String getMessageBannerIdentifier() {
        return messageBanner.getBannerIdentifier();
    }

    /**
     * Throws IllegalArgumentException when no suitable parent is found above the view.
     */
    public static NotifBar attach(View view, d_2 lifecycleOwner) {
        // Find a suitable parent for the bar
        ViewGroup parent = RootViewFinder.findRootView(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the view");
        }
        // Inflate the NotifBar and attach it there
        NotifBar notifBar = (NotifBar) LayoutInflater.from(view.getContext()).inflate(R.layout.notif_bar, parent, true).findViewById(R.id.notif_bar);
        notifBar.connectionBanner = notifBar.findViewById(R.id.connection_banner);
        notifBar.messageBanner = notifBar.findViewById(R.id.message_banner);
        // The banners are wired up before the bar is returned, so callers never see it with null
        // banners.
        notifBar.connectionBanner.setBannerCallback(notifBar);
        notifBar.messageBanner.setBannerCallback(notifBar);

        lifecycleOwner.a(notifBar.connectionBanner);
        return notifBar;
    }
}
