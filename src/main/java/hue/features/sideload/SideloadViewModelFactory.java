package hue.features.sideload;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

/**
 * Makes the software update screen's view model from the bridge connection, the update service's
 * state and whether the update is mandatory.
 */
public final class SideloadViewModelFactory implements ViewModelProvider.Factory {
    private final LiveData<ConnectionState2> connectionState;
    private final LiveData<SideloadState> sideloadState;
    private final boolean mandatory;

    public SideloadViewModelFactory(LiveData<ConnectionState2> connectionState, LiveData<SideloadState> sideloadState, boolean mandatory) {
        this.connectionState = connectionState;
        this.sideloadState = sideloadState;
        this.mandatory = mandatory;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new SideloadViewModel(connectionState, sideloadState, mandatory);
    }
}
