/*
 * Fills the fragment's four annotated view fields from an inflated view and routes clicks on the
 * continue button to onContinue. unbind nulls those fields and removes the listener, so the
 * fragment must treat the views as possibly null after that. Each lookup goes through
 * ButterKnife's required-view helpers, which throw if an id is missing, and the click goes through
 * a debouncing listener.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;
import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;

public class EntertainmentRoomSelectionFragment_ViewBinding implements Unbinder {
  private EntertainmentRoomSelectionFragment target;

  private View continueButtonView;

  public EntertainmentRoomSelectionFragment_ViewBinding(final EntertainmentRoomSelectionFragment target,
      View source) {
    this.target = target;

    View view;
    target.noColorLightRoomsText = Utils.findRequiredViewAsType(source, R.id.no_color_lights_text, "field 'noColorLightRoomsText'", TextView.class);
    target.roomsList = Utils.findRequiredViewAsType(source, R.id.entertainment_room_selection_list, "field 'roomsList'", EmptyRecyclerView.class);
    target.buttonContainer = Utils.findRequiredView(source, R.id.entertainment_continue_button_container, "field 'buttonContainer'");
    view = Utils.findRequiredView(source, R.id.entertainment_continue_button, "field 'continueButton' and method 'onContinue'");
    target.continueButton = Utils.castView(view, R.id.entertainment_continue_button, "field 'continueButton'", TextView.class);
    // Kept so that unbind can detach the click listener after the fragment's fields are cleared.
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onContinue();
      }
    });
  }

  @Override
  public void unbind() {
    EntertainmentRoomSelectionFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noColorLightRoomsText = null;
    target.roomsList = null;
    target.buttonContainer = null;
    target.continueButton = null;

    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
