/*
 * Turns a flat XML document into a map from each direct child element name of the root to that
 * element's first child node value. The static parse builds an instance and returns it only when
 * parsing succeeds, and getValue reads the map with a fallback default.
 */
package app.config2;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlMapParser {
    public final HashMap<String, String> values = new HashMap<>();

    /**
     * Returns null for null or empty text and for XML that fails to parse, so callers must check
     * the result before calling getValue.
     */
    public static XmlMapParser parse(String xmlTxt) {
        if (!TextUtils.isEmpty(xmlTxt)) {
            XmlMapParser xmlMapParser = new XmlMapParser();
            boolean ret = xmlMapParser.parseXml(xmlTxt);
            if (ret) {
                return xmlMapParser;
            }
        }
        return null;
    }

    public final boolean parseXml(String xmlStr) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // keep external entities out of the parsed document
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // feature not supported by this parser
        }
        org.w3c.dom.Document document;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse((new ByteArrayInputStream(xmlStr.getBytes())));
            Element element = document.getDocumentElement();
            if (element != null) {
                NodeList nodeList = element.getChildNodes();
                // Only direct children of the root are read, and deeper elements are ignored; for
                // <r><a>1</a><b/></r> the map becomes {a=1}, since b has no child node.
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    if (node == null) {
                        continue;
                    }
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element e = (Element) node;
                        if (e.getFirstChild() != null) {
                            // A repeated name overwrites the earlier value, and a first child that
                            // is an element has a null node value, which is stored as null.
                            values.put(e.getNodeName(), e.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            // Entries put before the failure stay in values, but the static parse discards this
            // instance.
            return false;
        }
        return true;
    }

    public String getValue(String key, String defaultValue) {
        // Checks for the key rather than the value, so a key stored with null returns null, not
        // defaultValue.
        if (values.containsKey(key)) {
            return values.get(key);
        }
        return defaultValue;
    }
}
