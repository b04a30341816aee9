/*
 * Checks QSort on int and String arrays: sort orders in place and returns its argument,
 * copyAndSort returns a sorted copy and leaves the input as it was, and random arrays come out as
 * Arrays.sort orders them.
 */
package so.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class QSortTest {

    @Test
    public void sortsInPlaceAndCopyAndSortLeavesItsInputAlone() {
        // The duplicate 3s check that equal values are both kept.
        int[] ints = {5, 3, 9, 1, 3, 7};
        assertArrayEquals(new int[] {1, 3, 3, 5, 7, 9}, QSort.copyAndSort(ints));
        assertArrayEquals(new int[] {5, 3, 9, 1, 3, 7}, ints);
        assertSame(ints, QSort.sort(ints));
        assertArrayEquals(new int[] {1, 3, 3, 5, 7, 9}, ints);

        String[] strings = {"pear", "apple", "fig", "apple"};
        assertArrayEquals(new String[] {"apple", "apple", "fig", "pear"}, QSort.copyAndSort(strings));
        assertArrayEquals(new String[] {"pear", "apple", "fig", "apple"}, strings);
        QSort.sort(strings);
        assertArrayEquals(new String[] {"apple", "apple", "fig", "pear"}, strings);
    }

    @Test
    public void agreesWithArraysSortOnManyValues() {
        // Seed 7 gives the same arrays on each run; lengths 0 to 59 with values under 20 give many
        // repeats.
        Random random = new Random(7);
        for (int n = 0; n < 60; n++) {
            int[] ints = new int[n];
            for (int i = 0; i < n; i++) {
                ints[i] = random.nextInt(20);
            }
            int[] expected = ints.clone();
            Arrays.sort(expected);
            assertArrayEquals(expected, QSort.sort(ints));
        }
    }
}
