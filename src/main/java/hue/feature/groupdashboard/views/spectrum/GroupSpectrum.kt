/*
 * A custom spectrum view for a light group that places draggable indicator pins on a color or
 * color-temperature palette and keeps them in step with a SpectrumViewModel. On construction it
 * inflates its layout, fetches both view models from the host FragmentActivity, and registers
 * observers and listeners, passing itself as the LifecycleOwner. Pin gestures go out to the model
 * through the listeners set in bindSpectrumListeners. The model's answers come back as lists of
 * GroupAction handled by dispatchActions, and as IndicatorUpdate values handled by applyState.
 * Attach, detach and layout changes are forwarded to the model.
 */
package hue.feature.groupdashboard.views.spectrum

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import common.base.android.livedata.bind
import common.base.android.observer.ObserverWrapper
import hue.feature.groupdashboard.GroupDashboardViewModel
import hue.feature.groupdashboard.R
import hue.feature.groupdashboard.views.spectrum.action.GroupAction
import hue.libraries.uicomponents.spectrum.SpectrumContainer
import hue.libraries.uicomponents.spectrum.SpectrumType
import hue.libraries.uicomponents.spectrum.indicator.IndicatorState
import hue.libraries.uicomponents.spectrum.indicator.IndicatorType
import hue.libraries.uicomponents.spectrum.indicator.IndicatorUpdate
import hue.libraries.uicomponents.spectrum.indicator.IndicatorView
import kotlinx.android.synthetic.main.group_color_picker.*

class GroupSpectrum @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SpectrumContainer(context, attrs, defStyleAttr) {

    // Held in the activity's ViewModel store, so it outlives this view and is the same instance
    // for any caller asking the same activity for it.
    val model: SpectrumViewModel
    private val groupViewModel: GroupDashboardViewModel

    init {
        LayoutInflater.from(context).inflate(R.layout.group_color_picker, this, true)
        attachSpectrumView(group_dashboard_spectrum, group_dashboard_spectrum)

        // Fails with a ClassCastException if the view is inflated with a context that is not a
        // FragmentActivity.
        val hostActivity = getActivity()

        groupViewModel = ViewModelProviders.of(hostActivity).get(GroupDashboardViewModel::class.java)
        // Must come after groupViewModel is assigned, because the factory is built from it.
        model = ViewModelProviders.of(hostActivity, SpectrumViewModelFactory(groupViewModel))
            .get(SpectrumViewModel::class.java)
        // Visibility is decided once here; a later change to temperatureAvailable does not show or
        // hide the button.
        group_dashboard_btn_temperature_spectrum.visibility =
            if (groupViewModel.temperatureAvailable) View.VISIBLE else View.GONE
        // The temperature button is selected exactly when the group shows the ColorTemperature
        // palette.
        groupViewModel.spectrumTypeLiveData.bind(this) { spectrumType ->
            when (spectrumType) {
                SpectrumType.ColorTemperature -> group_dashboard_btn_temperature_spectrum.isSelected = true
                SpectrumType.Color -> group_dashboard_btn_temperature_spectrum.isSelected = false
            }
        }

        groupViewModel.temperatureSelected.observe(this, group_dashboard_btn_temperature_spectrum.observer)
        group_dashboard_btn_temperature_spectrum.setOnClickListener {
            model.onTemperatureClicked()
        }

        // The action and indicator-update observers are registered only inside this readiness
        // callback, so no GroupAction or IndicatorUpdate reaches dispatchActions or applyState
        // before the spectrum reports it is ready.
        group_dashboard_spectrum.spectrumIsReadyListener = {
            model.actions.observe(this, ObserverWrapper(this::dispatchActions))
            model.indicatorUpdates.observe(this, Observer { applyState(it) })

            val spectrum = groupViewModel.spectrumTypeLiveData
            spectrum.observe(this, group_dashboard_spectrum.currentPaletteObserver)
        }
        // Each pin view added to the spectrum observes the model's state for its own identifier.
        group_dashboard_spectrum.setPinViewAddedListener { view ->
            model.indicatorViewState(view.identifier).observe(this, view.stateObserver)
        }
        setOnClickListener {
            model.onOutsideClick()
        }

        // Runs after the observers above are registered but before the gesture listeners are
        // bound.
        model.initialize()

        bindSpectrumListeners()
    }

    private fun getActivity() = context as FragmentActivity

    // Removes only the indicator with this id; dispatchActions calls it for RemoveIndicator.
    private fun setSelectedPin(id: String) {
        group_dashboard_spectrum.removeIndicator(id)
    }

