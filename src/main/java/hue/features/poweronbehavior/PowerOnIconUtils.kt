/*
 * Builds what the power-on screens draw: a 32dp round colour swatch, and one list row per light
 * whose subtitle names its power-on behaviour.
 */
package hue.features.poweronbehavior

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import hue.features.poweronbehavior.overview.PowerOnLightStatus
import hue.features.poweronbehavior.overview.PowerOnOverviewModel
import hue.features.poweronbehavior.selection.PowerOnSelection
import hue.libraries.uicomponents.list.item.ListItem

/** The icons and rows of the power-on screens. */
object PowerOnIconUtils {

    /** A round swatch of the colour. */
    @JvmStatic
    fun loadIcon(context: Context, color: Int): Drawable {
        // Converts 32dp to pixels and truncates: density 1.5 gives 48 and density 2.75 gives 88.
        val size = (context.resources.displayMetrics.density * 32).toInt()
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
            setSize(size, size)
        }
    }

    /** A row for each light, with the behaviour set here in place of the one read. */
    @JvmStatic
    fun createItems(models: List<PowerOnOverviewModel>, context: Context, powerOnState: Map<String, PowerOnSelection>): List<ListItem> =
        models.map { model ->
            val subtitle = if (model.status is PowerOnLightStatus.NotSupported) {
                // An unsupported light shows this text whatever behaviour it has.
                context.getString(R.string.PowerOn_NotSupported)
            } else {
                // A behaviour set in this session, keyed by light id, wins over the one the
                // overview model was built with.
                context.getString(textOf(powerOnState[model.lightId] ?: model.selection))
            }
            ListItem(model, true, model.lightId, model.name, subtitle)
        }

    /**
     * Preset, named and default-icon selections all map to the custom text.
     */
    private fun textOf(selection: PowerOnSelection): Int = when (selection) {
        PowerOnSelection.PowerOnSelectionDefault -> R.string.PowerOn_Default
        PowerOnSelection.PowerOnSelectionPowerFail -> R.string.PowerOn_PowerFail
        else -> R.string.PowerOn_Custom
    }
}
