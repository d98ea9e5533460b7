/*
 * Checks ProtectedSocketFactory against a loopback server, with a router lambda that records each
 * descriptor in bypassed for later checks on closing.
 */
package unified.vpn.sdk

import android.os.ParcelFileDescriptor
import java.net.*
import org.junit.Assert.*
import org.junit.Test

class ProtectedSocketFactoryTest {

    private val loopback = InetAddress.getLoopbackAddress()
    /**
     * Port 0 lets the system pick a free port, and connects complete into the backlog of 5 without
     * any accept.
     */
    private val server = ServerSocket(0, 5, loopback)
    private val bypassed = mutableListOf<ParcelFileDescriptor>()
    private val factory = ProtectedSocketFactory { bypassed.add(it) }

    @Test
    fun unconnectedSocketIsBypassed() {
        val socket = factory.createSocket()!!
        assertSame(socket, bypassed.single().socket)
        socket.connect(server.localSocketAddress)
    }

    @Test
    fun unprotectedSocketIsClosed() {
        // error("") makes the router throw, so createSocket must return null and close that
        // socket.
        assertNull(ProtectedSocketFactory { bypassed.add(it); error("") }.createSocket())
        assertTrue(bypassed.single().socket.isClosed)
    }

    @Test
    fun delegateSocketsKeepTheirDescriptors() {
        val first = factory.createSocket("localhost", server.localPort)
        val second = factory.createSocket(loopback, server.localPort, loopback, 0)
        assertEquals(listOf(first, second), bypassed.map { it.socket })
        first.close()
        factory.clear()
        // Closing the first socket closed its descriptor, while clear left the second delegate
        // socket's descriptor open.
        assertTrue(bypassed[0].closed)
        assertFalse(bypassed[1].closed)
    }

    @Test
    fun clearClosesHeldDescriptorsOnly() {
        val socket = factory.createSocket()!!
        factory.clear()
        assertTrue(bypassed.single().closed)
        assertFalse(socket.isClosed)
    }
}
