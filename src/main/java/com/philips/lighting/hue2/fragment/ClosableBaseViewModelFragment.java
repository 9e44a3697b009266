/*
 * Adds the same view-model keeping as the toolbar-background base to ClosableBaseFragment's save
 * and discard handling. onCreate builds the store with a key restored from "VIEWMODEL_BUNDLE_KEY"
 * or a new random UUID. onResume refreshes the store, and onSaveInstanceState writes the model and
 * then its key. Subclasses can also read a model back from a bundle through restoreState.
 */
package com.philips.lighting.hue2.fragment;

import android.os.Bundle;

import com.philips.lighting.hue2.fragment.viewmodel.ViewModelHolder;
import com.philips.lighting.hue2.fragment.viewmodel.ViewModelStore;

import java.io.Serializable;
import java.util.UUID;

public abstract class ClosableBaseViewModelFragment<T extends Serializable> extends ClosableBaseFragment implements ViewModelHolder<T> {

  private ViewModelStore<T> viewModelHolder;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The store only exists after onCreate, so the state accessors below fail if they are called
    // earlier.
    viewModelHolder = new ViewModelStore<>(createViewModelKey(savedInstanceState), this, this);
  }

  protected String createViewModelKey(final Bundle savedInstanceState) {
    final String viewModelHolderKey;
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

  /**
   * This reads from whatever bundle is passed in, independent of the key chosen in onCreate.
   */
  public T restoreState(Bundle bundle) {
    return viewModelHolder.restoreViewModel(bundle);
  }

  @Override
  public void onResume() {
    super.onResume();

    viewModelHolder.refresh();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The model is saved before the key, both ahead of super.onSaveInstanceState.
    saveState(outState, getState());

    outState.putString("VIEWMODEL_BUNDLE_KEY", viewModelHolder.getKey());

    super.onSaveInstanceState(outState);
  }

}
