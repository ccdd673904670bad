/*
 * Maps short string keys to resource ids, pixel sizes, screen extents and yes/no answers; each
 * method is a separate lookup, and the class holds no fields, so calls share no state and can come
 * in any order. Every method first turns the key into a small index by switching on key.hashCode()
 * and confirming with equals against a decoded candidate, so a key that matches nothing leaves the
 * index at -1. A second step then maps that index, often in pairs or ranges, to one of four
 * things: a decoded name resolved by ResourceIds.getResourceIdSix, a dp value converted by
 * BitmapUtils.dpToPx and doubled, a DeviceUtils screen extent, or a boolean.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.device.DeviceUtils;
import app.util.net.BitmapUtils;
import crypt.strings.StringDecoder;
import crypt.strings.StringDecoder2;

public class ScreenSizeTable {

    /**
     * Returns a resource id for a width key. TextUtils.isEmpty is true for both null and "", so
     * either one returns the id of a separate decoded name before any hashing happens, and
     * hashCode() is never called on null.
     */
    public static int mapWidthKeyToCode(String key) {
        if (TextUtils.isEmpty(key)) {
            return ResourceIds.getResourceIdSix(StringDecoder2.decode(new byte[]{}, 108));
        }
        // Stays -1 unless both the hash case and the equals check succeed; the equals is needed
        // because two different strings can share a hash code, so a hash hit alone proves nothing.
        int index = -1;
        // Hash case labels here come in runs of consecutive values; each case only narrows the
        // search, and the equals against a decoded candidate is what actually sets the index.
        switch (key.hashCode()) {
            case -791633791:
                if (key.equals(StringDecoder.decode(new byte[]{}, 9))) {
                    index = 0;
                }
                break;
            case -791633790:
                if (key.equals(StringDecoder.decode(new byte[]{}, 178))) {
                    index = 1;
                }
                break;
            case 1733928083:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 190))) {
                    index = 2;
                }
                break;
            case 1733928084:
                if (key.equals(StringDecoder.decode(new byte[]{}, 121))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        String keyName;
        // Indices 0 and 1 take the else branch; indices 2 and 3 and an unmatched -1 all land here
        // and share one name, so this method has just two non-empty outcomes.
        if (index != 0 && index != 1) {
            keyName = StringDecoder2.decode(new byte[]{}, 177);
        } else {
            keyName = StringDecoder2.decode(new byte[]{}, 65);
        }
        // Branches only choose a name, and the name is resolved to an id in this one place, so a
        // new branch needs only to assign keyName.
        return ResourceIds.getResourceIdSix(keyName);
    }

    /**
     * Returns a resource id for a height key by sorting sixteen candidates into four outcomes. The
     * indices are assigned out of hash order (the 1733928082 case sets 0 while 1733928081 sets
     * 15), so the index value, not the position of the case, decides the outcome.
     */
    public static int mapHeightKeyToCode(String key) {
        if (TextUtils.isEmpty(key)) {
            return ResourceIds.getResourceIdSix(StringDecoder.decode(new byte[]{}, 101));
        }
        int index = -1;
        switch (key.hashCode()) {
            case -791633793:
                if (key.equals(StringDecoder.decode(new byte[]{}, 47))) {
                    index = 1;
                }
                break;
            case -791633792:
                if (key.equals(StringDecoder.decode(new byte[]{}, 164))) {
                    index = 2;
                }
                break;
            case -791633791:
                if (key.equals(StringDecoder.decode(new byte[]{}, 77))) {
                    index = 5;
                }
                break;
            case -791633790:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 4))) {
                    index = 6;
                }
                break;
            case -791633789:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 13))) {
                    index = 11;
                }
                break;
            case -791633788:
                if (key.equals(StringDecoder.decode(new byte[]{}, 172))) {
                    index = 12;
                }
                break;
            case -791633787:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 185))) {
                    index = 13;
                }
                break;
            case -791633786:
                if (key.equals(StringDecoder.decode(new byte[]{}, 197))) {
                    index = 14;
                }
                break;
            case 1733928081:
                if (key.equals(StringDecoder.decode(new byte[]{}, 37))) {
                    index = 15;
                }
                break;
            case 1733928082:
                if (key.equals(StringDecoder.decode(new byte[]{}, 93))) {
                    index = 0;
                }
                break;
            case 1733928083:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 239))) {
                    index = 3;
                }
                break;
            case 1733928084:
                if (key.equals(StringDecoder.decode(new byte[]{}, 10))) {
                    index = 4;
                }
                break;
            case 1733928085:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 6))) {
                    index = 7;
                }
                break;
            case 1733928086:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 179))) {
                    index = 8;
                }
                break;
            case 1733928087:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 215))) {
                    index = 9;
                }
                break;
            case 1733928088:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 198))) {
                    index = 10;
                }
                break;
            default:
                break;
        }
        // Indices 0, 1 and 2 each get their own name, and 3 through 14 share one name. Index 15
        // has no case here, so it falls to default together with unmatched keys. For example, a
        // key that matches the 1733928081 case sets index 15 and gets the default name.
        String keyName;
        switch (index) {
            case 0:
                keyName = StringDecoder.decode(new byte[]{}, 219);
                break;
            case 1:
                keyName = StringDecoder2.decode(new byte[]{}, 73);
                break;
            case 2:
                keyName = StringDecoder2.decode(new byte[]{}, 161);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                keyName = StringDecoder2.decode(new byte[]{}, 139);
                break;
            default:
                keyName = StringDecoder2.decode(new byte[]{}, 207);
                break;
        }
        return ResourceIds.getResourceIdSix(keyName);
    }

    // Raises one side to its minimum and derives the other side at a 9/16 ratio; returns {width, height}.
    public static int[] getSixteenByNineSize(String key, int width, int height) {
        // There is no empty guard in this method, so a null key throws NullPointerException at
        // key.hashCode(); callers must pass a non-null key.
        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 53))) {
                    index = 2;
                }
                break;
            case -791633788:
                if (key.equals(StringDecoder.decode(new byte[]{}, 10))) {
                    index = 3;
                }
                break;
            case -791633787:
                if (key.equals(StringDecoder.decode(new byte[]{}, 65))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 115))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (key.equals(StringDecoder.decode(new byte[]{}, 82))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (key.equals(StringDecoder.decode(new byte[]{}, 111))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 91))) {
                    index = 4;
                }
                break;
            case 1733928088:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 113))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        // Worked examples: in the index 0–3 branch, width 400 is raised to 650 and height becomes
        // 650*9/16 = 365, because integer division drops the .625. For index 4 or 5, height 500 is
        // raised to 650 and width becomes 365. Indices 6, 7 and unmatched keys use a floor of
        // 1000, so height 800 becomes 1000 and width becomes 9000/16 = 562. A side already above
        // its floor is kept, e.g. width 1280 gives height 720.
        if (index != 0 && index != 1 && index != 2 && index != 3) {
            if (index != 4 && index != 5) {
                if (height < 1000) {
                    height = 1000;
                }
            } else if (height < 650) {
                height = 650;
            }
            // The incoming width is discarded in this branch, just as the incoming height is
            // discarded in the other branch. Multiplying before dividing keeps precision, and the
            // product stays within int for sides up to about 238 million.
            width = height * 9 / 16;
        } else {
            if (width < 650) {
                width = 650;
            }
            height = width * 9 / 16;
        }
        return new int[]{width, height};
    }

    /**
     * Returns true only for a non-empty key that matches none of five candidates, and false for a
     * match. An empty or null key returns false, so it is treated like a listed key even though it
     * matches nothing.
     */
    public static boolean isUnlistedKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        int index = -1;
        switch (key.hashCode()) {
            case -336959851:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 14))) {
                    index = 0;
                }
                break;
            case -336959850:
                if (key.equals(StringDecoder.decode(new byte[]{}, 175))) {
                    index = 1;
                }
                break;
            case -336959849:
                if (key.equals(StringDecoder.decode(new byte[]{}, 160))) {
                    index = 2;
                }
                break;
            case -336959848:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 73))) {
                    index = 3;
                }
                break;
            case -336959847:
                if (key.equals(StringDecoder.decode(new byte[]{}, 134))) {
                    index = 4;
                }
                break;
            default:
                break;
        }
        // Only the sign of the index matters here; the distinct values 0–4 record which candidate
        // matched but do not change the result.
        return index < 0;
    }

    /**
     * Returns a pixel size for a key. Eight candidates fall into four pairs, and each pair yields
     * dpToPx of a fixed dp value multiplied by two. Empty, null and unmatched keys all return 0,
     * so a caller cannot tell them apart from the result.
     */
    public static int getDimensionForKey(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 192))) {
                    index = 0;
                }
                break;
            case -791633788:
                if (key.equals(StringDecoder.decode(new byte[]{}, 143))) {
                    index = 1;
                }
                break;
            case -791633787:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 211))) {
                    index = 2;
                }
                break;
            case -791633786:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 75))) {
                    index = 3;
                }
                break;
            case 1733928085:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 62))) {
                    index = 4;
                }
                break;
            case 1733928086:
                if (key.equals(StringDecoder.decode(new byte[]{}, 91))) {
                    index = 5;
                }
                break;
            case 1733928087:
                if (key.equals(StringDecoder.decode(new byte[]{}, 96))) {
                    index = 6;
                }
                break;
            case 1733928088:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 182))) {
                    index = 7;
                }
                break;
            default:
                break;
        }
        // Doubling happens after the conversion, so any rounding inside dpToPx is doubled as well;
        // for instance, a dpToPx result of 36 for 12 dp makes indices 6 and 7 return 72. Sizes
        // shrink as the index grows, from 295 dp for 0/1 to 12 dp for 6/7.
        switch (index) {
            case 0:
            case 1:
                return BitmapUtils.dpToPx(context, 295) * 2;
            case 2:
            case 3:
                return BitmapUtils.dpToPx(context, 190) * 2;
            case 4:
            case 5:
                return BitmapUtils.dpToPx(context, 60) * 2;
            case 6:
            case 7:
                return BitmapUtils.dpToPx(context, 12) * 2;
            default:
                return 0;
        }
    }

    /**
     * Chooses the larger or smaller screen extent from DeviceUtils based on which of eight
     * candidates the key matches. There is no empty guard, so a null key throws
     * NullPointerException from hashCode().
     */
    public static int getScreenSizeForKey(Context context, String key) {
        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(StringDecoder.decode(new byte[]{}, 46))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 7))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 44))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 107))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (key.equals(StringDecoder.decode(new byte[]{}, 117))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (key.equals(StringDecoder.decode(new byte[]{}, 50))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (key.equals(StringDecoder.decode(new byte[]{}, 227))) {
                    index = 2;
                }
                break;
            case 1733928088:
                if (key.equals(StringDecoder.decode(new byte[]{}, 177))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        // Indices 0–3 (the 1733928085 to 1733928088 hash cases) return the maximum extent. Indices
        // 4–7 and any unmatched key return the minimum, so an unknown key still gets a real size
        // and never an error.
        if (index != 0 && index != 1 && index != 2 && index != 3) {
            return DeviceUtils.getMinScreenSize(context);
        }
        return DeviceUtils.getMaxScreenSize(context);
    }

    /**
     * Returns a resource id for a spacing key from five candidates. An empty or null key returns
     * its own decoded name's id before hashing.
     */
    public static int mapSpacingKeyToCode(String key) {
        if (TextUtils.isEmpty(key)) {
            return ResourceIds.getResourceIdSix(StringDecoder2.decode(new byte[]{}, 101));
        }
        int index = -1;
        // The numbering does not follow hash order: the lowest case, -336959851, sets index 4
        // while the next one sets 0. Read the index assignments, not the case order, when working
        // out the outcome.
        switch (key.hashCode()) {
            case -336959851:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 37))) {
                    index = 4;
                }
                break;
            case -336959850:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 85))) {
                    index = 0;
                }
                break;
            case -336959849:
                if (key.equals(StringDecoder.decode(new byte[]{}, 133))) {
                    index = 1;
                }
                break;
            case -336959848:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 235))) {
                    index = 3;
                }
                break;
            case -336959847:
                if (key.equals(StringDecoder.decode(new byte[]{}, 171))) {
                    index = 2;
                }
                break;
            default:
                break;
        }
        // Index 0 and index 3 each get their own name, and 1 and 2 share one. Index 4 has no
        // branch of its own, so it shares the final name with unmatched keys.
        String keyName;
        if (index == 0) {
            keyName = StringDecoder2.decode(new byte[]{}, 236);
        } else if (index == 1 || index == 2) {
            keyName = StringDecoder2.decode(new byte[]{}, 247);
        } else if (index == 3) {
            keyName = StringDecoder2.decode(new byte[]{}, 186);
        } else {
            keyName = StringDecoder2.decode(new byte[]{}, 127);
        }
        return ResourceIds.getResourceIdSix(keyName);
    }

    /**
     * Follows the same pattern as isUnlistedKey, but over sixteen candidates in two runs of
     * consecutive hash values. It is true only for a non-empty key that matches none of them, and
     * false for empty or null keys.
     */
    public static boolean isUnknownLayoutKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        int index = -1;
        switch (key.hashCode()) {
            case -791633793:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 184))) {
                    index = 0;
                }
                break;
            case -791633792:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 152))) {
                    index = 1;
                }
                break;
            case -791633791:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 74))) {
                    index = 2;
                }
                break;
            case -791633790:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 90))) {
                    index = 3;
                }
                break;
            case -791633789:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 34))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 83))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (key.equals(StringDecoder.decode(new byte[]{}, 169))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 226))) {
                    index = 7;
                }
                break;
            case 1733928081:
                if (key.equals(StringDecoder.decode(new byte[]{}, 44))) {
                    index = 8;
                }
                break;
            case 1733928082:
                if (key.equals(StringDecoder.decode(new byte[]{}, 115))) {
                    index = 9;
                }
                break;
            case 1733928083:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 75))) {
                    index = 10;
                }
                break;
            case 1733928084:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 79))) {
                    index = 11;
                }
                break;
            case 1733928085:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 105))) {
                    index = 12;
                }
                break;
            case 1733928086:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 208))) {
                    index = 13;
                }
                break;
            case 1733928087:
                if (key.equals(StringDecoder.decode(new byte[]{}, 152))) {
                    index = 14;
                }
                break;
            case 1733928088:
                if (key.equals(StringDecoder.decode(new byte[]{}, 185))) {
                    index = 15;
                }
                break;
            default:
                break;
        }
        // Any match, whatever its index, yields false; the result reports only whether the key
        // fell through every case.
        return index < 0;
    }

    /**
     * Returns a resource id for a label key. The index assignment interleaves the two hash runs:
     * the 1733928085–1733928088 cases give the even indices 0, 2, 4 and 6, and the -791633789 to
     * -791633786 cases give the odd indices 1, 3, 5 and 7. Each pair in the second switch
     * therefore joins one key from each run.
     */
    public static int mapLabelKeyToCode(String key) {
        if (TextUtils.isEmpty(key)) {
            return ResourceIds.getResourceIdSix(StringDecoder.decode(new byte[]{}, 77));
        }
        int index = -1;
        switch (key.hashCode()) {
            case -791633793:
                if (key.equals(StringDecoder.decode(new byte[]{}, 56))) {
                    index = 10;
                }
                break;
            case -791633792:
                if (key.equals(StringDecoder.decode(new byte[]{}, 78))) {
                    index = 11;
                }
                break;
            case -791633791:
                if (key.equals(StringDecoder.decode(new byte[]{}, 151))) {
                    index = 14;
                }
                break;
            case -791633790:
                if (key.equals(StringDecoder.decode(new byte[]{}, 36))) {
                    index = 15;
                }
                break;
            case -791633789:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 171))) {
                    index = 1;
                }
                break;
            case -791633788:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 63))) {
                    index = 3;
                }
                break;
            case -791633787:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 176))) {
                    index = 5;
                }
                break;
            case -791633786:
                if (key.equals(StringDecoder.decode(new byte[]{}, 205))) {
                    index = 7;
                }
                break;
            case 1733928081:
                if (key.equals(StringDecoder.decode(new byte[]{}, 177))) {
                    index = 8;
                }
                break;
            case 1733928082:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 187))) {
                    index = 9;
                }
                break;
            case 1733928083:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 160))) {
                    index = 12;
                }
                break;
            case 1733928084:
                if (key.equals(StringDecoder.decode(new byte[]{}, 11))) {
                    index = 13;
                }
                break;
            case 1733928085:
                if (key.equals(StringDecoder.decode(new byte[]{}, 218))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (key.equals(StringDecoder.decode(new byte[]{}, 119))) {
                    index = 2;
                }
                break;
            case 1733928087:
                if (key.equals(StringDecoder.decode(new byte[]{}, 44))) {
                    index = 4;
                }
                break;
            case 1733928088:
                if (key.equals(StringDecoder.decode(new byte[]{}, 236))) {
                    index = 6;
                }
                break;
            default:
                break;
        }
        // Indices 8–15, set by the -791633793 to -791633790 and 1733928081 to 1733928084 cases,
        // have no case here. They share the default name with unmatched keys, so only eight of the
        // sixteen candidates choose a distinct name.
        String keyName;
        switch (index) {
            case 0:
            case 1:
                keyName = StringDecoder2.decode(new byte[]{}, 70);
                break;
            case 2:
            case 3:
                keyName = StringDecoder2.decode(new byte[]{}, 188);
                break;
            case 4:
            case 5:
                keyName = StringDecoder2.decode(new byte[]{}, 69);
                break;
            case 6:
            case 7:
                keyName = StringDecoder2.decode(new byte[]{}, 198);
                break;
            default:
                keyName = StringDecoder2.decode(new byte[]{}, 95);
                break;
        }
        return ResourceIds.getResourceIdSix(keyName);
    }

    /**
     * Returns true when a non-empty key matches none of six candidates, which form two runs of
     * three consecutive hash values. An empty or null key returns false.
     */
    public static boolean isOtherOrientationKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        int index = -1;
        switch (key.hashCode()) {
            case -158236773:
                if (key.equals(StringDecoder.decode(new byte[]{}, 229))) {
                    index = 0;
                }
                break;
            case -158236772:
                if (key.equals(StringDecoder.decode(new byte[]{}, 61))) {
                    index = 1;
                }
                break;
            case -158236771:
                if (key.equals(StringDecoder.decode(new byte[]{}, 147))) {
                    index = 2;
                }
                break;
            case 543108269:
                if (key.equals(StringDecoder.decode(new byte[]{}, 134))) {
                    index = 3;
                }
                break;
            case 543108270:
                if (key.equals(StringDecoder.decode(new byte[]{}, 169))) {
                    index = 4;
                }
                break;
            case 543108271:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 96))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        return index < 0;
    }

    /**
     * Makes the reverse choice to getScreenSizeForKey: indices 0–3 return the minimum extent, and
     * all other keys return the maximum. There is no empty guard, so a null key throws
     * NullPointerException at hashCode().
     */
    public static int getNavigationBarSizeFor(Context context, String key) {
        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 206))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (key.equals(StringDecoder.decode(new byte[]{}, 206))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (key.equals(StringDecoder.decode(new byte[]{}, 233))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (key.equals(StringDecoder.decode(new byte[]{}, 110))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 131))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 57))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 91))) {
                    index = 2;
                }
                break;
            case 1733928088:
                if (key.equals(StringDecoder.decode(new byte[]{}, 214))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        // Unmatched keys take this branch, so an unknown key returns the full maximum extent
        // rather than 0 or an error.
        if (index != 0 && index != 1 && index != 2 && index != 3) {
            return DeviceUtils.getMaxScreenSize(context);
        }
        return DeviceUtils.getMinScreenSize(context);
    }

    /**
     * Returns a pixel padding for a key. Four pairs map to 10, 60, 177 and 270 dp, each converted
     * by dpToPx and doubled. Empty, null and unmatched keys return 0.
     */
    public static int getPaddingForKey(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(StringDecoder.decode(new byte[]{}, 186))) {
                    index = 0;
                }
                break;
            case -791633788:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 3))) {
                    index = 1;
                }
                break;
            case -791633787:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 70))) {
                    index = 2;
                }
                break;
            case -791633786:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 114))) {
                    index = 3;
                }
                break;
            case 1733928085:
                if (key.equals(StringDecoder.decode(new byte[]{}, 40))) {
                    index = 4;
                }
                break;
            case 1733928086:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 93))) {
                    index = 5;
                }
                break;
            case 1733928087:
                if (key.equals(StringDecoder.decode(new byte[]{}, 147))) {
                    index = 6;
                }
                break;
            case 1733928088:
                if (key.equals(StringDecoder.decode(new byte[]{}, 175))) {
                    index = 7;
                }
                break;
            default:
                break;
        }
        // Padding grows with the index, the opposite of getDimensionForKey, where sizes shrink. As
        // an example, a dpToPx result of 30 for 10 dp makes indices 0 and 1 return 60.
        switch (index) {
            case 0:
            case 1:
                return BitmapUtils.dpToPx(context, 10) * 2;
            case 2:
            case 3:
                return BitmapUtils.dpToPx(context, 60) * 2;
            case 4:
            case 5:
                return BitmapUtils.dpToPx(context, 177) * 2;
            case 6:
            case 7:
                return BitmapUtils.dpToPx(context, 270) * 2;
            default:
                return 0;
        }
    }

    /**
     * Returns a resource id for an orientation key from six candidates, using the same two hash
     * runs as isOtherOrientationKey. An empty or null key returns its own decoded name's id before
     * hashing.
     */
    public static int mapOrientationKeyToCode(String key) {
        if (TextUtils.isEmpty(key)) {
            return ResourceIds.getResourceIdSix(StringDecoder2.decode(new byte[]{}, 106));
        }
        int index = -1;
        switch (key.hashCode()) {
            case -158236773:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 159))) {
                    index = 0;
                }
                break;
            case -158236772:
                if (key.equals(StringDecoder.decode(new byte[]{}, 102))) {
                    index = 1;
                }
                break;
            case -158236771:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 180))) {
                    index = 2;
                }
                break;
            case 543108269:
                if (key.equals(StringDecoder.decode(new byte[]{}, 56))) {
                    index = 3;
                }
                break;
            case 543108270:
                if (key.equals(StringDecoder.decode(new byte[]{}, 101))) {
                    index = 4;
                }
                break;
            case 543108271:
                if (key.equals(StringDecoder.decode(new byte[]{}, 185))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        String keyName;
        // Indices 0 and 1 share a name and index 2 has its own. Indices 3, 4 and 5 fall into the
        // last branch with unmatched keys, so only the -158236773 to -158236771 run can pick
        // anything other than the fallback name.
        if (index == 0 || index == 1) {
            keyName = StringDecoder2.decode(new byte[]{}, 154);
        } else if (index == 2) {
            keyName = StringDecoder2.decode(new byte[]{}, 250);
        } else {
            keyName = StringDecoder2.decode(new byte[]{}, 43);
        }
        return ResourceIds.getResourceIdSix(keyName);
    }
}
