/*
 * Builds a tab cell from an inflated layout that holds an icon, a label, a badge and a
 * disabled-state image, set up from XML attributes. init reads the attributes, applies the icon,
 * label and badge resources, and starts the tab unselected with its badge hidden. Callers then
 * drive enabled state, selection and badge visibility through setEnabled, setTabSelected and
 * setBadgeVisibility. When the observe-connection attribute is true, attaching to a window
 * subscribes to bridge connection changes, which recolour the badge and decide whether
 * caller-requested visibility is honoured; detaching unsubscribes.
 */
package com.philips.lighting.hue2.fragment.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import hue.libraries.uicomponents.connection.ConnectionAware;
import hue.libraries.uicomponents.text.FormatTextView;

import kotlin.Unit;

/**
 * Simple view with icon, text and a badge.
 */
public class HomeTabView extends RelativeLayout {
    /**
     * Resource ids start at -1 and init replaces them with the attribute value, or with 0 when the
     * attribute is absent; 0 means no resource.
     */
    private int iconResId = -1;
    private int textResId = -1;
    private int badgeResId = -1;
    private boolean observeConnection;
    private ConnectionAware<HomeTabView> connectionAware;

    /**
     * Last badge visibility the caller asked for, VISIBLE or GONE, kept so it can be reapplied
     * when the connection comes back.
     */
    private int badgeVisibility;
    /**
     * False while not connected or waiting for authorisation; then the red badge stays shown and
     * caller-requested visibility is only stored.
     */
    private boolean badgeEnabled = true;

    // Bound by HomeTabView_ViewBinding
    RelativeLayout containerTab;

    ImageView iconTab;

    FormatTextView textTab;

    FormatTextView badgeTab;

    ImageView disabledIv;

    public HomeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HomeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflates the layout into this view and binds its child views, so the views exist before
        // any of the calls below touch them.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.view_home_tab, this, true));

