// Stand-in for kSOAP2's org.ksoap2.SoapFault (the library is not served): a SOAP Fault from the server.
package org.ksoap2;

import java.io.IOException;

/**
 * A Fault in the reply Body. The message is its faultstring.
 */
public class SoapFault extends IOException {

    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
