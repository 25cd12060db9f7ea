// Server replacement (stand-in) for the commerce Developer API and the dashboard API, used by the
// tests and the start: small XML helpers for reading requests and writing one-line replies.
package stubserver;

import java.io.InputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Locale;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

final class Xml {
    private Xml() {}

    /** Parses XML with DOCTYPE refused; throws on any error. */
    static Document parse(InputSource in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        f.setExpandEntityReferences(false);
        DocumentBuilder b = f.newDocumentBuilder();
        b.setErrorHandler(new DefaultHandler()); // throws on fatal errors, prints nothing
        return b.parse(in);
    }

    static Document parse(InputStream in) throws Exception {
        return parse(new InputSource(in));
    }

    /** Parses request text; null when it is missing or not well-formed. */
    static Document parseOrNull(String s) {
        if (s == null) return null;
        try {
            return parse(new InputSource(new StringReader(s)));
        } catch (Exception e) {
            return null;
        }
    }

    /** Text of the first element with this name at any depth; "" if none. */
    static String raw(Document d, String tag) {
        Node n = d.getElementsByTagName(tag).item(0);
        return n == null ? "" : n.getTextContent();
    }

    static String text(Document d, String tag) {
        return raw(d, tag).trim();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String money(BigDecimal v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** Appends a required element. */
    static StringBuilder el(StringBuilder sb, String tag, Object value) {
        return sb.append('<').append(tag).append('>').append(esc(String.valueOf(value))).append("</").append(tag).append('>');
    }

    /** Appends an optional element, left out when the value is null or empty. */
    static StringBuilder opt(StringBuilder sb, String tag, String value) {
        return value == null || value.isEmpty() ? sb : el(sb, tag, value);
    }

    /** The ResponseMessage block every commerce reply with a message carries. */
    static StringBuilder message(StringBuilder sb, String text) {
        sb.append("<ResponseMessage>");
        return el(sb, "Message", text).append("</ResponseMessage>");
    }
}
