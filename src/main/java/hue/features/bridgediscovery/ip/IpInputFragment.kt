/*
 * Lets the user type a bridge IP address during discovery and passes it on as a discovery action
 * through the shared view model. On attach, the fragment takes the view model from its activity's
 * scope. The input field gets an IpInputFilter that checks each edit, enabling the search button
 * and setting or clearing the error text. The button posts an OptionSelected action with the
 * field's text, and the toolbar's navigation posts a CancelAction. Views are cached per id through
 * findCachedView, and the cache is emptied when the view is destroyed.
 */
package hue.features.bridgediscovery.ip

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.philips.lighting.hue2.view.formfield.validation.IpValidator
import common.util.android.event.EventWrapper
import hue.features.bridgediscovery.DiscoveryAction
import hue.features.bridgediscovery.SharedViewModel
import hue.features.bridgediscovery.R
import hue.features.bridgediscovery.live.DiscoveryOption
import hue.libraries.uicomponents.RoundedButton
import timber.log.Timber

class IpInputFragment() : Fragment() {
    /**
     * Any model given here is replaced in onAttach, which always reassigns sharedViewModel.
     */
    constructor(sharedViewModel: SharedViewModel) : this() {
        this.sharedViewModel = sharedViewModel
    }

    private lateinit var sharedViewModel: SharedViewModel
    private val ipFilter: IpInputFilter = IpInputFilter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Using the activity scope gives every fragment of the same activity that asks for
        // SharedViewModel the same instance.
        sharedViewModel = ViewModelProviders.of(activity!!).get(SharedViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ip_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view exists at this point, so lookups only return null if the layout lacks the id,
        // and the !! then throws.
        findCachedView(R.id.start_search_with_ip)!!.setOnClickListener { v -> this.handleIpChange(v) }
        (findCachedView(R.id.ip_input_toolbar) as Toolbar).setNavigationOnClickListener { v -> this.cancelPressed(v) }
        (findCachedView(R.id.ip_input_field) as TextInputEditText).filters = arrayOf<InputFilter>(ipFilter)
    }

    private fun cancelPressed(view: View) {
        sharedViewModel.actions.value = EventWrapper(DiscoveryAction.CancelAction)
    }

    /**
     * Sends the field's current text without validating it again; the filter is what enables the
     * button.
     */
    private fun handleIpChange(view: View) {
        (findCachedView(R.id.form_field) as TextInputLayout).editText!!.text.let {
            sharedViewModel.actions.setValue(
                EventWrapper(
                    DiscoveryAction.OptionSelected(
                        DiscoveryOption.WithIP(
                            it.toString()
                        )
                    )
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache stops a recreated view from reaching views of the destroyed
        // hierarchy.
        clearViewCache()
    }


    // Views looked up by id, kept until the view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * With no fragment view yet (or after destroy), it returns null and stores nothing. A stored
     * null counts as a miss, so that id is looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val viewCache = viewCache!!

        var resultView = viewCache[id]
        if (resultView == null) {
            val thisView = view
            if (thisView == null) {
                return null
            }
            resultView = thisView.findViewById(id)
            viewCache[id] = resultView
        }
        return resultView
    }

    fun clearViewCache() {
        if (viewCache != null) viewCache!!.clear()
    }

    // Checks the text the edit would produce; a rejected edit is replaced by nothing and flags an error
    inner class IpInputFilter() : InputFilter {
        override fun filter(
            source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int,
            dend: Int
        ): CharSequence? {
            if(source == null) return null
            val destString: String  = dest.toString()
            val proposedAddress = StringBuilder().append(destString.substring(0, dstart))
                .append(source.subSequence(start, end)).append(destString.substring(dend))
                .toString()

            Timber.d("Checking string: $proposedAddress")
            // Returning null keeps the typed text as entered, while returning "" replaces the
            // inserted characters with nothing.
            return when (IpValidator().validate(proposedAddress)) {
                IpValidator.ValidationResult.ONGOING_INPUT -> {
                    (findCachedView(R.id.start_search_with_ip) as RoundedButton).isEnabled = false
                    (findCachedView(R.id.form_field) as TextInputLayout).error = null
                    null
                }
                IpValidator.ValidationResult.COMPLETED_INPUT -> {
                    (findCachedView(R.id.start_search_with_ip) as RoundedButton).isEnabled = true
                    (findCachedView(R.id.form_field) as TextInputLayout).error = null
                    null
                }
                IpValidator.ValidationResult.REJECT_INPUT -> {
                    (findCachedView(R.id.start_search_with_ip) as RoundedButton).isEnabled = false
                    (findCachedView(R.id.form_field) as TextInputLayout).error =
                        getString(R.string.FormFieldIP_InvalidIp)
                    ""
                }
            }
        }
    }
}
