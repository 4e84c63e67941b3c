/*
 * Abstract subclass of AdCallbacks that adds no members or behavior of its own.
 */
package unnamed;

public abstract class AbstractBaseTask extends AdCallbacks {
}
