/*
 * Shows the remote-login screen: a styled header and subtitle, a three-page swipeable benefits
 * pager with dot indicators, and either a log-in or a log-out button, chosen by whether the
 * current bridge is logged in remotely. The buttons and title are set when the view is created and
 * again whenever a REMOTE bridge connection event arrives while the fragment is resumed. Log-in
 * either finishes a modal host activity with RESULT_OK or starts the bridge's remote login and
 * then returns to the home screen. Log-out ends the bridge session, clears the remote preferences
 * and presses back. When shown modally, backing out reports a Callback.Result to a pending
 * Callback fragment.
 */
package com.philips.lighting.hue2.fragment.remotelogin;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import kotlin.Unit;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.bridgeapi.connection.event.BridgeConnectionEvent;
import com.philips.lighting.hue2.bridgeapi.remote.RemoteConnectionHelper;
import com.philips.lighting.hue2.events.RemoteLoginScreenEvent;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.fragment.home.HomeFragment;
import com.philips.lighting.hue2.util.text.TextResourceFormatter;
import com.philips.lighting.hue2.view.template.PageIndicatorsView;
import com.philips.lighting.hue2.view.template.TemplatePage;
import com.philips.lighting.hue2.view.template.TemplatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RemoteLogInFragment extends BaseFragment implements com.philips.lighting.hue2.bridgeapi.connection.listener.BridgeConnectionListener {
    private com.philips.lighting.hue2.util.text.TextFormatter textFormatter = new com.philips.lighting.hue2.util.text.TextFormatter();

    @BindView(R.id.header)
    TextView header;
    @BindView(R.id.subtitle)
    TextView subtitle;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.page_indicator)
    PageIndicatorsView pageIndicatorsView;
    @BindView(R.id.log_in_button)
    TextView logInButton;
    @BindView(R.id.log_out_button)
    TextView logOutButton;

    /**
     * Starts as Header_LogIn, but getNavigationIcon replaces it with Header_MyHue before the first
     * updateToolbar, so getTitleResId reports Header_MyHue once the view exists.
     */
    private int titleResId = R.string.Header_LogIn;
    /**
     * Set on the first log-out tap and cleared only inside the post-logout runnable, so taps in
     * between are ignored.
     */
    private boolean logOutInProgress = false;
    /**
     * Null until a modal log-out stores LOGOUT; canNavigateBack falls back to CANCELLED while it
     * is null.
     */
    private RemoteLogInFragment.Callback.Result pendingResult;
    /**
     * Keeps the dot indicator in step with the pager; only page selection matters, so the scroll
     * callbacks are left empty.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            pageIndicatorsView.setCurrentPage(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public static RemoteLogInFragment newInstance() {
        return new RemoteLogInFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come right after inflation because getNavigationIcon and setupPager below
        // use the bound views; the returned unbinder goes into the inherited unbinder field.
        View view = inflater.inflate(R.layout.fragment_remote_login_pager, container, false);
        unbinder = ButterKnife.bind(this, view);
        textFormatter.applyStyle(header, textFormatter.getHeaderStyle(getContext()));
        textFormatter.applyStyle(subtitle, textFormatter.getSubtitleStyle(getContext()));
        com.philips.lighting.hue2.util.text.TextResourceBinder.bind(header, R.string.LogIn_Explain, new TextResourceFormatter());
        com.philips.lighting.hue2.util.text.TextResourceBinder.bind(subtitle, R.string.LogIn_Explain2, new TextResourceFormatter());

        // Sets the title resource and shows exactly one of the two buttons before the toolbar is
        // drawn.
        getNavigationIcon();
        setupPager();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        com.philips.lighting.hue2.analytics.EventBus.post(RemoteLoginScreenEvent.INSTANCE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and removed again in onPause, so a paused screen receives
        // no connection events.
        getBridgeEvents().addConnectionListener(this);
    }

    @Override
    public void onPause() {
        getBridgeEvents().removeConnectionListener(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        com.philips.lighting.hue2.analytics.EventBus.post(RemoteLoginScreenEvent.INSTANCE);
    }

    @Override
    public boolean canNavigateBack() {
        // Only a modal presentation returns a result. Each pending fragment is visited: the
        // visitor returns true for one that implements Callback, after passing it the stored
        // result or CANCELLED, and returns false for every other fragment.
        if (getSessionManager().isPresentedModally()) {
            getPendingFragmentStore().forEachFragment(new com.philips.lighting.hue2.base.FragmentVisitor() {
                @Override
                public boolean visit(Fragment fragment) {
                    if (fragment instanceof Callback) {
                        ((Callback) fragment).onResult(pendingResult != null ? pendingResult
                                : Callback.Result.CANCELLED);
                        return true;
                    }
                    return false;
                }
            });
        }
        return super.canNavigateBack();
    }

    private void setupPager() {
        // The three image/text pairs from hasToolbarSubtitle also set the indicator count, so
        // there are three dots, for pager positions 0 to 2.
        List<TemplatePage> pageResources = hasToolbarSubtitle();
        pageIndicatorsView.setPageCount(pageResources.size());

        TemplatePagerAdapter pagerAdapter = new TemplatePagerAdapter(getContext(), pageResources);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);
    }

    private List<TemplatePage> hasToolbarSubtitle() {
        List<TemplatePage> resources = new ArrayList<TemplatePage>();
        resources.add(new TemplatePage(R.drawable.hue_over_the_clouds, R.string.LogIn_Benefit1));
        resources.add(new TemplatePage(R.drawable.home_and_away, R.string.LogIn_Benefit2));
        resources.add(new TemplatePage(R.drawable.empty_other_routines_off, R.string.LogIn_Benefit3));
        return resources;
    }

    private void getNavigationIcon() {
        // Always Header_MyHue, whatever the login state; updateToolbar at the end reads it through
        // getTitleResId.
        titleResId = R.string.Header_MyHue;
        // True shows only the log-out button and false shows only log-in, so the two buttons are
        // never visible together.
        boolean loggedInRemotely = new RemoteConnectionHelper().isLoggedInRemotely(getBridgeSession().getCurrentBridge());

        if (loggedInRemotely) {
            logInButton.setVisibility(View.GONE);
            logOutButton.setVisibility(View.VISIBLE);
        } else {
            logInButton.setVisibility(View.VISIBLE);
            logOutButton.setVisibility(View.GONE);
        }
        updateToolbar();
    }

    @OnClick
    public void doLogOut() {
        // A repeat tap while a log-out is running returns here without starting a second one.
        if (logOutInProgress) return;
        logOutInProgress = true;
        runAndReturnUnit(new Runnable() {
            @Override
            public void run() {
                // Both flags are cleared before the result is stored and back is pressed. LOGOUT
                // is stored only in modal mode, so a later canNavigateBack hands it to the waiting
                // Callback instead of CANCELLED.
                getPreferences().setLoggedInRemotely(false);
                getPreferences().setRemoteAccessEnabled(false);
                if (getSessionManager().isPresentedModally()) {
                    pendingResult = Callback.Result.LOGOUT;
                }
                // Reset before navigating away so that a later tap can log out again.
                logOutInProgress = false;
                activity.onBackPressed();
            }
        });
    }

    // Logs out of the bridge session, then runs afterLogOut.
    void runAndReturnUnit(Runnable afterLogOut) {
        RemoteLogInFragment fragment = this;
        // The fragment is captured explicitly and logOutAndRun is handed to TaskRunner.execute;
        // the Unit it returns only satisfies the lambda's return type.
        new hue.libraries.sdkwrapper.tasks.TaskRunner().execute(() -> {
            return fragment.logOutAndRun(afterLogOut);
        });
    }

    private Unit logOutAndRun(Runnable afterLogOut) {
        getBridgeSession().logOut();
        // The follow-up is posted only after getBridgeSession().logOut() has returned, so the
        // preference and navigation changes come after the session log-out.
        new hue.libraries.sdkwrapper.tasks.TaskRunner().post(() -> {
            return runSafely(afterLogOut);
        });
        return Unit.INSTANCE;
    }

    /**
     * Adapts a plain Runnable to the Unit-returning lambda that TaskRunner.post takes.
     */
    private static Unit runSafely(Runnable afterLogout) {
        afterLogout.run();
        return Unit.INSTANCE;
    }

    @OnClick
    public void doLogIn() {
        // In modal mode the host activity finishes with RESULT_OK and no login starts here.
        // Otherwise the bridge's remote login runs, and its completion callback returns to the
        // home screen through processPendingAction.
        if (getSessionManager().isPresentedModally()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            RemoteLogInFragment fragment = this;
            getBridgeSession().getRemoteLogin().logIn(() -> {
                fragment.processPendingAction();
            });
        }
    }

    private void processPendingAction() {
        // Pops back to the back-stack entry named by HomeFragment's simple class name.
        getSessionManager().navigateBackTo(HomeFragment.class.getSimpleName());
    }

    @Override
    protected int getTitleResId() {
        return titleResId;
    }

    @Override
    protected int getNavigationIconRes() {
        // A modal presentation swaps in a close icon; otherwise the base class chooses the icon.
        if (getSessionManager().isPresentedModally()) {
            return R.drawable.generic_popover_close;
        }
        return super.getNavigationIconRes();
    }

    @Override
    public void connectionEventFromBridge(
        Bridge bridge,
        BridgeConnectionType connectionType,
        BridgeConnectionEvent connectionEvent
    ) {
        // Only REMOTE events can change the remote login state. isAdded skips the refresh when the
        // fragment is not attached, since getNavigationIcon touches views and the bridge session.
        if (connectionType == BridgeConnectionType.REMOTE && isAdded()) {
            getNavigationIcon();
        }
    }

    /**
     * Implemented by a fragment waiting on this screen; canNavigateBack passes it LOGOUT or
     * CANCELLED.
     */
    public interface Callback {
        enum Result {
            CANCELLED,
            LOGIN,
            LOGOUT
        }

        void onResult(Result result);
    }
}
