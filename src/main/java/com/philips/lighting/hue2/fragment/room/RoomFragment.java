/*
 * Drives one room's screen: a header with title, on/off switch, brightness slider and percentage,
 * three option buttons that switch a pager that cannot be swiped, and a coloured glow image loaded
 * through Glide. The fragment does no room logic itself. It builds a RoomPresenter from the room
 * id argument in onCreate, attaches itself in onCreateView, and forwards lifecycle calls, clicks
 * and bridge events to it. The presenter pushes state back through the RoomView setters. Slider
 * and switch listeners are kept in fields so the presenter can hand them over before or after the
 * views are bound. Bridge updates refresh the presenter only between onStart and onStop, and the
 * glow is cleared on start and pause.
 */
package com.philips.lighting.hue2.fragment.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.device.light.Light;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.core.touch.BridgeEventTouchListener;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.fragment.FragmentListPagerAdapter;
import com.philips.lighting.hue2.view.HuePagerView;
import com.philips.lighting.hue2.view.newcolorpicker.view.ColorPickerButton;
import com.philips.lighting.hue2.view.newcolorpicker.view.ButtonListeners;

import hue.libraries.uicomponents.RoundedButton;
import core.lib.common.bridge.BridgeEventListener;

import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;
import hue.libraries.uicomponents.widgets.HueBrightnessSlider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements RoomView so the presenter can make every visible change through these setters.
 */
public class RoomFragment extends BaseFragment implements RoomView {

    /**
     * Created in onCreate, so every click, menu and lifecycle handler below assumes onCreate has
     * already run.
     */
    private RoomPresenter presenter;

    @BindView(R.id.scene_glow)
    ImageView sceneGlowBackground;
    @BindView(R.id.card_bg)
    ImageView headerBg;

    @BindView(R.id.header_title)
    TextView roomTitle;

    @BindView(R.id.header_bri_percentage)
    TextView roomBriPercentage;

    @BindView(R.id.header_home)
    ImageView homeButton;

    @BindView(R.id.header_more)
    ImageView moreButton;

    @BindView(R.id.viewpager)
    HuePagerView viewPager;
    /**
     * Null until setPages runs, so notifyPagesChanged must only be called after setPages.
     */
    private FragmentListPagerAdapter pagerAdapter;

    @BindView(R.id.header_switch)
    SwitchCompat roomSwitch;

    @BindView(R.id.bri_slider)
    HueBrightnessSlider roomSlider;

    @BindView(R.id.bri_slider_off)
    ImageView roomSliderOff;

    @BindView(R.id.option_create_scene)
    RoundedButton buttonCreateScene;

    /**
     * Used as the duration of every alpha fade in fadeHeader.
     */
    @BindInt(android.R.integer.config_shortAnimTime)
    int animationDuration;

    /**
     * Holds the presenter's listener until setupViews can attach it to the bound switch.
     */
    private CompoundButton.OnCheckedChangeListener switchListener;
    /**
     * One final instance, so the object stopListening removes is the same one startListening
     * added; a fresh lambda each time would never be removed.
     */
    private final BridgeEventListener bridgeListener = (bridge, event) -> refresh();
    private SeekBar.OnSeekBarChangeListener sliderListener;

    /**
     * Binding order fixes the indices used throughout: 0 lights, 1 scenes, 2 colour picker.
     */
    @BindViews({R.id.option_lights, R.id.option_scenes, R.id.option_picker_color})
    List<ColorPickerButton> btns;

    /**
     * The last glow request, kept so clearGlow can drop its listener; null before the first glow.
     */
    private RequestBuilder<Drawable> glowRequest;

    private ButtonListeners.OnButtonListener colorButtonListener = view -> onOptionClick(view);

    private PopupMenu.OnMenuItemClickListener menuListener = item -> onEditMenuClick(item);

    /**
     * Maps a button id to the page index given by the btns order, so lights gives 0, scenes 1 and
     * colour picker 2; any other id is ignored.
     */
    private void onOptionClick(View view) {
        switch (view.getId()) {
            case R.id.option_lights:
                presenter.onOptionSelected(0);
                break;
            case R.id.option_picker_color:
                presenter.onOptionSelected(2);
                break;
            case R.id.option_scenes:
                presenter.onOptionSelected(1);
                break;
        }
    }

