package app.mp4;

/**
 * Marker interface for sample entry boxes.
 */
public interface SampleEntryBox extends org.mp4parser.Box {

}
