/*
 * Observer that turns each new list of bridge models into list items and passes them to the
 * adapter in a single setItems call. For each bridge, BridgeListItemFactory gets the model, the
 * observed view's context and a flag that is false only for the last position. A null list leaves
 * the adapter unchanged.
 */
package com.philips.lighting.hue2.fragment.settings.bridges;

import androidx.lifecycle.Observer;
import android.content.Context;
import android.view.View;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class BridgeItemsObserver<T> implements Observer<List<? extends BridgeModel>> {
    @Override
    public final void onChanged(List<? extends BridgeModel> list) {
        if (list != null) {
            hue.libraries.uicomponents.list.adapter.ListItemAdapter itemsAdapter = adapter;
            Intrinsics.checkExpressionValueIsNotNull(list, "list");
            List<? extends BridgeModel> list2 = list;
            // Pre-sized to the list's size, since a List is a Collection.
            Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
            int index = 0;
            for (Object element : list2) {
                int nextIndex = index + 1;
                {
                    BridgeModel bridge = (BridgeModel) element;
                    BridgeListItemFactory.Companion factory = BridgeListItemFactory.Companion;
                    Context context = view.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
                    // The flag compares the position with the last index. With three bridges the
                    // flags are true, true, false; with one bridge it is false.
                    arrayList.add(factory.create(bridge, context, index != list.size() - 1));
                    index = nextIndex;
                }
            }
            // The adapter's items are replaced as a whole, never updated item by item.
            itemsAdapter.setItems((List) arrayList);
        }
    }

    BridgeItemsObserver(hue.libraries.uicomponents.list.adapter.ListItemAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    final /* synthetic */ hue.libraries.uicomponents.list.adapter.ListItemAdapter adapter;
    final /* synthetic */ View view;
}
