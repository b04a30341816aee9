package so.util;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 *  extends TableSorter to allow sortings by different columns
 */

public class TableSorterMultipleColumns extends TableSorter {

    public TableSorterMultipleColumns() {
        super();
    }

    public TableSorterMultipleColumns(final TableModel model) {
        super(model);
    }


    /**
	 * adds column reference for sorting
	 */
    public void addSortingColumn(int i) {
        final Integer in = new Integer(i);
        if (!sortingColumns.contains(in)) sortingColumns.add(in);
    }


    /**
	 * clean the list of columns reference for sorting
	 */
    public void cleanSortingColumns() {
        sortingColumns.clear();
    }


    public int[] getSortingColumns() {
        final int[] res = new int[sortingColumns.size()];
        for (int i = 0; i < res.length; i++) {
            final Integer n = (Integer)sortingColumns.get(i);
            res[i] = n.intValue();
        }
        return res;
    }

    /**
	 * Sets the current sorted column, sets direction to ascending
	 *  and sorts the table
	 * @param  primaryIndex  index of current sort column
	 * @return true if sort has occured, false when not sorted
	 */
    public boolean sortByAllColumns(int primaryIndex) {
        if (exclude.contains(new Integer(primaryIndex))) {
            return false;
        }
        if (primaryIndex == -1) {
            reallocateIndexes();
        } else {
            sortingColumns.removeAllElements();
            sortingColumns.addElement(new Integer(primaryIndex));
            for (int i = 0; i < getColumnCount(); i++) {
                if (i != primaryIndex) addSortingColumn(i);
            }
            sort(this);
        }
        sortColumns = primaryIndex;
        direction = ascending;
        super.tableChanged(new TableModelEvent(this));

        return true;
    }


}
