/*
 * Presents a text file, with its include directives expanded, as an InputStream. The constructor
 * asks init for the files to load, expands each one recursively through loadStringInternal, joins
 * the results, and keeps them as one string that read returns one char at a time. Include cycles
 * are caught with a static set of the files on the current include chain. Because that set is
 * shared, the loaders that reset it are synchronized on the class.
 */
package so.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TextIncludeInputStream extends InputStream {

    /**
     * If this char stands two places before an include tag, the tag is kept as ordinary text.
     */
    static final char CONTINUE_CHAR = '/';

    final static String INCLUDE_TAG = "@include ";
    static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private String text = "";
    private int pos = 0;

    public TextIncludeInputStream(File basicFile) throws IOException {
	super();
	List files = init(basicFile);
	// Each char of text is one byte of the loaded files, encoded back in the charset FileReader read it with.
	text = new String(loadString(files).getBytes(), "ISO-8859-1");
    }

    /**
     * The files are loaded in list order and joined. Subclasses can override this to return more
     * than the base file.
     */
    protected List init(File baseFile) {
	List retval = new Vector();
	retval.add(baseFile);
	return retval;
    }
    
    /**
     * Holds canonical files currently being expanded. It is non-null only while a synchronized
     * loadString call runs.
     */
    private static HashSet usedFiles = null;

    private static LineNumberReader getLineNumberReader(File basicFile, int position)
                throws IOException {
	LineNumberReader r = new LineNumberReader(new FileReader(basicFile));

	for (int i=0; i < position; i++) {
	    r.readLine();
	}
	
	return r;
    }

    private static String loadStringInternal(File basicFile) throws IOException {
	StringBuffer sb = new StringBuffer();

	// The file is added before its includes are expanded, so an include that leads back to it is
	// treated as a cycle.
	usedFiles.add(basicFile.getCanonicalFile());
	boolean lastContinued = false;

	LineNumberReader r = new LineNumberReader(new FileReader(basicFile));

	try {
	    while(true) {
		String line = r.readLine();
		if (line == null) break;

		line = PropertyUtils.expand(line, true, true);

		// Lines are trimmed, so leading whitespace is lost and a tag at the start of a line begins
		// at its first character.
		sb.append(line.trim()).append(LINE_SEPARATOR);

	    }
	} finally {
	    r.close();
	}

	int pos = 0;
	while((pos = sb.indexOf(INCLUDE_TAG, pos)) != -1) {
	    // To prevent continue char before tag
	    if (pos > 1 && sb.charAt(pos - 2) == CONTINUE_CHAR) {
		pos += INCLUDE_TAG.length();
		continue;
	    }

	    int w = pos + INCLUDE_TAG.length();
	    // The file name runs to the end of the tag's line. With no line break after it, the name
	    // runs to the end of the text.
	    int end = sb.indexOf(LINE_SEPARATOR, w);
	    String fileName;
	    if (end == -1) {
		fileName = sb.substring(w).trim();
	    } else {
		fileName = sb.substring(w, end).trim();
	    }

	    // to build File
	    File includedFile = new File(fileName);
	    // A relative name is resolved against the directory of the including file, not the working
	    // directory.
	    if (!includedFile.isAbsolute()) {
		includedFile = new File(basicFile.getParent(), fileName);
	    }
	    
	    // Only files on the current chain count, so the same file can be included twice in
	    // sequence but not from inside itself.
	    if(usedFiles.contains(includedFile.getCanonicalFile())) {
		throw new RuntimeException("Endless cycle of file includes: " + fileName);
	    }
	    String s = loadStringInternal(includedFile);
	    
	    if (end == -1) {
		// including at the end of file
		sb.setLength(pos);
		sb.append(s);
		break;
	    }

	    // The tag line, with its separator, is replaced by the included text. With "\n" as
	    // separator and the text "x\n@include a\ny\n", pos is 2 and end is 12, so delete(2,13)
	    // removes "@include a\n". Advancing pos past the inserted text stops it being scanned
	    // again.
	    sb.delete(pos, end + LINE_SEPARATOR.length());
	    sb.insert(pos, s);
	    pos += s.length();
	}

	// Removing the file when it is done is what allows a later include of the same file to load.
	usedFiles.remove(basicFile.getCanonicalFile());
	return sb.toString();
    }

    public static synchronized String loadString(File basicFile) throws IOException {
	usedFiles = new HashSet();
	String ret = loadStringInternal(basicFile.getCanonicalFile());
	usedFiles = null;
	return ret;
    }

    private static synchronized String loadString(List files) throws IOException {
	usedFiles = new HashSet();
	StringBuffer sb = new StringBuffer();
	for(Iterator iter = files.iterator(); iter.hasNext();) {
	    File file = (File)iter.next();
	    sb.append(loadStringInternal(file.getCanonicalFile()));
	}
	usedFiles = null;
	return sb.toString();
    }

    public synchronized int read() throws IOException {

        if (pos >= text.length()) return -1;
	// Each char came from an ISO-8859-1 decode, so it is in the range 0 to 255 and fits the byte
	// contract of read.
	return text.charAt(pos++);
    }

    public int read(byte[] b, int off, int len) throws IOException {
	// InputStream's version calls read() once for each byte.
	return super.read(b, off, len);
    }

    public int available() throws IOException {

        if (pos >= text.length()) return 0;
	return text.length() - pos;
    }

    public synchronized void reset() {
	// Rewinds to the start of the text; no mark is needed.
	pos = 0;

    }
}
