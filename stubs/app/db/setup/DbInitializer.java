// Stand-in for the database module of the outside game SDK that the page asks to open (openDB). No such module
// ships here: there is nothing to open.
package app.db.setup;

import android.content.Context;

public class DbInitializer {
    public static void initialize(Context context) {
    }
}
