/*
 * Web screen that loads the release-notes URL from UrlProvider and uses the release-notes string
 * as its title.
 */
package com.philips.lighting.hue2.fragment.settings;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.web.SimpleWebFragment;
import com.philips.lighting.hue2.urls.UrlProvider;

import java.util.HashMap;

public final class ReleaseNotesWebFragment extends SimpleWebFragment {
    private HashMap _$_findViewCache;

    @Override
    public String getUrl() {
        return new UrlProvider().getReleaseNotesUrl();
    }

    @Override
    protected int getTitleResId() {
        return R.string.SoftwareUpdate_ReleaseNotes;
    }

    /**
     * Empties the view cache map if one exists. A null map is skipped.
     */
    public void clearCache() {
        HashMap cache = this._$_findViewCache;
        if(cache != null)
        {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the superclass has torn down the view.
        this.clearCache();
    }
}
