package app.mp4;

import org.mp4parser.Box;

/**
 * Marker interface for sample entry boxes.
 */
public interface SampleEntryBox extends Box {

}
