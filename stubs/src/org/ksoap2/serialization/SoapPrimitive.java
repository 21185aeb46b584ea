// Stand-in for kSOAP2's org.ksoap2.serialization.SoapPrimitive (the library is not served): a text
// value read from a SOAP reply.
package org.ksoap2.serialization;

/**
 * A simple value from a reply; toString gives its text.
 */
public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
