/*
 * Edits a bridge's network configuration: a DHCP switch and, when DHCP is off, IP, netmask and
 * gateway fields whose input filters validate every keystroke. Fully valid values are written into
 * a NetworkSettings object built in onCreate from the main activity's bridge session. A save
 * condition registered there checks the DHCP flag and the fields' error labels. onSaved registers
 * a result callback and calls save; the callback either closes the screen or shows an error
 * banner. A connection listener is attached only between onStart and onStop, and the soft-input
 * mode is set to resize on attach and restored to pan on detach.
 */
package com.philips.lighting.hue2.fragment.settings

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge
import com.philips.lighting.hue2.R
import com.philips.lighting.hue2.common.bridge.events.ConnectionEvent
import com.philips.lighting.hue2.common.callback.ResultCallback
import com.philips.lighting.hue2.fragment.ClosableBaseFragment
import com.philips.lighting.hue2.view.formfield.validation.IpValidator as IpAddressValidator
import com.philips.lighting.hue2.view.formfield.validation.IpValidator.ValidationResult
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder
import kotlinx.android.synthetic.main.fragment_network_settings.*
import java.util.concurrent.Callable

/**
 * Fragment to switch DHCP on or off and to set a static IP, netmask and gateway.
 */
class NetworkSettingsFragment : ClosableBaseFragment() {

    /**
     * Created with this fragment; it is registered with the bridge events only while the fragment
     * is started.
     */
    private val connectionListener2 = ConnectionListener(this)

    /**
     * Assigned in onCreate, so the switch listener, input filters and shouldReloadOnEvent must not
     * run before then.
     */
    private lateinit var networkSettings: NetworkSettings

    /**
     * With DHCP on, the static fields are hidden and not used, so errors left in them do not block
     * saving. With DHCP off, all three fields must be free of errors.
     */
    private fun hasValidInput(): Boolean {
        if (networkSettings.dhcp) {
            return true
        } else {
            return !hasInputErrors()
        }
    }

    /**
     * Only the input filters set these labels. A field that has not been edited since the view was
     * created keeps a null error, so it counts as valid even if it is empty.
     */
    private fun hasInputErrors(): Boolean {
        if (textinputlayout_networksettings_ip.error != null) return true
        if (textinputlayout_networksettings_netmask.error != null) return true
        if (textinputlayout_networksettings_gateway.error != null) return true
        return false
    }

    override fun getTitleResId() = R.string.BridgeDetails_NetworkSettingsLabel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bridgeProvider = (mainActivity).getBridgeSession()
        networkSettings = NetworkSettings(bridgeProvider)

        // Wrapped in a Callable so it is evaluated against the current DHCP flag and error labels
        // each time, not captured once.
        addSaveCondition(Callable { hasValidInput() })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_network_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set before the listener is attached, so restoring the stored value does not trigger the
        // listener or refreshSaveState.
        switch_networksettings_dhcp.isChecked = networkSettings.dhcp
        switch_networksettings_dhcp.setOnCheckedChangeListener { _, isChecked ->
            networkSettings.dhcp = isChecked
            group_networksettings_nodhcp.visibility = if (isChecked) View.GONE else View.VISIBLE
            refreshSaveState()
        }

        group_networksettings_nodhcp.visibility = if (networkSettings.dhcp) View.GONE else View.VISIBLE
        edittext_networksettings_ip.setText(networkSettings.ip)
        edittext_networksettings_netmask.setText(networkSettings.netmask)
        edittext_networksettings_gateway.setText(networkSettings.gateway)

