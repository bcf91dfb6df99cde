/*
 * Empty interface extending Serializable, so every implementing type is serializable.
 */
package app.serial;

import java.io.Serializable;

public interface SerializableMarkerB extends Serializable {
}
