/*
 * Runs the bridge search screen shared by automatic and manual search. On attach it takes the
 * activity-scoped SharedViewModel and waits for a non-null home Deferred. It then builds this
 * fragment's DiscoveryViewModel from that home and the option argument. The view model's state
 * LiveData picks which widgets are shown. A Completed state and the setup and help buttons become
 * NavigationEvents set on the shared view model's discovery LiveData. observeState runs from the
 * home observer and from onResume, so it can run before the view model exists, and then only the
 * onDiscoveryUpdated hook fires.
 */
package hue.features.bridgediscovery.live;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.philips.lighting.hue.sdk.wrapper.appcore.home.Home;

import hue.features.bridgediscovery.Destination;
import hue.features.bridgediscovery.DiscoveryViewModelFactory;
import hue.features.bridgediscovery.NavigationEvent;
import hue.features.bridgediscovery.R;
import hue.features.bridgediscovery.SharedViewModel;
import hue.libraries.connectivity.ConnectivityInfo;
import hue.libraries.uicomponents.RoundedButton;

import java.util.Arrays;
import java.util.HashMap;

import kotlinx.coroutines.Deferred;

/**
 * The base logic of discovery and the UI shared by automatic and manual bridge search.
 */
public class BaseDiscoveryFragment extends Fragment {
  /**
   * Activity-scoped, so other fragments of the same activity see the same instance; assigned in
   * onAttach before anything else reads it.
   */
  protected SharedViewModel sharedViewModel;

  private ImageView imageResult;
  private TextView progressLabel;
  private RoundedButton searchButton;
  private RoundedButton setupButton;
  /**
   * Stays null until the home LiveData delivers a non-null value, which is why every use checks
   * for null first.
   */
  private DiscoveryViewModel discoveryViewModel;
  /**
   * Built once and reused, so repeated observeState calls pass the same observer with the same
   * owner, which LiveData treats as a no-op instead of adding a second listener.
   */
  private Observer<DiscoveryState> stateObserver;

  protected final DiscoveryViewModel getDiscoveryViewModel() {
    return discoveryViewModel;
  }

  protected final void setDiscoveryViewModel(DiscoveryViewModel viewModel) {
    discoveryViewModel = viewModel;
  }

  protected final void setSharedViewModel(SharedViewModel viewModel) {
    sharedViewModel = viewModel;
  }

