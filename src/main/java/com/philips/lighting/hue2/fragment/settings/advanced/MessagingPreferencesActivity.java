/*
 * Hosts the messaging preferences screen: it sets the layout, closes itself when the toolbar
 * navigation icon is tapped, and supplies a PictureChooserPresenter as the request callback the
 * base activity asks for.
 */
package com.philips.lighting.hue2.fragment.settings.advanced;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.activity.presenter.PictureChooserPresenter;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import hue.libraries.uicomponents.base.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MessagingPreferencesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_preferences);

        ((Toolbar) findViewById(R.id.message_preferences_toolbar)).setNavigationOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View v) {
                        // Navigation finishes the activity directly instead of going through back
                        // handling.
                        finish();
                    }
                });
    }

    /**
     * This activity is passed as both the activity and the lifecycle owner.
     */
    @Override
    protected Function2<Object, ConnectionState2, Unit> createRequestCallback() {
        return new PictureChooserPresenter(this, this);
    }
}
