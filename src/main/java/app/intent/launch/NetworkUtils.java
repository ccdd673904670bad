package app.intent.launch;

public class NetworkUtils {


    public static IntentLauncher newLauncher() {
        return new IntentLinkLauncher();
    }
}
