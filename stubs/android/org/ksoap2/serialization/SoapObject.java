/*
 * Stand-in for org.ksoap2.serialization.SoapObject of ksoap2-android (not served by any registry).
 * Only what the app uses: named properties filled by com.oa8000.base.soap.AbSoapClient from the
 * children of <op>Response; getProperty(String) throws like ksoap2 on a missing property, and a
 * nil property reads as null.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * Adds a property; a null value stands for a nil element.
     */
    public SoapObject addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }

    /**
     * @return the property value (null for a nil element)
     * @throws RuntimeException if there is no property of that name, as ksoap2 does
     */
    public Object getProperty(String name) {
        if (!properties.containsKey(name)) {
            throw new RuntimeException("illegal property: " + name);
        }
        return properties.get(name);
    }

    @Override
    public String toString() {
        return "{" + namespace + "}" + name + properties;
    }
}
