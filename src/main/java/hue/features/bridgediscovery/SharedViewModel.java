package hue.features.bridgediscovery;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.philips.lighting.hue.sdk.wrapper.appcore.home.Home;

import common.util.android.event.EventWrapper;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;

public class SharedViewModel extends ViewModel {

  private final MutableLiveData<Deferred<Home>> homeLiveData = new MutableLiveData<>();
  private final MutableLiveData<NavigationEvent> discoveryLiveData = new MutableLiveData<>();
  private final MutableLiveData<Home> homeAvailable = new MutableLiveData<>();
  private final MutableLiveData<EventWrapper<DiscoveryAction>> actions = new MutableLiveData<>();

  public MutableLiveData<Deferred<Home>> getHomeLiveData() {
    return homeLiveData;
  }

  public MutableLiveData<NavigationEvent> getDiscoveryLiveData() {
    return discoveryLiveData;
  }

  /** The loaded Home, for the screens that work with it directly. */
  public MutableLiveData<Home> getHomeAvailable() {
    return homeAvailable;
  }

  /** What the screens ask the activity to do, each once. */
  public MutableLiveData<EventWrapper<DiscoveryAction>> getActions() {
    return actions;
  }

  /** Publishes a loaded Home, also as the completed Deferred the discovery screens wait on. */
  public void setHome(Home home) {
    homeAvailable.postValue(home);
    postHome(CompletableDeferredKt.CompletableDeferred(home));
  }

  /**
   * The cast is erased at runtime and never fails here. It lets values typed with any Home subtype
   * be stored.
   */
  @SuppressWarnings("unchecked")
  public void postHome(Deferred<? extends Home> home) {
    getHomeLiveData().postValue((Deferred<Home>) home);
  }
}
