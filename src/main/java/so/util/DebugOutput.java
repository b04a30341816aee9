/*
 * Keeps a static list of registered debug sinks and writes timestamped lines to all of them.
 * addFromCommandLine consumes the debug flags from an argument array, registering console, file or
 * discarding sinks, and returns the arguments it did not recognise. Each sink wraps its Writer in
 * a PrintWriter and writes the system properties to it once when registered. print lines always go
 * out, while warning and error lines are dropped in simple mode; parseLevel turns a number or
 * level name into a level value.
 */
package so.util;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public final class DebugOutput {
    /**
     * Shared by all static methods; entries are DebugOutput instances whose out has been set by
     * open.
     */
    private static Vector outputs = new Vector(5, 3);
	private static final SimpleDateFormat formatter = new SimpleDateFormat("[yy-MM-dd HH:mm:ss] ", Locale.US);
	/**
	 * Error and warning prefixes begin with a newline, leaving a blank line before each such
	 * message; quoted text is literal in the pattern.
	 */
	private static final SimpleDateFormat formatterError = new SimpleDateFormat("\n{yy-MM-dd HH:mm:ss} 'Error:' ", Locale.US);
	private static final SimpleDateFormat formatterWarning = new SimpleDateFormat("\n{yy-MM-dd HH:mm:ss} 'Warning:' ", Locale.US);
	private static boolean simpleMode = false;

    public static boolean isSimpleMode () {
		return simpleMode;
    }

    public static void setSimpleMode (boolean flag) {
		simpleMode = flag;
    }

    public static String [] addFromCommandLine (final String args[]) {
		final List retval;
		// The immutable empty list works here because add is only reached when there is at least
		// one argument.
		if (args.length == 0) {
			retval = Collections.EMPTY_LIST;
		} else {
			retval = new Vector(args.length+1);
		}
		for (int i = 0; i < args.length; ++i) {
	    	if (args[i].equals("-dout")) {
		    	createDebugOutput(System.out);
			} else if (args[i].equals("-derr")) {
		    	createDebugOutput(System.err);
			} else if (args[i].indexOf("-debug") == 0) {
		    	createDebugOutput(args[i].substring(6).trim());
			} else if (args[i].equals(" ")) {
				// ignore
			} else if (args[i].equals("-dnull")) {
				// A sink whose writes are discarded, so debug calls succeed with no visible
				// output.
				final PrintStream ps = new PrintStream(
						new OutputStream() {
							public void write(int b) {
								// Do nothing
							}
						}
				);
				createDebugOutput(ps);
			} else {
				retval.add(args[i]);
			}
		}
		return (String [])retval.toArray(new String [retval.size()]);
    }

	private static void createDebugOutput(final OutputStream out) {
		createDebugOutput(new OutputStreamWriter(out));
	}
	
    /**
     * Adds the sink only if it has a writer and no registered entry has an equal writer; open runs
     * just before registration.
     */
    private static void createDebugOutput(final Writer out) {
		final DebugOutput d = new DebugOutput(out);
		if (!outputs.contains(d) && d.isValid()) {
			d.open();
			outputs.addElement(d);
		}
    }

    private static void createDebugOutput(final String fileName) {
		final DebugOutput d = new DebugOutput(fileName);
		// validity first: equals() dereferences baseOut
		if (d.isValid() && !outputs.contains(d)) {
			d.open();
			outputs.addElement(d);
		}
    }

	/**
	 * Opens only an existing regular file, truncating it; otherwise baseOut stays null and the
	 * sink is rejected as invalid.
	 */
	private DebugOutput(final String fileName) {
		final File file = new File(fileName);
		if (file.isFile()) {
			try {
				this.baseOut = new FileWriter(file);
			} catch(final Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private DebugOutput(final Writer out) {
		this.baseOut = out;
	}

	private Writer baseOut;

	private PrintWriter out;

	private boolean isValid() {
		return baseOut != null;
	}

	/**
	 * Reuses a given PrintWriter, else wraps with auto-flush so each println reaches the target;
	 * then lists system properties as a header, printing a notice to standard output when a
	 * SecurityException forbids it.
	 */
	private void open() {
		if (baseOut instanceof PrintWriter) {
			this.out = (PrintWriter)baseOut;
		} else {
			this.out = new PrintWriter(baseOut, true);
		}
		try {
			System.getProperties().list(out);
		} catch (final SecurityException e) {
			System.out.println("Cannot display System Properties");
		}
	}

	public boolean equals (final Object obj) {
		if (obj instanceof DebugOutput) {
			return baseOut.equals(((DebugOutput)obj).baseOut);
		} else {
			return false;
		}
	}
	
    public static void close () {
		for (int i = 0; i < outputs.size(); ++i) {
	    	((DebugOutput)outputs.elementAt(i)).out.close();
		}
    }

    /**
     * True only when every sink reports an error, and true with no sinks; each sink's checkError
     * runs before the && so none is skipped.
     */
    public static boolean checkError() {
		boolean r = true;
		for (int i = 0; i < outputs.size(); ++i) {
	    	r = ((DebugOutput)outputs.elementAt(i)).out.checkError() && r;
		}
		return r;
    }

    public static void print (boolean b) {
		doPrint(b ? "true" : "false");
    }

    public static void print (char c) {
		doPrint(String.valueOf(c));
    }

    public static void print (int i) {
		doPrint(String.valueOf(i));
    }

    public static void print (long l) {
		doPrint(String.valueOf(l));
    }

    public static void print (float f) {
		doPrint(String.valueOf(f));
    }

    public static void print (double d) {
		doPrint(String.valueOf(d));
    }

    public static void print (String s) {
		doPrint(s == null ? "null" : s);
    }

    public static void print (Object obj) {
		doPrint(String.valueOf(obj));
    }

    public static void print (char [] s) {
		doPrint(new String(s));
    }

    public static void warning (boolean b) {
		doWarning(b ? "true" : "false");
    }

    public static void warning (char c) {
		doWarning(String.valueOf(c));
    }

    public static void warning (int i) {
		doWarning(String.valueOf(i));
    }

    public static void warning (long l) {
		doWarning(String.valueOf(l));
    }

    public static void warning (float f) {
		doWarning(String.valueOf(f));
    }

    public static void warning (double d) {
		doWarning(String.valueOf(d));
    }

    public static void warning (String s) {
		doWarning(s == null ? "null" : s);
    }

    public static void warning (Object obj) {
		doWarning(String.valueOf(obj));
    }

    public static void warning (char [] s) {
		doWarning(new String(s));
    }

    public static void error (boolean b) {
		doError(b ? "true" : "false");
    }

    public static void error (char c) {
		doError(String.valueOf(c));
    }

    public static void error (int i) {
		doError(String.valueOf(i));
    }

    public static void error (long l) {
		doError(String.valueOf(l));
    }

    public static void error (float f) {
		doError(String.valueOf(f));
    }

    public static void error (double d) {
		doError(String.valueOf(d));
    }

    public static void error (String s) {
		doError(s == null ? "null" : s);
    }

    public static void error (Object obj) {
		doError(String.valueOf(obj));
    }

    public static void error (char [] s) {
		doError(new String(s));
    }
    
	/**
	 * Not gated by simpleMode, unlike doError and doWarning.
	 */
	private static void doPrint(final String s) {
		final String str = formatter.format(new Date()) + s;
		for (int i = 0; i < outputs.size(); ++i) {
	    	((DebugOutput)outputs.elementAt(i)).out.println(str);
		}
    }
    
	private static void doError(final String s) {
		if (!simpleMode) {
			final String str = formatterError.format(new Date()) + s;
			for (int i = 0; i < outputs.size(); ++i) {
		    	((DebugOutput)outputs.elementAt(i)).out.println(str);
			}
		}
    }
    
	private static void doWarning(final String s) {
		if (!simpleMode) {
			final String str = formatterWarning.format(new Date()) + s;
			for (int i = 0; i < outputs.size(); ++i) {
		    	((DebugOutput)outputs.elementAt(i)).out.println(str);
			}
		}
    }

    /**
     * Verbosity levels spaced by ten; parseLevel also accepts any other integer as given.
     */
    public static final int SILENT = 0;
    public static final int BRIEF = 10;
    public static final int VERBOSE = 20;
    
    /**
     * Tries an integer first, e.g. 15 gives 15; otherwise a case-insensitive prefix of a level
     * name, so v gives VERBOSE and br gives BRIEF; null, empty or unmatched text gives -1.
     */
    public static int parseLevel (final String s) {
		int level = -1;
	
		if (s == null || s.length() < 1) {
	    	return level;
		}
	
		try {
	    	level = Integer.parseInt(s);
		} catch (final NumberFormatException e) {
	    	if (s.length() < 1) {
				return -1;
	    	}
	    	final String upper = s.toUpperCase();
	    	if ("SILENT".startsWith(upper)) {
				level = SILENT;
	    	} else if ("BRIEF".startsWith(upper)) {
				level = BRIEF;
	    	} else if ("VERBOSE".startsWith(upper)) {
				level = VERBOSE;
	    	} else {
				level = -1;
	    	}
		}
		return level;
    }
}
