// Stand-in for kSOAP2's org.ksoap2.transport.HttpTransportSE (the library is not served): posts a
// SOAP 1.1 envelope over HttpURLConnection and reads the reply into the envelope.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * SOAP 1.1 over HTTP(S) to one URL.
 */
public class HttpTransportSE {

    private final String url;
    private final int timeout;
    private ServiceConnection serviceConnection;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    /** The timeout, in milliseconds, is used for connecting and for reading. */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        call(soapAction, envelope, null);
    }

    /**
     * POSTs the envelope with the SOAPAction header and reads the reply into it. A reply that is
     * neither 200 nor a SOAP Fault throws IOException. The header list is not sent (the app's is
     * always empty); the returned header list is always null.
     */
    public List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException {
        byte[] request = envelope.write().getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        serviceConnection = new ServiceConnection(connection);
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        connection.setFixedLengthStreamingMode(request.length);
        OutputStream out = connection.getOutputStream();
        out.write(request);
        out.close();

        int status = connection.getResponseCode();
        InputStream in = status == HttpURLConnection.HTTP_OK
                ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            throw new IOException("HTTP " + status + " from " + url);
        }
        try {
            envelope.parse(in);
        } finally {
            in.close();
        }
        if (status != HttpURLConnection.HTTP_OK && !(envelope.bodyIn instanceof SoapFault)) {
            throw new IOException("HTTP " + status + " from " + url);
        }
        return null;
    }

    /** The connection of the last call. */
    public ServiceConnection getServiceConnection() throws IOException {
        return serviceConnection;
    }
}
