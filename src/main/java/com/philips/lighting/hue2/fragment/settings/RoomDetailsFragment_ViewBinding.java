/*
 * Binds RoomDetailsFragment to its inflated layout: the constructor finds each required view by
 * ID, assigns it to the matching fragment field and routes clicks on the delete view through a
 * debouncing listener to onDeleteButtonClicked. unbind reverses this once by nulling the fields
 * and detaching the click listener.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.view.ButtonExplanationTextView;
import com.philips.lighting.hue2.view.formfield.FormFieldView;

public class RoomDetailsFragment_ViewBinding implements Unbinder {
  private RoomDetailsFragment target;

  /**
   * Kept apart from target.deleteButton so that unbind can still detach the click listener after
   * the fragment's fields have been cleared.
   */
  private View deleteView;

  public RoomDetailsFragment_ViewBinding(final RoomDetailsFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType fails with the quoted field description when the ID is
    // missing from the layout or the view has another type.
    target.roomIcon = Utils.findRequiredViewAsType(source, R.id.room_icon, "field 'roomIcon'", ImageView.class);
    target.roomNameFormField = Utils.findRequiredViewAsType(source, R.id.room_name_formfield, "field 'roomNameFormField'", FormFieldView.class);
    target.roomNameTextView = Utils.findRequiredViewAsType(source, R.id.room_name_textview, "field 'roomNameTextView'", TextView.class);
    target.groupClass = Utils.findRequiredViewAsType(source, R.id.room_type, "field 'groupClass'", TextView.class);
    target.roomTypeValue = Utils.findRequiredViewAsType(source, R.id.room_type_value, "field 'roomTypeValue'", TextView.class);
    target.numberOfLights = Utils.findRequiredViewAsType(source, R.id.number_of_lights, "field 'numberOfLights'", TextView.class);
    target.numberOfLightsValue = Utils.findRequiredViewAsType(source, R.id.number_of_lights_value, "field 'numberOfLightsValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'deleteButton' and method 'onDeleteButtonClicked'");
    target.deleteButton = view;
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeleteButtonClicked();
      }
    });
    target.buttonExplanationText = Utils.findRequiredViewAsType(source, R.id.details_delete_button_explanation, "field 'buttonExplanationText'", ButtonExplanationTextView.class);
  }

  @Override
  public void unbind() {
    RoomDetailsFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of touching fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomIcon = null;
    target.roomNameFormField = null;
    target.roomNameTextView = null;
    target.groupClass = null;
    target.roomTypeValue = null;
    target.numberOfLights = null;
    target.numberOfLightsValue = null;
    target.deleteButton = null;
    target.buttonExplanationText = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
