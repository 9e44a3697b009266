/*
 * Extension properties giving any Fragment typed access to the views of layout
 * fragment_network_settings, with ids from com.philips.lighting.hue2.R. Each read repeats
 * findViewById on requireView(), so it throws once the fragment has no view.
 */
package kotlinx.android.synthetic.main.fragment_network_settings

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.philips.lighting.hue2.R

// The views of layout fragment_network_settings, looked up in the fragment's view.
val Fragment.switch_networksettings_dhcp: SwitchCompat get() = requireView().findViewById(R.id.switch_networksettings_dhcp)
/**
 * Typed only as View: callers get View members, such as its visibility, not those of the group's
 * real class.
 */
val Fragment.group_networksettings_nodhcp: View get() = requireView().findViewById(R.id.group_networksettings_nodhcp)
val Fragment.edittext_networksettings_ip: EditText get() = requireView().findViewById(R.id.edittext_networksettings_ip)
val Fragment.edittext_networksettings_netmask: EditText get() = requireView().findViewById(R.id.edittext_networksettings_netmask)
val Fragment.edittext_networksettings_gateway: EditText get() = requireView().findViewById(R.id.edittext_networksettings_gateway)
val Fragment.textinputlayout_networksettings_ip: TextInputLayout get() = requireView().findViewById(R.id.textinputlayout_networksettings_ip)
val Fragment.textinputlayout_networksettings_netmask: TextInputLayout get() = requireView().findViewById(R.id.textinputlayout_networksettings_netmask)
val Fragment.textinputlayout_networksettings_gateway: TextInputLayout get() = requireView().findViewById(R.id.textinputlayout_networksettings_gateway)
