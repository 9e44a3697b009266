package hue.features.bridgediscovery.live

import android.view.View

/** A click listener calling the given function with the clicked view. */
class ViewClickListenerAdapter(private val onClick: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) = onClick.invoke(view)
}
