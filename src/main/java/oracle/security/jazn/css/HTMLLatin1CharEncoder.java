/*
 * One stateless method does all the work, so a single instance can be shared; it walks the input
 * by code point and builds the output in a StringBuffer.
 */
package oracle.security.jazn.css;

/**
 * Encodes text for the body or an attribute of an HTML/XML document: markup characters become
 * entity references and every character outside 7-bit ASCII a numeric character reference, so
 * the text survives a Latin-1 (or any ASCII-compatible) document encoding and reads back the same.
 */
public class HTMLLatin1CharEncoder {

    public String process(String s) {
        // A null string throws NullPointerException here; the 16 extra characters leave room for a
        // few references before the buffer has to grow.
        StringBuffer sb = new StringBuffer(s.length() + 16);
        // Stepping by Character.charCount keeps a surrogate pair together, so U+1F600 becomes the
        // single reference &#128512; rather than one reference for each half.
        for (int i = 0; i < s.length(); i += Character.charCount(s.codePointAt(i))) {
            int c = s.codePointAt(i);
            switch (c) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            // &#39; is read as an apostrophe by both HTML and XML parsers.
            case '\'': sb.append("&#39;"); break;
            default:
                // Code points 0 to 127 pass through unchanged, control characters included; e.g. é
                // (233) becomes &#233;.
                if (c < 128)
                    sb.append((char) c);
                else
                    sb.append("&#").append(c).append(';');
            }
        }
        return sb.toString();
    }
}
