/*
 * Shows three opt-in switches for marketing messages plus two links, storing each switch change in
 * AppPreferences and reporting it to analytics. onCreateView creates the preferences object and
 * inflates the layout, and onViewCreated then fills the switches and wires their listeners. Each
 * listener goes through a static helper (on...Toggled or openUrl) into a private method that does
 * the work. All views are looked up through findCachedView, whose cache is emptied in
 * onDestroyView.
 */
package com.philips.lighting.hue2.fragment.settings.advanced;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.philips.lighting.hue2.BannerCapableFragment;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.preferences.AppPreferences;

import hue.libraries.uicomponents.text.FormatTextView;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import core.common.util.web.UrlOpener;

public final class MessagingPreferencesFragment extends BannerCapableFragment {

    /**
     * Maps view ids to views found under the current root view; created on the first lookup and
     * emptied when the view is destroyed.
     */
    private HashMap viewCache;
    /**
     * Set in onCreateView, so the toggle setters can only run once the view has been created.
     */
    private AppPreferences sharedPreferences;

    static {
        new Companion(null);
    }

    /**
     * Each of the three setters writes one flag and then sends the matching analytics event with
     * the same value, so unchecking a switch stores false and reports false.
     */
    private final void setPartnersOptIn(boolean enabled) {

        sharedPreferences.setPartnersCommunicationsEnabled(enabled);

        Analytics.OptInEvents.trackPartnersCommunications(enabled);
    }

    private final void setProductsOptIn(boolean enabled) {

        sharedPreferences.setProductsServicesEnabled(enabled);

        Analytics.OptInEvents.trackProductsServices(enabled);
    }

    private final void setTipsOptIn(boolean enabled) {

        sharedPreferences.setTipsRecommendationsEnabled(enabled);

        Analytics.OptInEvents.trackTipsRecommendations(enabled);
    }

    public static final void openUrl(MessagingPreferencesFragment fragment, String url) {
        fragment.launchUrl(url);
    }

    public static final void onProductsToggled(MessagingPreferencesFragment fragment, boolean enabled) {
        fragment.setProductsOptIn(enabled);
    }

    public static final void onTipsToggled(MessagingPreferencesFragment fragment, boolean enabled) {
        fragment.setTipsOptIn(enabled);
    }

    private final void launchUrl(String url) {
        Context context = this.getContext();
        (new UrlOpener(context)).open(url);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = this.getContext();
        sharedPreferences = new AppPreferences(context);
        return inflater.inflate(com.philips.lighting.hue2.R.layout.fragment_braze_optin, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The switches are filled before their listeners are attached below, so restoring the
        // stored values neither writes preferences nor sends analytics events.
        SwitchCompat switchView = (SwitchCompat) this.findCachedView(R.id.products_services_switch);
        boolean checked = sharedPreferences.isProductsServicesEnabled();
        switchView.setChecked(checked);
        switchView = (SwitchCompat) this.findCachedView(R.id.tips_recommendations_switch);
        checked = sharedPreferences.isTipsRecommendationsEnabled();
        switchView.setChecked(checked);
        switchView = (SwitchCompat) this.findCachedView(R.id.partners_communications_switch);
        checked = sharedPreferences.isPartnersCommunicationsEnabled();
        switchView.setChecked(checked);
        ((SwitchCompat) this.findCachedView(R.id.products_services_switch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onProductsToggled(MessagingPreferencesFragment.this, isChecked);
            }
        });
        ((SwitchCompat) this.findCachedView(R.id.tips_recommendations_switch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onTipsToggled(MessagingPreferencesFragment.this, isChecked);
            }
        });
        ((SwitchCompat) this.findCachedView(R.id.partners_communications_switch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onPartnersToggled(MessagingPreferencesFragment.this, isChecked);
            }
        });
        ((FormatTextView) this.findCachedView(R.id.partners_communications_explanation_text)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Tapping either explanation text opens a fixed page through launchUrl, which
                // hands it to UrlOpener with the fragment's context.
                openUrl(MessagingPreferencesFragment.this, "https://www.lighting-vendor.example/workswith");
            }
        });
        ((FormatTextView) this.findCachedView(R.id.partners_communications_learnmore)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                openUrl(MessagingPreferencesFragment.this, "https://www.lighting-vendor.example/global/privacy");
            }
        });
    }

    public static final void onPartnersToggled(MessagingPreferencesFragment fragment, boolean enabled) {
        fragment.setPartnersOptIn(enabled);
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views here keeps a recreated view from reusing the views of the
        // destroyed one.
        this.clearViewCache();
    }

    /**
     * Returns null while the fragment has no view; a null result from findViewById is also stored,
     * but since get then returns null the id is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
