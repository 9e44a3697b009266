/*
 * Drives a list card that pairs an on/off switch with a brightness slider, growing the card to
 * show the slider when on and shrinking it when off. Setters only record the switch state,
 * brightness and background tint. setBrightnessEnabled then applies them, animated when passed
 * true and instantly when passed false, so it must run after those values are set. Slider drags
 * come back through three callbacks that store the brightness, notify the listeners and swap the
 * title and subtitle for a percentage label while the user drags.
 */
package hue.libraries.uicomponents.list

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.philips.lighting.hue.sdk.wrapper.device.light.AverageBrightnessComputerKt
import com.philips.lighting.hue2.util.textColorForBackground
import hue.libraries.uicomponents.R
import hue.libraries.uicomponents.text.FormatTextView
import hue.libraries.uicomponents.widgets.HueBrightnessSlider

@Suppress("NestedBlockDepth", "TooManyFunctions")
class LeftIconTitleSubtitleSwitchBrightnessCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseListItemView(
    context, attrs, defStyle,
    R.layout.list_item_card_left_icon_title_subtitle_switch_brightness
),
    TitleAware, SubtitleAware, LeftIconAware,
    SwitchAware, BrightnessAware, BackgroundTintAware, AnimationListenerProvider,
    Wiggleable {

    /**
     * Cached switch state; setSwitchChecked only stores it, and views read it only when
     * setBrightnessEnabled runs.
     */
    private var switchChecked: Boolean = false
    /**
     * Last known slider value, updated on every slider change, user-driven or not, so the next
     * expansion animates to the latest value.
     */
    private var brightness: Int = 0
    /**
     * Card colour while on; starts black and is only replaced by a non-null value from
     * setBackGroundColorTint.
     */
    private var backgroundTint: Int = Color.BLACK
    /**
     * Called with (value, fromUser): true for each step of a drag, false once with the final value
     * when the drag stops.
     */
    private var brightnessChangeListener: Function2<Int, Boolean, Unit>? = null
    private var brightnessStartListener: Function0<Unit>? = null
    private var brightnessStopListener: Function0<Unit>? = null

    /**
     * Replaced on every animated toggle; the previous set is ended first so its end values become
     * the next start values.
     */
    final override var itemAnimation: AnimatorSet = AnimatorSet()

    /**
     * Read only inside setOnClickListener, so it must be set before the click listener is assigned
     * to take effect.
     */
    override var shouldWiggle: Boolean = false
        set(value) {
            field = value
        }
        get() {
            return field
        }

    /**
     * The view getters below look up views by id on each access, so this block relies on the
     * layout given to the base constructor already being in the view tree.
     */
    init {
        background = null

        brightnessSlider.setSeekBarCallbacks(
            this::onNewBrightness,
            this::onStartEditBrightness,
            this::onStopEditBrightness
        )

        subTitleView.alpha = 0.57f // set more transparent
    }

    override val titleView: FormatTextView
        get() = findViewById(R.id.list_item_title)

    override val leftIconView: ImageView
        get() = findViewById(R.id.cell_icon)

    override val subTitleView: FormatTextView
        get() = findViewById(R.id.list_item_subtitle)

    override val switchView: SwitchCompat
        get() = findViewById(R.id.hue_switch)

    override val brightnessSlider: HueBrightnessSlider
        get() = findViewById(R.id.bri_slider)

    override val coloredBackground: View
        get() = findViewById<ImageView>(R.id.card_bg)

    override fun setBackGroundColorTint(color: Int?) {
        color?.let {
            backgroundTint = it
        }
    }

    override fun setBrightness(value: Int) {
        brightness = value
    }

    fun getBrightnessChangeListener(): Function2<Int, Boolean, Unit>? = brightnessChangeListener

    override fun setBrightnessChangeListener(listener: Function2<Int, Boolean, Unit>?) {
        brightnessChangeListener = listener
    }

    /**
     * true plays the expand or collapse animation toward the cached switch state; false jumps
     * straight to the final layout, colours and slider value.
     */
    override fun setBrightnessEnabled(enabled: Boolean) {
        if (enabled) {
            SwitchAware.SwitchHelper.setChecked(this, switchChecked)
            animateCardExpansion(switchChecked)
        } else {
            applyBrightnessState(switchChecked)
        }

        refreshBrightnessSlider()
    }

    fun getBrightnessStartListener(): Function0<Unit>? = brightnessStartListener

    override fun setBrightnessStartListener(listener: Function0<Unit>?) {
        brightnessStartListener = listener
    }

    fun getBrightnessStopListener(): Function0<Unit>? = brightnessStopListener

    override fun setBrightnessStopListener(listener: Function0<Unit>?) {
        brightnessStopListener = listener
    }

    override fun setLeftIcon(resId: Int) {
        LeftIconAware.LeftIconHelper.setLeftIcon(this, resId)
    }

    override fun setLeftIconDrawable(drawable: Drawable) {
        LeftIconAware.LeftIconHelper.setLeftIcon(this, drawable)
    }

    /**
     * The cached state is updated before setBrightnessEnabled(true) so the animation targets the
     * new state, and the caller's listener runs last.
     */
    override fun setOnCheckedListener(listener: Function1<Boolean, Unit>) {
        SwitchAware.SwitchHelper.setOnCheckedListener(this) {
            switchChecked = it
            setBrightnessEnabled(true)
            listener.invoke(it)
        }
    }

    /**
     * The shake wrapper is chosen once here; changing shouldWiggle later does not change an
     * already assigned listener.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        if (shouldWiggle) {
            val wrappedListener = wrapClickListener(listener)
            super.setOnClickListener {
                wrappedListener.invoke(it)
            }
        } else
            super.setOnClickListener(listener)
    }

    /**
     * Plays the shake animation, then forwards the click with this card as the view, even when the
     * listener is null.
     */
    private fun wrapClickListener(listener: View.OnClickListener?) = { _: View ->
        startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.shake
            )
        )
        listener?.onClick(this)
    }

    override fun setSubTitle(subtitle: String?) {
        SubtitleAware.SubtitleHelper.setSubTitle(this, subtitle)
    }

    override fun setSubtitle(resId: Int) {
        SubtitleAware.SubtitleHelper.setSubtitle(this, resId)
    }

    override fun setSubtitleAppearance(appearance: Int) {
        SubtitleAware.SubtitleHelper.setSubtitleAppearance(this, appearance)
    }

    /**
     * Nothing visible changes until setBrightnessEnabled is called.
     */
    override fun setSwitchChecked(checked: Boolean) {
        switchChecked = checked
    }

    override fun setTitle(resId: Int) {
        TitleAware.TitleHelper.setTitle(this, resId)
    }

    override fun setTitleAppearance(appearance: Int) {
        TitleAware.TitleHelper.setTitleAppearance(this, appearance)
    }

    override fun setTitle(title: String) {
        TitleAware.TitleHelper.setTitle(this, title)
    }

    override fun createAnimatorListener(action: () -> Unit): Animator.AnimatorListener =
        AnimationListenerProvider.AnimationListenerHelper.createAnimatorListener(this, action)

    /**
     * Builds one AnimatorSet from the current layout height to the on or off card height. When
     * turning on, the height, colours and slider fade-in run together, and the slider progress
     * then grows from 1 to the stored brightness. When turning off, the slider fades out while the
     * colours change, and then the card collapses.
     */
    private fun animateCardExpansion(on: Boolean) {
        val brightnessHeight = context.resources.getDimensionPixelSize(R.dimen.card_height_light_brightness)
        val noBrightnessHeight = context.resources.getDimensionPixelSize(
            R.dimen.card_height_light_nobrightness
        )
        val expand = ValueAnimator.ofInt(
            layoutParams.height, if (on) {
                brightnessHeight
            } else {
                noBrightnessHeight
            }
        )
        expand.addUpdateListener { animation ->
            val params = layoutParams
            params.height = animation.animatedValue as Int
            layoutParams = params
        }

        val sliderAlpha = ObjectAnimator.ofFloat(
            brightnessSlider, "alpha", if (on) {
                0f
            } else {
                1f
            }, if (on) {
                1f
            } else {
                0f
            }
        )

        // Holds the slider at 1 while it fades in, so it appears empty before sliderProgAnim fills
        // it.
        val resetSlider = ObjectAnimator.ofInt(brightnessSlider, "progress", 1, 1)
        val sliderProgAnim = ObjectAnimator.ofInt(
            brightnessSlider,
            "progress", if (on) {
                1
            } else {
                brightness
            }, if (on) {
                brightness
            } else {
                1
            }
        ).apply {
            interpolator = DecelerateInterpolator()
        }

        val colorAnimation = createColorAnimation(on)

        // end() jumps any running animation to its final values, so layoutParams.height below
        // already holds the last target rather than a value in between.
        itemAnimation.end()
        itemAnimation = AnimatorSet().apply {
            if (on) {
                play(expand)
                    .with(colorAnimation)
                    .with(resetSlider)
                    .with(sliderAlpha)
                    .before(sliderProgAnim)
            } else {
                play(sliderAlpha)
                    .with(colorAnimation)
                    .before(expand)
            }
            // The duration is set on every child, so each phase lasts 150 ms; turning on with
            // brightness 200 gives 150 ms of expand and fade-in, then 150 ms of progress moving
            // from 1 to 200.
            duration = 150
        }

        itemAnimation.start()
    }

    /**
     * A null tint falls back to black, giving the same text colour the off animation targets.
     */
    private fun applyTintColor(@ColorInt tintColor: Int?) {
        val textColor = (tintColor ?: Color.BLACK).textColorForBackground()
        findViewById<FormatTextView>(R.id.bri_percentage).setTextColor(textColor)
        titleView.setTextColor(textColor)
        subTitleView.setTextColor(textColor)
        leftIconView.setColorFilter(textColor)
    }

    /**
     * Background tint and all text and icon colours move together between the off colour and
     * backgroundTint; passing true goes off→tint and false goes tint→off.
     */
    private fun createColorAnimation(on: Boolean): AnimatorSet {
        val backgroundColorFrom = ContextCompat.getColor(
            context,
            R.color.scene_card_color_off
        )
        val backgroundColorFromAdjusted = if (on) {
            backgroundColorFrom
        } else {
            backgroundTint
        }
        val backgroundColorTo = if (on) {
            backgroundTint
        } else {
            backgroundColorFrom
        }

        val backgroundTintAnim = ObjectAnimator.ofInt(
            (coloredBackground as ImageView).drawable,
            "backgroundTint", backgroundColorFromAdjusted, backgroundColorTo
        ).apply {
            // Without ArgbEvaluator, ofInt would interpolate the packed colour as a plain number
            // and pass through unrelated hues; the same reason applies to the text and icon
            // animators below.
            setEvaluator(ArgbEvaluator())
            // This listener is what puts each interpolated colour onto the view's
            // backgroundTintList.
            addUpdateListener { animator ->
                val tint = ColorStateList.valueOf(animator.animatedValue as Int)
                coloredBackground.backgroundTintList = tint
            }
        }

        // The off target uses black's text colour, matching applyTintColor(null) in the instant
        // path.
        val textColorTarget = if (on) {
            backgroundTint.textColorForBackground()
        } else {
            Color.BLACK.textColorForBackground()
        }
        val titleColorAnim = ObjectAnimator.ofInt(
            titleView, "textColor",
            titleView.currentTextColor, textColorTarget
        )
        val subTitleColorAnim = ObjectAnimator.ofInt(
            subTitleView,
            "textColor", subTitleView.currentTextColor, textColorTarget
        )
        val brightnessPercentageAnim = ObjectAnimator.ofInt(
            findViewById<FormatTextView>(R.id.bri_percentage),
            "textColor", findViewById<FormatTextView>(R.id.bri_percentage).currentTextColor,
            textColorTarget
        )
        titleColorAnim.setEvaluator(ArgbEvaluator())
        subTitleColorAnim.setEvaluator(ArgbEvaluator())
        brightnessPercentageAnim.setEvaluator(ArgbEvaluator())

        // The icon animation starts from the subtitle's current colour, and the update listener
        // applies each step as the icon's colour filter.
        val iconColorAnim = ObjectAnimator.ofInt(
            leftIconView.drawable,
            "colorFilter", subTitleView.currentTextColor, textColorTarget
        )
        iconColorAnim.setEvaluator(ArgbEvaluator())

        iconColorAnim.addUpdateListener { animator ->
            leftIconView.setColorFilter(animator.animatedValue as Int)
        }

        return AnimatorSet().apply {
            play(backgroundTintAnim)
                .with(titleColorAnim)
                .with(subTitleColorAnim)
                .with(iconColorAnim)
                .with(brightnessPercentageAnim)
        }
    }

    /**
     * This is the instant counterpart of animateCardExpansion. It sets the height and slider alpha
     * directly, clears the background tint when off and sets the slider to 1 when off instead of
     * to the stored brightness.
     */
    private fun applyBrightnessState(on: Boolean) {
        val brightnessHeight = context.resources.getDimensionPixelSize(R.dimen.card_height_light_brightness)
        val noBrightnessHeight = context.resources.getDimensionPixelSize(
            R.dimen.card_height_light_nobrightness
        )
        layoutParams.height = if (on) {
            brightnessHeight
        } else {
            noBrightnessHeight
        }
        brightnessSlider.alpha = if (on) {
            1f
        } else {
            0f
        }
        SwitchAware.SwitchHelper.setChecked(this, on)
        BackgroundTintAware.BackgroundTintHelper.setBackgroundTint(
            this,
            if (on) {
                backgroundTint
            } else {
                null
            }
        )
        BrightnessAware.BrightnessHelper.setBrightness(
            this,
            if (on) {
                brightness
            } else {
                1
            }
        )
        applyTintColor(
            if (on) {
                backgroundTint
            } else {
                null
            }
        )
    }

    private fun refreshBrightnessSlider() {
        // Runs only on Android 10 (API 29) or later with the switch off; otherwise the slider is
        // left as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !switchChecked) {
            brightnessSlider.clearExclusionRects()
        }
    }

    /**
     * Shows the percentage label in place of the title and subtitle for the duration of the drag.
     */
    private fun onStartEditBrightness() {
        brightnessStartListener?.invoke()

        val percentageText = findViewById<FormatTextView>(R.id.bri_percentage)
        percentageText.fadeTo(1f)
        titleView.fadeOut()
        subTitleView.fadeOut()
    }

    /**
     * Reports the final value with fromUser false before the stop listener, then restores the
     * title and the subtitle's reduced alpha of 0.57 set in init.
     */
    private fun onStopEditBrightness(lastProgress: Int) {
        brightnessChangeListener?.invoke(lastProgress, false)
        brightnessStopListener?.invoke()

        val percentageText = findViewById<FormatTextView>(R.id.bri_percentage)
        percentageText.fadeOut()
        titleView.fadeTo(1f)
        subTitleView.fadeTo(0.57f) // keep the subtitle transparent
    }

    /**
     * The parameter order (fromUser, value) is the reverse of the listener's (value, fromUser);
     * only user changes notify the listener and update the percentage text.
     */
    private fun onNewBrightness(
        fromUser: Boolean,
        newBrightness: Int
    ) {
        brightness = newBrightness

        if (!fromUser) return

        brightnessChangeListener?.invoke(newBrightness, true)

        val percentageText = findViewById<FormatTextView>(R.id.bri_percentage)
        percentageText.setFormattedText("${AverageBrightnessComputerKt.brightnessToPercents(newBrightness)} %")
    }

    /**
     * Fades after a 75 ms delay; the returned animator is not started explicitly here.
     */
    private fun View.fadeOut(): ViewPropertyAnimator {
        return animate().setStartDelay(75).alpha(0f)
    }

    private fun View.fadeTo(alpha: Float) {
        animate().setStartDelay(75).alpha(alpha).start()
    }
}
