/*
 * Base class for the abstract ad callback classes in this package, providing abort by ad id.
 */
package app.ad.callback;

public class AdStub {
    public void abort(int adId) {
        throw null;
    }

}
