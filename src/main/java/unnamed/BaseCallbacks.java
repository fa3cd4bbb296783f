/*
 * Joins PrimaryCallbacks and SecondaryCallbacks under one abstract base type.
 */
package unnamed;

public abstract class BaseCallbacks implements PrimaryCallbacks, SecondaryCallbacks {
}
