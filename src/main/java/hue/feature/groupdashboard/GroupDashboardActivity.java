/*
 * Hosts the dashboard for one room or zone group, chosen by the GROUP_ID intent extra, with a
 * header on/off switch and brightness slider above a content frame. The frame shows one of three
 * screens: a lights list, a scenes list or a spectrum view. onCreate builds
 * GroupDashboardViewModel and ScenesViewModel, wires the header and tab buttons, then loads the
 * group. From then on the model's screen events decide which view is inflated and attached, and
 * its navigation events decide which activity is started. The attached screen's model is kept in
 * currentScreenViewModel and receives switch, brightness, color and create-scene input, while
 * results keyed by request codes 37 to 41 update scenes, track analytics or finish the activity.
 */
package hue.feature.groupdashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.philips.lighting.hue2.adk.common.room.HueGroup;
import com.philips.lighting.hue2.adk.common.room.RoomV2;
import com.philips.lighting.hue2.adk.common.room.Zone;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.LightSelectedEvent;
import com.philips.lighting.hue2.analytics.ToggleEvent;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.color.ColorConverter;

import common.lib.utils.WindowUtils;
import common.util.android.event.EventWrapper;

import hue.feature.groupdashboard.screen.ScreenViewModel;
import hue.feature.groupdashboard.views.lights.LightsList;
import hue.feature.groupdashboard.views.lights.LightsListViewModel;
import hue.feature.groupdashboard.views.scenes.ScenesList;
import hue.feature.groupdashboard.views.scenes.scenesmodel.SceneNameCallbacks;
import hue.feature.groupdashboard.views.scenes.scenesmodel.ScenesViewModel;
import hue.feature.groupdashboard.views.scenes.scenesmodel.ScenesViewModelFactory;
import hue.feature.groupdashboard.views.spectrum.GroupSpectrum;
import hue.feature.groupdashboard.views.spectrum.SpectrumViewModel;
import hue.libraries.hueaction.ColorPickerResult;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.uicomponents.RoundedButton;
import hue.libraries.uicomponents.base.BaseActivity;
import hue.libraries.uicomponents.button.CircleButtonWithBadge;
import hue.libraries.uicomponents.headerbar.HeaderBarState;
import hue.libraries.uicomponents.headerbar.HeaderBarView;
import hue.libraries.uicomponents.spectrum.SpectrumType;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * onCreate registers this activity as the listener of ScenesViewModel, so scene creation and
 * rename callbacks reach the scenes list held here.
 */
public final class GroupDashboardActivity extends BaseActivity implements ScenesViewModel.ScenesListener, SceneNameCallbacks.SceneNameListener {

    /**
     * Has no members; the static initializer creates one instance and does not keep it.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored and construction goes to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Property metadata of the lazily created tab button list.
    static final KProperty[] delegatedProperties;
    /**
     * Set in onCreate before setupHeader and setupButtons run, since both read it, as do the tab
     * click listeners and the menu.
     */
    private GroupDashboardViewModel model;
    /**
     * Model of the view that attachView last put into the content frame, and null until the first
     * screen is attached. Header switch, brightness, color and create-scene input is forwarded to
     * it.
     */
    private ScreenViewModel currentScreenViewModel;
    /**
     * Inflated at most once and reused when its tab is shown again; clearLightsList drops it when
     * another screen is current.
     */
    private LightsList lightsList;
    private ScenesList scenesList;
    private GroupSpectrum spectrumList;
    /**
     * setupButtons sets only one of these two fields, to the single spectrum button, according to
     * the group's spectrum type; the other stays null.
     */
    private CircleButtonWithBadge colorButton;
    private CircleButtonWithBadge colorTemperatureButton;
    /**
     * Scene id to recall on the next onResume. It comes from the NEWLY_CREATED_SCENE_ID launch
     * extra or from the new-scene editor's result, and the wrapper hands it out only once.
     */
    private EventWrapper<String> pendingSceneId;
    /**
     * Built on first use by getTabButtons. It looks the three tab buttons up by id, so it must not
     * be read before setContentView.
     */
    private final Lazy tabButtonsDelegate = LazyKt.lazy(new Function0<List<View>>() {
        @Override
        public final List<View> invoke() {
            CircleButtonWithBadge circleButtonWithBadge = (CircleButtonWithBadge) findCachedViewById(R.id.group_dashboard_btn_lights);
            CircleButtonWithBadge circleButtonWithBadge2 = (CircleButtonWithBadge) findCachedViewById(R.id.group_dashboard_btn_scenes);
            CircleButtonWithBadge circleButtonWithBadge3 = (CircleButtonWithBadge) findCachedViewById(R.id.group_dashboard_btn_spectrum_main);
            return CollectionsKt.<View>listOf(circleButtonWithBadge, circleButtonWithBadge2, circleButtonWithBadge3);
        }
    });
    /**
     * Map from view id to view for findCachedViewById; created on the first lookup.
     */
    private HashMap viewCache;

