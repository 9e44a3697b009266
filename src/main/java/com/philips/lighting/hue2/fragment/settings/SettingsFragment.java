/*
 * Settings tab screen: it builds its view from a SettingsPresenter wrapped in SettingsUI, forwards
 * login URLs to the bridge session's login handler, and tells BaseFragment how to treat the title,
 * the toolbar and back navigation. The title and the toolbar mode both depend on whether the
 * parent fragment reports the tab as visible, and isRootFragment calls updateToolbar so that this
 * is applied again.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Strings;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.fragment.home.HomeTabContent;
import com.philips.lighting.hue2.fragment.home.TabVisibilityProvider;
import com.philips.lighting.hue2.fragment.login.LogInUrlHandler;
import com.philips.lighting.hue2.settings.SettingsPresenter;
import com.philips.lighting.hue2.settings.SettingsUI;

public class SettingsFragment extends BaseFragment implements LogInUrlHandler, HomeTabContent {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new SettingsPresenter is built each time the view is created, from the current bridge,
        // session and activity.
        SettingsPresenter settingsModel = new SettingsPresenter(getBridge(), getBridgeSession(), getMainActivity());
        // The view comes from SettingsUI.createView using the fragment's own getLayoutInflater,
        // not the inflater argument, and SettingsUI also receives the fragment lifecycle.
        return new SettingsUI(settingsModel, getLifecycle()).createView(getLayoutInflater());
    }

    @Override
    public ReturnCode handleLogInUrl(String url) {
        timber.log.Timber.d("handleLogInUrl %s", url);
        // A null or empty URL is not forwarded and gives ReturnCode.UNKNOWN. Any other URL returns
        // whatever the login handler returns, with a freshly created dialog helper supplying the
        // login callback.
        ReturnCode returnCode = ReturnCode.UNKNOWN;
        if (!Strings.isNullOrEmpty(url)) {
            returnCode = getBridgeSession().getLoginHandler().handleLogInUrl(url, createDialogHelper().getLoginCallback());
        }
        return returnCode;
    }

    @Override
    public void onSettingsEntered() {

    }

    @Override
    public boolean canNavigateBack() {
        // Back navigation is allowed, but this fragment never consumes the back press itself.
        return true;
    }

    @Override
    public boolean shouldHandleBackPress() {
        return false;
    }

    @Override
    protected boolean shouldSetTitle() {
        // The parent must be a TabVisibilityProvider or null. A null parent gives false, and any
        // other parent type makes the cast throw ClassCastException.
        TabVisibilityProvider provider = (TabVisibilityProvider) getParentFragment();
        return provider != null && provider.isTabVisible(3);
    }

    @Override
    protected ToolbarButtonMode getToolbarButtonMode() {
        // Calls shouldSetTitle, so the parent's tab visibility is read again on every call: REMOVE
        // when the title is shown, IGNORE otherwise.
        return shouldSetTitle()? ToolbarButtonMode.REMOVE: ToolbarButtonMode.IGNORE;
    }

    @Override
    public void isRootFragment() {
        updateToolbar();
    }

    @Override
    protected boolean hasNavigation() {
        return false;
    }

    @Override
    public int getTitleResId() {
        return R.string.TabBar_Settings;
    }
}
