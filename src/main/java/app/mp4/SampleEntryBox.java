package app.mp4;

/**
 * Marker interface for sample entry boxes.
 */
public interface SampleEntryBox extends w8.b_2 {

}
