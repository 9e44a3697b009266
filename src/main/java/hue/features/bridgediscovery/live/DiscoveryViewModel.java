/*
 * Runs one bridge search at a time for a home. The current option chooses automatic or
 * address-based search, and switchMap turns each new option into a fresh DiscoveryLiveData. The
 * view model observes that result itself through a DiscoveryResultObserver wired to the state
 * LiveData. Each restart first posts Searching, and onCleared removes the forever observer.
 */
package hue.features.bridgediscovery.live;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.philips.lighting.hue.sdk.wrapper.appcore.home.Home;
import com.philips.lighting.hue2.analytics.BridgeDiscoveryEvent;
import com.philips.lighting.hue2.analytics.EventBus;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.coroutines.Deferred;

public class DiscoveryViewModel extends ViewModel {
  private final Deferred<Home> home;

  private final MutableLiveData<DiscoveryState> stateLiveData;
  private final MutableLiveData<DiscoveryOption> optionLiveData;
  private final DiscoveryResultObserver optionObserver;
  private final LiveData<DiscoveryResult> resultData;

  public DiscoveryViewModel(Deferred<? extends Home> home, DiscoveryOption initialOption) {
    super();
    this.home = (Deferred<Home>) home;
    this.stateLiveData = new MutableLiveData<>();
    this.optionLiveData = new MutableLiveData<>();
    // Writes search results into the state LiveData that the fragment observes.
    this.optionObserver = new DiscoveryResultObserver(this.getStateLiveData());
    this.resultData = this.switchOptionData();
    // observeForever keeps the switchMap source active without a lifecycle owner, so it must be
    // removed in onCleared.
    this.resultData.observeForever(this.optionObserver);
    // Set after the observer is attached, so the first option starts a search straight away;
    // setValue must run on the main thread.
    this.optionLiveData.setValue(initialOption);
  }

  public Deferred<Home> getHome() {
    return this.home;
  }

  public MutableLiveData<DiscoveryState> getStateLiveData() {
    return this.stateLiveData;
  }

  private final LiveData<DiscoveryResult> switchOptionData() {
    LiveData data = Transformations.switchMap(this.optionLiveData, new Function() {
      @Override
      public Object apply(Object o) {
        return apply((DiscoveryOption) o);
      }

      public final DiscoveryLiveData apply(DiscoveryOption option) {
        DiscoveryLiveData result;
        if (option instanceof DiscoveryOption.WithoutIP) {
          result = restartAutomatic();
        } else if (option instanceof DiscoveryOption.WithIP) {
          result = restartWithOption((DiscoveryOption.WithIP) option);
        } else {
          // Any option that is neither WithoutIP nor WithIP is rejected.
          throw new NoWhenBranchMatchedException();
        }
        return result;
      }
    });
    return data;
  }

  private final DiscoveryLiveData restartWithOption(DiscoveryOption.WithIP option) {
    // postValue delivers Searching later on the main thread instead of during the switchMap
    // callback.
    this.getStateLiveData().postValue(DiscoveryState.Searching.INSTANCE);
    // A new WithIP with the same address is passed on, not the received instance.
    return new DiscoveryLiveData(this.getHome(), new DiscoveryOption.WithIP(option.getIp()));
  }

  private final DiscoveryLiveData restartAutomatic() {
    this.getStateLiveData().postValue(DiscoveryState.Searching.INSTANCE);
    return new DiscoveryLiveData(this.getHome(), new DiscoveryOption.WithoutIP());
  }

  public void resetOption() {
    // A fresh instance is passed each time, so the search restarts even when automatic mode is
    // already selected.
    this.optionLiveData.setValue(new DiscoveryOption.WithoutIP());
  }

  public void stopSearch() {
    // Only the reported state changes here; the running DiscoveryLiveData stays the switchMap
    // source.
    this.getStateLiveData().postValue(DiscoveryState.NoBridgeFound.INSTANCE);
  }

  public void logDiscoveryResult(int foundBridges,
                                 boolean isOnboardingDiscovery,
                                 String name) {
    // Any option other than WithoutIP, including a null value, is reported as Manual.
    String discoveryMode = this.optionLiveData.getValue() instanceof DiscoveryOption.WithoutIP ? "Automatic" : "Manual";
    EventBus.post(new BridgeDiscoveryEvent(foundBridges, discoveryMode, isOnboardingDiscovery, -1, name));
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // Ends the forever observation started in the constructor.
    this.resultData.removeObserver(this.optionObserver);
  }
}
