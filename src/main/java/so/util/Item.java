/*
 * Prototype that sets up a StreamTokenizer, classifies its token types and builds each item for
 * Items.
 */
package so.util;

import java.io.StreamTokenizer;

public interface Item {
	public Item createItem(String value);
	public void initStreamTokenizer(StreamTokenizer st);
	public boolean isSVal(int type);
	public boolean isNVal(int type);
	public boolean isSeparator(int type);
	public boolean insertInSB(int type, StringBuffer sb);
	public String getValue();
}
