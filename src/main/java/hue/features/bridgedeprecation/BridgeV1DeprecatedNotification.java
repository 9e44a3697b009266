/*
 * Shows a full-screen notice with three choices and reports each choice, and the showing itself,
 * through static calls on BridgeDeprecationNavigator. onCreate inflates the layout and then wires
 * up four controls. The toolbar back button closes the screen. One button opens the LTS app
 * download. A second button either starts bridge discovery or just closes. A text link opens
 * further information. The shown event is reported only after all listeners are set. Views are
 * found once each through a per-activity cache from id to view.
 */
package hue.features.bridgedeprecation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.RoundedButton;
import hue.libraries.uicomponents.text.FormatTextView;

import java.util.HashMap;

public final class BridgeV1DeprecatedNotification extends AppCompatActivity {
    private HashMap _$_findViewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge_deprecation);
        ((Toolbar) _$_findCachedViewById(R.id.hue_play_toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        ((RoundedButton) _$_findCachedViewById(R.id.download_lts_app_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BridgeDeprecationNavigator.onDownloadLtsAppClicked();
                BridgeDeprecationNavigator.openLtsAppDownload((Context) BridgeV1DeprecatedNotification.this);
            }
        });
        ((RoundedButton) _$_findCachedViewById(R.id.connect_to_v2_bridge_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BridgeDeprecationNavigator.onConnectToV2BridgeClicked();
                // The extra defaults to false. When the caller sets no extra, the button only
                // closes this screen and control returns to whatever opened it.
                if (getIntent().getBooleanExtra("START_BRIDGE_DISCOVERY_TO_CONNECT_V2_BRIDGE_KEY", false)) {
                    BridgeDeprecationNavigator.startBridgeDiscovery(BridgeV1DeprecatedNotification.this);
                } else {
                    finish();
                }
            }
        });
        ((FormatTextView) _$_findCachedViewById(R.id.learn_more_bridge_v2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BridgeDeprecationNavigator.onLearnMoreClicked();
                BridgeDeprecationNavigator.openLearnMore(BridgeV1DeprecatedNotification.this);
            }
        });
        BridgeDeprecationNavigator.onNotificationShown();
    }

    /**
     * Creates the cache on first use and stores whatever findViewById returns. A null result is
     * stored too, but because get then yields null, the id is looked up again on the next call.
     */
    public View _$_findCachedViewById(int i2) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i2));
        if (view == null) {
            view = findViewById(i2);
            this._$_findViewCache.put(Integer.valueOf(i2), view);
        }
        return view;
    }
}
