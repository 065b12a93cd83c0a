/*
 * Replacement of kSOAP2's HttpTransportSE (the library is not served): posts the envelope's body as
 * a SOAP 1.1 envelope over HTTP with its SOAPAction, and reads the answer's body into the
 * envelope's bodyIn. An HTTP error ends in an IOException. Only the members the app calls.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {

    private final String url;
    private final int timeout;
    /** kSOAP2 keeps the request and answer texts when set; here it only logs them. */
    public boolean debug;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope)
            throws IOException, XmlPullParserException {
        byte[] request = envelope.write().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        byte[] answer = in == null ? new byte[0] : in.readAllBytes();
        connection.disconnect();
        if (debug) {
            // Only the action and status are printed here; kSOAP2 with debug set also keeps the
            // request and answer texts in requestDump and responseDump.
            System.out.println("SOAP " + soapAction + " -> " + status);
        }
        if (status >= 400 && status != 500) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        envelope.parse(answer);
    }

}
