/*
 * Shows one user message with an optional action button and asks a BannerCallback, set by
 * NotifBar, to show or dismiss it. showBanner rejects a message of lower priority than the one on
 * screen, keeps a weak reference to the message's listener, moves its lifecycle observer to the
 * given lifecycle and fills the views. currentMessage holds the message on screen; each closing
 * path clears it and, when the banner was visible or tapped, tells the listener whether the user
 * dismissed it. ON_PAUSE dismisses the banner, and detaching from the window removes the lifecycle
 * observer.
 */
package hue.libraries.uicomponents.notifbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.BannerShownEvent;

import hue.libraries.uicomponents.R;
import hue.libraries.uicomponents.RoundedButton;
import hue.libraries.uicomponents.text.FormatTextView;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class MessageBanner extends LinearLayout implements LifecycleObserver {
    private FormatTextView messageText;
    private RoundedButton actionButton;
    private BannerCallback<View> bannerCallback;
    /**
     * The message on screen, or null after any dismissal; the priority check and
     * getBannerIdentifier both read it.
     */
    private MessageData currentMessage;
    /**
     * The lifecycle observed last; it is kept after removal, so a later removeLifecycleObserver
     * call only repeats the removal.
     */
    private Lifecycle lifecycle;
    /**
     * Held weakly so the banner does not keep the message's listener alive; notifyListener skips a
     * listener that has been collected.
     */
    private WeakReference<MessageBannerListener> listenerRef;

    public MessageBanner(Context context) {
        super(context);
        init(context);
    }

    public MessageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MessageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.user_message_banner_content, this, true);
        messageText = findViewById(R.id.message);
        actionButton = findViewById(R.id.message_banner_button);
    }

    /**
     * Returns "" both when no message is shown and when its identifier is empty, so callers never
     * receive null.
     */
    public String getBannerIdentifier() {
        if (currentMessage != null) {
            String identifier = currentMessage.getIdentifier();
            return TextUtils.isEmpty(identifier) ? "" : identifier;
        }
        return "";
    }

    /**
     * Runs before currentMessage is replaced, so the comparison is against the message already on
     * screen: showing identifier "A" again over "A" sends no event, while an empty identifier
     * always counts as new. The event also needs both a tracking category and an action.
     */
    private void trackAnalytics(MessageData data) {
        if (TextUtils.isEmpty(data.getIdentifier()) || !getBannerIdentifier().equals(data.getIdentifier())) {
            if (!TextUtils.isEmpty(data.getTrackingCategory()) && !TextUtils.isEmpty(data.getTrackingAction())) {
                Analytics.track(new BannerShownEvent(data.getTrackingCategory(), data.getTrackingAction()));
            }
        }
    }

    private void removeLifecycleObserver() {
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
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
     * Bound to ON_PAUSE. Clears the message, then, only if the banner is visible, hides it and
     * reports wasDismissed=false.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onContainerStop() {
        currentMessage = null;
        if (isVisibleBanner()) {
            bannerCallback.onPreDismiss(this);
            notifyListener(false);
        }
    }

    /**
     * Stops observing the lifecycle, so a detached banner no longer receives its events.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeLifecycleObserver();
    }

    public void setBannerCallback(NotifBar callback) {
        this.bannerCallback = callback;
    }

    private void showMessage(MessageData messageData) {
        Timber.e("Show banner: %s %s", messageData.getPriority().name(), messageData.getMessage());
        // Uses the icon resource as the start drawable; a resource id of 0 leaves no icon.
        messageText.setCompoundDrawablesWithIntrinsicBounds(messageData.getIconRes(), 0, 0, 0);
        messageText.setFormattedText(messageData.getMessage());

        // An empty or null button text hides the button; otherwise the button gets the text and a
        // listener that also closes the banner.
        if (TextUtils.isEmpty(messageData.getButtonText())) {
            actionButton.setVisibility(GONE);
        } else {
            actionButton.setText(messageData.getButtonText());
            actionButton.setVisibility(VISIBLE);
            actionButton.setOnClickListener(createClickListener(this, messageData.getButtonClickListener()));
        }

        if (messageData.isDismissibleOnClick()) {
            setOnClickListener(createDismissListener(this));
        } else {
            // Clears the previous message's dismiss listener, so tapping a message that is not
            // dismissible does nothing.
            setOnClickListener(null);
        }
        trackAnalytics(messageData);
        currentMessage = messageData;
        // Only a hidden banner asks the callback to show it; a visible banner just swaps its
        // content.
        if (getVisibility() != VISIBLE) {
            bannerCallback.onPreShow(this);
        }
    }

    /**
     * A null lifecycle still drops the previous observer but adds none, so that message closes
     * only through a tap or dismiss().
     */
    public void showBanner(Lifecycle lifecycle, MessageData messageData) {
        if (hasHigherPriority(messageData)) {
            Timber.e("Skipped showing banner. Current banner has higher priority. %s", messageData.getMessage());
            return;
        }

        // Replaced before the views change, so a replaced message's listener is never notified.
        listenerRef = new WeakReference<>(messageData.getListener());

        // Keeps the banner on at most one lifecycle.
        removeLifecycleObserver();

        if (lifecycle != null) {
            this.lifecycle = lifecycle;
            this.lifecycle.addObserver(this);
        }

        showMessage(messageData);
    }

    public boolean isVisibleBanner() {
        return getVisibility() == VISIBLE;
    }

    /**
     * True only when a message is on screen and the new one ranks lower than it.
     */
    private boolean hasHigherPriority(MessageData potentialMessage) {
        return currentMessage != null && potentialMessage.hasLowerPriorityThan(currentMessage);
    }

    /**
     * With no button listener the tap counts as a dismissal and the listener hears true. With a
     * button listener, that listener runs first with the banner as its view, and the listener
     * hears false. Either way the message is cleared and the bar hides the banner.
     */
    private static OnClickListener createClickListener(final MessageBanner banner, final OnClickListener internalClickListener) {
        return view -> {
            boolean wasDismissed = true;
            if (internalClickListener != null) {
                internalClickListener.onClick(banner);
                wasDismissed = false;
            }
            banner.notifyListener(wasDismissed);
            banner.currentMessage = null;
            banner.bannerCallback.onPreDismiss(banner);
        };
    }

    /**
     * wasDismissed is true for a user dismissal (a tap on a dismissible banner or on a button with
     * no listener) and false for button actions and programmatic closes.
     */
    private void notifyListener(boolean wasDismissed) {
        if (listenerRef != null) {
            MessageBannerListener listener = listenerRef.get();
            if (listener != null) {
                listener.onBannerClosed(wasDismissed);
            }
        }
    }

    /**
     * Clears the message, tells the listener it was dismissed, then asks the bar to hide the
     * banner.
     */
    private static OnClickListener createDismissListener(MessageBanner banner) {
        return view -> {
            banner.currentMessage = null;
            banner.notifyListener(true);
            banner.bannerCallback.onPreDismiss(banner);
        };
    }

    /**
     * When the banner is not visible this only clears the message; the listener hears false only
     * when a visible banner is closed.
     */
    public void dismiss() {
        currentMessage = null;
        if (isVisibleBanner()) {
            bannerCallback.onPreDismiss(this);
            notifyListener(false);
        }
    }

}
