/*
 * Builds an in-memory configuration from JSON text and looks up its parts. load first parses a
 * JSON asset, and only when that result is missing or not enabled does it try the text of an
 * element in an XML file under the app's files directory. parse creates a ConfigLoader and calls
 * parseJson, which fills three lists: groups (each holding ConfigSection objects), items and
 * entries, plus the enabled flag and a few top-level strings. findEntry then walks the groups by
 * name and their sections by code. All JSON and XML key names are produced at run time by
 * StringDecoder and StringDecoder2.
 */
package app.config2;

import android.content.Context;
import android.text.TextUtils;

import app.assets.zip.JsonUtils;
import app.shared.text.strings.codec.StringDecoder;
import app.shared.text.strings.codec.StringDecoder2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConfigLoader {
  
  public boolean isEnabled() {
    return enabled;
  }

  public String getSource() {
    return source;
  }
  
  /**
   * Returns the section with the given code inside the first group whose name matches groupName,
   * compared after lowercasing both. It returns null when groups is empty, when either argument is
   * null or empty, or when nothing matches. The search stops at the first group with a matching
   * name even if that group lacks the code, so a later group with the same name is never searched.
   */
  public ConfigSection findEntry(String groupName, String code) {
    ConfigSection entry = null;
    if (groups.size() > 0 && !TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(code)) {
      for (int i = 0; i < groups.size(); i++) {
        if (groups.get(i) != null && ConfigGroup.groupNameOf(groups.get(i)).toLowerCase().equals(groupName.toLowerCase())) {
          entry = groups.get(i).findSection(code);
          break;
        }
      }
    }
    return entry;
  }
  
  /**
   * A named group of sections read from one JSON object; groupName must be set before
   * parseSections runs, because each section copies it as its label.
   */
  public static class ConfigGroup {
    public String groupName;
    public final ArrayList<ConfigSection> sections = new ArrayList<>();
    /**
     * Reads the group name, then two other string fields whose values are discarded. Returns true
     * whenever the sections key is present, even if reading that array throws; without the key,
     * parseGroups drops the group.
     */
    public boolean parseGroup(JSONObject json) {
      groupName = JsonUtils.optString(json, StringDecoder2.decode(new byte[]{}, 244), "");
      JsonUtils.optString(json, StringDecoder.decode(new byte[]{}, 83), "");
      JsonUtils.optString(json, StringDecoder2.decode(new byte[]{}, 143), "");
      if (json.has(StringDecoder.decode(new byte[]{}, 17))) {
        try {
          JSONArray array = json.getJSONArray(StringDecoder2.decode(new byte[]{}, 144));
          this.parseSections(array);
        } catch (JSONException error) {
          error.printStackTrace();
        }
        return true;
      }
      return false;
    }
    /**
     * A malformed element is skipped and the rest are still parsed. Sections are appended and
     * never cleared, so calling this twice duplicates them.
     */
    public void parseSections(JSONArray array) {
      for (int i = 0; i < array.length(); i++) {
        try {
          ConfigSection entry = new ConfigSection();
          ConfigSection.setLabel(entry, this.groupName);
          if (entry.parseSection(array.getJSONObject(i))) {
            sections.add(entry);
          }
        } catch (JSONException error) {
          error.printStackTrace();
        }
        
      }
    }
    /**
     * Linear search using equalsIgnoreCase that returns the first match or null. A null code never
     * matches, since equalsIgnoreCase returns false for null.
     */
    public ConfigSection findSection(String code) {
      ConfigSection entry = null;
      if (sections.size() > 0) {
        for (int i = 0; i < sections.size(); i++) {
          entry = sections.get(i);
          if (ConfigSection.codeOf(entry).equalsIgnoreCase(code)) { return entry; }
        }
      }
      return null;
    }
    public static String groupNameOf(ConfigGroup section) {
      return section.groupName;
    }
  }
  
  /**
   * One section of a group: code is the key findSection searches by, and label holds the owning
   * group's name.
   */
  public static class ConfigSection {
    public String label;
    public String type;
    public String code;
    public int rank;
    public String url;
    /**
     * Empty string and -1 are passed as the defaults, and two fields are read and discarded.
     * Always returns true, so every element that is a JSON object is kept.
     */
    public boolean parseSection(JSONObject json) {
      code = JsonUtils.optString(json, StringDecoder.decode(new byte[]{}, 7), "");
      type = JsonUtils.optString(json, StringDecoder2.decode(new byte[]{}, 237), "");
      JsonUtils.optString(json, StringDecoder2.decode(new byte[]{}, 135), "");
      url = JsonUtils.optString(json, StringDecoder.decode(new byte[]{}, 65), "");
      JsonUtils.optInt(json, StringDecoder2.decode(new byte[]{}, 41), -1);
      rank = JsonUtils.optInt(json, StringDecoder2.decode(new byte[]{}, 74), -1);
      return true; 
    }
    public static String codeOf(ConfigSection section) {
      return section.code;
    }
    public String getLabel() { return label; }
    public String getType() { return type; }
    public String getUrl() { return url; }
    public int getRank() { return rank; }
    public String getCode() { return code; }
    /**
     * Stores the label on the given section and returns that same label.
     */
    public static String setLabel(ConfigSection section, String label) {
      section.label = label;
      return label;
    }
  }
  
  /**
   * A keyed item whose fields are mirrored into params as strings, together with every extras
   * pair, so one map holds everything read for it.
   */
  public static class ConfigItem {
    public String key;
    public String name;
    public String value;
    public int level;
    public String[] tags;
    public HashMap<String, String> extras;
    public final HashMap<String, String> params = new HashMap<String, String>();

    public ConfigItem() {
      tags = null;
      extras = null;
    }

    public boolean parseItem(JSONObject json) {
      key = JsonUtils.optString(json, StringDecoder2.decode(new byte[]{}, 171), "");
      name = JsonUtils.optString(json, StringDecoder.decode(new byte[]{}, 35), "");
      value = JsonUtils.optString(json, StringDecoder2.decode(new byte[]{}, 73), "");
      // The level defaults to 100 when the field is absent.
      level = JsonUtils.optInt(json, StringDecoder.decode(new byte[]{}, 37), 100);
      String strTags = JsonUtils.optString(json, StringDecoder2.decode(new byte[]{}, 52), "");
      // tags stays null when the field is empty; String.split treats its argument as a regular
      // expression.
      if (!TextUtils.isEmpty(strTags)) {
        tags = strTags.split(StringDecoder2.decode(new byte[]{}, 146));
      }
      // The core fields go into params before the extras, so an extras name equal to one of these
      // keys overwrites its value.
      params.put(StringDecoder.decode(new byte[]{}, 223), key);
      params.put(StringDecoder2.decode(new byte[]{}, 246), name);
      params.put(StringDecoder2.decode(new byte[]{}, 252), value);
      // The level is stored as its decimal text, e.g. 100 becomes "100".
      params.put(StringDecoder2.decode(new byte[]{}, 96), level + "");
      if (tags != null) {
        // Join the tags back with a separator, dropping the trailing one
        String strtags = "";
        for (String tag : tags) {
          strtags += tag;
          strtags += StringDecoder2.decode(new byte[]{}, 40);
        }
        strtags = strtags.substring(0, strtags.length() - 1);
        params.put(StringDecoder.decode(new byte[]{}, 82), strtags);
      }
      // extras is created only when its key is present and otherwise stays null. An exception
      // partway through leaves the pairs already copied in both maps.
      if (json.has(StringDecoder.decode(new byte[]{}, 200))) {
        JSONArray jExtras;
        try {
          extras = new HashMap<>();
          JSONObject jObjExtras = json.getJSONObject(StringDecoder2.decode(new byte[]{}, 11));
          jExtras = jObjExtras.names();
          if (jExtras != null) {
            for              (int i = 0; i < jExtras.length(); i++) {
              extras.put(jExtras.getString(i), jObjExtras.getString(jExtras.getString(i)));
              params.put(jExtras.getString(i), jObjExtras.getString(jExtras.getString(i)));
            }
          }
        } catch (JSONException error) {
          error.printStackTrace();
        }
      }
      return true;
    }
  }

  /**
   * Declared non-static, so each ItemList belongs to an enclosing ConfigLoader instance.
   */
  public class ItemList extends ArrayList<ConfigItem> {}

  /**
   * Holds the tag strings and optional integer indexes read from one JSON object.
   */
  public static class ConfigEntry {
    public final ArrayList<Integer> indexes = new ArrayList<>();
    public final ArrayList<String> tags = new ArrayList<>();

    /**
     * The tags array is read without a presence check, so when it is missing the exception also
     * skips the indexes. Always returns true, so an entry is kept even when it is empty or only
     * partly filled.
     */
    public boolean parseEntry(JSONObject json) {
      JsonUtils.optString(json, StringDecoder.decode(new byte[]{}, 227), "");
      try {
        JSONArray jTags = json.getJSONArray(StringDecoder2.decode(new byte[]{40, 65, 37, 86}, 91));
        for (int i = 0; i < jTags.length(); i++) {
          tags.add(jTags.getString(i));
        }
        if (json.has(StringDecoder.decode(new byte[]{}, 74))) {
          JSONArray jIndexes = json.getJSONArray(StringDecoder2.decode(new byte[]{}, 67));
          for (int i = 0; i < jIndexes.length(); i++) {
            indexes.add(jIndexes.getInt(i));
          }
        }
      } catch (JSONException error) {
        error.printStackTrace();
      }
      return true;
    }
  }

  public static class GroupList extends ArrayList<ConfigGroup> {}
  public static class EntryList extends ArrayList<ConfigEntry> {}
  
  
  /**
   * Filled by parseJson; each parse method clears its list first, so parsing again replaces the
   * contents instead of appending.
   */
  public final GroupList groups = new GroupList();
  public final ItemList items = new ItemList();
  public final EntryList entries = new EntryList();
  /**
   * Set to true only when the config's flag is the integer 1; load uses it to decide whether the
   * asset config wins.
   */
  public boolean enabled = false;
  /**
   * The raw JSON text, set by parse only after parseJson succeeded.
   */
  public String source;
  // the top-level strings of the config, by name
  public final HashMap<String, String> values = new HashMap<>();
  
  public ConfigLoader() {
    StringDecoder2.decode(new byte[]{}, 163);
  }
  
  /**
   * Returns the named asset at the assets root, decoded as UTF-8, or null when it is not listed or
   * reading fails. Checking the listing first means a missing asset yields null without open
   * throwing.
   */
  public static String readAssetConfig(Context ctx) {
    String CONFIG_URL = StringDecoder2.decode(new byte[]{}, 90);
    String data = null;
    boolean configInAssets = false;
    try {
      String []list = ctx.getAssets().list("");
      if (list != null) {
        for (String jetname : list) {
          if (jetname.equals(CONFIG_URL)) {
            configInAssets = true;
            break;
          }
        }
      }
      if (configInAssets) {
        InputStream is = ctx.getAssets().open(CONFIG_URL);
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        data = new String(buffer, StandardCharsets.UTF_8);
      }
    } catch (IOException error) {
      error.printStackTrace();
    }
    return data;
  }
  
  /**
   * Builds the path under the app's private files directory; the file need not exist.
   */
  public static File xmlConfigFile(Context ctx) {
    String configPath = ctx.getFilesDir().getAbsolutePath() + File.separator  + StringDecoder.decode(new byte[]{}, 181);
    return new File(configPath);
  }

  /**
   * Parses the file as XML and returns the text content of the first descendant element with the
   * decoded tag name. Every exception, including a missing or unparsable file, maps to null, as
   * does a document with no such element.
   */
  public static String readXmlConfig(Context ctx) {
    File xmlFile = xmlConfigFile(ctx);
    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
    try {
      FileInputStream is = new FileInputStream(xmlFile);
      DocumentBuilder dBuilder;
      dBuilder = dbFactory.newDocumentBuilder();
      Document doc = dBuilder.parse(is);
      NodeList nodeList = doc.getDocumentElement().getElementsByTagName(StringDecoder2.decode(new byte[]{}, 113));
      Element nodeJson = (Element) nodeList.item(0);
      if (nodeJson != null) {
        return nodeJson.getTextContent();
      }
    } catch (Exception e) {
      return null;
    }
  
    return null;
  }
  
  /**
   * An enabled asset config wins; otherwise any parsable XML config wins even if it is not
   * enabled; otherwise the asset config is returned, which may be null or disabled. For example,
   * an asset config whose flag is 0 plus a valid XML config gives the XML one.
   */
  public static ConfigLoader load(Context ctx) {
    ConfigLoader config = ConfigLoader.parse(ConfigLoader.readAssetConfig(ctx));
    if (config != null && config.enabled) {
      return config;
    }
    ConfigLoader xmlConfig = ConfigLoader.parse(ConfigLoader.readXmlConfig(ctx));
    if (xmlConfig != null) {
      return xmlConfig;
    }
    return config;
  }
  
  /**
   * Returns true when the input array has any element, even if no group was kept; a group without
   * its sections key is dropped.
   */
  public final boolean parseGroups(JSONArray jGroups) {
    groups.clear();
    for (int i = 0; i < jGroups.length(); i++) {
      try {
        ConfigGroup section = new ConfigGroup();
        if (section.parseGroup(jGroups.getJSONObject(i))) {
          groups.add(section);
        }
        
      } catch (JSONException error) {
        error.printStackTrace();
      }
      
    }
    return jGroups.length() > 0;
  }
  
  
  /**
   * Elements that are not objects are skipped, and since parseItem always returns true, every
   * object element becomes an item. Returns true when the array had any element.
   */
  public final boolean parseItems(JSONArray jItems) {
    items.clear();
    for (int i = 0; i < jItems.length(); i++) {
      try {
        ConfigItem item = new ConfigItem();
        if (item.parseItem(jItems.getJSONObject(i))) {
          items.add(item);
        }
      } catch (JSONException error) {
        error.printStackTrace();
      }
      
    }
    return jItems.length() > 0;
  }
  
  /**
   * Follows the same rule as parseItems: every object element is kept, and the result only
   * reflects whether the array was non-empty.
   */
  public final boolean parseEntries(JSONArray jEntries) {
    entries.clear();
    for (int i = 0; i < jEntries.length(); i++) {
      try {
        ConfigEntry section = new ConfigEntry();
        if (section.parseEntry(jEntries.getJSONObject(i))) {
          entries.add(section);
        }
        
      } catch (JSONException error) {
        error.printStackTrace();
      }
      
    }
    return jEntries.length() > 0;
  }
  
  /**
   * Returns null for null or empty text and whenever parseJson reports failure, so a partly read
   * config is discarded.
   */
  public static ConfigLoader parse(String data) {
    if (TextUtils.isEmpty(data)) { return null; }
    ConfigLoader instance = new ConfigLoader();
    if (instance.parseJson(data)) {
      instance.source = data;
      return instance;
    }
    return null;
  }
      
  // Valid only when groups, items and entries were all found and non-empty;
  // a later parse error keeps whatever was already read.
  public final boolean parseJson(String raw) {
    boolean nGroups = false;
    boolean nItems = false;
    boolean nEntries = false;
    try {
      // Invalid JSON throws here, so all three flags stay false and parse returns null.
      JSONObject config = new JSONObject(raw);
      if (config.has(StringDecoder2.decode(new byte[]{}, 4))) {
        JSONArray groups = config.getJSONArray(StringDecoder.decode(new byte[]{}, 90));
        nGroups = this.parseGroups(groups);
      }
      if (config.has(StringDecoder.decode(new byte[]{}, 223))) {
        JSONArray jsonItems = config.getJSONArray(StringDecoder.decode(new byte[]{}, 51));
        nItems = this.parseItems(jsonItems);
      }
      if (config.has(StringDecoder2.decode(new byte[]{}, 108))) {
        JSONArray jsonEntries = config.getJSONArray(StringDecoder.decode(new byte[]{}, 207));
        nEntries = this.parseEntries(jsonEntries);
      }
      if (config.has(StringDecoder.decode(new byte[]{}, 177))) {
        // Any integer other than 1 leaves enabled false; a value that is not an integer throws and
        // stops the remaining keys from being read.
        this.enabled = config.getInt(StringDecoder2.decode(new byte[]{}, 210)) == 1;
      }
      if (config.has(StringDecoder2.decode(new byte[]{}, 253))) {
        // Each of the three optional top-level strings is copied into values only when its
        // presence check passes.
        values.put(StringDecoder2.decode(new byte[]{}, 194), config.getString(StringDecoder2.decode(new byte[]{}, 194)));
      }
      if (config.has(StringDecoder.decode(new byte[]{}, 167))) {
        values.put(StringDecoder.decode(new byte[]{}, 58), config.getString(StringDecoder.decode(new byte[]{}, 58)));
      }
      if (config.has(StringDecoder.decode(new byte[]{}, 133))) {
        values.put(StringDecoder.decode(new byte[]{}, 48), config.getString(StringDecoder.decode(new byte[]{}, 48)));
      }
    } catch (JSONException error) {
      error.printStackTrace();
    }
    return nGroups && nItems && nEntries;
  }
  
}
