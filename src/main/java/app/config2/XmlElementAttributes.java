package app.config2;

import java.util.HashMap;

public class XmlElementAttributes {
    public final HashMap<String, String> attributes;

    public XmlElementAttributes(HashMap<String, String> hashMap) {
        this.attributes = hashMap;
    }

}
