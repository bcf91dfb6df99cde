package country;

/**
 * One row of the country picker: a country with its calling code, or a header row holding one
 * index letter (then only countryName is set, to that letter).
 */
public class CountryItem {
    private final boolean header;
    private final String code;
    private final String countryName;
    private final String chineseName;
    private final String domain;

    public CountryItem(String code, String countryName, String chineseName, String domain) {
        this.header = false;
        this.code = code;
        this.countryName = countryName;
        this.chineseName = chineseName;
        this.domain = domain;
    }

    private CountryItem(String letter) {
        this.header = true;
        this.code = null;
        this.countryName = letter;
        this.chineseName = null;
        this.domain = null;
    }

    public static CountryItem header(String letter) {
        return new CountryItem(letter);
    }

    public boolean isHeader() {
        return header;
    }

    /** the calling code without "+", e.g. "86" */
    public String getCode() {
        return code;
    }

    /** English name; for a header row, its letter */
    public String getCountryName() {
        return countryName;
    }

    public String getChineseName() {
        return chineseName;
    }

    /** the two-letter country code, e.g. "CN" */
    public String getDomain() {
        return domain;
    }

    /** name of the flag image for this country, e.g. "flag_cn" */
    public String getFlagFile() {
        return domain == null ? null : "flag_" + domain.toLowerCase(java.util.Locale.ROOT);
    }
}
