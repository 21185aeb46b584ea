// Stand-in for kSOAP2's org.ksoap2.serialization.SoapObject (the library is not served): an element
// with named text properties and nested objects, written into the request Body.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A namespaced element. Properties and nested objects are written in the order they were added.
 */
public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Adds a property written as {@code <name>value</name>}. */
    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    /** Adds a nested object. */
    public SoapObject addSoapObject(SoapObject soapObject) {
        names.add(soapObject.name);
        values.add(soapObject);
        return this;
    }

    /**
     * Writes this object. With dotNet the namespace is the default one, otherwise it has the
     * prefix n0. An empty name is written as "item". Properties have no prefix.
     */
    void write(StringBuilder xml, boolean dotNet) {
        String tag = (dotNet ? "" : "n0:") + (name.isEmpty() ? "item" : name);
        xml.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(namespace)).append("\">");
        for (int i = 0; i < names.size(); i++) {
            Object value = values.get(i);
            if (value instanceof SoapObject) {
                ((SoapObject) value).write(xml, dotNet);
            } else {
                xml.append('<').append(names.get(i)).append('>').append(escape(String.valueOf(value)))
                        .append("</").append(names.get(i)).append('>');
            }
        }
        xml.append("</").append(tag).append('>');
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    /** For logs: name{property=value; nested{...}; }. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('{');
        for (int i = 0; i < names.size(); i++) {
            if (values.get(i) instanceof SoapObject) {
                text.append(values.get(i)).append("; ");
            } else {
                text.append(names.get(i)).append('=').append(values.get(i)).append("; ");
            }
        }
        return text.append('}').toString();
    }
}
