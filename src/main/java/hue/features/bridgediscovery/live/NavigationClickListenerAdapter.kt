package hue.features.bridgediscovery.live

import android.view.View

/** A toolbar navigation listener calling the given function with the clicked view. */
class NavigationClickListenerAdapter(private val onClick: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) = onClick.invoke(view)
}
