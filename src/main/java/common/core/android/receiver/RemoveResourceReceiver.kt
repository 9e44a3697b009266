package common.core.android.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/**
 * Receives, while registered, the app's broadcasts that name a resource to be removed, and hands
 * the resource's identifier to the callback.
 */
class RemoveResourceReceiver(private val onRemove: (String) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        intent.getStringExtra(EXTRA_IDENTIFIER)?.let(onRemove)
    }

    fun register(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, IntentFilter(ACTION_REMOVE), Context.RECEIVER_NOT_EXPORTED)
        } else {
            // Before API 33 a receiver registered at run time is exported; only holders of the app's
            // own signature permission may send to it.
            context.registerReceiver(this, IntentFilter(ACTION_REMOVE), context.packageName + NOT_EXPORTED_PERMISSION, null)
        }
    }

    fun unregister(context: Context) {
        context.unregisterReceiver(this)
    }

    companion object {
        const val ACTION_REMOVE = "common.core.android.receiver.REMOVE"
        const val EXTRA_IDENTIFIER = "IDENTIFIER"
        /** Follows the app's package name: the signature permission its own broadcasts need before API 33. */
        const val NOT_EXPORTED_PERMISSION = ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION"

        /** Asks the registered receivers to remove the resource. */
        @JvmStatic
        fun sendRemove(context: Context, identifier: String) {
            context.sendBroadcast(Intent(ACTION_REMOVE).setPackage(context.packageName).putExtra(EXTRA_IDENTIFIER, identifier))
        }
    }
}
