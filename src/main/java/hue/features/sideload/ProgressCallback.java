package hue.features.sideload;

import androidx.lifecycle.MutableLiveData;

import com.philips.lighting.hue.sdk.wrapper.sideloader.SideloadProgress;
import com.philips.lighting.hue.sdk.wrapper.sideloader.Sideloader;

/**
 * Puts each progress report of a firmware sideload into the service's state, from the thread that
 * reports it.
 */
public final class ProgressCallback implements Sideloader.Callback {
    private final MutableLiveData<SideloadState> state;

    public ProgressCallback(MutableLiveData<SideloadState> state) {
        this.state = state;
    }

    @Override
    public void handleCallback(SideloadProgress progress) {
        state.postValue(new SideloadState.InProgress(progress.getStage(), progress.getCurrent(), progress.getTotal()));
    }
}
