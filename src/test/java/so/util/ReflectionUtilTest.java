/*
 * Checks ReflectionUtil: getStaticConstant reads private static final fields, giving null for a
 * field that is not final or absent, and implementEmptyInterface returns an object of the given
 * marker interface.
 */
package so.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ReflectionUtilTest {

    interface Marker {
    }

    private static final int CONSTANT = 42;
    private static final String NAME = "name";
    private static int notFinal = 1;

    @Test
    public void readsPrivateStaticFinalConstantsOnly() {
        assertEquals(new Integer(42), ReflectionUtil.getStaticConstant(ReflectionUtilTest.class, "CONSTANT"));
        assertEquals("name", ReflectionUtil.getStaticConstant(ReflectionUtilTest.class, "NAME"));
        // Static but not final, so it reads as null.
        assertNull(ReflectionUtil.getStaticConstant(ReflectionUtilTest.class, "notFinal"));
        assertNull(ReflectionUtil.getStaticConstant(ReflectionUtilTest.class, "missing"));
    }

    @Test
    public void implementsAMarkerInterfaceOfTheCallers() {
        assertTrue(ReflectionUtil.implementEmptyInterface(Marker.class) instanceof Marker);
    }
}
