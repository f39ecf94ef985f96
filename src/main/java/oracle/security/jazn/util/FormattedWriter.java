/*
 * Wraps another Writer so callers can emit whole lines that start with a tab indent fixed at
 * construction. Plain write, flush and close calls go straight to the wrapped writer.
 */
package oracle.security.jazn.util;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes lines indented by a fixed level (one tab a level) to an underlying writer. write passes
 * text through unchanged; writeln indents the line and ends it.
 */
public class FormattedWriter extends Writer {

    private final Writer _out;
    private final String _indent;

    public FormattedWriter(Writer out, int indentation) {
        if (out == null || indentation < 0)
            throw new IllegalArgumentException();
        _out = out;
        // The indent is built once here: indentation 0 gives an empty prefix and 2 gives two tabs.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < indentation; i++)
            sb.append('\t');
        _indent = sb.toString();
    }

    public void writeln(String line) throws IOException {
        // Writes straight to the wrapped writer, so the line ends with a bare '\n' whatever the
        // platform's line separator is.
        _out.write(_indent);
        _out.write(line);
        _out.write('\n');
    }

    public void writeCommentLn(String comment) throws IOException {
        writeln("<!-- " + comment + " -->");
    }

    /**
     * Writer's inherited write(String) ends up here, so plain writes get neither the indent nor a
     * line end.
     */
    public void write(char[] cbuf, int off, int len) throws IOException {
        _out.write(cbuf, off, len);
    }

    public void flush() throws IOException {
        _out.flush();
    }

    public void close() throws IOException {
        _out.close();
    }
}