    /**
     * Edit lights has its own presenter call, and every other item falls through to
     * onMenuItemSelected; returning true marks the click as handled.
     */
    private boolean onEditMenuClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit_lights:
                presenter.onEditLightsSelected();
                break;
            default:
                presenter.onMenuItemSelected();
        }
        return true;
    }

    public RoomFragment() {
    }

    /**
     * Callers should use this factory, because onCreate reads EXTRA_ROOM_ID from the arguments and
     * the bare constructor leaves them null.
     */
    public static RoomFragment newInstance(int roomId) {
        RoomFragment fragment = new RoomFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_ROOM_ID", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The scene id is applied once in onCreateView and then removed, so a later view rebuild does
     * not select it again.
     */
    public static RoomFragment newInstanceWithScene(int roomID, String sceneID) {
        RoomFragment fragment = new RoomFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_ROOM_ID", roomID);
        args.putString("EXTRA_SCENE_ID", sceneID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int roomId = getArguments().getInt("EXTRA_ROOM_ID");
        // The presenter exists before any view does; the view is attached later in onCreateView.
        presenter = new RoomPresenter(roomId, getBridge(), getBridgeWrapper(), getMainActivity(), getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View layout = inflater.inflate(R.layout.fragment_room, container, false);
        // Fills the @BindView fields, which setupViews reads, so binding must come first.
        unbinder = ButterKnife.bind(this, layout);

        // Attaches the listeners already stored; if the presenter supplies them later, the setters
        // apply them directly.
        setupViews();

        presenter.attachView(this);
        presenter.onViewCreated();
        String sceneId = getArguments().getString("EXTRA_SCENE_ID");
        if (sceneId != null) {
            presenter.selectScene(sceneId);
            // Removing the extra makes the initial scene choice one-shot across view recreation.
            getArguments().remove("EXTRA_SCENE_ID");
        }
        return layout;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only request code 9 is handled here. A missing intent or missing EXTRA_SCENE_ID leaves
        // the current scene choice unchanged.
        switch (requestCode) {
            case 9:
                String sceneID = data != null && data.hasExtra("EXTRA_SCENE_ID") ? data.getStringExtra("EXTRA_SCENE_ID") : null;
                if (sceneID != null)
                    presenter.selectScene(sceneID);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bridge events only trigger refresh while the fragment is started.
        startListening();
        // Hides any glow left over from before the fragment was stopped.
        clearGlow();
    }

    @Override
    public void onStop() {
        // The listener is removed first, so bridge events no longer call refresh once the
        // presenter is told to stop.
        stopListening();
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        // Along with the visibility check in the glow callback, this keeps the glow hidden while
        // the fragment is paused.
        clearGlow();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected void executePendingAction(ConnectionState2 connectionState) {
        presenter.onConnectionState(connectionState);
    }

    /**
     * PopupMenu only inflates the menu and holds menuListener; MenuPopupHelper shows that same
     * menu with icons forced visible. Those AppCompat menu classes are library-internal, hence the
     * RestrictedApi suppression.
     */
    @OnClick
    @SuppressLint("RestrictedApi")
    public void onMoreClick(View view) {
        Context context = getContext();
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.setOnMenuItemClickListener(menuListener);

        popupMenu.inflate(R.menu.room_fragment_menu);
        MenuPopupHelper popupHelper = new MenuPopupHelper(context, (MenuBuilder) popupMenu.getMenu(), view);
        popupHelper.setForceShowIcon(true);
        popupHelper.show();
        presenter.onMoreClicked();
    }

    private void setupViews() {
        // Title and percentage share one style and size because they swap places in fadeHeader.
        ViewStyler styler = new ViewStyler();
        styler.applyTitleStyle(roomTitle);
        styler.applyTitleStyle(roomBriPercentage);

        roomTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.room_card_title_font_size));
        roomBriPercentage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.room_card_title_font_size));

        roomSlider.setOnSeekBarChangeListener(sliderListener);
        roomSwitch.setOnCheckedChangeListener(switchListener);
        roomSwitch.setOnTouchListener(new BridgeEventTouchListener(new BridgeStateUpdatedEvent[]{BridgeStateUpdatedEvent.LIGHTS_AND_GROUPS}));

        buttonCreateScene.setOnClickListener(view -> onCreateSceneClick(view));

        // All three buttons share one listener, which dispatches by view id in onOptionClick.
        for (ColorPickerButton btn : btns) {
            btn.setOnButtonListener(colorButtonListener);
        }
    }

    private void startListening() {
        getBridgeManager().getBridgeStateListeners().add(bridgeListener);
    }

    private void stopListening() {
        getBridgeManager().getBridgeStateListeners().remove(bridgeListener);
    }

    /** The room as the bridge told it last. */
    private void refresh() {
        presenter.refresh();
    }

    private void onCreateSceneClick(View view) {
        presenter.onCreateSceneClicked();
    }

    @OnClick
    public void onHomeClick() {
        // Pops back to the entry tagged "HomeFragment".
        getNavigator().popBackStackTo("HomeFragment");
    }

    /**
     * The listener is stored for setupViews and, if the view is already bound and the fragment
     * added, attached at once, so the call works before or after onCreateView.
     */
    @Override
    public void setSliderListener(SeekBar.OnSeekBarChangeListener listener) {
        sliderListener = listener;
        if (roomSlider != null && isAdded()) {
            roomSlider.setOnSeekBarChangeListener(listener);
        }
    }

    @Override
    public void setSwitchListener(CompoundButton.OnCheckedChangeListener listener) {
        switchListener = listener;
        if (roomSwitch != null && isAdded()) {
            roomSwitch.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * btnIndex must be 0 to 2 (see btns); null btns, before binding or after unbind, make this a
     * no-op.
     */
    @Override
    public void setButtonVisible(int btnIndex, boolean enabled) {
        if (btns != null && btns.get(btnIndex) != null) {
            btns.get(btnIndex).setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The offscreen limit equals the page count, so every page fragment stays alive. With
     * scrolling off, only the option buttons change page.
     */
    @Override
    public void setPages(ArrayList<BaseFragment> fragments) {
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setScrollingEnabled(false);
    }

    @Override
    public void notifyPagesChanged() {
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the page without animation and highlights the button at the same index. Only the
     * lights (0) and scenes (1) pages notify the presenter; the colour picker page (2) does not.
     */
    @Override
    public void selectPage(int index) {
        viewPager.showPage(index, false);
        selectButton(btns.get(index));
        if (index == 0 || index == 1){
            presenter.onPageShown();
        }

    }

    /**
     * Button 2 shows either the colour icon or the colour-temperature icon.
     */
    @Override
    public void setColorButtonImage(boolean showColorButton) {
        if (btns != null && btns.get(2) != null) {
            btns.get(2).setImage(showColorButton ? R.drawable.cp_roundbutton_icon_color : R.drawable.cp_roundbutton_icon_color_temperature);
        }
    }

    @Override
    public void setButtonSelected(int btnIndex, boolean selected) {
        if (btns != null && btns.get(btnIndex) != null) {
            btns.get(btnIndex).setSelected(selected);
        }
    }

    @Override
    public void setBadgeCount(int badgeCount) {
        if (btns != null && btns.get(2) != null) {
            btns.get(2).setBadgeText(String.valueOf(badgeCount));
        }

    }

    @Override
    public void setBadgeVisible2(boolean visible) {
        if (btns != null && btns.get(2) != null) {
            btns.get(2).setBadgeVisible(visible);
        }
    }

    /**
     * The second argument is applied directly as the title's ARGB text colour.
     */
    @Override
    public void setTitle(String name, int selectedBtnIndex) {
        roomTitle.setText(name);
        roomTitle.setTextColor(selectedBtnIndex);
    }

    @Override
    public void setBrightnessPercentage(int briPercentage) {
        // Clamped to at least 1, so 0 is shown as "1 % ", with the trailing space kept by the
        // format string.
        roomBriPercentage.setText(String.format(Locale.getDefault(), "%d %% ", Math.max(1,briPercentage)));
    }

    @Override
    public void setBrightnessTextColor(int color) {
        roomBriPercentage.setTextColor(color);
    }

    /**
     * In scene edit mode, title, home, more and switch fade out and the percentage fades in;
     * outside it, the reverse.
     */
    @Override
    public void fadeHeader(boolean isEditScene) {
        roomTitle.animate().alpha(isEditScene ? 0 : 1).setDuration(animationDuration).start();
        homeButton.animate().alpha(isEditScene ? 0 : 1).setDuration(animationDuration).start();
        moreButton.animate().alpha(isEditScene ? 0 : 1).setDuration(animationDuration).start();
        roomSwitch.animate().alpha(isEditScene ? 0 : 1).setDuration(animationDuration).start();
        roomBriPercentage.animate().alpha(isEditScene ? 1 : 0).setDuration(animationDuration).start();
    }

    /**
     * Returns early when the views are not bound.
     */
    @Override
    public void setLightsOn(boolean lightsOn) {

        if (roomSwitch == null || roomSlider == null) {
            return;
        }

        if (roomSwitch.isChecked() != lightsOn)
            roomSwitch.setChecked(lightsOn);

        // Turning on swaps the "off" image for the slider and re-animates it to its current
        // progress. Turning off swaps back. The visibility checks make a repeated call with the
        // same state do nothing.
        if (lightsOn) {
            if (roomSliderOff.getVisibility() == View.VISIBLE) {
                roomSliderOff.setVisibility(View.GONE);
                roomSlider.setVisibility(View.VISIBLE);
                int progress = roomSlider.getProgress();
                roomSlider.setProgressAnimated(progress);
            }
        } else {
            if (roomSlider.getVisibility() == View.VISIBLE) {
                roomSlider.setVisibility(View.GONE);
                roomSliderOff.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The argument is used as the fill colour of a rounded rectangle with the card's corner
     * radius, which replaces any header image.
     */
    @Override
    public void setHeaderColor(int selectedBtnIndex) {
        headerBg.setImageDrawable(null);
        GradientDrawable cornerShape = new GradientDrawable();
        cornerShape.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.press_down_card_view_radius));
        cornerShape.setColor(selectedBtnIndex);
        headerBg.setImageDrawable(cornerShape);
    }

    /**
     * Nothing happens when progress already matches, so an equal value does not restart an
     * animation. Max is reset first because SeekBar clamps progress to its current max.
     */
    @Override
    public void setBrightness(int progress, boolean animate) {
        if (progress != roomSlider.getProgress()) {
            roomSlider.setMax(Light.MAX_BRIGHTNESS);
            if (animate)
                roomSlider.setProgressAnimated(progress);
            else
                roomSlider.setProgress(progress);
        }
    }

    /**
     * A null bitmap clears the header image.
     */
    @Override
    public void setHeaderImage(Bitmap bitmap) {
        if (bitmap == null) {
            headerBg.setImageDrawable(null);
            return;
        }
        RoundedBitmapDrawable roundedBitmap = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        roundedBitmap.setCornerRadius(this.getResources().getDimensionPixelSize(R.dimen.press_down_card_view_radius));

        Drawable currentDrawable = getCurrentDrawable(headerBg);
        // A cross-fade happens only when no image is shown and the background is a solid
        // ColorDrawable. A 1x1 bitmap of that colour is built and faded to the new image over
        // medium_animation_duration. Otherwise the image is swapped in directly.
        if (currentDrawable != null || !(headerBg.getBackground() instanceof ColorDrawable)) {
            headerBg.setImageDrawable(roundedBitmap);
        } else {
            int colorId = ((ColorDrawable) headerBg.getBackground()).getColor();
            Bitmap colorBitmap = Bitmap.createBitmap(new int[]{colorId}, 1, 1, Bitmap.Config.ARGB_8888);
            RoundedBitmapDrawable roundedColorBitmap = RoundedBitmapDrawableFactory.create(getResources(), colorBitmap);
            TransitionDrawable drawable = new TransitionDrawable(new Drawable[]{roundedColorBitmap, roundedBitmap});
            headerBg.setImageDrawable(drawable);
            drawable.startTransition(getResources().getInteger(R.integer.medium_animation_duration));
        }
    }

    /**
     * For a TransitionDrawable this returns layer 1, the image being faded to, so a running fade
     * counts as a shown image.
     */
    private Drawable getCurrentDrawable(ImageView imageView) {
        Drawable currentDrawable = imageView.getDrawable();
        if (currentDrawable instanceof TransitionDrawable) {
            return ((TransitionDrawable) currentDrawable).getDrawable(1);
        }
        return currentDrawable;
    }

    @Override
    public void setHeaderVisible(boolean show) {
        // Does nothing when the header is already in the requested state.
        if (show == (headerBg.getVisibility() == View.VISIBLE)) return;
        headerBg.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHomeButtonColor(int color) {
        homeButton.setColorFilter(color);
    }

    @Override
    public void setMoreButtonColor(int color) {
        moreButton.setColorFilter(color);
    }


    @Override
    public void setLightStatusBar(int background) {
        // Only a black background sets the light status bar flag; any other value sets the view's
        // system UI flags to 0.
        boolean isLight = background == Color.BLACK;
        getView().setSystemUiVisibility(isLight ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }

    @Override
    public void refreshView() {
        refresh();
    }

    @Override
    public void showErrors(List<HueError> errors) {
        // Maps the errors to one message and shows it in the notification bar.
        showNotification(new NotifBarMessageBuilder()
                .build(ErrorMessage.fromErrors(errors)
                        , this.getResources()));
    }

    @Override
    public void showGlow(int[] colors, int[] stops) {
        // Any running glow is cancelled before a new load starts.
        clearGlow();
        updateGlow(colors, stops);
    }

    @Override
    public void clearGlow() {
        sceneGlowBackground.clearAnimation();
        sceneGlowBackground.animate().cancel();
        // A zero-length fade to alpha 0 hides the glow at once, after pending animations are
        // cancelled.
        sceneGlowBackground.animate().setStartDelay(0).setDuration(0).alpha(0f).start();

        Glide.with(getContext().getApplicationContext()).clear(sceneGlowBackground);
        // glowRequest may be null before the first glow.
        if (glowRequest != null) glowRequest.listener((RequestListener) null);
    }

    @Override
    public void setMoreEnabled(boolean enabled) {
        moreButton.setEnabled(enabled);
    }

    /**
     * Matches by view id, so exactly the button with the selected id ends up selected.
     */
    private void selectButton(ColorPickerButton selected) {
        if (btns != null) {
            for (ColorPickerButton btn : btns) {
                btn.setSelected(btn.getId() == selected.getId());
            }
        }
    }

    private void updateGlow(int[] colors, final int[] stops) {
        if (sceneGlowBackground == null) {
            return;
        }
        int width = sceneGlowBackground.getWidth();
        int height = sceneGlowBackground.getHeight();
        // The glow is sized to the laid-out view. Before first layout, width or height is 0, so
        // the glow is cleared instead of loaded; the same happens when the fragment is not
        // visible.
        if (width == 0 || height == 0 || !isVisible()) {
            clearGlow();
            return;
        }

        Glide.with(getContext().getApplicationContext()).clear(sceneGlowBackground);
        glowRequest = createGlowRequest(colors, stops, width, height);
        glowRequest.into(sceneGlowBackground);
    }

    /**
     * Loads glow_base and tints it with colors via GlowTransformation. Only the source data is
     * disk-cached and the memory cache is skipped, so each call applies the transformation to the
     * new colours.
     */
    private RequestBuilder<Drawable> createGlowRequest(int[] colors, int[] stops, int width, int height) {
        return Glide.with(getContext().getApplicationContext())
                .load(R.drawable.glow_base)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transform(new GlowTransformation(sceneGlowBackground.getContext(), colors))
                        .skipMemoryCache(true))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The glow is faded in only when the fragment is visible and the
                        // presenter's mode is 1; otherwise a clear is posted.
                        if (!isVisible() || presenter.getMode() != 1) {
                            // Glide takes no clear from inside its own callback.
                            sceneGlowBackground.post(() -> clearGlow());
                        } else {
                            // stops[0] and stops[1] are the point the view's centre is moved to,
                            // so stops needs at least two entries. For example, width 400 and
                            // stops[0] 300 give translationX 300 - 200 = 100.
                            sceneGlowBackground.setTranslationX(stops[0] - width / 2);
                            sceneGlowBackground.setTranslationY(stops[1] - height / 2);
                            // Fades from the alpha 0 set by clearGlow to fully opaque over the
                            // medium animation time.
                            sceneGlowBackground.animate().alpha(1f).setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false; // allow Glide to set drawable to view
                    }
                });
    }

}
