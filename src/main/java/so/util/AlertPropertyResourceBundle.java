/*
 * Serves string resources loaded from a properties stream, expanding $[name] references as each
 * entry is stored and reporting duplicate keys seen while loading through DebugOutput. Lookups go
 * straight to the internal Properties table. Key enumeration merges this bundle's keys with any
 * parent keys it does not override.
 */
package so.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

public class AlertPropertyResourceBundle extends ResourceBundle {

	public AlertPropertyResourceBundle(InputStream stream) throws IOException {
		lookup.load(stream);
	}

	public AlertPropertyResourceBundle(InputStream stream,boolean warningEnabled)
		  throws IOException {
	
		// Set before loading because put reads the warning flag while load stores each entry.
		setWarningEnabled(warningEnabled);
		lookup.load(stream);
	}

	private boolean warningEnabled=true;

	public void setWarningEnabled(boolean enabled) {
		warningEnabled=enabled;
	}

	public Object handleGetObject(String key) {
		return lookup.get(key);
	}

	public Enumeration getKeys() {
		Enumeration result=null;
		if (parent != null) {
			final Enumeration myKeys = lookup.keys();
			final Enumeration parentKeys = parent.getKeys();

			// Enumerates own keys first, then parent keys absent from lookup, holding one key of
			// lookahead in temp; hasMoreElements primes temp by calling nextElement when it is
			// empty.
			result=new Enumeration() {
				public boolean hasMoreElements() {
					if (temp==null)
						nextElement();
					return temp!=null;
				}

				public Object nextElement() {
					Object returnVal=temp;
					if (myKeys.hasMoreElements())
						temp=myKeys.nextElement();
					else {
						temp=null;
						while(temp==null && parentKeys.hasMoreElements()) {
							temp=parentKeys.nextElement();
							if (lookup.containsKey(temp))
								temp=null;
						}
					}

					return returnVal;
				}

				Object temp=null;
			};
		} else {
			result=lookup.keys();
		}
		return result;
	}

	private Properties lookup = new Properties() {

		// True only until the first load finishes, so duplicate warnings cover the initial parse
		// and not later puts.
		private boolean dumpErrors = true;

		public synchronized void load(InputStream inStream) throws IOException {
			super.load(inStream);
			dumpErrors = false;
		}

		public Object put(Object key, Object value) {
			if (dumpErrors && containsKey(key)) {
				Object oldval=get(key);
				if (oldval==value || (value != null && value.equals(oldval))) {
					if (warningEnabled) DebugOutput.error("Property resource duplicated: " + key);
				} else {
					if (warningEnabled) DebugOutput.error("Property resource duplicated, different values: " + key);
				}
			}
			// Passing a null key turns off undefined-reference reports inside expandReferences.
			return super.put(key, expandReferences(this, value,warningEnabled?key:null));
		}

	};

	/**
	 * Replaces each $[name] with the value already stored for name, so a reference must come
	 * before its use; for a=X, the value p$[a]q becomes pXq, an undefined name is dropped, and an
	 * unmatched $[ab stays as literal text.
	 */
	private static Object expandReferences(Dictionary dict, Object obj,Object key) {
		if (obj==null) return null;
		if (!(obj instanceof String)) return obj;

		String value = (String)obj;

		// For fast return, search for first marker
		int p = value.indexOf("$[", 0);
		if (p == -1) return value;

		StringBuffer sb = new StringBuffer(value.length());
		int max = value.length();

		int i = 0;
		while(p < max) {
			if (p > i) {
				sb.append(value.substring(i, p));
				i = p;
			}

			int pe = p + 2;
			while(pe < max && value.charAt(pe) != ']') ++pe;

			// does not have a matching ']'
			if (pe == max) {
				sb.append(value.substring(p, pe));
				return sb.toString();
			}

			String prop = value.substring(p + 2, pe);
			String val = (String)dict.get(prop);
			if (val!=null)
				sb.append(val);
			else {
				if (key!=null) DebugOutput.error(
					"The property reference is not defined before: "+
					prop + " from " + obj + " key " + key
				);
			}

			i = pe + 1;
			p = value.indexOf("$[", i);
			if (p == -1) {
				if (i < max) sb.append(value.substring(i, max));
				return sb.toString();
			}
		}
		return sb.toString();
	}

}
