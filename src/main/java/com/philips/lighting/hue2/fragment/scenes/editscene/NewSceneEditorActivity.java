/*
 * Hosts NewSceneEditorFragment for creating or editing a scene, with a toolbar save action and a
 * progress spinner. The fragment reports through the SceneEditorListener callbacks, which update
 * the loading and saveEnabled flags and invalidate the menu so onPrepareOptionsMenu can redraw the
 * save item. The activity closes either through onCancel with RESULT_CANCELED or through
 * onSceneSaved with RESULT_OK. Both results carry the scene id back to the caller, and a save also
 * adds the room id.
 */
package com.philips.lighting.hue2.fragment.scenes.editscene;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.activity.presenter.PictureChooserPresenter;
import com.philips.lighting.hue2.common.scene.SceneRecord;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import hue.feature.groupdashboard.views.scenes.scenesmodel.ScenesViewModel;
import hue.feature.groupdashboard.views.scenes.scenesmodel.ScenesViewModelFactory;
import hue.libraries.uicomponents.base.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class NewSceneEditorActivity extends BaseActivity implements SceneEditorListener, ScenesViewModel.ScenesListener {

	Toolbar toolbar;
	ProgressBar progressBar;
	/**
	 * Set in onCreate, either found by tag or newly added; the back, save and name-dialog handlers
	 * all dereference it.
	 */
	private NewSceneEditorFragment fragment;
	private boolean loading = false;
	private boolean saveEnabled = true;

	// Handlers

	@Override
	public void onSaveEnabledChanged(boolean canSave) {
		saveEnabled = canSave;

		supportInvalidateOptionsMenu();
	}

	@Override
	public void onLoadingChanged(boolean isLoading) {
		loading = isLoading;

		supportInvalidateOptionsMenu();

		// The spinner is shown only while loading, and the menu invalidation above hides the save
		// item for the same period.
		progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
	}

	protected String titleFor(boolean newScene) {
		if(newScene) {
			return getString(R.string.CreateScene);
		}

		return getString(R.string.EditScene);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Routes the toolbar close icon through the same unsaved-changes check as the back key.
		onBackPressed();

		return false;
	}

	@Override
	public void onBackPressed() {
		// With unsaved changes nothing happens here and the activity stays open.
		if(!fragment.hasUnsavedChanges()) {
			onCancel();
		}
	}

	@Override
	public void onCancel() {
		Intent data = new Intent();

		// Passes back the scene id the activity was started with, which is null for a new scene.
		data.putExtra("EXTRA_SCENE_ID", getIntent().getStringExtra("EXTRA_SCENE_ID"));
		setResult(RESULT_CANCELED, data);

		finish();
	}

	// Lifecycle

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_new_scene_editor);

		super.onCreate(savedInstanceState);

		// Binds after setContentView so the toolbar and progress bar exist when looked up.
		ButterKnife.bind(this);

		int roomId = getIntent().getIntExtra("EXTRA_ROOM_ID", 0);
		String sceneId = getIntent().getStringExtra("EXTRA_SCENE_ID");
		int sceneSource = getIntent().getIntExtra("EXTRA_SCENE_SOURCE", 0);

		toolbar.setTitleTextAppearance(this, R.style.ToolbarTitle);
		setSupportActionBar(toolbar);
		// A missing scene id selects the create title, otherwise the edit title.
		getSupportActionBar().setTitle(titleFor(sceneId == null));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.generic_popover_close);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		fragment = (NewSceneEditorFragment) getSupportFragmentManager().findFragmentByTag(NewSceneEditorFragment.class.getSimpleName());

		// After recreation the fragment manager already holds the fragment under this tag, so a
		// new one is only added on first creation and is never added twice.
		if(fragment == null) {
			fragment = NewSceneEditorFragment.newInstance(roomId, sceneId, sceneSource);

			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.new_scene_editor_container, fragment, fragment.getClass().getSimpleName());
			fragmentTransaction.commit();
		}

		// Makes sure the activity-scoped view model exists, built by a factory given this activity;
		// one that outlived a rotation is told of this activity instead of the one before.
		ViewModelProviders.of(this, new ScenesViewModelFactory(this)).get(ScenesViewModel.class).setListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.save) {
			fragment.applyPendingChanges();

			return true;
		}

		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Reads the item from the toolbar's own menu, which setSupportActionBar made the action
		// bar, and applies the current loading and saveEnabled flags to it.
		MenuItem saveItem = toolbar.getMenu().findItem(R.id.save);

		saveItem.setVisible(!loading);
		saveItem.setEnabled(saveEnabled);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected Function2<Object, ConnectionState2, Unit> createRequestCallback() {
		return new PictureChooserPresenter(this, this);
	}

	@Override
	public void onSceneSaved(SceneRecord sceneRecord, int roomId) {
		Intent data = new Intent();

		data.putExtra("EXTRA_ROOM_ID", roomId);
		data.putExtra("EXTRA_SCENE_ID", sceneRecord.getId());
		setResult(RESULT_OK, data);

		finish();
	}

	@Override
	public void setSceneData(String name, int scene_const) {
		// Forwards the name and scene constant from the scenes view model to the fragment.
		fragment.handleNameDialogResult(name, scene_const);
	}
}
