package hue.features.sideload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.philips.lighting.hue.sdk.wrapper.cloudsideload.CloudSideloadCheckUpdateResponse;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The software update screen's view model. It asks the firmware service for updates for the
 * current bridge: none ends the screen; some can be installed while the bridge is reached locally
 * (a mandatory update otherwise says why it cannot be). An install runs in the update service,
 * whose state it follows.
 */
public final class SideloadViewModel extends ViewModel {
    private final MutableLiveData<SideloadViewState> viewState = new MutableLiveData<>();
    private final MutableLiveData<CloudResultEvent> cloudResult = new MutableLiveData<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final LiveData<ConnectionState2> connectionState;
    private final boolean mandatory;
    private final Observer<SideloadState> sideloadObserver = this::onSideloadState;
    private final Observer<ConnectionState2> connectionObserver = state -> showUpdates();
    private LiveData<SideloadState> sideloadState;
    private int updateCount;

    public SideloadViewModel(LiveData<ConnectionState2> connectionState, LiveData<SideloadState> sideloadState, boolean mandatory) {
        this.connectionState = connectionState;
        this.mandatory = mandatory;
        if (!(sideloadState.getValue() instanceof SideloadState.InProgress)) {
            checkForUpdates();
        }
        setSideloadState(sideloadState);
        connectionState.observeForever(connectionObserver);
    }

    public LiveData<SideloadViewState> getViewStateLiveData() {
        return viewState;
    }

    public LiveData<CloudResultEvent> getCloudResultLiveData() {
        return cloudResult;
    }

    /** Follows the state of the (re)bound update service. */
    public void setSideloadState(LiveData<SideloadState> state) {
        if (sideloadState != null) {
            sideloadState.removeObserver(sideloadObserver);
        }
        sideloadState = state;
        sideloadState.observeForever(sideloadObserver);
    }

    /** The update service is no longer bound: its state is not followed until it is again. */
    public void onStopped() {
        sideloadState.removeObserver(sideloadObserver);
    }

    /** A mandatory update, or one being installed, cannot be left. */
    public boolean isBackAllowed() {
        return !mandatory && !(viewState.getValue() instanceof SideloadViewState.InstallProgress);
    }

    public void skipUpdate() {
        if (isBackAllowed()) {
            cloudResult.setValue(CloudResultEvent.Completed.INSTANCE);
        }
    }

    public void retry() {
        checkForUpdates();
    }

    public void startUpdate(Context context) {
        SideloadService.Companion.start(context);
    }

    private void checkForUpdates() {
        viewState.setValue(SideloadViewState.Checking.INSTANCE);
        worker.execute(() -> {
            BridgeWrapper wrapper = CurrentBridgeProvider.INSTANCE.getNullableBridgeWrapper();
            CloudSideloadCheckUpdateResponse response = wrapper != null ? wrapper.cloudSideloadUpdateRequest() : CloudSideloadCheckUpdateResponse.Failed.INSTANCE;
            if (response instanceof CloudSideloadCheckUpdateResponse.Success) {
                onUpdateCount(((CloudSideloadCheckUpdateResponse.Success) response).getNumberOfUpdates());
            } else {
                viewState.postValue(SideloadViewState.RequestFailed.INSTANCE);
            }
        });
    }

    private void onUpdateCount(int count) {
        if (count == 0) {
            cloudResult.postValue(CloudResultEvent.Completed.INSTANCE);
            return;
        }
        // Shown from the main thread, which the connection's state reaches, so that a state coming
        // in after this one still finds the updates shown and shows them again.
        mainThread.post(() -> {
            updateCount = count;
            viewState.setValue(updatesState());
        });
    }

    /** The updates found, again after a change of the connection while they are shown. */
    private void showUpdates() {
        SideloadViewState shown = viewState.getValue();
        if (updateCount > 0 && (shown instanceof SideloadViewState.UpdatesAvailable
                || shown == SideloadViewState.MandatoryUpdate.INSTANCE || shown == SideloadViewState.MandatoryUpdateRemote.INSTANCE)) {
            viewState.setValue(updatesState());
        }
    }

    private SideloadViewState updatesState() {
        ConnectionState2 state = connectionState.getValue();
        boolean local = state == ConnectionState2.CONNECTED_LOCALLY || state == ConnectionState2.CONNECTED_BOTH;
        if (!local && mandatory) {
            return state == ConnectionState2.CONNECTED_REMOTELY ? SideloadViewState.MandatoryUpdateRemote.INSTANCE : SideloadViewState.MandatoryUpdate.INSTANCE;
        }
        return new SideloadViewState.UpdatesAvailable(updateCount, local);
    }

    private void onSideloadState(SideloadState state) {
        if (state instanceof SideloadState.InProgress) {
            SideloadState.InProgress progress = (SideloadState.InProgress) state;
            viewState.setValue(new SideloadViewState.InstallProgress(new SideloadViewState.InstallProgress.Progress(
                    progress.getProgress(), progress.getTotal(), progress.getSideloadStage())));
        } else if (state instanceof SideloadState.Done) {
            updateCount = 0;
            viewState.setValue(((SideloadState.Done) state).isSuccess() ? SideloadViewState.Done.INSTANCE : SideloadViewState.UpdateFailed.INSTANCE);
        }
    }

    @Override
    protected void onCleared() {
        connectionState.removeObserver(connectionObserver);
        sideloadState.removeObserver(sideloadObserver);
        worker.shutdownNow();
    }
}
