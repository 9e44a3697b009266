/*
 * Hosts the connection and message banners in one bar, added to a parent found from a view. The
 * bar acts as their BannerCallback, so every show or dismiss goes through its animated
 * transitions. attach inflates the bar, links both banners to it and puts the connection banner on
 * the lifecycle. onPreShow and onPreDismiss start a delayed transition before changing visibility,
 * sliding the banner from the bottom and fading or resizing the bar, and the bar hides itself once
 * no banner stays visible. The public message methods run the message banner's calls on the main
 * thread, posting them when called from another thread.
 */
package hue.libraries.uicomponents.notifbar;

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

import androidx.lifecycle.Lifecycle;

import hue.libraries.uicomponents.R;

import timber.log.Timber;

public class NotifBar extends LinearLayout implements BannerCallback<View> {

    private ConnectionBanner connectionBanner;
    private MessageBanner messageBanner;

    public NotifBar(Context context) {
        super(context);
    }

    public NotifBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotifBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NotifBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Throws IllegalArgumentException when ViewGroupFinder finds no parent. Because inflate
     * attaches to the container, it returns the container, so the bar is looked up by id inside
     * it. Only the connection banner observes this lifecycle; the message banner takes one per
     * message.
     */
    public static NotifBar attach(View source, Lifecycle lifecycle) {
        ViewGroup parentContainer = ViewGroupFinder.findParent(source);
        if (parentContainer == null) {
            throw new IllegalArgumentException("No suitable parent found from the view");
        }

        LayoutInflater inflater = LayoutInflater.from(source.getContext());
        View view = inflater.inflate(R.layout.notif_bar, parentContainer, true);

        NotifBar notifBar = view.findViewById(R.id.notif_bar);
        notifBar.connectionBanner = notifBar.findViewById(R.id.connection_banner);
        notifBar.messageBanner = notifBar.findViewById(R.id.message_banner);
        notifBar.connectionBanner.setBannerCallback(notifBar);
        notifBar.messageBanner.setBannerCallback(notifBar);

        lifecycle.addObserver(notifBar.connectionBanner);
        return notifBar;
    }

    /**
     * Delegates to the message banner, so the result is "" when no message is shown or it has no
     * identifier.
     */
    public String getMessageBannerIdentifier() {
        return this.messageBanner.getBannerIdentifier();
    }


    public String getVisibilityDesc() {
        int visibility = getVisibility();

        if (visibility == View.VISIBLE) {
            return "VISIBLE";
        } else if (visibility == View.INVISIBLE) {
            return "INVISIBLE";
        } else {
            return "GONE";
        }
    }

    /**
     * Relies on attach having set connectionBanner; the constructors alone leave it null.
     */
    public void setConnectionBannerActive(boolean isActive) {
        connectionBanner.setConnectionBannerActive(isActive);
    }

    /**
     * Casts to FrameLayout.LayoutParams, so it expects a FrameLayout parent; setLayoutParams
     * reapplies the params so the new margin takes effect.
     */
    public void setLowerMargin(int bottomMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        params.bottomMargin = bottomMargin;
        this.setLayoutParams(params);
    }

    private boolean isConnectionBannerVisible() {
        return connectionBanner.getVisibility() == VISIBLE;
    }

    @Override
    public void onPreShow(final View view) {
        Timber.d("\t\t\t\tNotifBar#onPreShow(): NotifBar[%s], Connection[%s], Message[%s], Called from [%s] ",
                getVisibilityDesc(),
                connectionBanner.getVisibilityDesc(),
                messageBanner.getVisibilityDesc(),
                "");


        // A message joining a visible connection banner uses the default transition; otherwise the
        // bar fades in when hidden or resizes when shown, and the banner slides in from the
        // bottom.
        if (isConnectionBannerVisible() && view instanceof MessageBanner) {
            TransitionManager.beginDelayedTransition(this);
        } else {
            TransitionManager.beginDelayedTransition(this,
                    new TransitionSet()
                            .addTransition(getShowGradientTransition())
                            .addTransition(slideInTransition(view)));
        }

        // Changed after beginDelayedTransition so the transition captures and animates the change.
        view.setVisibility(VISIBLE);
        this.setVisibility(VISIBLE);
    }

