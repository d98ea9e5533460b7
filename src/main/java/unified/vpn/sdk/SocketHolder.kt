/*
 * Maps sockets to their descriptors and closes every held descriptor at once, not the sockets;
 * re-adding a socket replaces its descriptor.
 */
package unified.vpn.sdk

import android.os.ParcelFileDescriptor
import java.net.Socket

internal class SocketHolder {

    private val descriptors = mutableMapOf<Socket, ParcelFileDescriptor>()

    fun add(socket: Socket, pfd: ParcelFileDescriptor) {
        descriptors[socket] = pfd
    }

    fun close() {
        descriptors.values.forEach { it.close() }
        descriptors.clear()
    }
}
