package country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The countries the phone login accepts, sorted by English name, with a header row before each
 * first letter (the picker's letter bar scrolls to those rows).
 */
public final class CountryManager {
    private static volatile CountryManager instance;

    private static final String[][] COUNTRIES = {
            {"61", "Australia", "澳大利亚", "AU"},
            {"55", "Brazil", "巴西", "BR"},
            {"1", "Canada", "加拿大", "CA"},
            {"86", "China", "中国大陆", "CN"},
            {"33", "France", "法国", "FR"},
            {"49", "Germany", "德国", "DE"},
            {"852", "Hong Kong, China", "中国香港", "HK"},
            {"91", "India", "印度", "IN"},
            {"62", "Indonesia", "印度尼西亚", "ID"},
            {"353", "Ireland", "爱尔兰", "IE"},
            {"39", "Italy", "意大利", "IT"},
            {"81", "Japan", "日本", "JP"},
            {"82", "Korea", "韩国", "KR"},
            {"853", "Macao, China", "中国澳门", "MO"},
            {"60", "Malaysia", "马来西亚", "MY"},
            {"52", "Mexico", "墨西哥", "MX"},
            {"31", "Netherlands", "荷兰", "NL"},
            {"64", "New Zealand", "新西兰", "NZ"},
            {"63", "Philippines", "菲律宾", "PH"},
            {"7", "Russia", "俄罗斯", "RU"},
            {"65", "Singapore", "新加坡", "SG"},
            {"27", "South Africa", "南非", "ZA"},
            {"34", "Spain", "西班牙", "ES"},
            {"46", "Sweden", "瑞典", "SE"},
            {"41", "Switzerland", "瑞士", "CH"},
            {"886", "Taiwan, China", "中国台湾", "TW"},
            {"66", "Thailand", "泰国", "TH"},
            {"971", "United Arab Emirates", "阿联酋", "AE"},
            {"44", "United Kingdom", "英国", "GB"},
            {"1", "United States", "美国", "US"},
            {"84", "Vietnam", "越南", "VN"},
    };

    private ArrayList countries;

    private CountryManager() {
    }

    public static CountryManager getInstance() {
        if (instance == null) {
            synchronized (CountryManager.class) {
                if (instance == null) {
                    instance = new CountryManager();
                }
            }
        }
        return instance;
    }

    /** the rows of the picker (CountryItem), built once */
    public synchronized ArrayList getCountries() {
        if (countries == null) {
            List<CountryItem> items = new ArrayList<>();
            for (String[] c : COUNTRIES) {
                items.add(new CountryItem(c[0], c[1], c[2], c[3]));
            }
            Collections.sort(items, new Comparator<CountryItem>() {
                @Override
                public int compare(CountryItem a, CountryItem b) {
                    return a.getCountryName().compareToIgnoreCase(b.getCountryName());
                }
            });
            countries = new ArrayList();
            String letter = null;
            for (CountryItem item : items) {
                String first = item.getCountryName().substring(0, 1).toUpperCase(java.util.Locale.ROOT);
                if (!first.equals(letter)) {
                    letter = first;
                    countries.add(CountryItem.header(letter));
                }
                countries.add(item);
            }
        }
        return countries;
    }
}
