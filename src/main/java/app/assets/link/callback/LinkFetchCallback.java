package app.assets.link.callback;

/** The callback that the mini-game link fetcher takes when it starts. */
public interface LinkFetchCallback {
}
