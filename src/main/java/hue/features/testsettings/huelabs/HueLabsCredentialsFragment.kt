/*
 * Fills a username field and a password field from HueLabsCredentials and writes the edited text
 * back through its save method when the save button is tapped or the password field reports the
 * Done editor action. After each save, focus moves to a delegate view and the soft keyboard is
 * hidden. The credentials object is created in onViewCreated only when a context is attached, and
 * saving relies on that having happened.
 */
package hue.features.testsettings.huelabs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import hue.features.testsettings.R
import hue.libraries.uicomponents.RoundedButton

class HueLabsCredentialsFragment : Fragment() {
    /**
     * Set only inside the context block of onViewCreated; if the context is null there, this stays
     * uninitialized, but the save listeners are not attached either.
     */
    private lateinit var hueLabsCredentials: HueLabsCredentials

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_hue_labs_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            hueLabsCredentials = HueLabsCredentials(it)
            view.findViewById<EditText>(R.id.username).setText(
                hueLabsCredentials.username,
                TextView.BufferType.EDITABLE
            )
            view.findViewById<EditText>(R.id.password).setText(
                hueLabsCredentials.password,
                TextView.BufferType.EDITABLE
            )

            view.findViewById<RoundedButton>(R.id.save_credentials).setOnClickListener { saveCredentials() }
            // Only IME_ACTION_DONE saves; any other action is swallowed without saving.
            view.findViewById<EditText>(R.id.password).setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveCredentials()
                }
                // Every editor action is consumed
                true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun hideKeyboard() {
        val view = requireView()
        // Moves focus off the edit fields first; the keyboard is then hidden using the window
        // token of whatever view holds focus, and nothing happens if the activity or its focused
        // view is null.
        view.findViewById<View>(R.id.focus_delegate).requestFocus()
        activity?.let { activity ->
            val currentFocus = activity.currentFocus
            currentFocus?.let {
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    }

    private fun saveCredentials() {
        // requireView throws if no view exists; this is only reached from listeners attached to
        // the current view.
        val view = requireView()
        val username: String = view.findViewById<EditText>(R.id.username).text.toString()
        val password: String = view.findViewById<EditText>(R.id.password).text.toString()
        // Saves the text exactly as typed, empty strings included.
        hueLabsCredentials.save(username, password)
        hideKeyboard()
    }
}
