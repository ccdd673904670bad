/*
 * Loads XML text from app-private storage, or from assets when that read fails, and walks it with
 * a pull parser. Leaf elements become string properties, and each item element becomes an Item
 * whose child tags set id, order, title, summary and weight. load fills the public properties and
 * items collections and keeps the raw text in xmlContent; findItemById and getItemCount then read
 * items. Nothing is cleared between calls, so loading again adds to what is already there.
 */
package app.config;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import app.support.text.codec.strings.StringDecoder;
import app.support.text.codec.strings.StringDecoder2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ConfigXmlReader {
    /**
     * Maps a leaf element's name to its trimmed text. A later element with the same name
     * overwrites the earlier value.
     */
    public HashMap<String, String> properties = new HashMap<String, String>();
    /**
     * Holds items in document order. Duplicate ids are all kept, and findItemById returns the
     * first one.
     */
    public List<Item> items = new ArrayList<Item>();
    /**
     * Holds the raw text of the last successful read, or null until load has read a file.
     */
    public String xmlContent = null;
    private int payState;

    public ConfigXmlReader() {
    }

    /**
     * 读取xml文件.
     */
    public void load(Context context, String xmlFileName) {
        // Any exception, including a bad number in an item field, ends the whole parse and is only
        // logged. items and properties keep whatever was added before the failure.
        try {
            // 这个是xmlppull解析器，使用很简单
            XmlPullParser xmlPullParser = Xml.newPullParser();

            // A null result means neither storage nor assets had the file, and the reader is left
            // unchanged.
            String xmlContent = readFileOrAsset(context, xmlFileName);
            if (xmlContent == null) {
                return;
            }
            this.xmlContent = xmlContent;
            xmlPullParser.setInput(new StringReader(xmlContent));
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xmlPullParser.getName();
                    // The parser moves past the start tag before the name checks. From here on,
                    // eventType holds the event that follows the tag, and the branches below test
                    // that event.
                    eventType = xmlPullParser.next();
                    // This decoded element is a container. Its start is skipped, and its children
                    // are handled by the outer loop like any other tags.
                    if (StringDecoder2.decode(new byte[]{},
                            173).equals(tagName)) {
                        continue;
                    }if (StringDecoder2.decode(new byte[]{},
                            194).equals(tagName)) {
                        // 读取一个条目，直到其结束标签
                        Item item = null;
                        // Reads one item. Each child start tag that is followed directly by text
                        // sets one field. The loop stops at the decoded end tag checked below and
                        // adds the item only if some field text was seen.
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            if (eventType == XmlPullParser.START_TAG) {
                                String itemTagName = xmlPullParser.getName();
                                eventType = xmlPullParser.next();
                                // Only a text event right after the start tag counts. An empty
                                // child element yields its end tag instead and sets nothing.
                                if (eventType == XmlPullParser.TEXT) {
                                    String value = xmlPullParser.getText();
                                    if (value != null) {
                                        value = value.trim();

                                        // The item is created only on the first text, so an item
                                        // with no text children is never added.
                                        if (item == null) {
                                            item = new Item();
                                        }
                                        if (StringDecoder2.decode(new byte[]{},
                                                178).equals(itemTagName)) {
                                            // Integer.parseInt and Float.parseFloat throw on
                                            // non-numeric text, which aborts the whole load
                                            // through the outer catch.
                                            item.setId(Integer.parseInt(value));
                                        } else if (StringDecoder2.decode(
                                                new byte[]{}, 222).equals(itemTagName)) {
                                            item.setOrder(Integer.parseInt(value));
                                        } else if (StringDecoder2.decode(new byte[]{},
                                                176).equals(itemTagName)) {
                                            item.setTitle(value);
                                        } else if (StringDecoder2.decode(new byte[]{},
                                                183).equals(itemTagName)) {
                                            item.setSummary(value);
                                        } else if (StringDecoder.decode(new byte[]{},
                                                65).equals(itemTagName)) {
                                            item.setWeight(Float.parseFloat(value));
                                        }
                                    }
                                }
                            } else if (eventType == XmlPullParser.END_TAG) {
                                if (StringDecoder.decode(new byte[]{},
                                        65).equals(xmlPullParser.getName())) {
                                    if (item != null) {
                                        items.add(item);
                                    }
                                    break;
                                }
                            }
                            eventType = xmlPullParser.next();
                        }
                        // After the break, eventType still holds the item's end tag, and the outer
                        // loop's else branch steps past it.
                        continue;
                    }
                    // A start tag followed directly by text becomes a property. A tag whose next
                    // event is another start tag adds nothing itself, and that child is handled on
                    // the next pass.
                    if (eventType == XmlPullParser.TEXT) {
                        String value = xmlPullParser.getText();
                        if (value != null) {
                            value = value.trim();
                            properties.put(tagName, value);
                        }
                    }
                } else {
                    eventType = xmlPullParser.next();
                }
            }

        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}, 184),
                    e.toString());
        }
    }



    /**
     * A linear scan that returns the first match, or null. Items with no id child keep id 0, so a
     * search for 0 can match them.
     */
    public Item findItemById(int id) {
        for (Item item : items) {
            if (item != null && item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Tries the private file of that name first. On any IOException, including
     * FileNotFoundException from openFileInput, it tries the asset with the same name instead.
     * Both reads decode with the platform default charset, and null comes back only when both
     * fail.
     */
    public final String readFileOrAsset(Context context, String fileName) {
        try {
            // 首先尝试从内部存储读取
            FileInputStream fileInputStream = context.openFileInput(fileName);
            byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer);
            fileInputStream.close();
            return new String(buffer);
        } catch (IOException e) {
            // 如果内部存储没有，就尝试从assets读取
            try {
                InputStream inputStream = context.getAssets().open(fileName);
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                return new String(buffer);
            } catch (IOException e1) {
                e1.printStackTrace();
                return null;
            }
        }
    }


    /**
     * One parsed entry. Any child tag missing from the XML leaves its field at the default: 0, an
     * empty string, or 0 weight.
     */
    public static class Item {
        public int id;
        public int order;
        public String title = "";
        public String summary= "";
        public float weight = 0;

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public int getOrder() {
            return order;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Builds one string from decoded labels interleaved with id, order, title, summary and
         * weight, in that order.
         */
        public String describe() {
            return StringDecoder.decode(new byte[]{}, 236) + id + StringDecoder2.decode(new byte[]{},
                    1) + order + StringDecoder2.decode(new byte[]{},
                    58) + title + StringDecoder.decode(new byte[]{},
                    127) + summary + StringDecoder.decode(new byte[]{}, 93) + weight + StringDecoder.decode(new byte[]{},
                    32);
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }

    /**
     * load never touches this value, so it holds whatever setPayState last stored, or 0 by
     * default.
     */
    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public String getXmlContent() {
        return xmlContent;
    }

    /**
     * Counts the items added across every load call, since items is never cleared.
     */
    public int getItemCount() {
        return items.size();
    }
}
