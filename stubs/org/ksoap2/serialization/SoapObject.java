/*
 * Replacement of kSOAP2's SoapObject (the library is not served): a SOAP element named by its
 * namespace and name, with named properties in order. Only the members the app calls.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {

    final String namespace;
    final String name;
    final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        // A repeated name overwrites here; kSOAP2 keeps both.
        properties.put(name, value);
        return this;
    }

    /** The value of the named property; kSOAP2 throws when there is none. */
    public Object getProperty(String name) {
        if (!properties.containsKey(name)) {
            throw new RuntimeException("illegal property: " + name);
        }
        return properties.get(name);
    }
}
