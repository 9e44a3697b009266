package start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.R;

import hue.features.bridgediscovery.DiscoveryActivity;

import standin.bridge.BridgeStandIn;

/**
 * The start command (README, "Start"): opens the app under Robolectric as a user does, with the
 * bridge stand-in running on 127.0.0.1, follows every activity the app itself starts and prints
 * where it lands. It asserts nothing; it runs only through the Maven profile "start".
 * The app starts as just installed (no bridge known): on the discovery screen the user presses the
 * stand-in's link button and taps set-up of the bridge found, and the screen that asked for the
 * discovery goes on with its result. Then the app is opened again from the launcher, now with the
 * bridge it was paired with.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final int MAX_SCREENS = 10;
    private static final long USER_STEP_MS = 60000L;
    private static BridgeStandIn bridge;

    @BeforeClass
    public static void startTheBridge() throws Exception {
        bridge = BridgeStandIn.start();
        // discovery looks for bridges at the addresses this setting names
        System.setProperty("hue.bridge.address", "127.0.0.1");
        System.out.println("[start] bridge stand-in on 127.0.0.1:" + bridge.getPort());
    }

    @AfterClass
    public static void stopTheBridge() {
        bridge.stop();
    }

    @Test
    public void start() throws Exception {
        System.out.println("[start] -- first start, no bridge known");
        System.out.println("[start] application: " + RuntimeEnvironment.getApplication().getClass().getName());
        bindServices();
        open();
        System.out.println("[start] -- the app opened again from the launcher");
        open();
        Bridge current = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        if (current != null) {
            System.out.println("[start] current bridge: " + current.getIdentifier() + " \"" + current.getName() + "\", "
                    + current.getBridgeConnection(BridgeConnectionType.LOCAL).getState());
            current.getBridgeConnection(BridgeConnectionType.LOCAL).disconnect();
        }
    }

    private void open() throws InterruptedException {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (launcher == null) {
            System.out.println("[start] the manifest names no launcher activity");
            return;
        }
        intent.setClassName(packageName, launcher.activityInfo.name);

        Activity current = null;
        // the screen waiting for the result of the one on top of it, and what it asked for
        Activity waiting = null;
        ShadowActivity.IntentForResult asked = null;
        for (int screen = 0; screen < MAX_SCREENS && intent != null; screen++) {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
            Class<? extends Activity> activityClass = loadActivity(name);
            if (activityClass == null) {
                System.out.println("[start] the app starts " + describe(intent) + (name != null ? ", which is not built yet" : ""));
                intent = null;
                break;
            }
            System.out.println("[start] opening " + describe(intent));
            current = Robolectric.buildActivity(activityClass, intent).setup().get();
            settle();
            if (current instanceof DiscoveryActivity && waiting != null) {
                setUpTheBridgeFound((DiscoveryActivity) current);
                System.out.println("[start] " + name + " ends with result " + Shadows.shadowOf(current).getResultCode()
                        + "; back to " + waiting.getClass().getName());
                Shadows.shadowOf(waiting).receiveResult(asked.intent, Shadows.shadowOf(current).getResultCode(),
                        Shadows.shadowOf(current).getResultIntent());
                current = waiting;
                waiting = null;
                settle();
            }
            ShadowActivity.IntentForResult forResult = Shadows.shadowOf(current).peekNextStartedActivityForResult();
            intent = Shadows.shadowOf(current).getNextStartedActivity();
            // an activity started for a result opens on top of the one waiting for that result
            boolean onTop = forResult != null && forResult.requestCode >= 0;
            if (onTop) {
                waiting = current;
                asked = forResult;
            }
            if (intent == null || !current.isFinishing() && !onTop) {
                break;
            }
        }
        if (current != null) {
            print(current);
        }
        if (intent != null) {
            System.out.println("[start] it also started " + describe(intent));
        }
    }

    /**
     * What a user does on the discovery screen once it shows the bridge found: presses the
     * bridge's link button, then taps set-up; the screen ends when the bridge is added.
     */
    private static void setUpTheBridgeFound(DiscoveryActivity discovery) throws InterruptedException {
        if (!waitFor(() -> discovery.findViewById(R.id.setup_button) != null
                && discovery.findViewById(R.id.setup_button).getVisibility() == View.VISIBLE)) {
            System.out.println("[start] no bridge to set up");
            return;
        }
        print(discovery);
        System.out.println("[start] pressing the bridge's link button, tapping set-up");
        bridge.pressLinkButton();
        discovery.findViewById(R.id.setup_button).performClick();
        if (!waitFor(discovery::isFinishing)) {
            System.out.println("[start] the discovery did not end");
        }
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + USER_STEP_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return true;
    }

    /**
     * Robolectric creates no service when an activity binds one: each service of the manifest is
     * made here and its binder handed to whoever binds it.
     */
    private static void bindServices() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_SERVICES);
        if (info.services == null) {
            return;
        }
        for (ServiceInfo service : info.services) {
            Intent intent = new Intent().setClassName(application, service.name);
            Class<? extends Service> serviceClass = Class.forName(service.name).asSubclass(Service.class);
            IBinder binder = Robolectric.buildService(serviceClass, intent).create().get().onBind(intent);
            Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
        }
    }

    /** Runs the main looper for a while: screens load their content on threads of their own. */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + Long.getLong("hue.start.settleMs", 3000L);
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadActivity(String name) {
        if (name == null) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder();
        text.append(intent.getComponent() != null ? intent.getComponent().getClassName() : "(no component)");
        if (intent.getAction() != null) {
            text.append(" action=").append(intent.getAction());
        }
        if (intent.getDataString() != null) {
            text.append(" data=").append(intent.getDataString());
        }
        if (intent.getExtras() != null) {
            text.append(" extras=").append(intent.getExtras().keySet());
        }
        return text.toString();
    }

    private static void print(Activity activity) {
        System.out.println("[start] landed on: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                System.out.println("[start]   fragment: " + fragment.getClass().getName());
            }
        }
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("[start]   text: " + text);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof androidx.appcompat.widget.Toolbar && ((androidx.appcompat.widget.Toolbar) view).getTitle() != null) {
            texts.add("(title) " + ((androidx.appcompat.widget.Toolbar) view).getTitle());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
