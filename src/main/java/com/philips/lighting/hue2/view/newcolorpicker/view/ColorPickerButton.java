/*
 * Compound button view that inflates its own background, icon and badge layout into itself, binds
 * those children, and mirrors its pressed and selected state onto the child images. The icon comes
 * from the icon_src attribute or the later setters, and a missing icon hides the image instead of
 * leaving an empty slot. The badge is shown and hidden by animation rather than by visibility
 * changes.
 */
package com.philips.lighting.hue2.view.newcolorpicker.view;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.style.ViewStyler;

/**
 * A color picker button with an icon, a background and a badge.
 */
public final class ColorPickerButton extends TouchShrinkableView
{
    ImageView backgroundImageView;

    ImageView iconImageView;

    TextView badge;

    int animationDuration;

    public ColorPickerButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public ColorPickerButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs)
    {
        // With attachToRoot true, the layout is added as children of this view. Binding must
        // happen here, before any child field is used below.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.view_color_picker_button_with_badge, this, true));

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerButton);
        // An unset icon gives 0, which setImage turns into a hidden icon.
        int icon = typedArray.getResourceId(R.styleable.ColorPickerButton_icon_src, 0);
        typedArray.recycle();

        // The background gets a state-list animator so it reacts to the pressed and selected
        // states forwarded onto it later.
        backgroundImageView.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.animator.alpha_animator));

        setImage(icon);

        badge.setTypeface(new ViewStyler().getTypeface(getContext()));
    }

    public void setBadgeText(String badgeText)
    {
        // Skips setText when the shown text already matches, so repeated calls with the same value
        // change nothing.
        if(!badgeText.contentEquals(badge.getText()))
        {
            badge.setText(badgeText);
        }
    }

    public void setBadgeVisible(boolean visible)
    {
        // Alpha and scale move together, between 0 and 1. Visibility is never changed, so a hidden
        // badge still takes its layout space.
        if(visible)
        {
            badge.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).start();
        }
        else
        {
            badge.animate().alpha(0.0F).scaleX(0.0F).scaleY(0.0F).start();
        }
    }

    public void setImage(int icon)
    {
        iconImageView.setImageResource(icon);
        iconImageView.setVisibility(icon == 0 ? GONE : VISIBLE);
    }

    /**
     * A null drawable hides the icon, in the same way that resource id 0 does in setImage.
     */
    public void setImageDrawable(Drawable drawable)
    {
        iconImageView.setImageDrawable(drawable);
        iconImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    @Override
    public void setPressed(boolean pressed)
    {
        super.setPressed(pressed);
        // Forwarding the pressed state lets the background's animator respond to touches anywhere
        // on the button.
        backgroundImageView.setPressed(pressed);
    }

    @Override
    public void setSelected(boolean selected)
    {
        // Returning early on an unchanged value avoids reapplying the same state to the children.
        if(selected == isSelected())
        {
            return;
        }

        super.setSelected(selected);
        iconImageView.setSelected(selected);
        backgroundImageView.setSelected(selected);
    }
}
