package app.intent.launch;

public class NetworkUtils {


    public static IntentLauncher newCodec() {
        return new IntentLinkLauncher();
    }
}
