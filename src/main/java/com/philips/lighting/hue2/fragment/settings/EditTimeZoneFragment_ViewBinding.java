/*
 * Connects EditTimeZoneFragment's view fields to the inflated layout by id and routes retry button
 * clicks to retryFetchTimeZones through a debouncing listener. The constructor runs when the
 * fragment binds its view. unbind reverses every field assignment and detaches the click listener,
 * and it may be called only once.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class EditTimeZoneFragment_ViewBinding implements Unbinder {
  private EditTimeZoneFragment target;

  private View retryButton;

  public EditTimeZoneFragment_ViewBinding(final EditTimeZoneFragment target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field when the id is absent or has the
    // wrong type, so a mismatched layout fails at bind time.
    target.recyclerViewTimeZoneList = Utils.findRequiredViewAsType(source, R.id.recycler_view_timezone_list, "field 'recyclerViewTimeZoneList'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", ViewGroup.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'listLayout'", ViewGroup.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view_timezone, "field 'searchView'", SearchView.class);
    target.textViewLoading = Utils.findRequiredViewAsType(source, R.id.text_view_loading, "field 'textViewLoading'", TextView.class);
    target.retryButtonWrapper = Utils.findRequiredView(source, R.id.retry_button_wrapper, "field 'retryButtonWrapper'");
    target.errorView = Utils.findRequiredView(source, R.id.loading_error, "field 'errorView'");
    target.errorText = Utils.findRequiredView(source, R.id.error_text, "field 'errorText'");
    View view = Utils.findRequiredView(source, R.id.retry_button, "field 'retryButton' and method 'retryFetchTimeZones'");
    target.retryButton = view;
    // A private copy of the button is kept so unbind can still clear its listener after the
    // fragment's field has been nulled.
    retryButton = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not call
    // retryFetchTimeZones twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryFetchTimeZones();
      }
    });
  }

  @Override
  public void unbind() {
    EditTimeZoneFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerViewTimeZoneList = null;
    target.emptyLayout = null;
    target.listLayout = null;
    target.searchView = null;
    target.textViewLoading = null;
    target.retryButtonWrapper = null;
    target.errorView = null;
    target.errorText = null;
    target.retryButton = null;

    // Detaching the listener drops its captured reference to the fragment.
    retryButton.setOnClickListener(null);
    retryButton = null;
  }
}
