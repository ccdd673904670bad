/*
 * Marker interface that adds no members to those inherited from ActivityHost.
 */
package ad.nativeads;

public interface AdListener extends ActivityHost {


}
