/*
 * Checks IPParser patterns: items split by ';' match if any one matches, each octet is a number,
 * '*' or a bracketed list of values and ranges, and a bad octet is refused with
 * IllegalArgumentException.
 */
package so.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class IPParserTest {

    static byte[] ip(int a, int b, int c, int d) {
        return new byte[] {(byte) a, (byte) b, (byte) c, (byte) d};
    }

    @Test
    public void matchesAnyItemOfThePattern() {
        IPParser parser = new IPParser("203.0.113.*;203.*.[2-10].*");
        assertTrue(parser.match(ip(203, 0, 113, 230)));
        assertTrue(parser.match(ip(203, 9, 5, 1)));
        // 11 lies outside the range 2 to 10 in the third octet.
        assertFalse(parser.match(ip(203, 9, 11, 1)));
        // A 16-byte address matches neither item of this pattern.
        assertFalse(parser.match(new byte[16]));
    }

    @Test
    public void listsAndShortItems() {
        // Only three octets; the matches below show the fourth address byte is not checked.
        IPParser parser = new IPParser("10.[1,5-7].0");
        assertTrue(parser.match(ip(10, 1, 0, 99)));
        assertTrue(parser.match(ip(10, 6, 0, 0)));
        assertFalse(parser.match(ip(10, 4, 0, 0)));
        assertFalse(parser.match(ip(10, 1, 1, 0)));
    }

    @Test
    public void badOctetsAreRefused() {
        // A range running backwards, a value over 255, and letters.
        String[] bad = {"[10-2]", "256", "a.b"};
        for (int i = 0; i < bad.length; i++) {
            try {
                new IPParser(bad[i]);
                fail(bad[i]);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
