/*
 * Binds a DeviceDetailsUI to the views of its inflated layout. The constructor looks up each
 * required view by id and stores it in the matching field of the target. It also routes clicks on
 * the delete button to target.onDeleteButtonClicked(). unbind() undoes this by nulling every field
 * and detaching the click listener, and it may run only once per binding.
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

public class DeviceDetailsUI_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), and that is how a second unbind() call is detected.
     */
    private DeviceDetailsUI target;

    /**
     * Kept separately because unbind() nulls target.deleteButton before it still needs this view
     * to remove the click listener.
     */
    private View deleteButtonView;

    public DeviceDetailsUI_ViewBinding(final DeviceDetailsUI target, View source) {
        this.target = target;

        // Each findRequired lookup throws when the id is missing from source, and its message
        // names the quoted field; the AsType variants also cast the view to the given class.
        target.lightName = Utils.findRequiredViewAsType(source, R.id.details_device_name, "field 'lightName'", FormFieldView.class);
        View view = Utils.findRequiredView(source, R.id.details_delete_device_button, "field 'deleteButton' and method 'onDeleteButtonClicked'");
        target.deleteButton = view;
        deleteButtonView = view;
        // The debouncing listener ignores a click that comes before the previous one has been
        // released, so a fast double tap calls onDeleteButtonClicked() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteButtonClicked();
            }
        });
        target.lightIcon = Utils.findRequiredViewAsType(source, R.id.details_device_icon, "field 'lightIcon'", ImageView.class);
        target.productName = Utils.findRequiredViewAsType(source, R.id.details_product_name, "field 'productName'", TextView.class);
        target.modelValue = Utils.findRequiredViewAsType(source, R.id.details_device_model_value, "field 'modelValue'", TextView.class);
        target.manufacturerValue = Utils.findRequiredViewAsType(source, R.id.details_manufacturer_value, "field 'manufacturerValue'", TextView.class);
        // softwareVersion and roomName are bound as plain View, with no type check, unlike their
        // TextView value fields.
        target.softwareVersion = Utils.findRequiredView(source, R.id.details_software_version, "field 'softwareVersion'");
        target.softwareVersionValue = Utils.findRequiredViewAsType(source, R.id.details_software_version_value, "field 'softwareVersionValue'", TextView.class);
        target.roomName = Utils.findRequiredView(source, R.id.details_device_room_name, "field 'roomName'");
        target.roomNameValue = Utils.findRequiredViewAsType(source, R.id.details_device_room_name_value, "field 'roomNameValue'", TextView.class);
        target.unreachableText = Utils.findRequiredViewAsType(source, R.id.details_device_unreachable_text, "field 'unreachableText'", TextView.class);
        target.deviceDetailsContainer = Utils.findRequiredView(source, R.id.device_details, "field 'deviceDetailsContainer'");
        target.deleteButtonExplanation = Utils.findRequiredViewAsType(source, R.id.details_delete_button_explanation, "field 'deleteButtonExplanation'", ButtonExplanationTextView.class);
    }

    @Override
    public void unbind() {
        DeviceDetailsUI target = this.target;
        // this.target is cleared on the next line, so a repeated unbind() throws here instead of
        // working on a target that is already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lightName = null;
        target.deleteButton = null;
        target.lightIcon = null;
        target.productName = null;
        target.modelValue = null;
        target.manufacturerValue = null;
        target.softwareVersion = null;
        target.softwareVersionValue = null;
        target.roomName = null;
        target.roomNameValue = null;
        target.unreachableText = null;
        target.deviceDetailsContainer = null;
        target.deleteButtonExplanation = null;

        // The anonymous listener captures target, so removing it stops the view from keeping the
        // unbound target reachable.
        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;
    }
}
