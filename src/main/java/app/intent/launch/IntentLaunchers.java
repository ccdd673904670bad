/*
 * Gives each caller a new IntentLinkLauncher as its IntentLauncher.
 */
package app.intent.launch;

public class IntentLaunchers {


    public static IntentLauncher newLauncher() {
        return new IntentLinkLauncher();
    }
}
