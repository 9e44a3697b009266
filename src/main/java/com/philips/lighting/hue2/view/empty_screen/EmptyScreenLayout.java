/*
 * A ready-made empty-state screen with a heading, subheading, image and call-to-action button.
 * Each constructor inflates the shared layout into this view and binds the child fields, so the
 * fields are set before bindContent is called. bindContent styles and fills the views from an
 * EmptyScreenContent and wires the button click. hideButton can be chained after creation to drop
 * the button.
 */
package com.philips.lighting.hue2.view.empty_screen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.ui.text.ButtonStyle;
import com.philips.lighting.hue2.ui.text.ButtonStyler;
import com.philips.lighting.hue2.common.styling.ViewStyler;

import hue.libraries.uicomponents.RoundedButton;

public class EmptyScreenLayout extends ConstraintLayout {

    @BindView(R.id.title)
    TextView headingTV;

    @BindView(R.id.subtitle)
    TextView subHeadingTV;

    @BindView(R.id.cta_button)
    RoundedButton button;

    @BindView(R.id.image)
    ImageView imageView;

    public EmptyScreenLayout(final Context context) {
        super(context);
        initViews();
    }

    public EmptyScreenLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmptyScreenLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children directly to this
        // ConstraintLayout. The bind on the next line needs them in place.
        inflate(getContext(), R.layout.any_empty_screen, this);
        ButterKnife.bind(this, this);
    }

    public void bindContent(OnClickListener onClickListener, EmptyScreenContent content) {
        // The view id comes from the content, so each kind of empty screen can be told apart by
        // id.
        setId(content.getViewId());

        final ViewStyler viewStyler = new ViewStyler();
        final ButtonStyle style = new ButtonStyle();
        viewStyler.applyTextStyle(headingTV, viewStyler.getHeadingStyle(getContext()));
        // Each text view is styled first and then given its text, so the text is set on an
        // already-styled view.
        ButtonStyler.bindText(headingTV, content.getHeading(), style);

        viewStyler.applyTextStyle(subHeadingTV, viewStyler.getSubheadingStyle(getContext()));
        ButtonStyler.bindText(subHeadingTV, content.getSubheading(), style);

        ButtonStyler.bindText(button, content.getButtonText(), style);
        viewStyler.applyButtonStyle(button);
        button.setOnClickListener(onClickListener);

        // Glide loads the image resource asynchronously into imageView.
        Glide.with(getContext())
                .load(content.getImageResource())
                .into(imageView);
    }

    /**
     * Returns this so the call can be chained after creation or after bindContent.
     */
    public EmptyScreenLayout hideButton() {
        button.setVisibility(GONE);

        return this;
    }
}
