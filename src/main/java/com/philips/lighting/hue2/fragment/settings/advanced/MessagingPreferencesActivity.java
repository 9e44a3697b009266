package com.philips.lighting.hue2.fragment.settings.advanced;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.activity.presenters.PictureChooserPresenter;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import hue.libraries.uicomponents.screens.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Hosts the messaging preferences layout. The toolbar's navigation icon closes the activity.
 */
public final class MessagingPreferencesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_preferences);

        ((Toolbar) findViewById(R.id.message_preferences_toolbar)).setNavigationOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * This activity is passed as both the fourth and fifth constructor arguments.
     */
    @Override
    protected Function2<Object, ConnectionState2, Unit> createPresenter() {
        // Mask 3 leaves the first two arguments at their defaults.
        return new PictureChooserPresenter(null, null, this, this, 3, null);
    }
}
