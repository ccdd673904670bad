package app.remote.config;

/** Starts the remote config: the client waits for the first ad result, then loads the config. */
public class RemoteConfigLoader {
    private static final RemoteConfigLoader INSTANCE = new RemoteConfigLoader();

    public static RemoteConfigLoader getInstance() {
        return INSTANCE;
    }

    public void start() {
        RemoteConfigClient.getInstance().registerListener();
    }
}
