/*
 * Holds a string map parsed by SpUtils and reads entries by key. A missing key, and any read
 * before a successful parse, give an empty string instead of null. parseAndStore keeps a new map
 * only if it contains one required key.
 */
package ad.nativeads;

import app.assets.zip.SpUtils;
import app.util.text.codec.impl.StringDecoder;
import app.util.text.codec.impl.StringDecoder2;

import java.util.HashMap;

/**
 * 原生广告数据信息
 *
 */
public class NativeAdData {

    public HashMap<String,String> values = null;
    public String getPrimaryValue(){
        return getValue(StringDecoder2.decode(new byte[]{},196));
    }

    public String getValue(String key){
           String val = values!=null?values.get(key):null;
           return val==null?"" :val;
    }


    public String getSecondaryValue(){
        return  getValue(StringDecoder.decode(new byte[]{},127));
    }


    public boolean parseAndStore(String data){

        HashMap<String,String> map =   SpUtils.parseStringMap(data);
        // On failure the previous map stays in place, so earlier values remain readable.
        if(map.containsKey(StringDecoder.decode(new byte[]{},241))){
            values = map;
            return true;
        }
        return false;
    }
}
