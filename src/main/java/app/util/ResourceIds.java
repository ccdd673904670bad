/*
 * Resolves resource names to integer ids at run time through Resources.getIdentifier in the
 * application's own package, using the context from AppGlobals. Each public getter fixes the
 * resource type string and forwards the name, and several getters share a type.
 * Resources.getIdentifier returns 0 when no resource matches.
 */
package app.util;

import android.content.Context;

import decoder.runtime.core.strings.table.StringDecoder2;
import decoder.runtime.core.strings.table.StringTable;

public class ResourceIds {

    public static int getResourceIdOne(final String id) {
        return getIdentifier(StringTable.get(new byte[]{}, 193), id);
    }

    public static int getResourceIdTwo(final String id) {
        return getIdentifier(StringDecoder2.decode(new byte[]{}, 91), id);
    }

    public static int getResourceIdThree(final String id) {
        return getIdentifier(StringDecoder2.decode(new byte[]{}, 183), id);
    }

    public static int getAnimId(final String id) {
        return getIdentifier(StringTable.get(new byte[]{}, 156), id);
    }

    /**
     * Passes the same type string as getAnimId, so both return the same id for the same name.
     */
    public static int getResourceIdFive(final String id) {
        return getIdentifier(StringTable.get(new byte[]{}, 156), id);
    }

    /**
     * Looks up the resource named id2 of resource type id in the application's package
     */
    public static int getIdentifier(final String id, final String id2) {
        final Context mainContext = AppGlobals.getContext();
        // getIdentifier takes the name first and the type second, the reverse of this method's
        // parameters.
        return mainContext.getResources().getIdentifier(id2, id, mainContext.getPackageName());
    }

    public static int getResourceIdSix(final String id) {
        return getIdentifier(StringDecoder2.decode(new byte[]{}, 70), id);
    }

    /**
     * getViewId and getId both resolve through the same type as getResourceIdOne.
     */
    public static int getViewId(final String id) {
        return getResourceIdOne(id);
    }

    public static int getId(final String id) {
        return getResourceIdOne(id);
    }

    public static int getDrawableId(final String id) {
        return getResourceIdThree(id);
    }

    public static int getLayoutId(final String id) {
        return getResourceIdSix(id);
    }
}
