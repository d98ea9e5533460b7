// Stand-in for Android's ParcelFileDescriptor on the JVM
package android.os

import java.net.Socket

class ParcelFileDescriptor private constructor(val socket: Socket) {

    var closed = false
        private set

    /**
     * Only sets a flag; Android closes the duplicated descriptor.
     */
    fun close() {
        closed = true
    }

    companion object {
        @JvmStatic
        fun fromSocket(socket: Socket) = ParcelFileDescriptor(socket)
    }
}