        // Attributes are read by index within R.styleable.HomeTabView, so these indices must
        // follow that array's order.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HomeTabView, 0, 0);
        if (ta != null) {
            iconResId = ta.getResourceId(2, 0);
            textResId = ta.getResourceId(3, 0);
            badgeResId = ta.getResourceId(0, 0);
            observeConnection = ta.getBoolean(1, false);
            // Every value is copied out before recycle, because the TypedArray must not be read
            // after it.
            ta.recycle();

            applyIconResource(iconResId);
            applyTextResource(textResId);
            applyBadgeResource(badgeResId);

            // Leaves the tab unselected and the badge GONE; badgeVisibility becomes GONE whatever
            // the enabled state.
            setTabSelected(false);
            setBadgeVisibility(false);
        }
    }

    private void applyIconResource(final int iconResId) {
        badgeTab.setVisibility(iconResId == 0 ? GONE : VISIBLE);
        // Half alpha matches the unselected look that setTabSelected animates back to.
        iconTab.setAlpha(0.5f);
        iconTab.setImageResource(iconResId);
    }

    private void applyTextResource(final int textResId) {
        textTab.setVisibility(textResId == 0 ? GONE : VISIBLE);
        textTab.setAlpha(0.5f);
        textTab.setFormattedText(textResId);
    }

    public String getText() {
        return textTab.getText().toString();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // ConnectionAware is only created when the attribute asks for it, so otherwise
        // connectionAware stays null and onDetachedFromWindow skips unregistering.
        if (observeConnection) {
            connectionAware = new ConnectionAware<>(this, getContext());
            // The behaviour forwards each reported state to onConnectionStateChanged; a new
            // ConnectionAware is made on every attach.
            connectionAware.addBehavior((hueTabView, connectionState) -> {
                onConnectionStateChanged(connectionState);
                return Unit.INSTANCE;
            });
            /*
            Check the current connection state.
             */
            onConnectionStateChanged(HuePlayApplication.getInstance().getBridgeComponent().getConnectionState());

            // Registration comes after the direct call above, so the badge already matches the
            // current state before any change is delivered.
            connectionAware.registerConnectionAwareness();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (connectionAware != null) {
            connectionAware.unregisterConnectionAwareness();
        }
    }

    public void setBadgeVisibility(boolean visible) {
        /*
        Set this here so that it can be used when the background badge changes based on
        connection state
         */
        badgeVisibility = isTabEnabled() && visible ? VISIBLE : GONE;

        // If the tab is disabled, the stored value is GONE even when visible is true; while
        // disconnected it is stored but not applied, so the red badge stays visible until
        // onConnectionStateChanged applies it on reconnect.
        if (badgeEnabled) {
            badgeTab.setVisibility(badgeVisibility);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (enabled) {
            iconTab.setVisibility(VISIBLE);
            textTab.setVisibility(VISIBLE);
            // Without a badge resource the badge keeps its layout space but stays hidden;
            // otherwise it shows the caller's stored visibility while connected, or VISIBLE, the
            // red badge, while disconnected.
            if (badgeResId == 0) {
                badgeTab.setVisibility(INVISIBLE);

            } else {
                badgeTab.setVisibility(badgeEnabled ? badgeVisibility : VISIBLE);
            }
            disabledIv.setVisibility(INVISIBLE);
        } else {
            // Disabled: icon, label and badge turn INVISIBLE and keep their layout space, and only
            // the disabled image shows.
            iconTab.setVisibility(INVISIBLE);
            textTab.setVisibility(INVISIBLE);
            badgeTab.setVisibility(INVISIBLE);
            disabledIv.setVisibility(VISIBLE);
        }
    }

    private boolean isTabEnabled() {
        return isEnabled();
    }

    private void onConnectionStateChanged(ConnectionState2 connectionState) {
        // Connecting and connected states give the orange badge with its label text, empty without
        // a badge resource, and the caller's stored visibility. Waiting for authorisation and not
        // connected force a visible red badge with no text. Any other state leaves the badge
        // unchanged.
        switch (connectionState) {
            case CONNECTING:
            case CONNECTED_LOCALLY:
            case CONNECTED_REMOTELY:
            case CONNECTED_BOTH:
                badgeEnabled = true;
                updateBadge(R.drawable.orange_badge_small, badgeVisibility,
                        badgeResId == 0 ? "" : getContext().getString(badgeResId));
                break;
            case WAITING_FOR_AUTH:
            case NOT_CONNECTED:
                badgeEnabled = false;
                updateBadge(R.drawable.red_badge_small, VISIBLE, "");
                break;
            default:
                break;
        }

    }

    private void updateBadge(int resourceId, int visibility, String text) {
        badgeTab.setFormattedText(text);
        badgeTab.setBackgroundResource(resourceId);
        badgeTab.setVisibility(visibility);
    }

    private void applyBadgeResource(final int badgeResId) {
        // With id 0 the badge is hidden; otherwise its text is set from the resource.
        if (badgeResId == 0) {
            badgeTab.setVisibility(GONE);
        } else {
            badgeTab.setVisibility(VISIBLE);
            badgeTab.setFormattedText(badgeResId);
        }
    }

    public void setTabSelected(boolean selected) {

        // A new ViewStyler is made on each call; the label gets the selected or the unselected
        // text style.
        ViewStyler viewStyler = new ViewStyler();

        if (selected) {
            viewStyler.applyTextStyle(textTab, viewStyler.getSelectedStyle(getContext()));
        } else {
            viewStyler.applyTextStyle(textTab, viewStyler.getUnselectedStyle(getContext()));
        }

        // Selected parts fade to full alpha and unselected parts to 0.5, the starting alpha set by
        // applyIconResource and applyTextResource.
        iconTab.animate().alpha(selected ? 1.0f : 0.5f).start();
        textTab.animate().alpha(selected ? 1.0f : 0.5f).start();
    }
}
