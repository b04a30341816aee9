/*
 * Sorts int and String arrays in place in ascending order with a recursive quicksort. The public
 * sort overloads sort the array they are given and return that same array, while the copyAndSort
 * overloads first copy the input and sort the copy, so the caller's array keeps its order.
 */
package so.util;

public class QSort {

    private static void QuickSortINT(int[] array, int lowBound, int highBound) {
        int lo = lowBound;

        int hi = highBound;

        if (highBound > lowBound) {

            // The pivot is the value stored at the middle index, not the index itself. For
            // example, with [3,1,2] the pivot is 1; one swap gives [1,3,2], and sorting the right
            // part [3,2] gives [1,2,3].
            int mid = array[(lowBound + highBound) / 2];

            // Once this loop ends, hi < lo, every slot up to hi is at most the pivot, and every
            // slot from lo on is at least the pivot.
            while (lo <= hi) {
                while ((lo < highBound) && (array[lo] < mid)) lo++;
                while ((hi > lowBound) && (array[hi] > mid)) hi--;
                // Elements equal to the pivot are swapped as well, and lo and hi step past them,
                // so runs of equal values still split the range.
                if (lo <= hi) {
                    swapINT(array, lo, hi);
                    lo++;
                    hi--;
                }
            }
            // Each part is sorted only when it holds two or more elements.
            if (lowBound < hi) QuickSortINT(array, lowBound, hi);
            if (lo < highBound) QuickSortINT(array, lo, highBound);

        }

    }

    private static void QuickSortSTR(String[] strings, int lowBound, int highBound) {
        int lo = lowBound;
        int hi = highBound;
        if (highBound > lowBound) {
            String mid = strings[(lowBound + highBound) / 2];
            while (lo <= hi) {
                while ((lo < highBound) && (strings[lo].compareTo(mid) < 0)) lo++;
                while ((hi > lowBound) && (strings[hi].compareTo(mid) > 0)) hi--;
                if (lo <= hi) {
                    swapSTR(strings, lo, hi);
                    lo++;
                    hi--;
                }
            }
            if (lowBound < hi) QuickSortSTR(strings, lowBound, hi);
            if (lo < highBound) QuickSortSTR(strings, lo, highBound);
        }
    }

    private static void swapINT(int[] array, int i, int j) {
        int temp = array[i];
        array[i] = array[j];
        array[j] = temp;
    }

    private static void swapSTR(String[] strings, int i, int j) {
        String temp = strings[i];
        strings[i] = strings[j];
        strings[j] = temp;
    }

    public static int[] sort(int[] array) {
        // An empty array passes highBound -1, so nothing is sorted.
        QuickSortINT(array, 0, array.length - 1); 
        return array;
    }

    public static String[] sort(String[] strings) {
        QuickSortSTR(strings, 0, strings.length - 1); 
        return strings;
    }

    /**
     * Do it non-destructively !!!
     */
    public static String[] copyAndSort(String[] strings) {
        // The copy is shallow, so the String objects are shared but their order in the original
        // array is unchanged.
        String[] copy = new String[strings.length];
        System.arraycopy(strings, 0, copy, 0, strings.length);
        return sort(copy);
    }

    /**
     * Nondestructive sort
     */
    public static int[] copyAndSort(int[] array) {
        int[] copy = new int[array.length];
        System.arraycopy(array, 0, copy, 0, array.length);
        return sort(copy);
    }

}
