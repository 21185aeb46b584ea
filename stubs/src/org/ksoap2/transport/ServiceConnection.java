// Stand-in for kSOAP2's org.ksoap2.transport.ServiceConnection (the library is not served): the
// HTTP connection of a SOAP call.
package org.ksoap2.transport;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Wraps the connection that HttpTransportSE last used.
 */
public class ServiceConnection {

    private final HttpURLConnection connection;

    ServiceConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    /** Closes the connection. */
    public void disconnect() throws IOException {
        connection.disconnect();
    }
}
