/*
 * Shows the bridge list screen inside the banner-capable layout. It adds a BridgeListFragment to
 * the simplified container only when the launching intent carries the bridge-list-view action; any
 * other action leaves the container empty.
 */
package com.philips.lighting.hue2;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.philips.lighting.hue2.activity.presenter.PictureChooserPresenter;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.fragment.settings.bridges.BridgeListFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import hue.libraries.uicomponents.base.BaseActivity;

public final class BridgeListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_banner_capable);

        if ("hue.settings.BRIDGE_LIST_VIEW".equals(getIntent().getAction())) {
            BridgeListFragment fragment = new BridgeListFragment();
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.simplified_container, fragment);
            // Making it the primary navigation fragment lets its child fragment manager take
            // back-stack pops first.
            transaction.setPrimaryNavigationFragment(fragment);
            transaction.commit();
        }
    }

    @Override
    protected Function2<Object, ConnectionState2, Unit> createRequestCallback() {
        // Connection request callbacks go to a PictureChooserPresenter, with this activity passed
        // as both of its arguments.
        return new PictureChooserPresenter(this, this);
    }
}
