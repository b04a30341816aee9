/*
 * Exercises ArrayUtil on nested arrays: depth and element type, deep equality, and creating an
 * array of the same shape with a new element type.
 */
package so.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ArrayUtilTest {

    @Test
    public void describesComparesAndRecreatesNestedArrays() {
        int[][] ints = {{1, 2}, {3}};
        assertEquals(2, ArrayUtil.getDimension(ints));
        assertEquals(int.class, ArrayUtil.getComponentType(ints));
        // A value that is not an array has dimension 0.
        assertEquals(0, ArrayUtil.getDimension("no array"));

        assertTrue(ArrayUtil.equals(ints, new int[][] {{1, 2}, {3}}));
        assertFalse(ArrayUtil.equals(ints, new int[][] {{1, 2}, {4}}));
        assertFalse(ArrayUtil.equals(ints, new int[][] {{1, 2}}));
        assertTrue(ArrayUtil.equals(new Object[] {null, "a"}, new Object[] {null, "a"}));
        // A nested array against a string in the same slot is unequal.
        assertFalse(ArrayUtil.equals(new Object[] {new int[0]}, new Object[] {"a"}));

        // Only the outer length 3 is checked; the new array takes Integer as its base type across
        // both dimensions.
        Object created = ArrayUtil.newInstance(new String[3][2], Integer.class);
        assertEquals(Integer[][].class, created.getClass());
        assertEquals(3, ((Integer[][]) created).length);
    }
}
