package app.mp4;

/**
 * Base class of the sample entries; holds the data reference index.
 */
public abstract class BaseSampleEntry extends org.mp4parser.support.AbstractContainerBox implements SampleEntryBox {
    /**
     * Defaults to 1; AvcSampleEntry writes it right after the six leading zero bytes.
     */
    protected int dataReferenceIndex = 1;

    protected BaseSampleEntry(String type) {
        super(type);
    }

    public void setDataReferenceIndex(int dataReferenceIndex) {
        this.dataReferenceIndex = dataReferenceIndex;
    }
}
