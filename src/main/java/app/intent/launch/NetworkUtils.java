package app.intent.launch;

public class NetworkUtils {


    public static Placeholder newCodec() {
        return new IntentLinkLauncher();
    }
}
