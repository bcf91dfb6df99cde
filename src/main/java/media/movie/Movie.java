/*
 * Holds an ordered list of tracks and keeps their track IDs distinct: addTrack looks up the
 * incoming ID and, on a clash, rewrites the track's header to one above the highest ID present.
 */
package media.movie;

import java.util.LinkedList;
import java.util.List;

import org.mp4parser.support.Matrix;

public class Movie
{
    List<Track> tracks;
    private Matrix matrix = Matrix.ROTATE_0;

    public Movie()
    {
        tracks = new LinkedList<Track>();
    }

    public void addTrack(Track track)
    {
        // A clash changes the caller's track header in place; with IDs 1 and 3 present, an
        // incoming ID 1 becomes 4.
        if (getTrackById(track.getTrackHeader().getTrackId()) != null)
        {
            track.getTrackHeader().setTrackId(getNextTrackId());
        }
        tracks.add(track);

    }

    public Matrix getMatrix()
    {
        return matrix;
    }

    public long getNextTrackId()
    {
        long maxTrackId = 0;
        for (Track track : tracks)
        {
            if (maxTrackId < track.getTrackHeader().getTrackId())
            {
                maxTrackId = track.getTrackHeader().getTrackId();
            }
        }
        // An empty movie yields 1.
        return maxTrackId + 1;
    }

    public Track getTrackById(long trackId)
    {
        for (Track track : tracks)
        {
            if (track.getTrackHeader().getTrackId() == trackId)
            {
                return track;
            }
        }

        return null;
    }

    public List<Track> getTracks()
    {
        return tracks;
    }


    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Movie{ ");
        for (Track t : tracks)
        {
            // Produces text such as "Movie{ track_1 (x) track_2 (y) }", where x and y are what
            // getHandler returns.
            sb.append("track_").append(t.getTrackHeader().getTrackId()).append(" (").append(t.getHandler()).append(") ");
        }
        sb.append('}');
        return sb.toString();
    }
}
