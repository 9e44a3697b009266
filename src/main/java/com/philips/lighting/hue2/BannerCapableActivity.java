/*
 * Hosts the bridge list screen when the activity is started with the bridge-list action. The
 * fragment is added to the layout's container and made the primary navigation fragment; any other
 * intent action leaves the container empty.
 */
package com.philips.lighting.hue2;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import hue.libraries.uicomponents.base.BaseActivity;
import com.philips.lighting.hue2.fragment.settings.bridges.BridgeListFragment;

public final class BannerCapableActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    setContentView(R.layout.activity_banner_capable);
    BridgeListFragment fragment;
    Intent intent = getIntent();
    if ("hue.settings.BRIDGE_LIST_VIEW".equals(intent.getAction())) {
      fragment = new BridgeListFragment();
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      Fragment supportFragment = fragment;
      // Making the fragment the primary navigation fragment routes back navigation of its child
      // fragments through it.
      transaction.add(R.id.simplified_container, supportFragment).setPrimaryNavigationFragment(supportFragment).commit();
    }

  }
}
