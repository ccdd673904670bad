/*
 * Loads one configuration text from the app assets and answers key lookups from it. The asset path
 * comes from the MD5 hex of the app source (see getFilePath), and the text is Base64-decoded and
 * then split into lines of key/value pairs. Keys starting with the group prefix go into a nested
 * map under the most recent plain key (the section); every other pair goes into values and becomes
 * the new section. getInstance caches the first instance in a static field, so the first Context
 * decides which config is loaded and later calls ignore their argument.
 */
package app.assets.zip;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ConfigManager {
    /**
     * Set once by the first getInstance call and never reset afterwards.
     */
    public static ConfigManager instance;
    public static final String TAG = StringDecoder.decode(new byte[]{}, 104);
    public HashMap<String, String> values = new HashMap<String, String>();

    /**
     * Maps each section name to a raw HashMap of prefixed key to value, both stored as Strings.
     */
    public HashMap<String, HashMap> groups = new HashMap<String, HashMap>();

    /**
     * A null context gives "" without touching the assets.
     */
    public static String readConfigText(String url, Context context) {
        if(context==null){
            return "";
        }
        return AssetReader.readAssetText(url, context);
    }

    public static ConfigManager getInstance(Context context){
        if(instance==null){
            instance= new ConfigManager(context);
        }
        return instance;
    }
    public ConfigManager(Context context){
        String pathLogPrefix = StringDecoder2.decode(new byte[]{}, 153);
        Log2.debugTagged(TAG,pathLogPrefix+ ""+getFilePath(AppNameResolver.getSource(context)));
        String base64 = readConfigText(getFilePath(AppNameResolver.getSource(context)),context);
        // The asset text is itself Base64; the decoded bytes become a String in the platform
        // default charset.
        base64 = new String(Base64Codec.decode(base64));
        String section = "";
        // If the decoded text is empty, nothing is parsed and only a log line is written, so both
        // maps stay empty.
        if(!TextUtils.isEmpty(base64)){
            String bytesCharsetName = StringDecoder2.decode(new byte[]{}, 61);
            String readerCharsetName = StringDecoder2.decode(new byte[]{}, 120);
            // The text is turned back into bytes and wrapped in a reader only so that readLine can
            // split it into lines.
            BufferedReader bf = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(base64.getBytes(Charset.forName(bytesCharsetName))),Charset.forName(readerCharsetName)));
            try {
                // The loop keeps reading while the in-memory reader reports more input, so it
                // stops once every byte has been consumed.
                while(bf.ready())
                {
                    String line = bf.readLine();
                    if (!TextUtils.isEmpty(line)) {
                        String[] keypairs = line.split(StringDecoder.decode(new byte[]{}, 135));
                        // Only lines that split into exactly two parts are kept; a line with no
                        // separator, or with it twice, is dropped silently, and so is "key"
                        // followed by the separator with nothing after it, because split removes
                        // trailing empty parts.
                        if(keypairs!=null && keypairs.length==2){

                            // Entries with the group prefix belong to the last section read
                            String groupPrefix = StringDecoder.decode(new byte[]{}, 140);
                            // A prefixed key seen before any section fails this test, is stored as
                            // a plain value, and becomes the section itself.
                            if(keypairs[0].startsWith(groupPrefix) && !TextUtils.isEmpty(section)){

                                HashMap group = null;
                                if(!groups.containsKey(section)){

                                    group = new HashMap();
                                    groups.put(section,group);
                                }
                                else{

                                    group = groups.get(section);
                                }

                                // The key keeps its prefix, and a repeated key in the same section
                                // overwrites the earlier value.
                                group.put(keypairs[0],keypairs[1]);
                                continue;
                            }

                            // The section key and its value are stored with every match of the
                            // removal pattern stripped; a repeated key keeps the last value.
                            section = keypairs[0].replaceAll(StringDecoder.decode(new byte[]{}, 123), "");
                            String value = keypairs[1].replaceAll(StringDecoder2.decode(new byte[]{}, 177), "");
                            values.put(section, value);
                        }
                    }
                }
                String msg2 = StringDecoder2.decode(new byte[]{}, 48);
                Log2.debugTagged(ConfigManager.TAG, msg2+values.size());
            } catch (IOException e) {
            }
        }
        else{
            String msg = StringDecoder.decode(new byte[]{}, 12);
            Log2.debugTagged(TAG, msg);
        }
    }

    /**
     * Matches by substring, not equality: the first key in the group's HashMap iteration order
     * that contains key wins, and that order is unspecified. A missing group, an empty argument or
     * no match gives "".
     */
    public  String getGroupValue(String group,String key){

        if(TextUtils.isEmpty(group) || TextUtils.isEmpty(key)){

            return "";
        }

        if(!groups.containsKey(group)){

            return "";
        }
        String result = "";
        HashMap hashGroup = groups.get(group);
        for (Object name: hashGroup.keySet()){

            String keyname = name.toString();
            if (keyname.contains(key)){
                result = (String)hashGroup.get(keyname);
                break;
            }
        }
        return result;
    }

    /**
     * Falls back to returning the key itself when no value is stored for it.
     */
    public  String getString(String key){
        String result = key;
        if(values.containsKey(key)){
            result = values.get(key);
        }
        return result;
    }

    /**
     * Splits the 32-character hex digest into two one-character directories and a file name, e.g.
     * "ab12…" becomes "a/b/12…".
     */
    public final String getFilePath(String hash){
        String hashcode = Md5Util.digestHex(hash);
        return hashcode.substring(0,1) + File.separator + hashcode.substring(1,2)+ File.separator + hashcode.substring(2);
    }

    /**
     * With hasGroupHeader the key is looked up exactly. Otherwise it scans the stored names and
     * returns the value of the first one whose first two split parts equal the key's, e.g. key
     * parts [x, y, z] match name parts [x, y, w]. The key itself is returned when nothing matches.
     */
    public  String getProperty(String key,boolean hasGroupHeader){

        String msg = StringDecoder.decode(new byte[]{}, 45)+key+StringDecoder2.decode(new byte[]{}, 35)+hasGroupHeader;
        Log2.debugTagged(StringDecoder.decode(new byte[]{}, 126), msg);
        String property = key;
        if(hasGroupHeader){

            if(values.containsKey(key)){
                property = values.get(key);
            }
        }
        else{
            property = key;
            // Match the first two id parts of the key against the stored names
            for (String name: values.keySet()){

                if (name.contains(StringDecoder.decode(new byte[]{}, 91))&& key.contains(StringDecoder2.decode(new byte[]{}, 32))){
                    String info = StringDecoder2.decode(new byte[]{}, 53)+name;
                    Log2.debugTagged(StringDecoder.decode(new byte[]{}, 45), info);
                    String []ids1 = key.split(StringDecoder2.decode(new byte[]{}, 57));
                    String []ids2 = name.split( StringDecoder.decode(new byte[]{}, 126));
                    // Both length checks come before the index accesses, so keys or names with
                    // fewer than two parts are skipped instead of throwing.
                    if(ids1.length>=2 && ids2.length>=2 && ids1[0].equals(ids2[0]) && ids1[1].equals(ids2[1])){

                        property = values.get(name);
                        break;
                    }
               }
            }
        }

        return property;
    }
}