  protected final SharedViewModel getSharedViewModel() {
    return sharedViewModel;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    FragmentActivity activity = this.getActivity();
    if (activity == null) {
      // The view model lookup below needs the hosting activity, so a missing activity fails here
      // at once.
      throw new NullPointerException();
    }

    ViewModel viewModel = ViewModelProviders.of(activity).get(SharedViewModel.class);
    this.sharedViewModel = (SharedViewModel) viewModel;
    SharedViewModel sharedVm = this.sharedViewModel;

    // The observer is bound to the fragment's lifecycle, so values arrive only while the fragment
    // is at least started.
    sharedVm.getHomeLiveData().observe(this, new Observer<Deferred<? extends Home>>() {
      @Override
      public final void onChanged(Deferred<? extends Home> home) {
        if (home != null) {
          DiscoveryFragmentArgs args = DiscoveryFragmentArgs.fromBundle(getArguments());
          DiscoveryOption option = args.getOption();
          // With no option argument the search runs in automatic mode.
          if (option == null) {
            option = new DiscoveryOption.WithoutIP();
          }

          BaseDiscoveryFragment fragment = BaseDiscoveryFragment.this;
          // The factory is used only when this fragment has no stored DiscoveryViewModel yet; a
          // later home value gets back the existing view model built with the first home and
          // option.
          fragment.setDiscoveryViewModel(ViewModelProviders.of(fragment, new DiscoveryViewModelFactory(home, option))
              .get(DiscoveryViewModel.class));
          BaseDiscoveryFragment.this.observeState();
        }
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    // The container is passed only for layout parameters; the fragment manager attaches the
    // inflated view itself.
    return inflater.inflate(R.layout.fragment_discovery, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    RoundedButton searchBtn = (RoundedButton) view.findViewById(R.id.search_button);
    // Search restarts automatic discovery, setup stops the search and opens the push-link step,
    // and help opens the help destination.
    searchBtn.setOnClickListener(this::onSearchClicked);
    RoundedButton setupBtn = (RoundedButton) view.findViewById(R.id.setup_button);
    setupBtn.setOnClickListener(this::openPushLinkScreen);
    RoundedButton helpBtn = (RoundedButton) view.findViewById(R.id.help_button);
    helpBtn.setOnClickListener(this::onHelpClicked);
    this.imageResult = (ImageView) view.findViewById(R.id.search_result);
    this.progressLabel = (TextView) view.findViewById(R.id.search_progress_label);
    this.searchButton = (RoundedButton) view.findViewById(R.id.search_button);
    this.setupButton = (RoundedButton) view.findViewById(R.id.setup_button);
  }

  private final void onSearchClicked(View view) {
    DiscoveryViewModel discoveryVm = this.discoveryViewModel;
    if (discoveryVm != null) {
      // resetOption sets a new WithoutIP option, which makes the view model's switchMap start a
      // fresh automatic search.
      discoveryVm.resetOption();
    }
  }

  private final void openPushLinkScreen(View view) {
    DiscoveryViewModel discoveryVm = this.discoveryViewModel;
    if (discoveryVm != null) {
      // The state moves to NoBridgeFound before navigation is requested.
      discoveryVm.stopSearch();
    }

    this.sharedViewModel.getDiscoveryLiveData()
        .setValue(new NavigationEvent(Destination.PushLink.INSTANCE));
  }

  private final void onHelpClicked(View view) {
    this.sharedViewModel.getDiscoveryLiveData()
        .setValue(new NavigationEvent(Destination.Help.INSTANCE));
  }

  /**
   * Called from the home observer and from onResume; the single state observer is tied to this
   * fragment's lifecycle and registered only once.
   */
  public final void observeState() {
    DiscoveryViewModel discoveryVm = this.discoveryViewModel;
    if (discoveryVm != null) {
      MutableLiveData<DiscoveryState> stateData = discoveryVm.getStateLiveData();
      if (stateData != null) {
        // Only the first call creates the observer; later calls, such as the one from each
        // onResume, reuse it.
        if (stateObserver == null) {
        stateObserver = new Observer<DiscoveryState>() {
          @Override
          public final void onChanged(DiscoveryState state) {
            if (state instanceof DiscoveryState.Idle) {
              showIdleState();
            } else if (state instanceof DiscoveryState.Searching) {
              showSearchingState();
            } else if (state instanceof DiscoveryState.BridgesFound) {
              showBridgesFound(((DiscoveryState.BridgesFound) state).getCount());
            } else if (state instanceof DiscoveryState.NoBridgeFound) {
              showNoBridgeFound();
            } else if (state instanceof DiscoveryState.Completed) {
              // Completed changes no widget; it only forwards the result as a navigation event.
              forwardStateEvent((DiscoveryState.Completed) state);
            }
          }
        };
        }
        stateData.observe(this, stateObserver);
      }
    }

    // Runs whether or not the view model exists yet.
    this.onDiscoveryUpdated();
  }

  /**
   * Hook for subclasses, called after the discovery state is observed.
   */
  public void onDiscoveryUpdated() {
  }

  private final void showIdleState() {
    this.imageResult.setVisibility(View.GONE);
    this.progressLabel.setVisibility(View.GONE);
    // Idle and NoBridgeFound re-enable search, while Searching disables it so a running search is
    // not restarted from this button.
    this.searchButton.setEnabled(true);
    this.searchButton.setVisibility(View.VISIBLE);
    this.setupButton.setVisibility(View.GONE);
  }

  private final void showSearchingState() {
    this.imageResult.setVisibility(View.VISIBLE);
    this.imageResult.setImageResource(R.drawable.ic_info);
    this.progressLabel.setVisibility(View.VISIBLE);
    this.progressLabel.setText(this.getString(R.string.SearchBridges_SearchingText));
    this.searchButton.setEnabled(false);
    this.searchButton.setVisibility(View.VISIBLE);
    this.setupButton.setVisibility(View.GONE);
  }

  private final void showBridgesFound(int bridgesFound) {
    DiscoveryViewModel discoveryVm = this.discoveryViewModel;
    if (discoveryVm != null) {
      // Analytics are logged only when a view model exists, with the count, the onboarding flag
      // and the connectivity type's enum name.
      boolean onboarding = this.isOnboardingDiscovery();
      Context context = this.getContext();
      if (context == null) {
        throw new NullPointerException();
      }

      discoveryVm.logDiscoveryResult(bridgesFound, onboarding, (new ConnectivityInfo(context)).getType().name());
    }

    this.imageResult.setVisibility(View.VISIBLE);
    this.imageResult.setImageResource(R.drawable.ic_success);
    this.progressLabel.setVisibility(View.VISIBLE);
    // The plural form is chosen by count, so 1 picks the singular text and 3 the plural, and the
    // count is then formatted into that text.
    String rawStringFormat = this.getResources().getQuantityString(R.plurals.found_bridges, bridgesFound);
    Object[] formatArgs = new Object[] {bridgesFound};
    String text = String.format(rawStringFormat, Arrays.copyOf(formatArgs, formatArgs.length));
    this.progressLabel.setText(text);
    this.searchButton.setVisibility(View.GONE);
    // Once bridges are found, the search button is replaced by the setup button.
    this.setupButton.setVisibility(View.VISIBLE);
  }

  /**
   * Whether the hosting activity was started for the onboarding discovery.
   */
  private final boolean isOnboardingDiscovery() {
    // False unless the activity, its intent and the intent's action all exist and the action
    // matches exactly.
    boolean onboarding = false;
    String action = null;
    FragmentActivity activity = this.getActivity();
    Intent intent;
    if (activity != null) {
      intent = activity.getIntent();
      if (intent != null) {
        action = intent.getAction();
      }
    }

    if (action != null) {
      onboarding = action.equals("hue.features.bridgediscovery.ONBOARD_DISCOVERY");
    }

    return onboarding;
  }

  private final void showNoBridgeFound() {
    this.imageResult.setVisibility(View.VISIBLE);
    this.imageResult.setImageResource(R.drawable.ic_error);
    this.progressLabel.setVisibility(View.VISIBLE);
    this.progressLabel.setText(this.getString(R.string.SearchBridges_NoBridgeFound));
    this.searchButton.setEnabled(true);
    this.searchButton.setVisibility(View.VISIBLE);
    this.setupButton.setVisibility(View.GONE);
  }

  private final void forwardStateEvent(DiscoveryState.Completed state) {
    this.sharedViewModel.getDiscoveryLiveData()
        .setValue(new NavigationEvent(new Destination.Completed(state.getResult())));
  }

  @Override
  public void onResume() {
    super.onResume();
    // Also re-attaches the state observer each time the fragment resumes and runs the subclass
    // hook again.
    this.observeState();
  }

  /**
   * Maps view ids to views found under the current root view.
   */
  private HashMap viewCache;

  public View findCachedViewById(int viewId) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View result = (View) viewCache.get(viewId);
    if (result == null) {
      View root = getView();
      if (root == null) {
        return null;
      }
      result = root.findViewById(viewId);
      // A failed lookup is stored as null, so the next call for that id searches again.
      viewCache.put(viewId, result);
    }
    return result;
  }

  public void clearViewCache() {
    HashMap cache = viewCache;
    if (cache != null) cache.clear();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Emptied here so views from a destroyed layout are never returned after the view is
    // recreated.
    clearViewCache();
  }
}
