/*
 * An empty abstract base that makes its subclasses Java-serializable.
 */
package app.share;

import java.io.Serializable;

public abstract class SerializableModel implements Serializable {
}
