/*
 * Empty marker interface: it declares no members.
 */
package app.feature.location;

public interface PlaceItem {
}
