package com.philips.lighting.hue2.affectedresources;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import hue.libraries.hueaction.AffectedResourcesArgs;

/** Makes the view model of the affected resources of the deletion the arguments name. */
public final class AffectedResourcesViewModelFactory implements ViewModelProvider.Factory {
    private final AffectedResourcesArgs args;

    public AffectedResourcesViewModelFactory(AffectedResourcesArgs args) {
        this.args = args;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new AffectedResourcesViewModel(args);
    }
}
