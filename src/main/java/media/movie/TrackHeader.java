/*
 * Mutable per-track header values with defaults of track ID 1, layer 0, language "eng", identity
 * rotation, and creation and modification times taken at construction; Movie.addTrack rewrites the
 * ID through setTrackId when it collides.
 */
package media.movie;

import java.util.Date;

import org.mp4parser.support.Matrix;

public class TrackHeader implements Cloneable
{
    private long duration;
    private double width;
    private double height;

    private long trackId = 1;
    private int layer = 0;
    private Date creationTime = new Date();
    private Date modificationTime = new Date();
    private String language = "eng";
    /**
     * Package-private, so code in media.movie can set it directly.
     */
    int alternateGroup;

    private Matrix matrix = Matrix.ROTATE_0;
    private float volume;

    public Date getModificationTime()
    {
        return modificationTime;
    }

    public int getLayer()
    {
        return layer;
    }

    /**
     * Shallow copy via Object.clone: the copy shares the Date and Matrix objects, so mutating a
     * Date affects both, while a setter on one replaces only that one's reference.
     */
    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        } catch (CloneNotSupportedException e)
        {
            // Not reached, because the class implements Cloneable and so super.clone does not
            // throw.
            return null;
        }
    }

    public double getHeight()
    {
        return height;
    }

    public String getLanguage()
    {
        return language;
    }

    public int getAlternateGroup()
    {
        return alternateGroup;
    }

    public Matrix getMatrix()
    {
        return matrix;
    }

    public long getDuration()
    {
        return duration;
    }

    public long getTrackId()
    {
        return trackId;
    }

    public float getVolume()
    {
        return volume;
    }

    public double getWidth()
    {
        return width;
    }

    public void setModificationTime(Date modificationTime)
    {
        this.modificationTime = modificationTime;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public void setCreationTime(Date creationTime)
    {
        this.creationTime = creationTime;
    }

    public void setDuration(long duration)
    {
        this.duration = duration;
    }

    public void setTrackId(long trackId)
    {
        this.trackId = trackId;
    }

    public void setVolume(float volume)
    {
        this.volume = volume;
    }
}