    static {
        // Registers the tabButtons property reference that getTabButtons reads from index 0.
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl tabButtonsReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(GroupDashboardActivity.class), "tabButtons", "getTabButtons()Ljava/util/List;");
        Reflection.property1(tabButtonsReference);
        properties[0] = tabButtonsReference;
        delegatedProperties = properties;
        new Companion(null);
    }

    /**
     * Picks the header popup menu by group kind: rooms and zones each have their own menu, and any
     * other group type throws IllegalArgumentException.
     */
    private final int getMenuResId() {
        HueGroup groupType = this.model.getGroupType();
        if (groupType instanceof RoomV2) {
            return R.menu.room_dashboard_menu;
        }
        if (groupType instanceof Zone) {
            return R.menu.zone_dashboard_menu;
        }
        throw new IllegalArgumentException("Entertainment group is not supported.");
    }

    /**
     * Starts the lights editor for this group without awaiting a result, and returns true so the
     * popup menu counts the click as handled.
     */
    private final boolean editLights() {
        HueActionLauncher hueActionLauncher = HueActionLauncher.INSTANCE;
        startActivity(hueActionLauncher.createLightsIntent(this, this.model.getGroupType().getId()));
        return true;
    }

    /**
     * Request code 37 lets onActivityResult finish the dashboard when the editor reports that the
     * group was deleted.
     */
    private final boolean editGroup() {
        HueActionLauncher hueActionLauncher = HueActionLauncher.INSTANCE;
        startActivityForResult(hueActionLauncher.createGroupIntent(this, this.model.getGroupType().getId()), 37);
        return true;
    }

    /**
     * Runs after each user toggle of the header switch. Unless the lights list is the shown
     * screen, the cached list is dropped, so the next visit to the lights tab inflates a new one.
     */
    private final void clearLightsList() {
        if (!(this.currentScreenViewModel instanceof LightsListViewModel)) {
            this.lightsList = null;
        }
    }

    /**
     * Uses request code 38. A RESULT_OK that carries EXTRA_SCENE_ID stores the id in
     * pendingSceneId, and onResume recalls it.
     */
    private final void startNewSceneEditor() {
        HueActionLauncher hueActionLauncher = HueActionLauncher.INSTANCE;
        startActivityForResult(hueActionLauncher.createSceneIntent(this, this.model.getGroupType().getId()), 38);
    }

    /**
     * Inflates against the content frame only when no list is cached. attachScreen then puts it
     * into the frame.
     */
    private final void createLightsList() {
        LightsList lights = this.lightsList;
        if (lights == null) {
            LightsList.Factory factory = LightsList.Factory;
            FrameLayout frameLayout = (FrameLayout) findCachedViewById(R.id.group_dashboard_content);
            lights = factory.inflate(this, frameLayout);
        }
        this.lightsList = lights;
    }

    /**
     * Subscribes to the model's one-shot screen and navigation events. getContentIfNotHandled
     * yields null for an event that was already handled, so a redelivered event is skipped.
     */
    private final void observeViewModels() {
        this.model.getScreen().observe(this, new Observer<EventWrapper<? extends DashboardScreen>>() {
            @Override
            public final void onChanged(EventWrapper<? extends DashboardScreen> event) {
                DashboardScreen screen = event.getContentIfNotHandled();
                if (screen != null) {
                    // Only the lights and scenes tabs are selected here. The spectrum tab is
                    // selected by the spectrum type observer in setupButtons, and its badge shows
                    // only while the spectrum screen is current.
                    if (Intrinsics.areEqual(screen, DashboardScreen.Lights.INSTANCE)) {
                        selectTab(findCachedViewById(R.id.group_dashboard_btn_lights));
                    } else if (Intrinsics.areEqual(screen, DashboardScreen.Scenes.INSTANCE)) {
                        selectTab(findCachedViewById(R.id.group_dashboard_btn_scenes));
                    }
                    ((CircleButtonWithBadge) findCachedViewById(R.id.group_dashboard_btn_spectrum_main))
                            .setBadgeVisible(Intrinsics.areEqual(screen, DashboardScreen.Spectrum.INSTANCE));
                    // The view is created before it is attached, because attachScreen reads the
                    // cached field that createScreenView fills.
                    if (Intrinsics.areEqual(screen, DashboardScreen.Lights.INSTANCE)
                            || Intrinsics.areEqual(screen, DashboardScreen.Scenes.INSTANCE)
                            || Intrinsics.areEqual(screen, DashboardScreen.Spectrum.INSTANCE)) {
                        createScreenView(screen);
                        attachScreen(screen);
                    }
                }
            }
        });
        // Each kind of opened item has its own request code, so onActivityResult can tell the
        // results apart: 41 for a light, 39 for an opened scene and 40 for an edited scene. Close
        // finishes the dashboard.
        this.model.getNavigation().observe(this, new Observer<EventWrapper<? extends DashboardNavigation>>() {
            @Override
            public final void onChanged(EventWrapper<? extends DashboardNavigation> event) {
                DashboardNavigation navigation = event.getContentIfNotHandled();
                if (navigation != null) {
                    if (navigation instanceof DashboardNavigation.Close) {
                        finish();
                    } else if (navigation instanceof DashboardNavigation.OpenLight) {
                        startActivityForResult(HueActionLauncher.INSTANCE.createIntent(GroupDashboardActivity.this,
                                ((DashboardNavigation.OpenLight) navigation).getAction()), 41);
                    } else if (navigation instanceof DashboardNavigation.OpenScene) {
                        startActivityForResult(HueActionLauncher.INSTANCE.createIntent(GroupDashboardActivity.this,
                                ((DashboardNavigation.OpenScene) navigation).getAction()), 39);
                    } else if (navigation instanceof DashboardNavigation.EditScene) {
                        startActivityForResult(HueActionLauncher.INSTANCE.createIntent(GroupDashboardActivity.this,
                                ((DashboardNavigation.EditScene) navigation).getAction()), 40);
                    }
                }
            }
        });
    }

    /**
     * Inflates the scenes list into the content frame only when none is cached, and keeps it for
     * later visits and scene callbacks.
     */
    private final void createScenesList() {
        ScenesList scenesList2 = this.scenesList;
        if (scenesList2 == null) {
            ScenesList.Companion companion = ScenesList.Companion;
            FrameLayout frameLayout = (FrameLayout) findCachedViewById(R.id.group_dashboard_content);
            scenesList2 = companion.inflate(this, frameLayout);
        }
        this.scenesList = scenesList2;
    }

    /**
     * Creates the spectrum view against the content frame only when none is cached.
     */
    private final void createSpectrumView() {
        GroupSpectrum groupSpectrum = this.spectrumList;
        if (groupSpectrum == null) {
            GroupSpectrum.Factory factory = GroupSpectrum.Factory;
            FrameLayout frameLayout = (FrameLayout) findCachedViewById(R.id.group_dashboard_content);
            groupSpectrum = factory.create(this, frameLayout);
        }
        this.spectrumList = groupSpectrum;
    }

    /**
     * Inflates the switch and the contextual button into the header's right side, then keeps both
     * in step with the model's header state.
     */
    private final void setupHeader() {
        ((HeaderBarView) findCachedViewById(R.id.header_bar_group_dashboard)).inflateRightContent(R.layout.header_switch_with_contextual_button);
        final SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.header_on_off_switch);
        final ImageView contextualButton = (ImageView) findViewById(R.id.header_contextual_button);
        this.model.getHeaderState().observe(this, new Observer<HeaderBarState>() {
            @Override
            public final void onChanged(HeaderBarState state) {
                // Detach the real listener while the switch is synced to the state.
                switchCompat.setOnCheckedChangeListener(NoOpCheckedChangeListener.INSTANCE);
                // setChecked is skipped when the switch already matches the state.
                if (switchCompat.isChecked() != state.isOn()) {
                    switchCompat.setChecked(state.isOn());
                }
                // A new listener is installed on every state change. It forwards user toggles to
                // whichever screen model is current when the toggle happens.
                switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        Analytics.track(new ToggleEvent(isChecked ? "on" : "off"));
                        currentScreenViewModel.onSwitchToggled(isChecked);
                        clearLightsList();
                    }
                });
                int color;
                // A solid state tints the button with its single color.
                if (state instanceof HeaderBarState.Solid) {
                    color = ColorConverter.toArgb(((HeaderBarState.Solid) state).getColor());
                } else {
                    // Any state type other than Solid or MultiColor throws.
                    if (!(state instanceof HeaderBarState.MultiColor)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    int[] colors = ((HeaderBarState.MultiColor) state).getColors();
                    // The last color of the list tints the button, no colors clear it to -1.
                    color = colors.length != 0 ? ColorConverter.toArgb(colors[colors.length - 1]) : -1;
                }
                contextualButton.setColorFilter(color);
            }
        });
        // The contextual button opens the edit popup for the group.
        contextualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                showHeaderMenu(view);
            }
        });
    }

    /**
     * Configures the single spectrum tab button for color or color temperature and keeps it in the
     * matching field. The button is hidden when the group has no spectrum. All three tabs are
     * wired to the model, and the method ends by subscribing to screen and navigation events.
     */
    private final void setupButtons() {
        SpectrumType spectrumType = this.model.getSpectrumType();
        switch (spectrumType) {
            case Color:
                ((CircleButtonWithBadge) findCachedViewById(R.id.group_dashboard_btn_spectrum_main)).setImage(R.drawable.cp_roundbutton_icon_color);
                this.colorButton = (CircleButtonWithBadge) findCachedViewById(R.id.group_dashboard_btn_spectrum_main);
                break;
            case ColorTemperature:
                ((CircleButtonWithBadge) findCachedViewById(R.id.group_dashboard_btn_spectrum_main)).setImage(R.drawable.cp_roundbutton_icon_color_temperature);
                this.colorTemperatureButton = (CircleButtonWithBadge) findCachedViewById(R.id.group_dashboard_btn_spectrum_main);
                break;
            default:
                break;
        }
        CircleButtonWithBadge circleButtonWithBadge = (CircleButtonWithBadge) findCachedViewById(R.id.group_dashboard_btn_spectrum_main);
        // A hidden button is GONE, so it takes no layout space.
        circleButtonWithBadge.setVisibility(this.model.isSpectrumVisible() ? View.VISIBLE : View.GONE);
        ((CircleButtonWithBadge) findCachedViewById(R.id.group_dashboard_btn_lights)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                model.openLights();
            }
        });
        ((CircleButtonWithBadge) findCachedViewById(R.id.group_dashboard_btn_scenes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                model.openScenes();
            }
        });
        ((CircleButtonWithBadge) findCachedViewById(R.id.group_dashboard_btn_spectrum_main)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // After asking the model to open the spectrum, the click is also reported to the
                // current screen model, according to the group's spectrum type.
                model.openSpectrum();
                SpectrumType type = model.getSpectrumType();
                switch (type) {
                    case Color:
                        currentScreenViewModel.onColorClicked();
                        break;
                    case ColorTemperature:
                        currentScreenViewModel.onColorTemperatureClicked();
                        break;
                    default:
                        break;
                }
            }
        });
        // Marks the spectrum tab selected when the type changes. If the type switches to one whose
        // button field was not set up, for example from Color to ColorTemperature, selectTab gets
        // null and clears every tab.
        this.model.getSpectrumTypeLiveData().observe(this, new Observer<SpectrumType>() {
            @Override
            public final void onChanged(SpectrumType type) {
                switch (type) {
                    case Color:
                        selectTab(colorButton);
                        break;
                    case ColorTemperature:
                        selectTab(colorTemperatureButton);
                        break;
                    default:
                        break;
                }
            }
        });
        // Screen events are observed only after the tab buttons are configured, because handling
        // them selects tabs and sets the spectrum badge.
        observeViewModels();
    }

    /**
     * Only RESULT_OK results are handled. 37 is the group editor, 38 the new-scene editor, 39 and
     * 40 an opened or edited scene, and 41 an opened light; any other code does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 37) {
                finishIfGroupDeleted(intent);
            } else if (requestCode != 38) {
                ColorPickerResult colorPickerResult = null;
                if (requestCode == 39) {
                    this.model.openScenes();
                    // The editor may have renamed the scene: the list shows the bridge's scenes.
                    onSceneNameChanged();
                } else if (requestCode == 40) {
                    this.model.openScenes();
                    onSceneNameChanged();
                } else if (requestCode == 41) {
                    if (intent != null) {
                        // The result may be missing or of another kind; only a light picker result
                        // is tracked, with its light id.
                        colorPickerResult = (ColorPickerResult) intent.getParcelableExtra("COLOR_PICKER_LIGHT_RESULT");
                    }
                    if (colorPickerResult instanceof ColorPickerResult.LightColorPickerResult) {
                        String lightId = ((ColorPickerResult.LightColorPickerResult) colorPickerResult).getLightId();
                        Analytics.track(new LightSelectedEvent(lightId));
                    }
                }
            } else if (intent != null) {
                // The id is stored rather than recalled here; onResume switches to the scenes
                // screen and then recalls it. A missing extra stores a null id, which onResume
                // ignores.
                String stringExtra = intent.getStringExtra("EXTRA_SCENE_ID");
                this.pendingSceneId = new EventWrapper<>(stringExtra);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A scene id passed in at launch is recalled in the first onResume.
        if (getIntent().hasExtra("NEWLY_CREATED_SCENE_ID")) {
            this.pendingSceneId = new EventWrapper<>(getIntent().getStringExtra("NEWLY_CREATED_SCENE_ID"));
        }
        // -1 when the intent has no group id.
        int intExtra = getIntent().getIntExtra("GROUP_ID", -1);
        // The layout must be set before any view lookup below.
        setContentView(R.layout.activity_group_dashboard);
        Context applicationContext = getApplicationContext();
        // The factory receives the group id and the application context, so the model holds no
        // reference to this activity.
        ViewModel viewModelHolder = ViewModelProviders.of(this, new GroupDashboardViewModelFactory(intExtra, applicationContext)).get(GroupDashboardViewModel.class);
        this.model = (GroupDashboardViewModel) viewModelHolder;
        ViewModel viewModelHolder2 = ViewModelProviders.of(this, new ScenesViewModelFactory(this)).get(ScenesViewModel.class);
        ScenesViewModel scenesViewModel = (ScenesViewModel) viewModelHolder2;
        // A model that outlived a rotation is told of this activity instead of the one before.
        scenesViewModel.setListener(this);
        // The header bar and the spectrum button render model state through their own observers,
        // alongside the ones set up in setupHeader and setupButtons.
        this.model.getHeaderState().observe(this, ((HeaderBarView) findCachedViewById(R.id.header_bar_group_dashboard)).getStateObserver());
        this.model.getSpectrumState().observe(this, ((CircleButtonWithBadge) findCachedViewById(R.id.group_dashboard_btn_spectrum_main)).getObserver());
        ((HeaderBarView) findCachedViewById(R.id.header_bar_group_dashboard)).setBackButtonClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                onBackPressed();
                return Unit.INSTANCE;
            }
        });
        ((HeaderBarView) findCachedViewById(R.id.header_bar_group_dashboard)).setBrightnessUpdateListener(new Function2<Integer, Boolean, Unit>() {
            @Override
            public Unit invoke(Integer brightness, Boolean isTracking) {
                // The group brightness is only stored once the slider is released.
                if (!isTracking) {
                    model.setBrightness(brightness);
                }
                // Every change, including those while the slider is dragged, reaches the current
                // screen model with its tracking flag.
                currentScreenViewModel.onBrightnessChanged(brightness, isTracking);
                return Unit.INSTANCE;
            }
        });
        ((RoundedButton) findCachedViewById(R.id.option_create_scene)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The screen model is told first, then the scene editor starts with request code
                // 38.
                currentScreenViewModel.onCreateSceneClicked();
                startNewSceneEditor();
            }
        });
        // The header and the buttons are wired before loadGroup, so every observer is in place
        // when the group data arrives.
        setupHeader();
        setupButtons();
        this.model.loadGroup();
    }

    /**
     * Only the spectrum screen needs pausing; its model is paused while the activity is in the
     * background and resumed in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ScreenViewModel screenViewModel = this.currentScreenViewModel;
        if (screenViewModel instanceof SpectrumViewModel) {
            ((SpectrumViewModel) screenViewModel).pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pending id is consumed once: openScenes asks for the scenes screen, then the scenes
        // list recalls the scene.
        EventWrapper<String> eventWrapper = this.pendingSceneId;
        if (eventWrapper != null) {
            String sceneId = eventWrapper.getContentIfNotHandled();
            if (sceneId != null) {
                this.model.openScenes();
                this.scenesList.recallScene(sceneId);
            }
        }
        ScreenViewModel screenViewModel = this.currentScreenViewModel;
        if (screenViewModel instanceof SpectrumViewModel) {
            ((SpectrumViewModel) screenViewModel).resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the translucent status bar flag on every start.
        Window window = getWindow();
        WindowUtils.setWindowFlag(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
    }

    /**
     * Connection request callbacks get a handler that ignores them.
     */
    @Override
    protected Function2<Object, ConnectionState2, Unit> createRequestCallback() {
        return NoOpSecondArgHandler.INSTANCE;
    }

    /**
     * Finishes only when the group editor reports GROUP_DELETED_ARG as true; a null intent or a
     * missing extra keeps the dashboard open.
     */
    private final void finishIfGroupDeleted(Intent intent) {
        if (intent != null ? intent.getBooleanExtra("GROUP_DELETED_ARG", false) : false) {
            finish();
        }
    }

    /**
     * Puts the cached view for the screen into the content frame. The view must already have been
     * created by createScreenView.
     */
    private final void attachScreen(DashboardScreen dashboardScreen) {
        if (Intrinsics.areEqual(dashboardScreen, DashboardScreen.Lights.INSTANCE)) {
            LightsList lightsList2 = this.lightsList;
            attachView(lightsList2, lightsList2.getModel());
        } else if (Intrinsics.areEqual(dashboardScreen, DashboardScreen.Scenes.INSTANCE)) {
            ScenesList scenesList2 = this.scenesList;
            attachView(scenesList2, scenesList2.getModel());
        } else if (Intrinsics.areEqual(dashboardScreen, DashboardScreen.Spectrum.INSTANCE)) {
            GroupSpectrum groupSpectrum = this.spectrumList;
            attachView(groupSpectrum, groupSpectrum.getModel());
        }
    }

    private final void createScreenView(DashboardScreen dashboardScreen) {
        if (Intrinsics.areEqual(dashboardScreen, DashboardScreen.Lights.INSTANCE)) {
            createLightsList();
        } else if (Intrinsics.areEqual(dashboardScreen, DashboardScreen.Scenes.INSTANCE)) {
            createScenesList();
        } else if (Intrinsics.areEqual(dashboardScreen, DashboardScreen.Spectrum.INSTANCE)) {
            createSpectrumView();
        }
    }

    /**
     * A view that already has a parent is left as is, so showing the current screen again keeps
     * its view and its screen model. Otherwise the frame is emptied first, so it holds one screen
     * at a time, and that screen's model becomes current.
     */
    private final void attachView(View view, ScreenViewModel screenViewModel) {
        if (view.getParent() == null) {
            ((FrameLayout) findCachedViewById(R.id.group_dashboard_content)).removeAllViews();
            ((FrameLayout) findCachedViewById(R.id.group_dashboard_content)).addView(view);
            this.currentScreenViewModel = screenViewModel;
        }
    }

    /**
     * Items other than edit group and edit lights return false and leave the click unhandled.
     */
    private final void showHeaderMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                return itemId == R.id.menu_edit_group ? editGroup()
                        : itemId == R.id.menu_edit_lights ? editLights() : false;
            }
        });
        popupMenu.inflate(getMenuResId());
        popupMenu.show();
    }

    /**
     * position is not read. Nothing happens if the scenes list has not been inflated yet.
     */
    @Override
    public void onSceneCreated(String sceneName, int position) {
        ScenesList scenesList2 = this.scenesList;
        if (scenesList2 != null) {
            scenesList2.createScene(sceneName);
        }
    }

    /**
     * Called by the scene name callbacks and after a scene is opened or edited (codes 39 and 40).
     * It is skipped when no scenes list exists.
     */
    @Override
    public void onSceneNameChanged() {
        ScenesList scenesList2 = this.scenesList;
        if (scenesList2 != null) {
            scenesList2.reloadScenes();
        }
    }

    /**
     * The list is built on the first call and the same list is returned after that.
     */
    private final List<View> getTabButtons() {
        Lazy lazy = this.tabButtonsDelegate;
        KProperty property = delegatedProperties[0];
        return (List) lazy.getValue();
    }

    /**
     * Only the tab equal to view is marked selected and every other tab is cleared; a null view
     * clears all three.
     */
    private final void selectTab(View view) {
        for (View view2 : getTabButtons()) {
            view2.setSelected(Intrinsics.areEqual(view2, view));
        }
    }

    /**
     * A failed lookup is stored as null, but get then returns null, so the next call looks the id
     * up again rather than treating the miss as cached.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(viewId);
        this.viewCache.put(Integer.valueOf(viewId), findViewById);
        return findViewById;
    }
}
