/*
 * Splits a string into Item objects with a StreamTokenizer set up by a prototype Item, which also
 * decides which tokens are text, numbers or separators and creates every item. Parsing is lazy:
 * the first call to getSize, getItemAt or items runs parse, and calling parse again rebuilds the
 * list.
 */
package so.util;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

public class Items{

	private String str;
	private Item defaultItem;
	private Vector items;

	public Items(String str){
		this(str, null);
	}

	public Items(String str, Item item){
		this.str = str;
		defaultItem = item != null ? item : new StringItem();
	}

	public void parse(){
		items = new Vector();
		try {
			StreamTokenizer st = new StreamTokenizer(new StringReader(str));
			defaultItem.initStreamTokenizer(st);
			StringBuffer sb = new StringBuffer();
			int ttype;
			do {
				ttype = st.nextToken();
				if (ttype != StreamTokenizer.TT_EOF){
					if (defaultItem.isSVal(ttype)){
						sb.append(st.sval);
					} else if (defaultItem.isNVal(ttype)){
						// Numbers are appended as doubles, so a numeric token 5 adds 5.0 to the
						// text.
						sb.append(st.nval);
					} else if (defaultItem.isSeparator(ttype)){
						// A separator closes the current item; consecutive separators make no
						// empty items.
						if (sb.length()>0){
							items.add(defaultItem.createItem(sb.toString()));
							sb.setLength(0);
						}
					} else if (!defaultItem.insertInSB(ttype, sb)){
						if (ttype > 0){
							char c = (char)ttype;
							sb.append(c);
						}
					}
				}
			} while (ttype != StreamTokenizer.TT_EOF);
			if (sb.length()>0){
				items.add(defaultItem.createItem(sb.toString()));
				sb.setLength(0);
			}
		} catch (IOException e){
			e.printStackTrace();
		}
	}

	public int getSize(){
		if (items == null)
			parse();
		return items.size();
	}

	public Item getItemAt(int pos){
		if (items == null)
			parse();
		return (Item)items.elementAt(pos);
	}

	public Enumeration items(){
		if (items == null)
			parse();
		return items.elements();
	}
}
