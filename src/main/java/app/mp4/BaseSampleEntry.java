package app.mp4;

import org.mp4parser.support.AbstractContainerBox;

/**
 * Base class of the sample entries; holds the data reference index.
 */
public abstract class BaseSampleEntry extends AbstractContainerBox implements SampleEntryBox {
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
