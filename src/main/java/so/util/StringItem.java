/*
 * Describes a plain string item for tokenizing: it holds an optional string value, makes new items
 * from strings, and reads space, tab and newline as the only separators. It marks no token type as
 * a string value, a number value, or one to insert into a buffer.
 */
package so.util;

import java.io.StreamTokenizer;

/**
 * Corresponds to the item which can be described as generic String
 */

public class StringItem implements Item {
    private String value = null;
    
    public StringItem() {}
    public StringItem(String str) {
	value = str;
    }
      
    public Item createItem(String str) {
	return new StringItem(str);
    }
    
    public void initStreamTokenizer(StreamTokenizer st) {
	
	// resetSyntax makes every character ordinary, so the tokenizer splits nothing into words or
	// numbers by itself.
	st.resetSyntax();
    }
    
    public boolean isSVal(int ttype) {
	
	return false;	
    }
    
    public boolean isNVal(int ttype) {
	
	return false;	
    }
    
    public boolean isSeparator(int ttype) {
	return ((ttype == ' ') || (ttype == '\t') || (ttype == '\n'));
    }

    public boolean insertInSB(int ttype, StringBuffer sb) {
	
	return false;
    }
    
    public String getValue() {
	return value;
    }
    
}
