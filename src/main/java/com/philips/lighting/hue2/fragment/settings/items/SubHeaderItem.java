/*
 * A section header row: setTitle keeps the title resource both in the base item and here,
 * createView builds a full-width HeaderView, and bind shows the kept title on it.
 */
package com.philips.lighting.hue2.fragment.settings.items;

import android.view.View;
import android.view.ViewGroup;

import hue.libraries.uicomponents.list.HeaderView;

import java.util.List;

/**
 * The header of a section of settings rows.
 */
public class SubHeaderItem extends SettingsItemImpl {
    private int titleRes;

    @Override
    public void setTitle(Integer titleRes) {
        super.setTitle(titleRes);
        // The unboxed copy is what bind reads; a null title would throw here after the base item
        // has already taken it.
        this.titleRes = titleRes;
    }

    @Override
    public View createView(ViewGroup parent) {
        HeaderView view = new HeaderView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        ((HeaderView) view).setTitle(titleRes);
    }
}
