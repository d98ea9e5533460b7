/*
 * Wraps a plain Socket and closes an optional ParcelFileDescriptor, attached after construction,
 * right after the socket itself closes.
 */
package unified.vpn.sdk

import android.os.ParcelFileDescriptor
import java.net.InetAddress
import java.net.Socket

// Closes its descriptor copy with itself, or the copy would hold the connection open
internal class DelegateSocket : Socket {

    /**
     * Null until setParcelFileDescriptor runs; until then close releases only the socket.
     */
    private var pfd: ParcelFileDescriptor? = null

    constructor(host: String, port: Int) : super(host, port)
    constructor(address: InetAddress, port: Int) : super(address, port)
    constructor(host: String, port: Int, clientAddress: InetAddress, clientPort: Int) :
        super(host, port, clientAddress, clientPort)
    constructor(address: InetAddress, port: Int, clientAddress: InetAddress, clientPort: Int) :
        super(address, port, clientAddress, clientPort)

    fun setParcelFileDescriptor(pfd: ParcelFileDescriptor) {
        this.pfd = pfd
    }

    override fun close() {
        super.close()
        pfd?.close()
    }
}
