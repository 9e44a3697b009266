package hue.features.bridgediscovery;

import androidx.lifecycle.l;
import androidx.lifecycle.r;

import com.philips.lighting.hue.sdk.wrapper.appcore.home.Home;

import kotlinx.coroutines.ab;

public class SharedViewModel extends r {

  private final l<ab<Home>> homeLiveData = new l<>();
  private final l<Event<BridgeDiscoveryResult>> discoveryLiveData = new l<>();

  public l<ab<Home>> getHomeLiveData() {
    return homeLiveData;
  }

  public l<Event<BridgeDiscoveryResult>> getDiscoveryLiveData() {
    return discoveryLiveData;
  }

  /**
   * The cast is erased at runtime and never fails here. It lets values typed with any Home subtype
   * be stored.
   */
  @SuppressWarnings("unchecked")
  public void postHome(ab<? extends Home> home) {
    getHomeLiveData().a((ab<Home>) home);
  }
}
