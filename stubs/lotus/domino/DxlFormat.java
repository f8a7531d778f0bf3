/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

import java.io.StringReader;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The XML text of one document, used both for the "<UNID>.xml" files and for DXL export and
 * import:
 * <pre>
 * &lt;document unid="32 hex digits" created="2024-03-04T08:00:00Z"&gt;
 *   &lt;item name="Subject"&gt;&lt;text&gt;Hello&lt;/text&gt;&lt;/item&gt;
 *   &lt;item name="PostedDate"&gt;&lt;datetime&gt;2024-03-04T08:00:00Z&lt;/datetime&gt;&lt;/item&gt;
 *   &lt;folder name="($Inbox)"/&gt;
 * &lt;/document&gt;
 * </pre>
 * An item holds one element per value (text or datetime, ISO-8601); an item without values is
 * text. Folder elements appear only in exported text, not in the stored files.
 */
final class DxlFormat {
    private DxlFormat() {
    }

    static String write(LocalDocument doc, List<String> folders) throws NotesException {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<document unid=\"").append(doc.getUniversalID())
                .append("\" created=\"").append(doc.getCreatedDate().toInstant()).append("\">\n");
        for (LocalItem item : doc.getItems()) {
            sb.append("  <item name=\"").append(escape(item.getName(), true)).append("\">");
            String tag = item.getType() == Item.DATETIMES ? "datetime" : "text";
            for (Object value : item.getValues()) {
                String text = value instanceof Date ? ((Date) value).toInstant().toString() : escape((String) value, false);
                sb.append("<").append(tag).append(">").append(text).append("</").append(tag).append(">");
            }
            sb.append("</item>\n");
        }
        for (String folder : folders) {
            sb.append("  <folder name=\"").append(escape(folder, true)).append("\"/>\n");
        }
        sb.append("</document>\n");
        return sb.toString();
    }

    /** Folder names found in the text are added to folders; a missing unid gets a new one. */
    static LocalDocument read(LocalDatabase database, String xml, List<String> folders) throws NotesException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw new NotesException(4005, "Bad DXL text: " + e.getMessage());
        }
        if (!root.getTagName().equals("document")) {
            throw new NotesException(4005, "Bad DXL text: root element is not <document>");
        }
        String unid = root.getAttribute("unid");
        if (!LocalDatabase.isUnid(unid)) {
            unid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        }
        Date created = root.getAttribute("created").isEmpty() ? new Date() : parseDate(root.getAttribute("created"));
        List<LocalItem> items = new ArrayList<>();
        for (Element child : children(root)) {
            if (child.getTagName().equals("folder")) {
                folders.add(child.getAttribute("name"));
            } else if (child.getTagName().equals("item")) {
                int type = LocalItem.TEXT;
                List<Object> values = new ArrayList<>();
                for (Element value : children(child)) {
                    if (value.getTagName().equals("datetime")) {
                        type = Item.DATETIMES;
                        values.add(parseDate(value.getTextContent()));
                    } else {
                        values.add(value.getTextContent());
                    }
                }
                items.add(new LocalItem(child.getAttribute("name"), type, values));
            }
        }
        return new LocalDocument(database, unid, created, items);
    }

    private static List<Element> children(Element parent) {
        List<Element> result = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                result.add((Element) node);
            }
        }
        return result;
    }

    private static Date parseDate(String text) throws NotesException {
        try {
            return Date.from(OffsetDateTime.parse(text.trim()).toInstant());
        } catch (Exception e) {
            throw new NotesException(4005, "Bad date in DXL text: " + text);
        }
    }

    private static String escape(String text, boolean attribute) {
        StringBuilder sb = new StringBuilder();
        for (char ch : text.toCharArray()) {
            if (ch == '&') {
                sb.append("&amp;");
            } else if (ch == '<') {
                sb.append("&lt;");
            } else if (ch == '>') {
                sb.append("&gt;");
            } else if (ch == '\r') {
                sb.append("&#13;");
            } else if (attribute && ch == '"') {
                sb.append("&quot;");
            } else if (attribute && (ch == '\n' || ch == '\t')) {
                sb.append("&#").append((int) ch).append(";");
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
}