    private fun bindSpectrumListeners() {
        group_dashboard_spectrum.pinLocationListener = { p ->
            model.placePin(p.pinId, p.x, p.y, p.isLifted)
        }

        group_dashboard_spectrum.pinColorPickListener = { p ->
            model.pickColor(p.pinId, p.color, p.isLifted)
        }

        group_dashboard_spectrum.pinCapturedListener = { id ->
            model.onPinCaptured(id)
        }

        // The cluster indicator is updated only when onPinClicked returns a non-null value.
        group_dashboard_spectrum.pinClickedListener = { id ->
            model.onPinClicked(id)?.let { group_dashboard_spectrum.updateClusterIndicator(id, it) }
        }

        group_dashboard_spectrum.outsideClickListener = {
            model.onOutsideClick()
        }

        group_dashboard_spectrum.pinInClusteringRadiusListener = { identifier, distances, isPinCaptured ->
            model.onPinInClusteringRadius(identifier, distances, isPinCaptured)
        }

        group_dashboard_spectrum.indicatorsCluster.pinCapturedListener = { id ->
            model.onClusterPinCaptured(id)
        }

        group_dashboard_spectrum.indicatorsCluster.outsideClickListener = {
            model.onClusterOutsideClick()
        }

        group_dashboard_spectrum.indicatorsCluster.insideClickListener = {
            model.onClusterInsideClick()
        }

        group_dashboard_spectrum.indicatorsCluster.pinClickedListener = {
            model.onClusterPinClicked()
        }

        // Indicators are released only when the model reports that it handled the pin leaving the
        // cluster.
        group_dashboard_spectrum.pinOutOfClusterListener = { id, x, y ->
            val handled = model.onPinOutOfCluster(id, x, y)
            if (handled) {
                group_dashboard_spectrum.releaseIndicators()
            }
        }

        group_dashboard_spectrum.indicatorsCluster.pinReleasedListener = {
            model.onClusterPinReleased()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        model.onAttached()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        model.onDetached()
        // The spectrum's job is cancelled after the model has been told the view is detached.
        group_dashboard_spectrum.cancelJob()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The model is told only when the bounds actually changed, not on every layout pass.
        if (changed) model.onLayout()
    }

    // The created view is also handed to dragHelper so it can be dragged.
    private fun addIndicator(indicator: IndicatorState) {
        val indicatorView = createIndicatorView(indicator)
        dragHelper.addIndicator(indicatorView)
    }

    // Moved updates a single pin by id, while Removed releases all indicators rather than only the
    // one named.
    private fun applyState(state: IndicatorUpdate) {
        when (state) {
            is IndicatorUpdate.IndicatorMoved -> {
                group_dashboard_spectrum.updatePin(state.id, state.position)
            }
            is IndicatorUpdate.IndicatorRemoved -> {
                group_dashboard_spectrum.releaseIndicators()
            }
        }
    }

    // The layout is chosen by indicator type, inflated without attaching, then added through the
    // spectrum's addIndicator. The cast fails if the layout's root is not an IndicatorView.
    private fun createIndicatorView(indicator: IndicatorState): IndicatorView {
        val factory = when (indicator.type) {
            IndicatorType.Brightness -> R.layout.view_brightness_indicator
            IndicatorType.Color -> R.layout.view_color_indicator
        }

        val view = LayoutInflater.from(getActivity()).inflate(factory, group_dashboard_spectrum, false)
        val indicatorView = view as IndicatorView

        group_dashboard_spectrum.addIndicator(indicatorView)

        model.indicatorState(indicator.identifier).observe(this, indicatorView.stateObserver)
        model.indicatorLocation(indicator.identifier).observe(this, group_dashboard_spectrum.indicatorLocationObserver)

        return indicatorView
    }

    // Actions are applied one after another in list order.
    private fun dispatchActions(actions: List<GroupAction>) {
        actions.forEach { action ->
            when (action) {
                is GroupAction.AddIndicator -> addIndicator(action.indicator)
                is GroupAction.PinMove -> {
                    // The callback receives the possibly adjusted id and coordinates but also
                    // passes the action's original y to movePin.
                    group_dashboard_spectrum.updatePinPosition(action.id, action.x, action.y) { id, x, y ->
                        model.movePin(id, x, y, action.y)
                    }
                }
                is GroupAction.StateChange -> applyState(action.state)
                is GroupAction.UpdateState -> {
                    applyState(action.state)
                    // UpdateState does everything StateChange does, then also refreshes the
                    // indicators.
                    updateIndicators()
                }
                is GroupAction.RemoveIndicator -> setSelectedPin(action.id)
                GroupAction.ClearSelection -> group_dashboard_spectrum.removeAllIndicators()
                // FLAG_IGNORE_GLOBAL_SETTING makes the feedback happen even when the user has
                // turned off haptic feedback system-wide.
                GroupAction.HapticFeedback -> performHapticFeedback(
                    HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                )
            }
        }
    }

    companion object Factory {

        /**
         * The view is inflated without being attached to rootView; the cast requires the layout's
         * root element to be a GroupSpectrum.
         */
        fun create(hostActivity: Activity, rootView: ViewGroup) =
                LayoutInflater.from(hostActivity)
                    .inflate(R.layout.screen_group_color_picker, rootView, false) as GroupSpectrum

    }

}
