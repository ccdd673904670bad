/*
 * Holds one element's attributes; the constructor accepts the map but stores nothing.
 */
package app.config2;

import java.util.HashMap;

public class XmlElementAttributes {

    public XmlElementAttributes(HashMap<String, String> hashMap) {
    }

}
