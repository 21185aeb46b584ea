// Stand-in for kSOAP2's org.ksoap2.serialization.SoapSerializationEnvelope (the library is not
// served): an envelope whose Body holds one SoapObject.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/**
 * Writes the output SoapObject into the Body and hands back the reply's value.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Writes elements in the default namespace instead of with a prefix. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    @Override
    protected void writeBody(StringBuilder xml) {
        ((SoapObject) bodyOut).write(xml, dotNet);
    }

    /** Returns the reply's value (a SoapPrimitive), or throws the Fault the server sent. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        return bodyIn;
    }
}
