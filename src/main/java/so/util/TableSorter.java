package so.util;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 *  shows the rows of another TableModel in sorted order, through a map from view row to model row
 */

public class TableSorter extends AbstractTableModel implements TableModelListener {

    /**
     * direction = ascending sorts ascending, any other value descending.
     */
    protected static final boolean ascending = true;

    /**
     * Integer column indexes, compared in this order.
     */
    protected Vector sortingColumns = new Vector();

    /**
     * Integer column indexes that sortByAllColumns refuses to sort by.
     */
    protected Vector exclude = new Vector();

    /**
     * The column last sorted by, -1 for none.
     */
    protected int sortColumns = -1;

    protected boolean direction = ascending;

    private TableModel model;

    /**
     * View row to model row.
     */
    private int[] indexes = new int[0];

    public TableSorter() {
    }

    public TableSorter(final TableModel model) {
        setModel(model);
    }

    public void setModel(final TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
        reallocateIndexes();
    }

    /**
     * resets the row map to the model's own order
     */
    public void reallocateIndexes() {
        indexes = new int[model.getRowCount()];
        for (int row = 0; row < indexes.length; row++) {
            indexes[row] = row;
        }
    }

    /**
     * An event of the model rebuilds the row map, since rows may have come or gone; the sorter's
     * own event keeps the order. Both go on to the sorter's listeners.
     */
    public void tableChanged(final TableModelEvent e) {
        if (e.getSource() == model) reallocateIndexes();
        fireTableChanged(e);
    }

    /**
     * orders the row map by the columns in sortingColumns
     */
    public void sort(final Object sender) {
        final Integer[] rows = new Integer[indexes.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new Integer(indexes[i]);
        }
        Arrays.sort(rows, new Comparator() {
            public int compare(final Object row1, final Object row2) {
                return compareRows(((Integer)row1).intValue(), ((Integer)row2).intValue());
            }
        });
        for (int i = 0; i < rows.length; i++) {
            indexes[i] = rows[i].intValue();
        }
    }

    /**
     * Rows compare on the first sorting column, ties on the next, and so on.
     */
    private int compareRows(final int row1, final int row2) {
        for (int i = 0; i < sortingColumns.size(); i++) {
            final int column = ((Integer)sortingColumns.get(i)).intValue();
            final int result = compareValues(model.getValueAt(row1, column), model.getValueAt(row2, column));
            if (result != 0) {
                return (direction == ascending) ? result : -result;
            }
        }
        return 0;
    }

    /**
     * compareTo for Comparables of one class, else by toString(); null comes first
     */
    private static int compareValues(final Object o1, final Object o2) {
        if (o1 == null) return (o2 == null) ? 0 : -1;
        if (o2 == null) return 1;
        if (o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
            return ((Comparable)o1).compareTo(o2);
        }
        return o1.toString().compareTo(o2.toString());
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(final int column) {
        return model.getColumnName(column);
    }

    public Class getColumnClass(final int column) {
        return model.getColumnClass(column);
    }

    public boolean isCellEditable(final int row, final int column) {
        return model.isCellEditable(indexes[row], column);
    }

    public Object getValueAt(final int row, final int column) {
        return model.getValueAt(indexes[row], column);
    }

    public void setValueAt(final Object value, final int row, final int column) {
        model.setValueAt(value, indexes[row], column);
    }
}
