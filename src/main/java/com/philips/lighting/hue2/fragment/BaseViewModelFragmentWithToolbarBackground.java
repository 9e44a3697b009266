/*
 * Builds its ViewModelStore in onCreate, after BaseFragment's own setup, using a key restored from
 * the saved state or newly generated. The store is refreshed on every resume. On save, the model
 * and then its key are written before the superclass saves, so a recreated fragment finds its
 * earlier model again.
 */
package com.philips.lighting.hue2.fragment;

import android.os.Bundle;

import com.philips.lighting.hue2.fragment.viewmodel.ViewModelHolder;
import com.philips.lighting.hue2.fragment.viewmodel.ViewModelStore;

import java.io.Serializable;
import java.util.UUID;

/**
 * Fragment keeping its view model in a {@link ViewModelStore} whose key is kept in the saved instance state.
 *
 * @param <T> The type of ViewModel that should be used.
 */
public abstract class BaseViewModelFragmentWithToolbarBackground<T extends Serializable> extends BaseFragment implements ViewModelHolder<T> {

  protected ViewModelStore<T> viewModelHolder;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // getState, setState and saveState all dereference this store, so they only work after
    // onCreate.
    viewModelHolder = new ViewModelStore<>(createViewModelKey(savedInstanceState), this, this);
  }

  protected String createViewModelKey(final Bundle savedInstanceState) {
    final String viewModelHolderKey;
    // Without a bundle or a saved key, for example on first creation, a random UUID becomes the
    // key, so each new instance gets its own slot.
    if (savedInstanceState != null && savedInstanceState.getString("VIEWMODEL_BUNDLE_KEY") != null) {
      viewModelHolderKey = savedInstanceState.getString("VIEWMODEL_BUNDLE_KEY");
    } else {
      viewModelHolderKey = UUID.randomUUID().toString();
    }
    return viewModelHolderKey;
  }

  public void setState(T state) {
    viewModelHolder.setViewModel(state);
  }

  public void saveState(Bundle bundle, T state) {
    viewModelHolder.saveViewModel(bundle, state);
  }

  public T getState() {
    return viewModelHolder.getViewModel();
  }

  @Override
  public void onResume() {
    super.onResume();

    viewModelHolder.refresh();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The model is written before the key, and both go in before super.onSaveInstanceState.
    saveState(outState, getState());

    outState.putString("VIEWMODEL_BUNDLE_KEY", viewModelHolder.getKey());

    super.onSaveInstanceState(outState);
  }
}
