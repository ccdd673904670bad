/*
 * Parses an XML config string with the platform pull parser into public state: a list of tags
 * split from one element's text, a list of key names read from an attribute of another element,
 * and a name-to-text map for the children of one section element. parse walks the events once and
 * uses a flag to track whether it is inside that section. Results are replaced on each new input
 * and kept unchanged when the same text is passed again, because lastXml holds the last input.
 */
package app.config2;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.core.strings.StringDecoder;
import app.core.strings.StringDecoder2;

public class XmlConfigParser {

    /**
     * Filled from the split text of one element and cleared at the start of each new parse.
     */
    public final ArrayList<String> tags = new ArrayList<>();
    public final ArrayList<String> keys = new ArrayList<>();
    /**
     * Null until the section's start tag is seen; after that it maps each child tag name to its
     * text, and a later section start replaces it.
     */
    public HashMap<String, String> textValues;
    public String lastXml;

    public void parse(String xmlText) {
        // Same text as last time keeps every result from the previous run; a null xmlText skips
        // this check and throws NullPointerException at getBytes below.
        if (lastXml != null && lastXml.equals(xmlText)) {
            return;
        }
        textValues = null;
        tags.clear();
        keys.clear();
        XmlPullParser xmlPullParser = Xml.newPullParser();
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xmlText.getBytes());
        try {
            xmlPullParser.setInput(byteArrayInputStream, StringDecoder.decode(new byte[]{}, 225));
            int eventType = xmlPullParser.getEventType();
            String keyName;
            // list and obj live only for this call: a start tag with any of five names begins a
            // new list, and a matching end tag appends the most recent obj.
            ArrayList<XmlElementAttributes> list = null;
            XmlElementAttributes obj = null;
            boolean topTextFlag = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        keyName = xmlPullParser.getName();
                        if (StringDecoder2.decode(new byte[]{}, 32).equals(keyName)) {
                            list = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[]{}, 205).equals(keyName)) {
                            list = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[]{}, 104).equals(keyName)) {
                            list = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[]{}, 122).equals(keyName)) {
                            list = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[]{}, 130).equals(keyName)) {
                            list = new ArrayList<>();
                        } else if (StringDecoder.decode(new byte[]{}, 27).equals(keyName)) {
                            int j;
                            HashMap<String, String> hashMap = new HashMap<>();
                            // Copies every attribute name and value of this element into a fresh
                            // map.
                            for (j = 0; j < xmlPullParser.getAttributeCount(); j++) {
                                hashMap.put(xmlPullParser.getAttributeName(j), xmlPullParser.getAttributeValue(j));
                            }
                            obj = new XmlElementAttributes(hashMap);
                        } else if (StringDecoder.decode(new byte[]{}, 83).equals(keyName)) {
                            // While this flag is set, following start tags up to the section's end
                            // tag are stored as text entries instead of being checked for the tag
                            // or key elements.
                            topTextFlag = true;
                            textValues = new HashMap<>();
                        } else {
                            if (topTextFlag) {
                                // nextText reads the element's text and leaves the parser on its
                                // end tag, so next() below moves past that END_TAG and the switch
                                // never sees it.
                                String text = xmlPullParser.nextText();
                                textValues.put(keyName, text);
                            } else if (StringDecoder2.decode(new byte[]{}, 120).equals(keyName)) {
                                String text = xmlPullParser.nextText();
                                if (text.length() > 0) {
                                    // split treats the separator as a regular expression and drops
                                    // trailing empty strings.
                                    String[] sSubSpilt = text.split(StringDecoder.decode(new byte[]{}, 1));
                                    if (sSubSpilt.length > 0) {
                                        Collections.addAll(tags, sSubSpilt);
                                    }
                                }
                            } else if (StringDecoder2.decode(new byte[]{}, 210).equals(keyName)) {
                                // Reads one named attribute; an element without it adds nothing to
                                // keys.
                                keyName = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 78));
                                if (keyName != null) {
                                    keys.add(keyName);
                                }
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        keyName = xmlPullParser.getName();
                        if (StringDecoder2.decode(new byte[]{}, 134).equals(keyName)) {
                            if (list != null) {
                                // obj is null here if no attribute element came first, and the
                                // same obj can be added again at a later end tag.
                                list.add(obj);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 253).equals(keyName)) {
                            topTextFlag = false;
                        }
                        break;
                    }
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Parse errors are only printed, and whatever was collected before the error stays in
            // the fields.
            e.printStackTrace();
        }
        // Recorded even after an error, so a later call with the same text returns early instead
        // of retrying.
        lastXml = xmlText;
    }
}
