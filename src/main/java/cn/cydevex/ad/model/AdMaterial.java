/*
 * Serializable description of one ad asset: its URL, width and height, a style_type code for
 * orientation and phone or pad variant, and a material_type code for the media kind. AdItem
 * chooses among these assets by style_type or by a non-empty URL.
 */
package cn.cydevex.ad.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AdMaterial implements Serializable {

    /**
     * Values for style_type. AdItem.getMaterialUrl matches its argument against them.
     */
    public final static int STYLE_TYPE_NORMAL=1;//非多素材或者一般素材
    public final static int STYLE_TYPE_PORT=2;//竖图
    public final static int STYLE_TYPE_LAND=3;//横图
    public final static int STYLE_TYPE_PORT_PAD=4;//竖图pad
    public final static int STYLE_TYPE_LAND_PAD=5;//横图pad


    /**
     * Values for material_type, 1 to 4. The field's own note names only the first two.
     */
    public final static int MATERIAL_TYPE_IMG=1;//image
    public final static int MATERIAL_TYPE_VIDEO=2;//video
    public final static int MATERIAL_TYPE_LOTTIE=3;//lottie
    public final static int MATERIAL_TYPE_GIF=4;//gif




    private String url;//素材地址
    private int height;//素材高度
    private int width;//素材宽度
    private int style_type;
    private int material_type;//素材样式 1-image，2-video


    public int getHeight() {
        return height;
    }

    public int getMaterial_type() {
        return material_type;
    }

    public int getStyle_type() {
        return style_type;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaterial_type(int material_type) {
        this.material_type = material_type;
    }

    public void setStyle_type(int style_type) {
        this.style_type = style_type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
