package unified.vpn.sdk

import android.os.ParcelFileDescriptor
import java.net.InetAddress
import java.net.Socket
import java.nio.channels.SocketChannel
import javax.net.SocketFactory

/**
 * Creates protected sockets which bypass VPN
 *
 * @param vpnRouter implementation of [VpnRouter] used to let created sockets bypass the VPN
 */
internal class ProtectedSocketFactory(val vpnRouter: VpnRouter) : SocketFactory() {

    private val socketHolder: SocketHolder = SocketHolder()

    override fun createSocket(): Socket? {
        var socket: Socket? = null
        try {
            // The channel-backed socket already has a descriptor before connecting, so it can be
            // bypassed before any traffic flows.
            socket = SocketChannel.open().socket()
            protect(socket)
        } catch (e: Throwable) {
            // Errors are logged, not thrown; callers get null when the channel cannot be opened or protected.
            LOGGER.error("Failed to create protected socket", e)
            socket?.close()
            socket = null
        }
        return socket
    }

    override fun createSocket(host: String, port: Int): Socket {
        return DelegateSocket(host, port).also { protect(it) }
    }

    override fun createSocket(address: InetAddress, port: Int): Socket {
        return DelegateSocket(address, port).also { protect(it) }
    }

    override fun createSocket(host: String, port: Int, clientAddress: InetAddress, clientPort: Int): Socket {
        return DelegateSocket(host, port, clientAddress, clientPort).also { protect(it) }
    }

    override fun createSocket(address: InetAddress, port: Int, clientAddress: InetAddress, clientPort: Int): Socket {
        return DelegateSocket(address, port, clientAddress, clientPort).also { protect(it) }
    }

    // Delegate sockets keep their own descriptor; plain sockets are tracked in the holder until clear()
    private fun protect(socket: Socket) {
        // This duplicates the socket's descriptor, so the copy must stay owned and closed
        // separately.
        val pfd = ParcelFileDescriptor.fromSocket(socket)
        if (socket is DelegateSocket) {
            socket.setParcelFileDescriptor(pfd)
        } else {
            socketHolder.add(socket, pfd!!)
        }
        vpnRouter.bypassSocket(pfd!!)
    }

    /**
     * This closes only the descriptors of plain sockets; delegate sockets keep theirs.
     */
    fun clear() {
        socketHolder.close()
    }

    companion object {
        private val LOGGER: Logger = Logger.create("ProtectedSocketFactory")
    }
}
