// Stand-in for me.jessyan.autosize.external.ExternalAdaptInfo (AndroidAutoSize is not served by
// the registry): the design size given for a class the app cannot change.
package me.jessyan.autosize.external;

public class ExternalAdaptInfo {
    private final boolean baseOnWidth;
    private final float sizeInDp;

    public ExternalAdaptInfo(boolean baseOnWidth, float sizeInDp) {
        this.baseOnWidth = baseOnWidth;
        this.sizeInDp = sizeInDp;
    }

    public boolean isBaseOnWidth() {
        return baseOnWidth;
    }

    public float getSizeInDp() {
        return sizeInDp;
    }
}
