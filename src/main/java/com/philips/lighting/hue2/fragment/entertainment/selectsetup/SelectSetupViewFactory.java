/*
 * Inflates the selection screen and fills its list with one row per entertainment group from the
 * model, in the model's order. The row for selectedGroupId is checked, and each subtitle gives the
 * group's light count. A click calls the callback with that group and its row index.
 */
package com.philips.lighting.hue2.fragment.entertainment.selectsetup;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.entertainment.items.EntertainmentListItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The screen to pick an entertainment area: a toolbar over one row per area, the selected one
 * checked; a row's click hands its area and position to the callback.
 */
public class SelectSetupViewFactory {
    private final SelectSetupModel model;
    private final String selectedGroupId;
    private final Function2<Group, Integer, Unit> callback;

    public SelectSetupViewFactory(SelectSetupModel model, String selectedGroupId, Function2<Group, Integer, Unit> callback) {
        this.model = model;
        this.selectedGroupId = selectedGroupId;
        this.callback = callback;
    }

    public View createView(LayoutInflater inflater) {
        // With a null parent, the root's layout parameters from the XML are not applied.
        View view = inflater.inflate(R.layout.activity_select_entertainment_setup, null);
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        List<ListItem> items = new ArrayList<>();
        List<Group> setups = model.getSetups();
        for (int i = 0; i < setups.size(); i++) {
            Group group = setups.get(i);
            // The lambda needs a value that does not change, so i is copied; the row index passed
            // on is the group's index in setups.
            int position = i;
            int lights = group.getLightIds().size();
            // Group identifiers must be numeric; otherwise parseLong throws NumberFormatException.
            items.add(new EntertainmentListItem(Long.parseLong(group.getIdentifier()), group.getName(),
                    inflater.getContext().getResources().getQuantityString(R.plurals.ConnorSetup_LightCount, lights, lights),
                    group.getIdentifier().equals(selectedGroupId), true, clicked -> callback.invoke(group, position)));
        }
        list.setAdapter(new ItemListAdapter(items));
        return view;
    }
}
