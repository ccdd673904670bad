/*
 * Lazily creates one shared SessionState on first getInstance; createdAt starts at 0.
 */
package app.track.state;

public class SessionState {

    public static SessionState instance;

    public long createdAt = 0L;

    public static SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }

}
