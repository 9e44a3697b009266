/*
 * Shows an empty-state screen whose layout, any_empty_screen, is inflated into this view by every
 * constructor. bindViewModel copies title, subtitle, button text and view id from an
 * EmptyScreenConfig and attaches the click listener to the button. It also loads the config's
 * image resource into the image view through Glide. hideCtaButton hides the button and returns
 * this view, so it can be chained after construction. All child lookups go through findCachedView,
 * which keeps found views in a map created on first use.
 */
package hue.libraries.uicomponents.emptyscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import hue.libraries.uicomponents.R;
import hue.libraries.uicomponents.RoundedButton;
import hue.libraries.uicomponents.text.FormatTextView;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyScreenLayout extends ConstraintLayout {

  /**
   * Maps a view id to the view found for it; created lazily by findCachedView.
   */
  private HashMap viewCache;

  public EmptyScreenLayout(Context context) {
    super(context);
    Intrinsics.checkNotNullParameter(context, "context");
    inflate(getContext(), R.layout.any_empty_screen, this);
  }

  public EmptyScreenLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(attrs, "attrs");
    inflate(getContext(), R.layout.any_empty_screen, this);
  }

  public EmptyScreenLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(attrs, "attrs");
    inflate(getContext(), R.layout.any_empty_screen, this);
  }

  /** Bind the view model to the view. */
  public final void bindViewModel(View.OnClickListener clickListener,
      @NonNull EmptyScreenConfig viewModel) {
    Intrinsics.checkNotNullParameter(viewModel, "viewModel");
    // Replaces this layout's own id with the id from the config.
    this.setId(viewModel.getViewId());

    FormatTextView title = (FormatTextView)this.findCachedView(R.id.title);
    Intrinsics.checkNotNullExpressionValue(title, "title");
    title.setText(viewModel.getTitle());

    FormatTextView subtitle = (FormatTextView)this.findCachedView(R.id.subtitle);
    Intrinsics.checkNotNullExpressionValue(subtitle, "subtitle");
    subtitle.setText(viewModel.getSubtitle());

    Button cta;
    cta = (RoundedButton)this.findCachedView(R.id.cta_button);
    Intrinsics.checkNotNullExpressionValue(cta, "cta_button");
    cta.setText(viewModel.getButtonText());

    ((RoundedButton) this.findCachedView(R.id.cta_button)).setOnClickListener(clickListener);

    // Glide loads the image resource and sets it on the image view, tied to this view's context.
    Glide.with(getContext())
            .load(viewModel.getImageRes())
        .into((ImageView)this.findCachedView(R.id.image));
  }

  /** Hide the CTA button. */
  public final EmptyScreenLayout hideCtaButton() {
    // Sets the button to GONE, so it takes no space in the layout.
    Button cta = (RoundedButton)this.findCachedView(R.id.cta_button);
    Intrinsics.checkNotNullExpressionValue(cta, "cta_button");
    cta.setVisibility(GONE);
    return this;
  }

  /**
   * Looks up a view by id once and serves it from the map afterwards. An id that findViewById
   * cannot resolve is stored as null, and because a null lookup is treated as a miss it is
   * searched again on every call.
   */
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View cachedView = (View) this.viewCache.get(id);
    if (cachedView == null) {
      View view;
      view = findViewById(id);
      this.viewCache.put(id, view);
      cachedView = view;
    }

    return cachedView;
  }
}
