/*
 * Keeps a single string setting in a static, shared PrefsStore; getSetting and setSetting both go
 * through it, with the store name and keys produced by StringDecoder.
 */
package app.device.info;

import app.util.PrefsStore;
import app.strings.StringDecoder;

public class PreferenceStore
{

    public static PrefsStore prefs = new PrefsStore(StringDecoder.decode(new byte[] {
  
    }, 201));

    
        public static String getSetting() {
    		return prefs.getString(StringDecoder.decode(new byte[] {
  
    }, 148), "");
    	}
    
    	public static void setSetting(String setting) {
    		prefs.putString(StringDecoder.decode(new byte[] {
  
    }, 251), setting);
    }
    
    
}
