/*
 * Builds the list rows for editing one entertainment area from the presenter's EntertainmentSetup.
 * The rows are a name form, then rows for lights, placement and proxy light that each store which
 * Selection they open, then a delete row that stores the group id. Every row's click handler gets
 * the row itself back, and getSelection turns the stored extra back into a Selection. The name
 * form is created once and added again on every build, so getEnteredName reads what was typed even
 * after the list is rebuilt.
 */
package com.philips.lighting.hue2.fragment.entertainment.items;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ProxyMode;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.entertainment.model.EntertainmentSetup;
import com.philips.lighting.hue2.fragment.entertainment.presenter.EditEntertainmentSetupPresenter;
import com.philips.lighting.hue2.model.connection.ConnectionState;
import com.philips.lighting.hue2.view.formfield.actions.FormFieldActionsListener;
import com.philips.lighting.hue2.view.formfield.bridge.BridgeEditForm;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an entertainment area's edit screen: its name, its lights, their placement, its
 * proxy light and its deletion. The rows act only while the bridge is connected.
 */
public class EditSetupItemsBuilder {
    /**
     * Extras key under which a row stores the name of its Selection constant; getSelection reads
     * it back with valueOf.
     */
    static final String SELECTION = "SELECTION";
    /**
     * Extras key for the group id, put only on the delete row.
     */
    static final String GROUP_ID = "CONNOR_GROUP_UNIQUE_ID";

    private final EditEntertainmentSetupPresenter presenter;
    private final String groupId;
    private final Context context;
    /**
     * The same form object goes into every build of the list, so its typed text is not lost when
     * buildItems runs again.
     */
    private final BridgeEditForm nameForm = new BridgeEditForm();

    public EditSetupItemsBuilder(EditEntertainmentSetupPresenter presenter, String groupId, Context context) {
        this.presenter = presenter;
        this.groupId = groupId;
        this.context = context;
        // With no setup yet the name starts empty; the display name starts equal to the original
        // name.
        nameForm.setOriginalName(presenter.getSetup() != null ? presenter.getSetup().getName() : "");
        nameForm.setDisplayName(nameForm.getOriginalName());
    }

    public List<ListItem> buildItems(ListItem.ItemClickListener selectionListener, FormFieldActionsListener formListener,
            ListItem.ItemClickListener removeListener, ConnectionState connectionState) {
        // Unlike the constructor, this needs the presenter to have a setup, since getLightIds is
        // read from it below.
        EntertainmentSetup setup = presenter.getSetup();
        boolean connected = connectionState == ConnectionState.CONNECTED;
        List<ListItem> items = new ArrayList<>();
        nameForm.setEditable(true);
        nameForm.setSelectable(true);
        nameForm.setSaveEnabled(connected);
        nameForm.setActionsListener(formListener);
        items.add(nameForm);
        // The count both picks the plural form and fills it, e.g. a count of 3 selects the form
        // for 3 and is passed as its format argument.
        int lights = setup.getLightIds().size();
        items.add(row(R.id.entertainment_edit_lights, R.string.ConnorSetup_Lights,
                context.getResources().getQuantityString(R.plurals.ConnorSetup_LightCount, lights, lights),
                EditEntertainmentSetupPresenter.Selection.LIGHTS, connected, selectionListener));
        items.add(row(R.id.entertainment_edit_placement, R.string.Connor_DragDrop, "",
                EditEntertainmentSetupPresenter.Selection.PLACEMENT, connected, selectionListener));
        items.add(row(R.id.entertainment_edit_proxy, R.string.ConnorSetup_Broadcaster, proxyText(setup),
                EditEntertainmentSetupPresenter.Selection.PROXY, connected, selectionListener));
        // A one-element array lets the click lambda pass the row that is still being built, which
        // a plain local variable cannot do in its own initializer.
        ListItem[] delete = new ListItem[1];
        delete[0] = new EntertainmentListItem(R.id.entertainment_edit_delete, context.getString(R.string.ConnorSetup_Delete), "",
                null, connected, v -> removeListener.onItemClick(delete[0]));
        delete[0].setId(R.id.entertainment_edit_delete);
        // The remove listener gets this row, and reads from this extra which group the row is for.
        delete[0].extras.putString(GROUP_ID, groupId);
        items.add(delete[0]);
        return items;
    }

    private ListItem row(int id, int titleRes, String subtitle, EditEntertainmentSetupPresenter.Selection selection,
            boolean enabled, ListItem.ItemClickListener listener) {
        ListItem[] item = new ListItem[1];
        // Same one-element array so the click lambda can hand this row to the listener.
        item[0] = new EntertainmentListItem(id, context.getString(titleRes), subtitle, null, enabled, v -> listener.onItemClick(item[0]));
        item[0].setId(id);
        // Stores the enum name as text; getSelection maps it back with valueOf.
        item[0].extras.putString(SELECTION, selection.name());
        return item[0];
    }

    /** Automatic, or the name of the light picked by hand. */
    private String proxyText(EntertainmentSetup setup) {
        // Only a manual proxy with a node names a light; any other mode, no node, no current
        // bridge or a light the bridge lacks falls back to the automatic text.
        if (setup.getProxyMode() == ProxyMode.MANUAL && setup.getProxyNode() != null) {
            Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
            // The node is a path and the id is what follows its last slash, e.g. "/lights/7" gives
            // "7"; with no slash, lastIndexOf is -1 and the whole string is used.
            String lightId = setup.getProxyNode().substring(setup.getProxyNode().lastIndexOf('/') + 1);
            LightPoint light = bridge != null ? bridge.getBridgeState().getLightPoint(lightId) : null;
            if (light != null) {
                return light.getName();
            }
        }
        return context.getString(R.string.ConnorSetup_Automatic);
    }

    /** What the row opens. */
    public EditEntertainmentSetupPresenter.Selection getSelection(ListItem item) {
        // A row without this extra, such as the name form or the delete row, yields null, and
        // valueOf throws on it, so call this only for the three selection rows.
        return EditEntertainmentSetupPresenter.Selection.valueOf(item.extras.getString(SELECTION));
    }

    public String getEnteredName() {
        // Returns the form's current text, which may differ from the saved name.
        return nameForm.getText();
    }
}
