package hue.libraries.uicomponents.notifbar;

import android.view.View;

/**
 * A banner's callback while no NotifBar holds it: shows and hides the banner without animation.
 */
class DefaultBannerCallback implements BannerCallback<View> {
    @Override
    public void onPreShow(View view) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPreDismiss(View view) {
        view.setVisibility(View.GONE);
    }
}
