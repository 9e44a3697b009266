/*
 * Wraps a Material TextInputLayout around an inflated edit field and routes listeners to that
 * field. An edit-done callback fires both on focus loss and on the keyboard's Done action. Its
 * hint and error come from TextInputState values pushed through stateObserver. Watchers added here
 * are kept in a set, so applyState can detach them while it writes text programmatically and
 * attach them again afterwards.
 */
package hue.libraries.uicomponents.text.input

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import hue.libraries.uicomponents.R
import timber.log.Timber

class TextInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    TextInputLayout(context, attrs, defStyleAttr) {

    /**
     * Being a set, the same watcher added twice is recorded once here, so a later applyState
     * leaves it attached to the field only once.
     */
    private val watchers = mutableSetOf<TextWatcher>()

    interface OnEditDoneListener {
        fun onEditDone(text: String)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_text_input_field, this, true)
    }

    fun getText(): String {
        // Whitespace is trimmed here, while the edit-done callback receives the untrimmed text.
        return findViewById<TextInputEditText>(R.id.text_input_field).text.toString().trim()
    }

    fun setOnEditDoneListener(doneListener: OnEditDoneListener) {
        // Replaces any focus listener already set on the edit field.
        findViewById<TextInputEditText>(R.id.text_input_field).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                doneListener.onEditDone(
                    findViewById<TextInputEditText>(R.id.text_input_field).text.toString()
                )
            }
        }

        // This goes through setOnEditorActionListener, so it replaces any editor-action listener
        // set earlier, and a later call replaces this one.
        setOnEditorActionListener(TextView.OnEditorActionListener { _: TextView, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                doneListener.onEditDone(
                    findViewById<TextInputEditText>(R.id.text_input_field).text.toString()
                )
            }
            // Returning false leaves the event unconsumed, so the field's default Done handling
            // still runs.
            false
        })
    }

    fun setOnEditorActionListener(actionListener: TextView.OnEditorActionListener) {
        findViewById<TextInputEditText>(R.id.text_input_field).setOnEditorActionListener(actionListener)
    }

    fun addTextWatcher(listener: TextWatcher) {
        watchers.add(listener)

        findViewById<TextInputEditText>(R.id.text_input_field).addTextChangedListener(listener)
    }

    val stateObserver: Observer<TextInputState> =
        Observer<TextInputState> { applyState(it!!) }

    private fun applyState(state: TextInputState) {
        Timber.d("observe ${state.javaClass.simpleName}")
        // The hint is refreshed for every state kind, not only TextValue.
        hint = state.hint()
        when (state) {
            is TextInputState.TextValue -> {
                val editText = findViewById<TextInputEditText>(R.id.text_input_field)
                // A new text value clears any error shown from an earlier Invalid state.
                error = null

                // Detach watchers so setting the text programmatically does not notify them
                for (textWatcher in watchers) {
                    editText.removeTextChangedListener(textWatcher)
                }

                editText.setText(state.text())

                for (textWatcher in watchers) {
                    editText.addTextChangedListener(textWatcher)
                }
            }
            is TextInputState.Valid     -> error = null
            is TextInputState.Invalid   -> error =
                if (state.errorResId() != -1) resources.getString(state.errorResId()) else " "
        }
    }
}
