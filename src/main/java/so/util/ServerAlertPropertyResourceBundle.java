/*
 * Holds one process-wide property bundle and serves lookups through static methods. The
 * constructor records the first instance. Until that instance exists, every lookup returns null. A
 * missing key also returns null instead of throwing: get logs a warning, getArray prints a stack
 * trace, and getWithoutPrint stays silent.
 */
package so.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;

public class ServerAlertPropertyResourceBundle extends AlertPropertyResourceBundle {
    
    /**
     * Set once by the constructor and read by all static lookups.
     */
    private static ServerAlertPropertyResourceBundle resourceBundle;

    public ServerAlertPropertyResourceBundle(InputStream str) throws IOException {
	super(str);
	// The check runs after super has already read the stream, so a second construction still
	// consumes its input before it throws.
	if (resourceBundle != null) {
	    throw new IllegalStateException("Server property resource bundle generated twice");
	}
	resourceBundle = this;
    }
    
    public static String getWithoutPrint(String key) throws MissingResourceException {
	if (resourceBundle == null) {
	    return null;
	}
	// A missing key is caught here, so the declared MissingResourceException does not reach the
	// caller.
	try {
	    return resourceBundle.getString(key);
	} catch (MissingResourceException mre) {
	    return null;
	}
    }

    public static String get(String key) throws MissingResourceException {
	if (resourceBundle == null) {
            DebugOutput.warning("There is no resource bundle " + key);
	    return null;
	}
	try {
	    return resourceBundle.getString(key);
	} catch (MissingResourceException mre) {
            DebugOutput.warning("Cannot find the following resource: "+key);
	    return null;
	}
    }

    public static String[] getArray(String key) throws MissingResourceException {
	if (resourceBundle == null) {
	    return null;
	}
	try {
	    return resourceBundle.getStringArray(key);
	} catch (MissingResourceException mre) {
            // A missing array key prints a stack trace but still gives null, like the other
            // lookups.
            mre.printStackTrace();
	    return null;
	}
    }
}
