package hue.libraries.uicomponents.text.input

/**
 * What a text input shows: a text set by the program, or the user's text judged valid or invalid
 * (with the error to show); each with the hint above the field.
 */
sealed class TextInputState(private val text: String, private val hint: String) {

    fun text(): String = text

    fun hint(): String = hint

    class TextValue(text: String, hint: String) : TextInputState(text, hint)

    class Valid(text: String, hint: String) : TextInputState(text, hint)

    class Invalid(text: String, hint: String, private val errorResId: Int) : TextInputState(text, hint) {
        fun errorResId(): Int = errorResId
    }
}
