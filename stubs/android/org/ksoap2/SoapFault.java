/*
 * Stand-in for org.ksoap2.SoapFault of ksoap2-android (not served by any registry).
 * Only what the app uses: a SOAP 1.1 fault whose getMessage() is the faultstring.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    /** faultcode of the fault */
    public String faultcode;
    /** faultstring of the fault */
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
