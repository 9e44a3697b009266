/*
 * Lets the user pick a group and returns the group's identifier to the caller. onCreate gets the
 * currently selected group id from the launching intent's "selected_group_id" extra and passes it
 * to SelectSetupViewFactory along with selectionCallback. A selection puts the chosen identifier
 * under the same key with RESULT_OK and finishes. The back button sets RESULT_CANCELED.
 */
package com.philips.lighting.hue2.fragment.entertainment.selectsetup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.activity.presenter.PictureChooserPresenter;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import hue.libraries.uicomponents.base.BaseActivity;

public class SelectEntertainmentSetupActivity extends BaseActivity {

  public final Function2<Group, Integer, Unit> selectionCallback;

  public SelectEntertainmentSetupActivity() {
    // Created in the constructor so the callback is ready before onCreate hands it to the view
    // factory.
    this.selectionCallback = (group, integer) -> this.onGroupSelected(group, integer);
  }

  private Unit onGroupSelected(Group group, Integer integer) {
    // Reuses the launching intent as the result, so its other extras are returned as well, and the
    // selected id overwrites the incoming one.
    Intent resultIntent = getIntent();
    resultIntent.putExtra("selected_group_id", group.getIdentifier());
    setResult(Activity.RESULT_OK, resultIntent);
    finish();
    return Unit.INSTANCE;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    SelectSetupModel viewModel = new SelectSetupModel();
    View setupView = new SelectSetupViewFactory(viewModel, getIntent().getStringExtra("selected_group_id"), selectionCallback)
        .createView(getLayoutInflater());
    setUpToolbar(setupView);
    setContentView(setupView);
  }

  @Override
  protected Function2<Object, ConnectionState2, Unit> createRequestCallback() {
    return new PictureChooserPresenter(this, this);
  }

  private void setUpToolbar(View setupView) {
    Toolbar toolbar = setupView.findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle(R.string.Where);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Calls the superclass's back handling directly, so this class's onBackPressed and its
      // RESULT_CANCELED call do not run for the toolbar's up button.
      super.onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    setResult(Activity.RESULT_CANCELED);
    super.onBackPressed();
  }
}
