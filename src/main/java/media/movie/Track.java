/*
 * Contract for a media track: its header, sample description, per-sample durations and sizes as
 * arrays, sample lists, groups and metadata; it extends Closeable, so callers close it when done.
 */
package media.movie;

import java.io.Closeable;
import java.util.List;
import java.util.Map;

import org.mp4parser.boxes.iso14496.part12.SampleDescriptionBox;
import boxes.TrackMetaDataBox;

public interface Track  extends Closeable
{
    String getName();

    TrackHeader getTrackHeader();

    SampleDescriptionBox getSampleDescription();

    long[] getSampleDurations();

    long[] getSampleSizes();

    long getDuration();

    List getSamples();

    List getSampleOffsets();

    List getSampleDependencies();

    Map getSampleGroups();

    TrackMetaDataBox getTrackMetaData();

    String getHandler();

    List getSyncSamples();
}
