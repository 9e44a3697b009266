package hue.libraries.uicomponents.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The root of the app's activities: an AppCompat activity on the app's theme.
 */
public abstract class ActivityBase extends AppCompatActivity {
}