        // Installed after the initial setText calls, so the stored values are not validated again,
        // do not set error labels and are not written back.
        setupInputFilters()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) // Resize the layout when the soft keyboard opens.
    }

    override fun onStart() {
        super.onStart()

        bridgeEvents.addConnectionCallback(connectionListener2)

        // Updates the save state when the fragment restarts, because the DHCP flag or error labels
        // may have changed while it was stopped.
        refreshSaveState()
    }

    override fun onStop() {
        super.onStop()
        bridgeEvents.removeConnectionCallback(connectionListener2)
    }

    override fun onDetach() {
        super.onDetach()

        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)  // Switch back to panning for the soft keyboard.
    }

    override fun onSaved() {
        view?.clearFocus()
        clearNotifications()
        // Paired with finishEditing in onSaveCompleted, which receives the save result.
        beginEditing()
        // A new callback is registered before every save so that this save's result reaches
        // onSaveCompleted.
        networkSettings.registerCallback(ResultCallback<Boolean> { onSaveCompleted(it) })
        networkSettings.save()
    }

    fun onSaveCompleted(succes: Boolean) {
        finishEditing(succes)

        // On failure the screen stays open with the user's values so they can retry.
        if (!succes) {
            showSaveError()
        } else {
            mainActivity.onBackPressed() // Close when done editing.
        }
    }


    /**
     * Define validators for all EditTexts.
     */
    private fun setupInputFilters() {
        // Rebuilds the text as it will be after the edit. For example, dest "192.168.1" with
        // dstart = dend = 9 and source "0" gives "192.168.10". Returning null keeps the edit even
        // when it is invalid, so the field can show text that differs from networkSettings.ip,
        // which holds only the last completed value.
        edittext_networksettings_ip.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->

            val completedInput = dest.toString().substring(0, dstart) + source.subSequence(start, end) + dest.toString().substring(dend)

            // A fresh validator is created for every keystroke. Results not listed leave the error
            // label as it was.
            when (IpAddressValidator().validate(completedInput)) {
                ValidationResult.COMPLETED_INPUT -> {
                    networkSettings.ip = completedInput
                    textinputlayout_networksettings_ip.error = null
                }
                ValidationResult.ONGOING_INPUT -> textinputlayout_networksettings_ip.error = getString(R.string.FormFieldIP_InvalidIp)
                ValidationResult.REJECT_INPUT -> textinputlayout_networksettings_ip.error = getString(R.string.FormFieldIP_InvalidIp)
                else -> {
                }
            }
            // Runs after the error label changes so that the save condition sees the new state.
            refreshSaveState()

            null // Accepts anything by default.
        })
        // Same pattern as the IP field: the netmask is checked with the same IP validator but
        // shows its own error text.
        edittext_networksettings_netmask.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->

            val completedInput = dest.toString().substring(0, dstart) + source.subSequence(start, end) + dest.toString().substring(dend)

            when (IpAddressValidator().validate(completedInput)) {
                ValidationResult.COMPLETED_INPUT -> {
                    networkSettings.netmask = completedInput
                    textinputlayout_networksettings_netmask.error = null
                }
                ValidationResult.ONGOING_INPUT -> textinputlayout_networksettings_netmask.error = getString(R.string.NetworkSettings_InvalidNetmask)
                ValidationResult.REJECT_INPUT -> textinputlayout_networksettings_netmask.error = getString(R.string.NetworkSettings_InvalidNetmask)
                else -> {
                }
            }
            refreshSaveState()

            null // Accepts anything by default.
        })
        // Same pattern again for the gateway, which is written to networkSettings.gateway only
        // when complete.
        edittext_networksettings_gateway.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->

            val completedInput = dest.toString().substring(0, dstart) + source.subSequence(start, end) + dest.toString().substring(dend)

            when (IpAddressValidator().validate(completedInput)) {
                ValidationResult.COMPLETED_INPUT -> {
                    networkSettings.gateway = completedInput
                    textinputlayout_networksettings_gateway.error = null
                }
                ValidationResult.ONGOING_INPUT -> textinputlayout_networksettings_gateway.error = getString(R.string.NetworkSettings_InvalidGateway)
                ValidationResult.REJECT_INPUT -> textinputlayout_networksettings_gateway.error = getString(R.string.NetworkSettings_InvalidGateway)
                else -> {
                }
            }
            refreshSaveState()

            null // Accepts anything by default.
        })
    }

    override fun clearNotifications() {
        // Called before each save, so a banner from an earlier failure does not stay up during a
        // new attempt.
        mainActivity.getNotificationBar().hideMessageBanner()
    }

    private fun showSaveError() {
        val builder = NotifBarMessageBuilder()
        var message = getString(R.string.ErrorBanner_NetworkSettingsSaveFailed)
        showNotification(builder.setText(message))
    }

    fun shouldReloadOnEvent(bridge: Bridge, event: ConnectionEvent): Boolean {
        // The && short-circuits, so any event outside this list returns false without consulting
        // networkSettings.shouldReloadOn.
        return ((event == ConnectionEvent.CONNECTED ||
                event == ConnectionEvent.CONNECTION_RESTORED ||
                event == ConnectionEvent.AUTHENTICATED ||
                event == ConnectionEvent.COULD_NOT_CONNECT ||
                event == ConnectionEvent.RECOVERY) &&
                networkSettings.shouldReloadOn(bridge))
    }
}
