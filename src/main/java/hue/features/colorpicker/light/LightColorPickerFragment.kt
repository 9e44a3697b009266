/*
 * Hosts a light color picker screen and connects its views to a LightColorPickerViewModel shared
 * across the activity. onCreateView must run first, because it assigns the model that every later
 * binding reads. onViewCreated then wires the header bar, the swatches and, if the action asks for
 * it, an on/off switch. Pin events, the spectrum-type buttons and the palette are wired only once
 * the spectrum view reports it is ready. User input goes to model methods, and model LiveData
 * comes back through observers tied to the fragment's lifecycle. Coroutines run on the main
 * dispatcher under one fragment-owned Job.
 */
package hue.features.colorpicker.light

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.philips.lighting.hue2.util.ColorUtils
import hue.features.colorpicker.PickerCommand
import hue.features.colorpicker.R
import hue.features.colorpicker.model.event.PickerEvent
import common.util.android.event.EventWrapper
import hue.libraries.hueaction.HeaderExtra
import hue.libraries.uicomponents.button.CircleButton
import hue.libraries.uicomponents.headerbar.HeaderBarState
import hue.libraries.uicomponents.headerbar.HeaderBarView
import hue.libraries.uicomponents.spectrum.SpectrumContainer
import hue.libraries.uicomponents.spectrum.SpectrumType
import hue.libraries.uicomponents.spectrum.SpectrumView
import hue.libraries.uicomponents.spectrum.indicator.IndicatorColorView
import hue.libraries.uicomponents.spectrum.indicator.IndicatorView
import hue.libraries.uicomponents.spectrum.indicator.Indicator
import hue.libraries.uicomponents.swatches.SwatchesContainer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class LightColorPickerFragment : Fragment(), CoroutineScope {

    /**
     * Assigned in onCreateView, so anything that reads it before then, including the popup menu
     * listener below, throws because the property is uninitialized.
     */
    lateinit var model: LightColorPickerViewModel

    /**
     * Parent of every coroutine started with launch in this fragment, because coroutineContext
     * below adds it to the context.
     */
    private val job: Job = Job()

    /**
     * Main dispatcher, so model calls made inside launch run on the UI thread, where LiveData
     * values may be set directly.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Returning true marks every menu click as consumed; which item was picked is left entirely to
     * the model.
     */
    private val menuItemListener = object : PopupMenu.OnMenuItemClickListener {
        override fun onMenuItemClick(menuItem: MenuItem): Boolean {
            model.onMenuItemClick(menuItem)
            return true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val application = requireActivity().application
        val factory = LightColorPickerViewModelFactory(application = application)
        // Scoping to the activity means fragments of the same activity get the same model
        // instance; the factory is used only when no instance exists yet.
        model = ViewModelProviders.of(requireActivity(), factory).get(LightColorPickerViewModel::class.java)
        return inflater.inflate(R.layout.fragment_color_picker_light, container, false)
    }

    override fun onStop() {
        // cancelChildren stops running coroutines but leaves the Job active, so launch still works
        // after the fragment starts again; cancel would make later launches start already
        // cancelled.
        job.cancelChildren()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initialize runs before any observer below is registered.
        model.initialize()

        val spectrumContainerView =
            requireView().findViewById<SpectrumContainer>(R.id.light_spectrum_container)
        val spectrumView = requireView().findViewById<SpectrumView>(R.id.color_picker_spectrum)
        spectrumContainerView.attachSpectrumView(spectrumView, spectrumView)

        bindHeaderBar()
        bindSwatches()

        // Only this header extra gets the switch and contextual button; otherwise the header bar
        // keeps no right-hand content.
        if (model.action.headerExtra == HeaderExtra.OnOffSwitchWithContextualButton) {
            bindHeaderSwitch()
        }

        // Each time this listener runs it registers the observers below again on the same
        // lifecycle owner.
        spectrumView.spectrumIsReadyListener = {
            /**
             * Bind actions to the view which need information about the underlying data.
             */
            model.pickerEvents.observe(this, object : Observer<EventWrapper<PickerEvent>?> {
                override fun onChanged(eventWrapper: EventWrapper<PickerEvent>?) {
                    // A null wrapper leaves event null, so no branch below matches and the change
                    // is ignored.
                    val event = eventWrapper?.getContentIfNotHandled()
                    if (event is PickerEvent.PinLocated) {
                        val spectrum = requireView().findViewById<SpectrumView>(R.id.color_picker_spectrum)
                        // The pin is placed at the given coordinates, and the callback reports the
                        // id and final position to onPinPlaced.
                        spectrum.addPin(event.id, event.x, event.y) { id, x, y ->
                            model.onPinPlaced(id, x, y)
                        }
                    } else if (event is PickerEvent.PinColored) {
                        var spectrum = requireView().findViewById<SpectrumView>(R.id.color_picker_spectrum)
                        // Here the spectrum places the pin from color and brightness; the callback
                        // sends the event's own color together with the resulting x and y.
                        spectrum.addPin(event.id, event.color, event.brightness) { id, x, y ->
                            model.onColoredPinPlaced(id, event.color, x, y)
                        }
                    } else if (event is PickerEvent.PinRemoved) {
                        var spectrum = requireView().findViewById<SpectrumView>(R.id.color_picker_spectrum)
                        spectrum.removePin(event.id)
                    } else if (event is PickerEvent.Reset) {
                        // A reset inflates and adds a fresh indicator and replaces both pin
                        // listeners; this is the only place bindSpectrumIndicator is called.
                        bindSpectrumIndicator()
                    }
                }
            })
            bindColorTypeButtons()

            /**
             * Keep the spectrum's palette in sync with the selected spectrum type.
             */
            model.currentSpectrum.observe(this, spectrumView.currentPaletteObserver)
        }
    }

    private fun bindSpectrumIndicator() {
        val activity = requireActivity()
        val spectrumView = requireView().findViewById<SpectrumView>(R.id.color_picker_spectrum)
        // Inflated with the spectrum as parent only for layout params (attachToRoot is false);
        // addIndicator is what actually attaches it.
        val colorIndicator: IndicatorView = LayoutInflater.from(activity)
            .inflate(
                R.layout.view_color_indicator,
                spectrumView,
                false
            ) as IndicatorColorView
        spectrumView.addIndicator(colorIndicator)
        model.indicatorState.observe(this, colorIndicator.stateObserver)
        model.indicatorLocation.observe(this, spectrumView.indicatorLocationObserver)

        // Handle pin information directly
        spectrumView.pinLocationListener = { event ->
            model.onPinLocationChanged(
                event.pinId,
                event.x,
                event.y
            )
            Indicator.ColorPickedLocation
        }
        // The location listener above forwards pin id and coordinates and then yields
        // Indicator.ColorPickedLocation as its result; this listener only forwards the pin id and
        // the picked color.
        spectrumView.pinColorPickListener = { event ->
            model.onPinColorPicked(event.pinId, event.color)
        }
    }

    private fun bindHeaderBar() {
        val headerBar = requireView().findViewById<HeaderBarView>(R.id.header_bar_color_picker)
        model.headerBarState.observe(this, headerBar.stateObserver)
        headerBar.setBackButtonClickListener {
            // Setting value directly is allowed because click listeners run on the main thread;
            // the wrapper lets the command be consumed as a one-off event.
            model.commands.value =
                EventWrapper(PickerCommand.Back)
        }
        // Brightness and the linear-update flag are passed through unchanged; any interpretation
        // happens in the model.
        headerBar.setBrightnessUpdateListener { brightness, isLinearUpdate ->
            model.onBrightnessChanged(brightness, isLinearUpdate)
        }
    }

    /**
     * Bind the spectrum type buttons. Toggle them selected/unselected according to the spectrum type.
     */
    private fun bindColorTypeButtons() {
        val colorButton = requireView().findViewById<CircleButton>(R.id.color_picker_btn_color)
        // A type missing from availableSpectrumTypes hides its button with GONE, so it takes no
        // layout space.
        colorButton.visibility =
            if (model.availableSpectrumTypes.contains(SpectrumType.Color)) View.VISIBLE else View.GONE
        val colorTemperatureButton =
            requireView().findViewById<CircleButton>(R.id.color_picker_btn_color_temperature)
        colorTemperatureButton.visibility =
            if (model.availableSpectrumTypes.contains(SpectrumType.ColorTemperature)) View.VISIBLE else View.GONE
        // Exactly one button is selected for a known type; a null type deselects both.
        model.currentSpectrum.observe(this, object : Observer<SpectrumType?> {
            override fun onChanged(spectrumType: SpectrumType?) {
                colorButton.setSelected(SpectrumType.Color == spectrumType)
                colorTemperatureButton.setSelected(SpectrumType.ColorTemperature == spectrumType)
            }
        })

        colorButton.setOnClickListener {
            handleSpectrumButtonClick(SpectrumType.Color)
        }
        colorTemperatureButton.setOnClickListener {
            handleSpectrumButtonClick(SpectrumType.ColorTemperature)
        }
    }

    private fun bindSwatches() {
        /**
         * Wire up the swatch states from the view model and report swatch clicks back to it.
         */
        val swatches = requireView().findViewById<SwatchesContainer>(R.id.swatches_group)
        // The index from the container goes to the model unchanged, and the model's swatch states
        // come back through the observer.
        swatches.setListener { selectedSwatchIndex -> model.onSwatchSelected(selectedSwatchIndex) }
        model.swatchStates.observe(this, swatches.swatchStatesObserver)
    }

    private fun bindHeaderSwitch() {
        val headerBar = requireView().findViewById<HeaderBarView>(R.id.header_bar_color_picker)
        // This must come before the two lookups below, since the switch and contextual button
        // exist only in the inflated layout.
        headerBar.inflateRightContent(R.layout.header_switch_with_contextual_button)

        val switchCompat = requireView().findViewById<SwitchCompat>(R.id.header_on_off_switch)
        val contextualButton = requireView().findViewById<ImageView>(R.id.header_contextual_button)
        // A second observer on headerBarState alongside the one from bindHeaderBar. When on, the
        // button takes a tint derived from the state's color; when off, it is tinted white.
        model.headerBarState.observe(this, object : Observer<HeaderBarState.Solid> {
            override fun onChanged(headerBarContent: HeaderBarState.Solid) {
                switchCompat.isChecked = headerBarContent.isOn
                val tint = if (headerBarContent.isOn)
                    ColorUtils.toTintColor(headerBarContent.color) else Color.WHITE
                contextualButton.setColorFilter(tint)
            }
        })
        // The toggled value goes straight to the model, which owns the on/off state.
        switchCompat.setOnCheckedChangeListener { buttonView, isChecked -> model.onSwitchToggled(isChecked) }
        contextualButton.setOnClickListener {
            showContextMenu(it)
        }
    }

    private fun showContextMenu(anchor: View) {
        val context = requireContext()
        // A new popup is built on every click, anchored to the clicked contextual button.
        val popupMenu = PopupMenu(context, anchor)
        popupMenu.setOnMenuItemClickListener(menuItemListener)
        popupMenu.inflate(R.menu.menu_room_light)
        popupMenu.show()
    }

    /**
     * The image-loaded listener is replaced on every click, so only the latest assignment is
     * active. Both model calls run in coroutines under the fragment's Job, which means onStop
     * cancels them.
     */
    private fun handleSpectrumButtonClick(spectrumType: SpectrumType) {
        val spectrumView = requireView().findViewById<SpectrumView>(R.id.color_picker_spectrum)
        spectrumView.spectrumImageLoadedListener = { spectrum ->
            launch {
                model.onSpectrumImageLoaded(spectrum)
            }
        }
        launch {
            model.selectSpectrum(spectrumType)
        }
    }
}
