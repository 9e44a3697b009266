/*
 * Checks the application's start order: feature flags must be set up before the first call to
 * getPreferences (which returns the AppDatabase), and the preferences must be initialized while
 * AppStateHolder is still empty. RecordingApplication clears the flag overrides and the holder,
 * then runs the real onCreate. On the first getPreferences call it records what was already in
 * place. Robolectric builds this application before the test method runs, so the test only reads
 * the two recorded booleans and then checks the holder's final state.
 */
package com.philips.lighting.hue2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.philips.lighting.hue2.common.state.AppStateHolder;
import com.philips.lighting.hue2.database.AppDatabase;
import com.philips.lighting.hue2.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import shared.base.app.featureflags.FeatureFlags;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartOrderTest.RecordingApplication.class)
public class StartOrderTest {

    /** Notes, when the database is first asked for, what was set up before it. */
    public static class RecordingApplication extends HuePlayApplication {
        boolean flagsSetUpBeforeDatabase;
        boolean preferencesInitializedBeforeAppState;
        private boolean databaseAsked;

        @Override
        public void onCreate() {
            try {
                // Nulls the static overrides field of FeatureFlags by reflection, so whatever an
                // earlier run in the same JVM left there is gone before super.onCreate sets flags
                // up again.
                Field overrides = FeatureFlags.class.getDeclaredField("overrides");
                overrides.setAccessible(true);
                overrides.set(null, null);
            } catch (ReflectiveOperationException e) {
                // A missing or inaccessible field stops the application from starting rather than
                // letting the order check run on stale flags.
                throw new IllegalStateException(e);
            }
            // Emptied so that a null holder seen at the first database request means onCreate had
            // not filled it yet.
            AppStateHolder.instance = null;
            super.onCreate();
        }

        @Override
        public synchronized AppDatabase getPreferences() {
            // Only the first request is recorded; later calls, including ones made after startup,
            // pass straight to super, and synchronized keeps two early callers from both
            // recording.
            if (!databaseAsked) {
                databaseAsked = true;
                flagsSetUpBeforeDatabase = FeatureFlags.isSetUp();
                // Counts as true only if the holder is still null at that moment and a fresh
                // AppPreferences over this application already reports itself initialized.
                preferencesInitializedBeforeAppState = AppStateHolder.instance == null
                        && new AppPreferences(this).isInitialized();
            }
            return super.getPreferences();
        }
    }

    @Test
    public void theFlagsComeBeforeTheDatabaseAndThePreferencesBeforeTheAppState() {
        // The @Config annotation makes Robolectric create RecordingApplication as the app, so the
        // cast of the global instance holds.
        RecordingApplication application = (RecordingApplication) HuePlayApplication.getInstance();

        assertTrue(application.flagsSetUpBeforeDatabase);
        assertTrue(application.preferencesInitializedBeforeAppState);
        assertNotNull(AppStateHolder.instance);
        assertTrue(AppStateHolder.instance.getPreferences().isInitialized());
    }
}
