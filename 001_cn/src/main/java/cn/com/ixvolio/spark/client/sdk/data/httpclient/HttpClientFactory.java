/*
 * Builds an Apache HttpClient with a pooled connection manager that sends http over plain sockets
 * and https through a nested TLS factory. For https, httpclient gets an unconnected socket and
 * connects it. The factory then wraps it in the platform's default TLS, completes the handshake
 * and matches the host name against the session before returning it.
 */
package cn.com.ixvolio.spark.client.sdk.data.httpclient;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * A fresh HTTP client per caller, for http and https, with its own cookie store. https uses the
 * platform's TLS (its trusted certificates) and checks the host name against the certificate. The
 * platform's own legacy org.apache.http.conn.ssl classes shadow httpclient's, so httpclient's
 * SSLConnectionSocketFactory, built on them, is not used.
 */
public class HttpClientFactory {

    /**
     * Each call builds a new client and a new connection pool, so callers share nothing.
     */
    public static HttpClient getNewHttpClient() {
        return HttpClients.custom()
                .setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .register("https", new TlsSocketFactory())
                        .build()))
                .build();
    }

    private static class TlsSocketFactory implements LayeredConnectionSocketFactory {
        private final DefaultHostnameVerifier hostnameVerifier = new DefaultHostnameVerifier();

        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                InetSocketAddress localAddress, HttpContext context) throws IOException {
            if (localAddress != null) {
                // Binding before connect fixes the local address; a null localAddress leaves that
                // choice to the system.
                socket.bind(localAddress);
            }
            socket.connect(remoteAddress, connectTimeout);
            // The host name is passed on rather than the resolved address, so the certificate is
            // checked against the name the request asked for.
            return createLayeredSocket(socket, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
                throws IOException {
            // autoClose set to true makes closing the TLS socket also close the connected socket
            // beneath it.
            SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target,
                    port, true);
            tls.startHandshake();
            if (!hostnameVerifier.verify(target, tls.getSession())) {
                // On a mismatch the socket is closed before the throw, so the connection is not
                // left open.
                tls.close();
                throw new SSLPeerUnverifiedException("certificate does not match host " + target);
            }
            return tls;
        }
    }
}
