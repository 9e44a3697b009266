/*
 * Runs a firmware sideload in an IntentService and publishes its progress through a LiveData that
 * bound clients reach via ServiceBinder.getService().getSideloadState(). Companion.start sends the
 * sideload action. For each intent, onHandleIntent binds the bridge connection and goes
 * foreground, runs the update only for that action when no InProgress state is present, then
 * unbinds and stops. A ProgressCallback built on the same LiveData is handed to the bridge
 * wrapper, and the final outcome is posted as SideloadState.Done. cloudSideloadArgs must be set
 * before an intent is handled, because the notification is built from it.
 */
package hue.features.sideload;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.lifecycle.MutableLiveData;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.sideloader.SideloadResult;

import hue.libraries.hueaction.CloudSideloadArgs;
import hue.libraries.sdkwrapper.bridgeconnectivity.BridgeConnectionService;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SideloadService extends IntentService {

    public static final Companion Companion = new Companion(null);

    private final IBinder binder;
    /**
     * Set by a bound client through setCloudSideloadArgs. It is read when the foreground
     * notification is built, which throws if it is still unset.
     */
    public CloudSideloadArgs cloudSideloadArgs;
    private ProgressCallback progressCallback;
    private SideloadStatusBarNotification sideloadStatusBarNotification;
    /**
     * Holds NotStarted from onCreate onward; the worker thread updates it with postValue.
     */
    private final MutableLiveData<SideloadState> stateLiveData = new MutableLiveData<>();

    public final class ServiceBinder extends Binder {
        public final SideloadService getService() {
            return SideloadService.this;
        }
    }

    private final void showForegroundNotification() {
        SideloadStatusBarNotification sideloadStatusBarNotification2 = this.sideloadStatusBarNotification;
        if (sideloadStatusBarNotification2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sideloadStatusBarNotification");
        }
        CloudSideloadArgs cloudSideloadArgs2 = this.cloudSideloadArgs;
        if (cloudSideloadArgs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cloudSideloadArgs");
        }
        // Going foreground before the update starts keeps the service running for the length of a
        // long download.
        startForeground(1001, sideloadStatusBarNotification2.buildNotification(cloudSideloadArgs2));
    }

    private final void runSideload() {
        // When getSideloadState().getValue() yields InProgress, nothing is started, so a second sideload
        // intent cannot launch another firmware update.
        if (!(getSideloadState().getValue() instanceof SideloadState.InProgress)) {
            this.progressCallback = new ProgressCallback(getSideloadState());
            // Blocks the worker thread until the download and update finish. Meanwhile, progress
            // reaches stateLiveData through progressCallback.
            SideloadResult downloadAndUpdateFirmware = CurrentBridgeProvider.INSTANCE.getBridgeWrapper().downloadAndUpdateFirmware(this.progressCallback);
            // postValue is needed because onHandleIntent runs on the IntentService worker thread,
            // not the main thread. Done carries true only when the result equals
            // SideloadResult.SUCCESS.
            getSideloadState().postValue(new SideloadState.Done(downloadAndUpdateFirmware == SideloadResult.SUCCESS));
            cancelNotification();
        }
    }

    private final void startBridgeConnection() {
        BridgeConnectionService.bind(this);
        showForegroundNotification();
    }

    private final void stopSideloadService() {
        BridgeConnectionService.unbind(this);
        stopForeground(true);
        stopSelf();
    }

    private final void cancelNotification() {
        SideloadStatusBarNotification sideloadStatusBarNotification2 = this.sideloadStatusBarNotification;
        if (sideloadStatusBarNotification2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sideloadStatusBarNotification");
        }
        sideloadStatusBarNotification2.cancel();
    }

    public SideloadService() {
        super("SideloadService");
        this.binder = new ServiceBinder();
    }

    public final MutableLiveData<SideloadState> getSideloadState() {
        return this.stateLiveData;
    }

    public final void setCloudSideloadArgs(CloudSideloadArgs cloudSideloadArgs2) {
        Intrinsics.checkNotNullParameter(cloudSideloadArgs2, "<set-?>");
        this.cloudSideloadArgs = cloudSideloadArgs2;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // setValue is allowed here because onCreate runs on the main thread.
        getSideloadState().setValue(SideloadState.NotStarted.INSTANCE);
        this.sideloadStatusBarNotification = new SideloadStatusBarNotification(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The bridge binding and the notification are set up for every intent and undone by
        // stopSideloadService whatever the action, so the two always come in pairs.
        startBridgeConnection();
        String action = intent != null ? intent.getAction() : null;
        // The hash comparison is a quick pre-check; equals against the action string that
        // Companion.start sets decides. A null intent or any other action goes straight to
        // shutdown.
        if (action != null && action.hashCode() == 234030777 && action.equals("com.philips.lighting.hue2.action.sideload")) {
            runSideload();
        }
        stopSideloadService();
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, SideloadService.class);
            intent.setAction("com.philips.lighting.hue2.action.sideload");
            // The service then handles this intent on its worker thread, one intent at a time.
            context.startService(intent);
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
