/*
 * An empty interface that declares no methods and no constants.
 */
package app.download;

public interface InstallCallbackTag {
}
