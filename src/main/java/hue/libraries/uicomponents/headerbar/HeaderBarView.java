/*
 * Header bar with a back button, a title, a brightness slider with a percentage label and a
 * rounded background card. Outside code pushes HeaderBarState values through stateObserver. Each
 * state sets the slider's brightness, paints the card either with a solid color or a gradient
 * bitmap, applies a contrasting foreground color to icons, text and the status bar flag, sets the
 * title and chooses between the slider and its "off" image. While the user drags the slider, the
 * percentage label replaces the title and back button, and brightness changes go to
 * brightnessUpdateListener. The back click and brightness listeners start as no-ops, and child
 * views are looked up through a lazily filled cache.
 */
package hue.libraries.uicomponents.headerbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.lifecycle.Observer;

import com.philips.lighting.hue.sdk.wrapper.device.light.AverageBrightnessComputerKt;
import com.philips.lighting.hue.sdk.wrapper.device.light.Light;
import com.philips.lighting.hue2.util.ColorUtils;
import com.philips.research.sc.colorextraction.wrapper.LinearGradientHelper;

import hue.libraries.uicomponents.R;
import hue.libraries.uicomponents.widgets.HueBrightnessSlider;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HeaderBarView extends FrameLayout {

  /**
   * The no-op default lets clicks and the getter work before a listener is set.
   */
  private Function0<Unit> backButtonClickListener =
          HeaderBarView.DefaultBackClickListener.INSTANCE;
  private Function2<? super Integer, ? super Boolean, Unit>
      brightnessUpdateListener = HeaderBarView.DefaultBrightnessListener.INSTANCE;
  /**
   * Dragging runs in three steps. Touch start swaps to the percentage layout. Every progress
   * change updates the label and reports the value with fromUser set to true. Touch end restores
   * the title layout and reports the final progress with fromUser set to false.
   */
  private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

    @Override
    public void onProgressChanged(
            @NonNull SeekBar seekBar,
            int progress,
            boolean fromUser) {
      Intrinsics.checkNotNullParameter(seekBar, "seekBar");
      setBrightnessPercentage(progress);
      invokeBrightnessListener(progress, true);
    }

    @Override
    public void onStartTrackingTouch(@NonNull SeekBar seekBar) {
      Intrinsics.checkNotNullParameter(seekBar, "seekBar");
      showBrightnessLayout();
    }

    @Override
    public void onStopTrackingTouch(@NonNull SeekBar seekBar) {
      Intrinsics.checkNotNullParameter(seekBar, "seekBar");
      showTitleLayout();
      int progress = seekBar.getProgress();
      invokeBrightnessListener(progress, false);
    }
  };

  /**
   * Built in the constructor and exposed through getStateObserver; states reach the view only once
   * callers subscribe this observer to a source of HeaderBarState.
   */
  private final Observer<HeaderBarState> stateObserver;
  private HashMap viewCache;

    public HeaderBarView(
      @NonNull Context context,
      @NonNull AttributeSet attrs) {
    super(context, attrs);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(attrs, "attrs");
    // Inflated with attachToRoot true, so the header's children live directly under this
    // FrameLayout and findViewById can reach them.
    LayoutInflater.from(context).inflate(R.layout.headerbar_with_titlebar, this, true);

    HueBrightnessSlider slider = (HueBrightnessSlider)this.findCachedView(R.id.header_bri_slider);
    Intrinsics.checkNotNullExpressionValue(slider, "header_bri_slider");
    // The slider's progress uses the light brightness scale with Light.MAX_BRIGHTNESS as its top,
    // which brightnessToPercent converts for the label.
    slider.setMax(Light.MAX_BRIGHTNESS);
    ((ImageView)this.findCachedView(R.id.header_back_button)).setOnClickListener((OnClickListener)
            (new OnClickListener() {
              public final void onClick(View it) {
                getBackButtonClickListener().invoke();
              }
            }));
    setSeekBarChangedListener(this.seekBarListener);
    // Captures the constructor's context so applySolidBackground can resolve the "off" color
    // resource.
    this.stateObserver = new Observer<HeaderBarState>() {
      @Override
      public final void onChanged(HeaderBarState state) {
        // Moves the slider toward the state's brightness with an animation. Any resulting progress
        // callbacks also reach brightnessUpdateListener.
        setBrightness(state.getBrightness());
        // Only Solid and MultiColor change the background; any other state type keeps the previous
        // background and foreground colors.
        if (state instanceof HeaderBarState.Solid) {
          applySolidBackground((HeaderBarState.Solid)state, context);
        } else if (state instanceof HeaderBarState.MultiColor) {
          setMultiColorBackground((HeaderBarState.MultiColor)state);
        }

        setHeaderTitle(state.getTitle());
        updateSliderState(state);
      }
    };
  }

  private int brightnessToPercent(int brightness) {
    return AverageBrightnessComputerKt.brightnessToPercents(brightness);
  }

  private void setBackButtonColor(int color) {
    ((ImageView)this.findCachedView(R.id.header_back_button)).setColorFilter(color);
  }

  private void setPercentageColor(int color) {
    ((TextView)this.findCachedView(R.id.header_bri_percentage)).setTextColor(color);
  }

  private void setTitleColor(int color) {
    ((TextView)this.findCachedView(R.id.header_bar_title)).setTextColor(color);
  }

  /**
   * Replaces the whole system UI flag set on this view, so any color other than pure black clears
   * every flag.
   */
  private void setLightStatusBar(int color) {
    // Black header content asks for the light status bar flag (dark status bar icons).
    setSystemUiVisibility(color == Color.BLACK ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
  }

  private void applyColorScheme(int color) {
    // All foreground colors follow ColorUtils.contrastColor of the background color, not the
    // background color itself.
    this.applyColor(ColorUtils.contrastColor(color));
  }

  private void applyColor(int color) {
    this.setBackButtonColor(color);
    this.setTitleColor(color);
    this.setPercentageColor(color);
    this.setLightStatusBar(color);
  }

  public final void setBackButtonClickListener(@NonNull Function0<Unit> backButtonClickListener) {
    Intrinsics.checkNotNullParameter(backButtonClickListener, "<set-?>");
    this.backButtonClickListener = backButtonClickListener;
  }

  public final void setBrightnessUpdateListener(@NonNull Function2<? super Integer, ? super Boolean, Unit> brightnessUpdateListener) {
    Intrinsics.checkNotNullParameter(brightnessUpdateListener, "<set-?>");
    this.brightnessUpdateListener = brightnessUpdateListener;
  }

  public final Observer<HeaderBarState> getStateObserver() {
    return this.stateObserver;
  }

  private void setBrightness(int brightness) {
    ((HueBrightnessSlider)this.findCachedView(R.id.header_bri_slider)).setProgressAnimated(brightness);
  }

  private void setBrightnessPercentage(int brightness) {
    TextView percentageView = (TextView)this.findCachedView(R.id.header_bri_percentage);
    Intrinsics.checkNotNullExpressionValue(percentageView, "header_bri_percentage");
    StringBuilder builder = new StringBuilder();
    // Produces text such as "50 %", where the number is brightnessToPercent of the raw slider
    // value.
    builder.append(this.brightnessToPercent(brightness));
    builder.append(" %");
    String text = builder.toString();
    percentageView.setText(text);
  }

  private void setHeaderBackgroundColor(int color) {
    GradientDrawable background = new GradientDrawable();
    // The corner radius uses the same dimension as the gradient drawable, so solid and multicolor
    // cards share one shape.
    background.setCornerRadius((float)this.getResources().getDimensionPixelSize(R.dimen.press_down_card_view_radius));
    background.setColor(color);
    ((ImageView)this.findCachedView(R.id.header_card_background_color)).setImageDrawable(
                          background);
    this.applyColorScheme(color);
  }

  private void setHeaderTitle(String title) {
    TextView titleView = (TextView)this.findCachedView(R.id.header_bar_title);
    Intrinsics.checkNotNullExpressionValue(titleView, "header_bar_title");
    titleView.setText(title);
  }

  private void setMultiColorBackground(HeaderBarState.MultiColor multiColor) {
    LinearGradientHelper gradientHelper = new LinearGradientHelper();
    // Builds a bitmap from the state's colors; the foreground below is derived from this bitmap
    // rather than from any single input color.
    Bitmap gradientBitmap = gradientHelper.createBitmap(multiColor.getColors());
    RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), gradientBitmap);
    Intrinsics.checkNotNullExpressionValue(roundedDrawable,
            "RoundedBitmapDrawableFac\u2026esources, gradientBitmap)");

    roundedDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.press_down_card_view_radius));
    ImageView headerCardBackgroundColor = (ImageView)findCachedView(R.id.header_card_background_color);
    headerCardBackgroundColor.setImageDrawable(roundedDrawable);

    // ColorUtils.colorOf reduces the gradient bitmap to one color, and its contrast color is then
    // used for the icons, text and status bar flag.
    applyColor(ColorUtils.contrastColor(ColorUtils.colorOf(gradientBitmap)));
  }

  private void setSeekBarChangedListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
    HueBrightnessSlider headerBriSlider = (HueBrightnessSlider)findCachedView(R.id.header_bri_slider);
    headerBriSlider.setOnSeekBarChangeListener(onSeekBarChangeListener);
  }

  public final void inflateRightContent(int layoutRes) {
    // Inflates the given layout into the right-hand placeholder and attaches it there, so each
    // call adds more children alongside those from earlier calls.
    LayoutInflater.from(getContext())
            .inflate(layoutRes, (LinearLayout)findCachedView(R.id.header_right_placeholder), true);
  }

  private void showBrightnessLayout() {
    TextView headerBriPercentage = (TextView)this.findCachedView(R.id.header_bri_percentage);
    Intrinsics.checkNotNullExpressionValue(headerBriPercentage, "header_bri_percentage");
    headerBriPercentage.setVisibility(View.VISIBLE);

    TextView headerBarTitle = (TextView)this.findCachedView(R.id.header_bar_title);
    Intrinsics.checkNotNullExpressionValue(headerBarTitle, "header_bar_title");
    headerBarTitle.setVisibility(View.GONE);

    ImageView headerBackButton = (ImageView)findCachedView(R.id.header_back_button);
    Intrinsics.checkNotNullExpressionValue(headerBackButton, "header_back_button");
    // INVISIBLE rather than GONE keeps the back button's space, so the layout does not shift while
    // dragging.
    headerBackButton.setVisibility(View.INVISIBLE);
  }

  private void updateSliderState(HeaderBarState state) {
    HueBrightnessSlider slider = (HueBrightnessSlider)this.findCachedView(R.id.header_bri_slider);
    Intrinsics.checkNotNullExpressionValue(slider, "header_bri_slider");

    // The slider shows only when the state is on and the slider is Visible, the off image only
    // when off and Visible, and neither otherwise. Hidden views are INVISIBLE, so they keep their
    // space.
    boolean underControlAndVisible = state.isOn() &&
                     state.getSliderVisibility() == SliderVisibility.Visible ? true : false;

    slider.setVisibility(underControlAndVisible ? View.VISIBLE : View.INVISIBLE);

    ImageView headerBriSliderOff = (ImageView)this.findCachedView(R.id.header_bri_slider_off);
    Intrinsics.checkNotNullExpressionValue(headerBriSliderOff, "header_bri_slider_off");

    // && binds tighter than ?:, so this reads (!on && Visible) ? true : false; for example, an off
    // state with Visible shows the off image and hides the slider.
    boolean showBriSliderOff = !state.isOn() && state.getSliderVisibility() == SliderVisibility.Visible ? true : false;

    int showBriSliderOffAsInt = showBriSliderOff ? View.VISIBLE : View.INVISIBLE;
    headerBriSliderOff.setVisibility(showBriSliderOffAsInt);

    // Same condition as the slider's visibility: the slider counts as enabled only when it is
    // shown.
    boolean enableSlider = state.isOn() && state.getSliderVisibility() == SliderVisibility.Visible ? true : false;

    this.resetSliderDrawable(enableSlider);
  }

  private void showTitleLayout() {
    TextView headerBriPercentage = (TextView)this.findCachedView(R.id.header_bri_percentage);
    Intrinsics.checkNotNullExpressionValue(headerBriPercentage, "header_bri_percentage");
    headerBriPercentage.setVisibility(View.GONE);

    TextView headerBarTitle = (TextView)this.findCachedView(R.id.header_bar_title);
    Intrinsics.checkNotNullExpressionValue(headerBarTitle, "header_bar_title");
    headerBarTitle.setVisibility(View.VISIBLE);

    ImageView headerBackButton = (ImageView)this.findCachedView(R.id.header_back_button);
    Intrinsics.checkNotNullExpressionValue(headerBackButton, "header_back_button");
    headerBackButton.setVisibility(View.VISIBLE);
  }

  /**
   * Acts only on Android Q and later and only for a disabled slider; an enabled slider is left as
   * it is.
   */
  private void resetSliderDrawable(boolean enabled) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !enabled) {
      ((HueBrightnessSlider)this.findCachedView(R.id.header_bri_slider)).clearExclusionRects();
    }
  }

  private void applySolidBackground(HeaderBarState.Solid solid, Context context) {
      int color;
      if (solid.isOn()) {
      color = solid.getColor();
    } else {
      // An off light ignores the state's color and uses the scene_card_color_off resource, which
      // also sets the contrast foreground.
      color = ContextCompat.getColor(context, R.color.scene_card_color_off);
    }

    setHeaderBackgroundColor(color);
  }

  private final void invokeBrightnessListener(int brightness, boolean fromUser) {
    this.brightnessUpdateListener.invoke(brightness, fromUser);
  }

  /**
   * Same lazy id-to-view cache as in the other views; ids that cannot be resolved are looked up
   * again on every call.
   */
  public View findCachedView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }

    return view;
  }

  public final Function0<Unit> getBackButtonClickListener() {
    return this.backButtonClickListener;
  }

  /**
   * Unchecked cast from the stored wildcard type to concrete Integer and Boolean arguments.
   */
  public final Function2<Integer, Boolean, Unit> getBrightnessUpdateListener() {
    return (Function2<Integer, Boolean, Unit>) this.brightnessUpdateListener;
  }

  /**
   * Shared no-op back-click default; invoke runs the empty handler and returns Unit.
   */
  static final class DefaultBackClickListener extends Lambda implements Function0 {
    public static final DefaultBackClickListener INSTANCE =
            new DefaultBackClickListener();

    DefaultBackClickListener() {
      super(0);
    }

    public final void onBackClick() {
    }

    @Override
    public Object invoke() {
      this.onBackClick();
      return Unit.INSTANCE;
    }
  }

  /**
   * Shared no-op brightness default whose boxed invoke unboxes both arguments before calling the
   * empty handler.
   */
  static final class DefaultBrightnessListener extends Lambda implements Function2 {
    public static final DefaultBrightnessListener INSTANCE =
            new DefaultBrightnessListener();

    public final void onBrightnessChanged(int brightness, boolean fromUser) {
    }

    DefaultBrightnessListener() {
      super(2);
    }

    @Override
    public Object invoke(Object brightness, Object fromUser) {
      // Unboxes the arguments, so a null brightness or fromUser would throw here rather than being
      // ignored.
      this.onBrightnessChanged(((Number)brightness).intValue(), (Boolean)fromUser);
      return Unit.INSTANCE;
    }
  }
}
