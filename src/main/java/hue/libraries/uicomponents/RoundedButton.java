/*
 * A text button that draws itself in one of six palette styles and, when an attribute asks for it,
 * enables itself only while the bridge is connected. It acts as its own lifecycle owner so it can
 * observe connection-state LiveData. The constructor moves it to CREATED and registers an
 * observer; attaching to a window moves it to RESUMED so the observer receives values; detaching
 * drops it back and unregisters. The LiveData is built lazily once per button and reused across
 * attach and detach.
 */
package hue.libraries.uicomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Text button with several styles, whose colors come from {@link ButtonColorPalette}.
 * Depending on its connection behavior it follows the connection state.
 */
public final class RoundedButton extends AppCompatButton implements LifecycleOwner {

    /**
     * Driven by hand from the constructor and the attach and detach callbacks, since a view has no
     * lifecycle of its own.
     */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    /**
     * Evaluated once on first use, which is the observeConnectionState call in the constructor, so
     * every later call gets the same LiveData.
     */
    private final Lazy<LiveData<ConnectionState2>> connectionStateLiveData;

    private final ButtonColorPalette colorPalette;
    /**
     * Read from the connection_behavior attribute with default 0; any value other than 1 leaves
     * the enabled state untouched by the connection.
     */
    private int connectionBehavior;

    public RoundedButton(Context context) {
        this(context, null, 0, 0);
    }

    public RoundedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public RoundedButton(Context context, AttributeSet attributeSet, int style) {
        this(context, attributeSet, style, 0);
    }

    public RoundedButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.colorPalette = new ButtonColorPalette(context);
        this.connectionStateLiveData = LazyKt.lazy(new ConnectionStateLiveDataFactory(context));

        // The style type defaults to 1 when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedButton);
        setStyle(a.getInt(R.styleable.RoundedButton_type, 1));
        this.connectionBehavior = a.getInt(R.styleable.RoundedButton_connection_behavior, 0);
        a.recycle();

        // At CREATED the observer registered next is inactive, so it gets no value until the view
        // is attached and the state reaches RESUMED.
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        observeConnectionState();
    }

    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first drops the observer registered by the constructor, so only one observer is
        // registered at a time.
        getConnectionStateLiveData().removeObservers(this);
        observeConnectionState();
        // Moving to RESUMED makes the observer active, and LiveData then delivers its current
        // value if it has one, so the enabled state catches up at once.
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        // Returning to CREATED and removing the observer releases it while detached. Attaching
        // again observes anew, so a re-attached button still follows the connection.
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        getConnectionStateLiveData().removeObservers(this);
    }

    /**
     * Types 1 and 2 use the bold body text, 3 to 6 the large bold text; any other value, such as 0
     * or 7, falls back to type 1. The text color is set after the text appearance so the palette
     * color wins over any color the appearance carries.
     */
    public final void setStyle(int style) {
        switch (style) {
            case 1:
                setBackground(this.colorPalette.background1());
                setTextAppearance(getContext(), R.style.TextStyle_BodyBold);
                setTextColor(this.colorPalette.textColor1());
                return;
            case 2:
                setBackground(this.colorPalette.background2());
                setTextAppearance(getContext(), R.style.TextStyle_BodyBold);
                setTextColor(this.colorPalette.textColor2());
                return;
            case 3:
                setBackground(this.colorPalette.background3());
                setTextAppearance(getContext(), R.style.TextStyle_BodyLargeBold);
                setTextColor(this.colorPalette.textColor3());
                return;
            case 4:
                setBackground(this.colorPalette.background4());
                setTextAppearance(getContext(), R.style.TextStyle_BodyLargeBold);
                setTextColor(this.colorPalette.textColor4());
                return;
            case 5:
                setBackground(this.colorPalette.background5());
                setTextAppearance(getContext(), R.style.TextStyle_BodyLargeBold);
                setTextColor(this.colorPalette.textColor5());
                return;
            case 6:
                setBackground(this.colorPalette.background6());
                setTextAppearance(getContext(), R.style.TextStyle_BodyLargeBold);
                setTextColor(this.colorPalette.textColor6());
                return;
            default:
                setBackground(this.colorPalette.background1());
                setTextAppearance(getContext(), R.style.TextStyle_BodyBold);
                setTextColor(this.colorPalette.textColor1());
                return;
        }
    }

    // With connection behavior 1 the button is enabled only while connected.
    private final void observeConnectionState() {
        getConnectionStateLiveData().observe(this, new Observer<ConnectionState2>() {
            @Override
            public final void onChanged(ConnectionState2 connectionState) {
                // A null state leaves the enabled state as it was.
                if (connectionState != null) {
                    int behavior = RoundedButton.this.connectionBehavior;
                    if (behavior != 0 && behavior == 1) {
                        RoundedButton.this.setEnabled(connectionState.isConnected());
                    }
                }
            }
        });
    }

    private final LiveData<ConnectionState2> getConnectionStateLiveData() {
        Lazy<LiveData<ConnectionState2>> lazy = this.connectionStateLiveData;
        return lazy.getValue();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
