package com.zalnetix.NewsMore

import android.os.Looper

import com.androidquery.callback.AjaxCallback

import feeds.FeedServer

import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.time.Duration

import org.apache.http.conn.scheme.SocketFactory
import org.apache.http.params.HttpParams
import org.robolectric.Shadows.shadowOf

/**
 * The news feeds for tests and the start command: runs the feed stand-in (stubs/feeds/FeedServer.java)
 * in this JVM and points the app's requests at it, while the URLs in the app's code stay as written.
 * Two settings do it: the JVM's hosts file (`-Djdk.net.hosts.file=stubs/feeds/hosts`, app/pom.xml) maps
 * the news hosts to loopback and leaves every other host unresolvable, and AQuery's socket factory for
 * https is swapped for a plain one that connects to the stand-in's port (system property
 * [PORT]), so the stand-in receives plain HTTP with the original Host header.
 */
object FeedStandIn {
    /** System property: the port the https requests go to (set by [start]). */
    const val PORT = "newsmore.feeds.port"

    /** System property: the sample input folder (app/pom.xml sets it to stubs/feeds/sample). */
    const val SAMPLE = "newsmore.feeds.sample"

    /** The running stand-in, with its request log, or null. */
    @JvmStatic
    var server: FeedServer? = null
        private set

    /** Starts the stand-in on a free loopback port with the input files of [folder] and points AQuery at it. */
    @JvmStatic
    @JvmOverloads
    fun start(folder: File = File(System.getProperty(SAMPLE))): FeedServer {
        // Without the hosts file a request for a host the stand-in does not serve could leave this machine.
        checkNotNull(System.getProperty("jdk.net.hosts.file")) { "run with -Djdk.net.hosts.file=stubs/feeds/hosts" }
        stop()
        val started = FeedServer.start(folder.toPath(), 0)
        System.setProperty(PORT, started.port().toString())
        AjaxCallback.setSSF(StandInSocketFactory)
        server = started
        return started
    }

    @JvmStatic
    fun stop() {
        server?.stop()
        server = null
    }

    /**
     * Runs the main looper (its clock moves on 100 ms a step) until AQuery has had no request in flight
     * for a few steps and at least [minSteps] steps have passed, so that fetched feeds have reached
     * their callbacks and the callbacks' posts have run. Gives up after [maxSteps].
     */
    @JvmStatic
    @JvmOverloads
    fun settle(minSteps: Int = 10, maxSteps: Int = 150) {
        val looper = shadowOf(Looper.getMainLooper())
        var quiet = 0
        var steps = 0
        while ((steps < minSteps || quiet < 5) && steps < maxSteps) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            quiet = if (AjaxCallback.getActiveCount() == 0) quiet + 1 else 0
            steps++
        }
        looper.idle()
    }

    /** No TLS: every https connection goes to the stand-in's port on loopback. */
    private object StandInSocketFactory : SocketFactory {
        override fun createSocket(): Socket = Socket()

        override fun connectSocket(
            sock: Socket?, host: String?, port: Int, localAddress: InetAddress?, localPort: Int, params: HttpParams?
        ): Socket {
            val socket = sock ?: createSocket()
            socket.connect(InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger(PORT)!!), 10_000)
            return socket
        }

        override fun isSecure(sock: Socket?): Boolean = false
    }
}
