/*
 * Serializable record of one ad: its identifiers, type and click-action codes, display text,
 * expiry, tracker URL lists, an extension string and a list of AdMaterial assets. It carries no
 * logic except three lookups that pick one asset URL from material_list: by position, by the first
 * non-empty URL, or by style code. All three treat a null material_list as empty. toString prints
 * every field, and @Keep tells the Android shrinker to leave the class alone.
 */
package cn.cydevex.ad.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class AdItem implements Serializable {
    public final static int AD_ACTION_OPNE_PAGE=1;//打开落地页
    public final static int AD_ACTION_DOWNLOAD_APP=2;//下载应用


    /**
     * Codes stored in ad_type, 1 to 7 in the order the ad_type field note lists them.
     */
    public final static int AD_TYPE_BANNER=1;
    public final static int AD_TYPE_DIALOG=2;//弹窗广告
    public final static int AD_TYPE_SPLASH=3;
    public final static int AD_TYPE_ICON=4;
    public final static int AD_TYPE_TEXT=5;
    public final static int AD_TYPE_VODEO=6;
    public final static int AD_TYPE_VIDEO_REWARD=7;


    private String response_id;//响应id
    private long ad_id;//广告id
    private long creative_id;//组合id
    private int ad_type;//广告类型 1-banner，2-弹窗，3-闪屏，4-icon，5-text，6-视频贴片广告 7-视频激励广告
    private String material_url;//素材地址
    private String title;//标题
    private String desc;//副标题
    private int ad_action;//（1-打开落地页，2-下载）
    private String click_url;//点击打开url
    private long expire;//过期时间
    private List<String> convert_trackers;//转化上报
    private List<String> impression_trackers;//展示上报
    private List<String> click_trackers;//点击上报
    private String extend;//扩展字段
    private String request_id;//请求id
    /**
     * May be null; each lookup method below takes its size as 0 in that case instead of
     * dereferencing it.
     */
    private List<AdMaterial> material_list;

    public int getAd_action() {
        return ad_action;
    }

    public long getAd_id() {
        return ad_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public List<String> getClick_trackers() {
        return click_trackers;
    }

    public String getClick_url() {
        return click_url;
    }

    public List<String> getConvert_trackers() {
        return convert_trackers;
    }

    public long getCreative_id() {
        return creative_id;
    }

    public String getDesc() {
        return desc;
    }

    public long getExpire() {
        return expire;
    }

    public String getExtend() {
        return extend;
    }

    /**
     * Walks material_list in order and returns the first material whose URL TextUtils.isEmpty
     * rejects neither as null nor as "". It returns null when the list is null, empty, or has no
     * such URL. Example: URLs ["", null, "a.png"] give the third material.
     */
    public AdMaterial getFirstMaterialNotNull(){
        int size =material_list!=null? material_list.size():0;
        for(int i=0;i<size;++i){
            AdMaterial material =material_list.get(i);
            if(!TextUtils.isEmpty(material.getUrl())){
                return material;
            }
        }
        return null;
    }

    /**
     * Looks only at index 0 and returns its URL unchecked, so the result can be null or "" even
     * when later materials have URLs. "" is also returned for a null or empty list.
     */
    public String getFirstMaterialUrl(){
        if(material_list!=null&&material_list.size()>0){
            AdMaterial material=material_list.get(0);
            return material.getUrl();
        }
        return "";
    }

    public List<String> getImpression_trackers() {
        return impression_trackers;
    }

    /**
     * Returns the URL of the first material whose style_type equals the argument, compared against
     * the AdMaterial.STYLE_TYPE_* codes. Example: styles [1, 3, 3] asked for 3 give the second
     * material's URL. The result is "" for a null list or no match, and the URL of a match may
     * itself be null.
     */
    public String getMaterialUrl(int style_type){
        int size =material_list!=null? material_list.size():0;
        for(int i=0;i<size;++i){
            AdMaterial material =material_list.get(i);
            if(material.getStyle_type()==style_type){
                return material.getUrl();
            }
        }
        return "";
    }

    public List<AdMaterial> getMaterial_list() {
        return material_list;
    }

    /**
     * Independent single URL field; it is not filled from or kept in step with material_list.
     */
    public String getMaterial_url() {
        return material_url;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getResponse_id() {
        return response_id;
    }

    public String getTitle() {
        return title;
    }

    public void setAd_action(int ad_action) {
        this.ad_action = ad_action;
    }

    public void setAd_id(long ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public void setClick_trackers(List<String> click_trackers) {
        this.click_trackers = click_trackers;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setConvert_trackers(List<String> convert_trackers) {
        this.convert_trackers = convert_trackers;
    }

    public void setCreative_id(long creative_id) {
        this.creative_id = creative_id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setImpression_trackers(List<String> impression_trackers) {
        this.impression_trackers = impression_trackers;
    }

    public void setMaterial_list(List<AdMaterial> material_list) {
        this.material_list = material_list;
    }

    public void setMaterial_url(String material_url) {
        this.material_url = material_url;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setResponse_id(String response_id) {
        this.response_id = response_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Lists are printed through their own toString. AdMaterial has no toString override, so each
     * material shows as the default class-name-and-hash form.
     */
    @Override
    public String toString() {
        return "AdItem{" +
                "response_id='" + response_id + '\'' +
                ", ad_id=" + ad_id +
                ", creative_id=" + creative_id +
                ", ad_type=" + ad_type +
                ", material_url='" + material_url + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", ad_action=" + ad_action +
                ", click_url='" + click_url + '\'' +
                ", expire=" + expire +
                ", convert_trackers=" + convert_trackers +
                ", impression_trackers=" + impression_trackers +
                ", click_trackers=" + click_trackers +
                ", extend='" + extend + '\'' +
                ", request_id='" + request_id + '\'' +
                ", material_list=" + material_list +
                '}';
    }
}
