/*
 * Checks a sorter view over a DefaultTableModel. It orders rows by a chosen column and breaks ties
 * with the other columns, tells its listeners, gives back model order for a negative column, and
 * honours a set of excluded columns. It also checks that it sees rows added to the model later.
 */
package so.util;

import static org.junit.Assert.*;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class TableSorterMultipleColumnsTest {

    /**
     * Joins each row's cells, read through the sorter, with no separator, and joins rows with one
     * space; trim drops the trailing space, so the row {"b", 1, "x"} gives "b1x" and a null cell
     * gives "null".
     */
    static String rows(TableSorterMultipleColumns sorter) {
        StringBuffer sb = new StringBuffer();
        for (int row = 0; row < sorter.getRowCount(); row++) {
            for (int column = 0; column < sorter.getColumnCount(); column++) {
                sb.append(sorter.getValueAt(row, column));
            }
            sb.append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void sortsByTheGivenColumnThenByTheOthers() {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {
            {"b", new Integer(1), "x"},
            {"a", new Integer(2), "y"},
            {"b", new Integer(1), "w"},
            {"a", null, "z"}
        }, new Object[] {"c0", "c1", "c2"});
        TableSorterMultipleColumns sorter = new TableSorterMultipleColumns(model);
        final int[] heard = {0};
        sorter.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                heard[0]++;
            }
        });

        assertTrue(sorter.sortByAllColumns(0));
        // The two "a" rows come first and tie on column 0, so column 1 orders them with null ahead
        // of 2; b1w precedes b1x because column 2 breaks their tie.
        assertEquals("anullz a2y b1w b1x", rows(sorter));
        assertArrayEquals(new int[] {0, 1, 2}, sorter.getSortingColumns());
        assertEquals(1, heard[0]);

        // A negative column gives the rows back in model order.
        assertTrue(sorter.sortByAllColumns(-1));
        assertEquals("b1x a2y b1w anullz", rows(sorter));

        sorter.sortByAllColumns(2);
        sorter.exclude.add(new Integer(1));
        // With column 1 excluded the call returns false, and the rows keep the column 2 order w,
        // x, y, z from the previous sort.
        assertFalse(sorter.sortByAllColumns(1));
        assertEquals("b1w b1x a2y anullz", rows(sorter));

        // The new row shows at index 4 although its "v" would come first by column 2, so an added
        // row is appended and not sorted into place.
        model.addRow(new Object[] {"c", new Integer(0), "v"});
        assertEquals(5, sorter.getRowCount());
        assertEquals("c", sorter.getValueAt(4, 0));
    }
}
