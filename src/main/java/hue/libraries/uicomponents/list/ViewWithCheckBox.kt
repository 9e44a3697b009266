/*
 * Sets a row's check box state through a static helper the default method delegates to, so Java
 * rows share the code.
 */
package hue.libraries.uicomponents.list

import android.widget.CheckBox

/**
 * A row with a check box.
 */
interface ViewWithCheckBox {
    val checkBox: CheckBox

    fun setChecked(checked: Boolean) = ViewWithCheckBoxHelper.setChecked(this, checked)

    object ViewWithCheckBoxHelper {
        @JvmStatic
        fun setChecked(view: ViewWithCheckBox, checked: Boolean) {
            view.checkBox.isChecked = checked
        }
    }
}
