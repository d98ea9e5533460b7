/*
 * Single-method callback that receives a socket's descriptor; as a fun interface it accepts
 * lambdas.
 */
package unified.vpn.sdk

import android.os.ParcelFileDescriptor

fun interface VpnRouter {
    fun bypassSocket(fd: ParcelFileDescriptor)
}