    @Override
    public void onPreDismiss(final View view) {
        Timber.d("onPreDismiss() called for [%s]. NotifBar[%s], Connection[%s], Message[%s]",
                view.getClass().getSimpleName(),
                getVisibilityDesc(),
                connectionBanner.getVisibilityDesc(),
                messageBanner.getVisibilityDesc()
                );

        // The bar itself hides when no other banner stays visible
        boolean isHidingSelf  = connectionBanner.getVisibility() != VISIBLE || connectionBanner == view;
               // Example: with the connection banner GONE and the message banner VISIBLE,
               // dismissing the message gives true and the bar fades out; while the connection
               // banner stays visible, dismissing the message gives false.
               isHidingSelf &= messageBanner.getVisibility() != VISIBLE || messageBanner == view;

        // With a visible connection banner, a leaving message uses the default transition;
        // otherwise the banner slides out and the bar fades out when hiding or resizes when
        // staying.
        if (isConnectionBannerVisible() && view instanceof MessageBanner) {
            TransitionManager.beginDelayedTransition(this);
        } else {
            TransitionManager.beginDelayedTransition(this,
                    new TransitionSet()
                            .addTransition(slideOutTransition(view))
                            .addTransition(createFadeOrBoundsTransition(isHidingSelf)));
        }

        view.setVisibility(GONE);

        if (isHidingSelf) {
            this.setVisibility(GONE);
        }
    }

    /**
     * Both branches target only the bar and last 200 ms.
     */
    private Transition createFadeOrBoundsTransition(boolean isHideDirection) {
        Transition transition;

        if (isHideDirection) {
            transition = new Fade(Fade.OUT);
            transition.addTarget(this).setDuration(200);
        } else {
            transition = new ChangeBounds();
            transition.addTarget(this).setDuration(200);
        }

        return transition;
    }

    /**
     * Must be built before the bar's visibility changes, since it reads whether the bar is hidden
     * now.
     */
    private Transition getShowGradientTransition() {
        Transition transition;

        if (this.getVisibility() != VISIBLE) {
            transition = new Fade(Fade.IN);
            transition.addTarget(this).setDuration(200);
        } else {
            transition = new ChangeBounds();
            transition.addTarget(this).setDuration(200);
        }
        return transition;
    }

    /**
     * Slides only the given banner from the bottom edge over 200 ms; slideOutTransition builds the
     * same transition for leaving.
     */
    private Transition slideInTransition(View mainView) {
        Transition transition;
        transition = new Slide();
        transition.addTarget(mainView).setDuration(200);
        ((Slide)transition).setSlideEdge(Gravity.BOTTOM);
        return transition;
    }

    private Transition slideOutTransition(View mainView) {
        Transition transition;
        transition = new Slide();
        transition.addTarget(mainView).setDuration(200);
        ((Slide)transition).setSlideEdge(Gravity.BOTTOM);
        return transition;
    }

    /**
     * View updates need the main thread, so calls from other threads are posted to this view's
     * queue; the lifecycle may be null.
     */
    public void showMessageBanner(Lifecycle lifecycle, MessageData messageData) {
        Timber.i("Showing message banner for identifier : " + messageData.getIdentifier());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            messageBanner.showBanner(lifecycle, messageData);
        } else {
            post(() -> messageBanner.showBanner(lifecycle, messageData));
        }
    }

    /**
     * Passes no lifecycle, so ON_PAUSE never dismisses this message.
     */
    public void showMessage(MessageData messageData) {
        showMessageBanner(null, messageData);
    }

    public void show(Banner banner) {
        showMessage(banner.toMessageData());
    }

    /**
     * Affects only the message banner; the connection banner follows the connection state.
     */
    public void hide() {
        hideMessageBanner();
    }

    public void hideMessageBanner() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            messageBanner.dismiss();
        } else {
            post(() -> messageBanner.dismiss());
        }
    }

    /**
     * Hides only when the identifier equals the one on screen; a mismatch is just logged, and a
     * null identifier never matches.
     */
    public void hideMessageBannerById(String identifier) {
        Timber.i("call to hide message banner for identifier : " + identifier);
        if (this.getMessageBannerIdentifier().equals(identifier)) {
            hideMessageBanner();
        } else {
            Timber.i("ID Did not match : " + this.getMessageBannerIdentifier());
        }
    }
}
