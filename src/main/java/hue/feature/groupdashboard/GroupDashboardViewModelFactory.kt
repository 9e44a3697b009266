/*
 * Hands the view model provider a dashboard model built with this group id and context, whatever
 * class it asks for.
 */
package hue.feature.groupdashboard

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the dashboard's model for one group. */
class GroupDashboardViewModelFactory(private val groupId: Int, private val context: Context) : ViewModelProvider.Factory {
    /**
     * The cast cannot be checked at run time because T is erased.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = GroupDashboardViewModel(groupId, context) as T
}
