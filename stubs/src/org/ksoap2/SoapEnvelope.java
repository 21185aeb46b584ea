// Stand-in for kSOAP2's org.ksoap2.SoapEnvelope (the library is not served): writes a SOAP 1.1
// request envelope and reads the reply's Body.
package org.ksoap2;

import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * A SOAP 1.1 envelope. The subclass writes the Body content; a reply is read into bodyIn.
 */
public abstract class SoapEnvelope {

    public static final int VER11 = 110;

    /** Namespace of the SOAP 1.1 envelope elements. */
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The object written into the request Body. */
    public Object bodyOut;

    /** The reply after a call: a SoapPrimitive, or the SoapFault the server sent. */
    public Object bodyIn;

    /** Only SOAP 1.1 (VER11) is written, whatever the version. */
    public SoapEnvelope(int version) {
    }

    /** Writes the content of the request Body. */
    protected abstract void writeBody(StringBuilder xml);

    /** Returns the whole request document. */
    public String write() {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
        writeBody(xml);
        xml.append("</v:Body></v:Envelope>");
        return xml.toString();
    }

    /**
     * Reads a reply. A Fault in the Body becomes a SoapFault in bodyIn; otherwise the text of the
     * first child of the Body's first element becomes a SoapPrimitive.
     */
    public void parse(InputStream in) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            body = (Element) factory.newDocumentBuilder().parse(in)
                    .getElementsByTagNameNS(ENV, "Body").item(0);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Unreadable SOAP reply", e);
        }
        Element wrapper = body == null ? null : firstElement(body);
        if (wrapper != null && "Fault".equals(wrapper.getLocalName())) {
            bodyIn = new SoapFault(childText(wrapper, "faultcode"), childText(wrapper, "faultstring"));
            return;
        }
        Element value = wrapper == null ? null : firstElement(wrapper);
        if (value == null) {
            throw new IOException("SOAP reply without a response value");
        }
        bodyIn = new SoapPrimitive(value.getTextContent());
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String childText(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())) {
                return n.getTextContent();
            }
        }
        return null;
    }
}
