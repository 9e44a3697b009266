/*
 * Lets the user type a bridge IP address and returns it to the caller, either as an activity
 * result or as an event on the event bus. The lifecycle hooks come in pairs: onAttach and onDetach
 * switch the window's soft-input mode, onCreate and onDestroy add and remove the push-link
 * listener, and onStart and onStop register the keyboard listener and hide the connection banner.
 * After binding, a one-time layout pass sizes the bridge image to the space that is left and then
 * makes the root visible. When the port feature flag is off, the field takes phone-style input and
 * the search button follows the address's validity.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeDetails;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.core.listeners.PushLinkListener;
import com.philips.lighting.hue2.common.KeyboardListener;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.fragment.events.BridgeIpEnteredEvent;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.view.formfield.FormFieldView;
import com.philips.lighting.hue2.view.formfield.actions.FormFieldActionsListener;
import com.philips.lighting.hue2.view.formfield.validation.IpValidator;

import shared.base.app.featureflags.FeatureFlag;
import shared.base.app.featureflags.FeatureFlags;

public class AddHueBridgesFragment extends BaseFragment implements PushLinkListener {

    /**
     * Scrolls the IP field container into view when the keyboard is opened.
     */
    private KeyboardListener keyboardListener = new KeyboardListener() {
        @Override
        public void onKeyboardShown() {
            // Scrolling to the container's bottom edge brings the whole field above the keyboard,
            // not only its top.
            int scrollX = ipEditTextContainer.getLeft();
            int scrollY = ipEditTextContainer.getBottom();

            scrollView.smoothScrollTo(scrollX, scrollY);
        }

        @Override
        public void onKeyboardHidden() {
            // Not implemented
        }
    };

    @BindView(R.id.add_bridges_fragment_root)
    protected ViewGroup root;

    @BindView(R.id.scroll_view)
    protected ScrollView scrollView;

    @BindView(R.id.search_container)
    protected ViewGroup searchContainer;

    @BindView(R.id.content_container)
    protected ViewGroup contentContainer;

    @BindView(R.id.add_bridge_form_field_wrapper)
    protected ViewGroup ipEditTextContainer;

    @BindView(R.id.form_field)
    protected FormFieldView ipEditText;

    @BindView(R.id.cta_button)
    protected Button searchBtn;

    @BindView(R.id.add_bridge_body)
    protected TextView addBridgeInstructionTV;

    @BindView(R.id.add_bridge_subtitle)
    protected TextView addBridgeProblemTV;

    @BindView(R.id.add_bridge_image)
    protected ImageView image;

    public static AddHueBridgesFragment newInstance() {
        return new AddHueBridgesFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Resize mode shrinks the window when the keyboard opens, which gives the scroll view room
        // to scroll the field into view.
        getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDetach() {
        // Pan mode is set back here so that other screens in the same host activity do not keep
        // resize mode.
        getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener stays registered from onCreate to onDestroy, so a linked bridge can close
        // this screen whenever the fragment exists, not only while it is visible.
        getMainComponent().getPushLinkManager().addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_add_hue_bridge, container, false);
        unbinder = ButterKnife.bind(this, view);

        // This must run after binding, because it styles the bound text views and attaches a
        // layout listener to the bound root.
        bindInstructionText();

        return view;
    }

    private void bindInstructionText() {
        ViewStyler viewStyler = new ViewStyler();
        viewStyler.styleBody(addBridgeInstructionTV);
        ButtonStyler.apply(addBridgeInstructionTV, R.string.FindBridges_InstructionText, new ButtonStyle());

        viewStyler.styleBody(addBridgeProblemTV);
        ButtonStyler.apply(addBridgeProblemTV, R.string.FindBridges_ProblemsText, new ButtonStyle());
        addRootLayoutListener();
    }

    private void addRootLayoutListener() {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first callback, so the sizing runs once and
                // later layout passes, such as a resize when the keyboard opens, leave the image
                // height unchanged.
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int searchHeight = searchContainer.getMeasuredHeight();
                int contentHeight = contentContainer.getMeasuredHeight();
                int rootHeight = root.getMeasuredHeight();

                // The image takes the height left over by the other containers and its margins
                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                // Example: with a root of 1800 px, a search container of 300 px, a content
                // container of 900 px and margins of 48 and 32 px, the image height is 1800 - 300
                // - 900 - 48 - 32 = 520 px.
                layoutParams.height = rootHeight - searchHeight - contentHeight
                        - getResources().getDimensionPixelSize(R.dimen.template_image_margin)
                        - getResources().getDimensionPixelSize(R.dimen.template_image_margin_bottom);
                image.setLayoutParams(layoutParams);

                // Making the root visible is posted, so it happens after the height change
                // requested above and not inside this layout callback.
                root.post(() -> showRoot());
            }

            private void showRoot() {
                root.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both validator error codes map to the same invalid-IP message.
        final IpValidator validator = new IpValidator() {
            {
                addErrorMessage(1, R.string.FormFieldIP_InvalidIp);
                addErrorMessage(2, R.string.FormFieldIP_InvalidIp);
            }
        };

        searchBtn.setText(R.string.Button_Search);
        image.setImageResource(R.drawable.bridge_and_router);

        ipEditText.setActionsAfterHiding(false);
        ipEditText.setHint(getString(R.string.FormFieldIP_Placeholder));

        // Without port support the input is restricted to a validated IP address
        if (!FeatureFlags.isEnabled(FeatureFlag.ALLOW_PORTS_IN_BRIDGE_IP)) {
            // A phone-style numeric keyboard is requested for the address.
            ipEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            ipEditText.setValidator(validator);
            ipEditText.setActionsListener(new FormFieldActionsListener() {
                @Override
                public void onTextChanged(String value) {
                    // Validity is checked again on every text change, and the search button is
                    // enabled only while the text passes the validator.
                    boolean isValid = validator.isValid(value);
                    ipEditText.setSelected(isValid);
                    searchBtn.setEnabled(isValid);
                }
            });
        }
    }

    @Override
    public void onStart() {
        // The connection banner is hidden while this screen is started, and onStop turns it back
        // on.
        getHostActivity().getNotificationBar().setConnectionBannerActive(false);
        getMainActivity2().getKeyboardListenerRegistry().addListener(keyboardListener);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getHostActivity().getNotificationBar().setConnectionBannerActive(true);
        getMainActivity2().getKeyboardListenerRegistry().removeListener(keyboardListener);
    }

    @Override
    public void onDestroy() {
        getMainComponent().getPushLinkManager().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected int getNavigationIconRes() {
        // When the screen was opened for a result, it shows a close icon instead of the base
        // class's default navigation icon.
        return getNavigator().isStartedForResult() ? R.drawable.generic_popover_close : super.getNavigationIconRes();
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_FindBridgeTitle;
    }

    /**
     * Called when the user presses the Search button.
     * <p>
     * Either returns the entered IP address as the activity result or posts it and goes back.
     */
    @OnClick
    void doSearch() {
        // The field text is sent exactly as typed, so when the port flag is on and no validator
        // was set, it is passed on without any check.
        if (getNavigator().isStartedForResult()) {
            Intent intent = new Intent();
            // Callers that started this screen for a result read the address back under this extra
            // key.
            intent.putExtra("BRIDGE_IP_ADDRESS_EXTRA", ipEditText.getText());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            getEventBus().post(new BridgeIpEnteredEvent(ipEditText.getText()));
            activity.onBackPressed();
        }
    }

    @Override
    public void onBridgeLinked(Bridge bridge) {
        // A successful push link closes this screen with the same back press that the event-bus
        // search path uses.
        activity.onBackPressed();
    }

    @Override
    public void onPushLinkNotAccepted(Bridge bridge) {
        // A rejected push link is only logged, and the screen stays open.
        timber.log.Timber.d("onPushLinkedBridgeNotAccepted");
    }

    /**
     * Callback interface to handle the found bridges.
     */
    public interface BridgesFoundListener {
        /**
         * @param bridgeDetails An array of bridges found.
         */
        void onBridgesFound(BridgeDetails[] bridgeDetails);
    }
}
