// Stand-in for kSOAP2's org.ksoap2.HeaderProperty (the library is not served). The app only uses it
// as the element type of an always empty header list, so it has no members.
package org.ksoap2;

/**
 * An extra HTTP header for a SOAP call.
 */
public class HeaderProperty {
}
