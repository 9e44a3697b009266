/*
 * Renders a list card with a left icon, title, subtitle and switch whose background and text
 * colors follow the switch state. Callers store the checked state with setSwitchChecked and the
 * accent color with setBackGroundColorTint, then call applyCheckedAnimation. With false it applies
 * the colors at once; with true it pushes the state to the switch and plays a 150 ms color
 * transition. Toggling the switch after setOnCheckedListener records the new state, animates, then
 * calls the caller's listener. Both paths read the shared switchChecked and backgroundTintColor
 * fields, so those must be set first.
 */
package hue.libraries.uicomponents.list

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.philips.lighting.hue2.util.ColorUtils
import hue.libraries.uicomponents.R
import hue.libraries.uicomponents.text.FormatTextView

class LeftIconTitleSubtitleSwitchCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) :
    BaseListItemView(
        context,
        attrs,
        defStyleAttr,
        R.layout.list_item_card_left_icon_title_subtitle_switch
    ),
    LeftIconAware,
    TitleAware,
    SubtitleAware,
    BackgroundTintAware,
    SwitchAware,
    AnimationListenerProvider {

    /**
     * Holds the last started transition so playItemAnimation can end it before starting a new one;
     * it is replaced, not reused, on each play.
     */
    override var itemAnimation: AnimatorSet = AnimatorSet()

    /**
     * Each of these view getters calls findViewById on every access rather than caching the
     * result.
     */
    override val coloredBackground: View
        get() = findViewById<View>(R.id.card_bg)

    override val leftIconView: ImageView
        get() = findViewById<ImageView>(R.id.cell_icon)

    override val subTitleView: FormatTextView
        get() = findViewById<FormatTextView>(R.id.list_item_subtitle)

    override val switchView: SwitchCompat
        get() = findViewById<SwitchCompat>(R.id.hue_switch)

    override val titleView: FormatTextView
        get() = findViewById<FormatTextView>(R.id.list_item_title)

    private var switchChecked: Boolean = false
    private var backgroundTintColor: Int = Color.BLACK

    init {
        // Clears the view's own background; the visible card color comes from the card_bg view,
        // whose tint is changed below.
        background = null
        subTitleView.alpha = 0.57f
    }

    // Only records the state; it is applied to the switch in applyCheckedAnimation.
    override fun setSwitchChecked(isChecked: Boolean) {
        this.switchChecked = isChecked
    }

    override fun setOnCheckedListener(listener: (isChecked: Boolean) -> Unit) {
        // The wrapper updates switchChecked before animating, because applyCheckedAnimation reads
        // that field rather than the listener argument.
        super<SwitchAware>.setOnCheckedListener { isChecked ->
            switchChecked = isChecked
            applyCheckedAnimation(true)
            listener.invoke(isChecked)
        }
    }

    override fun setBackGroundColorTint(backgroundTintColor: Int?) {
        // A null tint is ignored, so the previous color, black by default, stays in use.
        backgroundTintColor?.let { this.backgroundTintColor = it }
    }

    override fun applyCheckedAnimation(isUserChoice: Boolean) {
        if (isUserChoice) {
            super<SwitchAware>.setSwitchChecked(switchChecked)
            // The checked state itself is passed as the direction flag: true animates from the off
            // color to the accent, false the reverse.
            playItemAnimation(switchChecked)
        } else {
            updateCheckedState(switchChecked)
        }
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        super.setOnClickListener(wrapClickListener(listener))
    }

    /**
     * These overrides only route each call to the named interface's default implementation.
     */
    override fun setTitle(res: Int) {
        super<TitleAware>.setTitle(res)
    }

    override fun setTitle(title: String) {
        super<TitleAware>.setTitle(title)
    }

    override fun setTitleAppearance(style: Int) {
        super<TitleAware>.setTitleAppearance(style)
    }

    override fun setLeftIcon(res: Int) {
        super<LeftIconAware>.setLeftIcon(res)
    }

    override fun setLeftIconDrawable(drawable: Drawable) {
        super<LeftIconAware>.setLeftIconDrawable(drawable)
    }

    override fun setSubtitle(res: Int) {
        super<SubtitleAware>.setSubtitle(res)
    }

    override fun setSubTitle(value: String?) {
        super<SubtitleAware>.setSubTitle(value)
    }

    override fun setSubtitleAppearance(style: Int) {
        super<SubtitleAware>.setSubtitleAppearance(style)
    }

    override fun createAnimatorListener(onAnimationEnd: () -> Unit): Animator.AnimatorListener {
        return super<AnimationListenerProvider>.createAnimatorListener(onAnimationEnd)
    }

    // Shakes the card before forwarding the click.
    private fun wrapClickListener(listener: View.OnClickListener?): (View) -> Unit {
        // The view argument is ignored and the card itself is passed on; with a null listener the
        // shake still plays.
        return { _ ->
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
            listener?.onClick(this)
        }
    }

    private fun updateCheckedState(isChecked: Boolean) {
        super<SwitchAware>.setSwitchChecked(isChecked)
        // When unchecked, null is passed down, and text and icon fall back to the color ColorUtils
        // picks for black.
        super<BackgroundTintAware>.setBackGroundColorTint(if (isChecked) backgroundTintColor else null)
        applyTintColor(if (isChecked) backgroundTintColor else null)
    }

    private fun playItemAnimation(isUserChoice: Boolean) {
        // end() jumps any running transition to its final values, so two animators never write the
        // same colors at once.
        itemAnimation.end()
        val newAnimation = AnimatorSet()
        newAnimation.play(createColorAnimation(isUserChoice))
        // Set on the AnimatorSet, this duration applies to every child animator.
        newAnimation.duration = 150
        itemAnimation = newAnimation
        itemAnimation.start()
    }

    private fun createColorAnimation(isUserChoice: Boolean): AnimatorSet {
        val normalBackgroundColor = ContextCompat.getColor(context, R.color.scene_card_color_off)
        val accentBackgroundColor = backgroundTintColor

        // Requires card_bg to be an ImageView, or the cast throws; the update listener below
        // writes each interpolated color into backgroundTintList.
        val colorAnimator = ObjectAnimator.ofInt(
            (coloredBackground as ImageView).drawable,
            "backgroundTint",
            *intArrayOf(
                if (isUserChoice) normalBackgroundColor else accentBackgroundColor,
                if (isUserChoice) accentBackgroundColor else normalBackgroundColor
            )
        )
        colorAnimator.setEvaluator(ArgbEvaluator())
        colorAnimator.addUpdateListener { animator ->
            val currentColor = animator.animatedValue as Int
            coloredBackground.backgroundTintList = ColorStateList.valueOf(currentColor)
        }

        // For example, with the flag true and a tint of Color.RED, the text targets
        // textColorFor(RED); with false it targets textColorFor(BLACK), matching the unchecked
        // case in updateCheckedState.
        val textColor = ColorUtils.textColorFor(if (isUserChoice) backgroundTintColor else Color.BLACK)
        val titleAnimator = ObjectAnimator.ofInt(
            titleView,
            "textColor", *intArrayOf(
                titleView.currentTextColor,
                textColor
            )
        )
        val descriptionAnimator = ObjectAnimator.ofInt(
            subTitleView,
            "textColor", *intArrayOf(
                subTitleView.currentTextColor,
                textColor
            )
        )
        titleAnimator.setEvaluator(ArgbEvaluator())
        descriptionAnimator.setEvaluator(ArgbEvaluator())

        // Starts from the subtitle's current text color, not the icon's, and applies each frame
        // through setColorFilter.
        val iconAnimator = ObjectAnimator.ofInt(
            leftIconView.drawable,
            "colorFilter",
            *intArrayOf(
                subTitleView.currentTextColor,
                textColor
            )
        )
        iconAnimator.setEvaluator(ArgbEvaluator())
        iconAnimator.addUpdateListener { animator ->
            val currentColor = animator.animatedValue as Int
            leftIconView.setColorFilter(currentColor)
        }

        val animatorSet = AnimatorSet()
        animatorSet.play(colorAnimator).with(titleAnimator).with(descriptionAnimator).with(iconAnimator)
        return animatorSet
    }

    private fun applyTintColor(color: Int?) {
        // Title, subtitle and icon all get the same color, so updates without animation match the
        // end values of the animation.
        val stateListColor = ColorUtils.textColorFor(color ?: Color.BLACK)
        titleView.setTextColor(stateListColor)
        subTitleView.setTextColor(stateListColor)
        leftIconView.setColorFilter(stateListColor)
    }
}
