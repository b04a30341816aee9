package so.util;

public final class PropertyUtils {
private PropertyUtils(){}

/**
 * Replaces each ${name} with the system property name when systemProperties is true and it is
 * set, else with the environment variable name when environment is true and it is set. A name
 * found in neither, and an unclosed "${", stay as they stand.
 */
public static String expand(String value, boolean systemProperties, boolean environment){
	int p = value.indexOf("${");
	if (p == -1) return value;

	StringBuffer sb = new StringBuffer(value.length());
	int i = 0;
	while (p != -1){
		int pe = value.indexOf('}', p + 2);
		if (pe == -1) break;
		String name = value.substring(p + 2, pe);
		// System.getProperty refuses an empty name
		String val = (systemProperties && name.length() > 0) ? System.getProperty(name) : null;
		if (val == null && environment)
			val = System.getenv(name);
		sb.append(value.substring(i, p));
		sb.append(val != null ? val : value.substring(p, pe + 1));
		i = pe + 1;
		p = value.indexOf("${", i);
	}
	sb.append(value.substring(i));
	return sb.toString();
}

}
