/*
 * Matches 4-byte IPv4 addresses against ';'-separated alternatives, each a dotted list of up to
 * four octet rules, parsed once in the constructor; match succeeds when any alternative accepts
 * every octet. An octet rule is a number 0-255, '*' or empty for any value, a bracketed range such
 * as [2-10], or a bracketed comma list; a bad or out-of-range number throws
 * IllegalArgumentException.
 */
package so.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//203.0.113.*;203.0.113.230;203.*.[2-10].*
public class IPParser{

	private final List items = new ArrayList();

	public IPParser(String pattern){
		init(pattern);
	}

	private IPItem createItem(String pattern){
		return new IPItem(pattern);
	}

	private void init(String pattern){
		String subPatterns[] = pattern.split("\\;");
		if ((subPatterns != null) && (subPatterns.length>0)){
			for (int i=0; i<subPatterns.length; i++)
				items.add(createItem(subPatterns[i]));
		}
	}

	public boolean match(byte addrs[]){
		if (addrs.length==4){
			Iterator iter = items.iterator();
			while (iter.hasNext()){
				IPItem item = (IPItem)iter.next();
				if (item.match(addrs))
					return true;
			}
		}
		return false;
	}

	private static class IPItem{

		private final Oct octs[];

		IPItem(String pattern){
			String octsPattern[] = pattern.split("\\.");
			// Fewer than four parts leave the later octets null, which accept anything, so 203.0
			// accepts 203.0.x.y; more than four leave octs null and the item never matches.
			if ((octsPattern != null) && (octsPattern.length<=4)){
				octs = new Oct[4];
				for (int i=0; i<octsPattern.length; i++){
					octs[i] = new Oct(octsPattern[i]);
				}
			} else {
				octs = null;
			}
		}

		private boolean match(byte addrs[]){
			if ((octs != null) && (addrs.length==octs.length)) {
				for (int i=0; i<octs.length; i++) {
					// The & 0xff turns the signed byte into 0-255, so (byte)230, stored as -26, is
					// compared as 230.
					if ((octs[i] != null) && (!octs[i].match(addrs[i] & 0xff))){
						return false;
					}
				}
			} else {
				return false;
			}
			return true;
		}
	}

	private static class Oct{

		private final int a, b;
		private final Oct children[];
		private final boolean star;

		Oct(String pattern){
			int a=-1, b=-1;
			Oct children[] = null;
			boolean star = false;
			if ((pattern == null) || (pattern.length()==0) || (pattern.equals("*")))
				star = true;
			else if ((pattern.charAt(0) == '[') && (pattern.charAt(pattern.length()-1) == ']')){
				// Each range entry of a comma list is wrapped in brackets again so the recursive
				// call parses it as a range, e.g. [1,4-6] gives children 1 and [4-6].
				String itms[] = pattern.substring(1, pattern.length()-1).split("\\,");
				if (itms.length>1){
					children = new Oct[itms.length];
					for (int i=0; i<itms.length; i++){
						if (itms[i].indexOf('-') == -1) {
							children[i] = new Oct(itms[i]);
						} else {
							children[i] = new Oct("[" + itms[i] + "]");
						}
					}
				} else {
					itms = itms[0].split("\\-");
					if (itms.length==1){
						a = parseInt(itms[0]);
					} else if (itms.length==2){
						a = parseInt(itms[0]);
						b = parseInt(itms[1]);
						if (a>b){
							throw new IllegalArgumentException("Parse Error: '" + pattern + "' must be [" + b + '-' +  a + "]");
						}
					} else {
						throw new IllegalArgumentException("Parse Error: '" + pattern);
					}
				}
			} else {
				a = parseInt(pattern);
			}
			this.children = children;
			this.star = star;
			this.a = a;
			this.b = b;
		}

		/**
		 * The value -1 in a means no number, so a star wins first, then a number or inclusive
		 * range ([2-10] accepts 2 and 10), then any child.
		 */
		private boolean match(int addrs){
			if (star){
				return true;
			} else if (a != -1){
				if (b == -1)
					return a == addrs;
				else
					return ((a <= addrs) && (addrs <= b));
			} else if (children != null) {
				for (int i=0; i<children.length; i++){
					if (children[i].match(addrs))
						return true;
				}
			}
			return false;
		}

		private int parseInt(String s){
		    try {
		    	int retval = Integer.parseInt(s);
		    	if ((retval < 0) || (retval > 0xff))
			    	throw new IllegalArgumentException("ParseError: " + s);
		    	return retval;
		    } catch (NumberFormatException e){
		    	throw new IllegalArgumentException("ParseError: '" + s + "' is not number.");
		    }
		}
	}
}
