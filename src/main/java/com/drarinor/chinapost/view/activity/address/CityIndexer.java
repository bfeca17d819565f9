/*
 * Maps city pinyin to alphabet index sections, with extra sections for the current location, hot
 * cities and others. A leading "@" routes an item into the hot section, whose short index label is
 * hotLabelPrefix while its section title shows the full hotLabel. These labels are static and
 * shared by every indexer.
 */
package com.drarinor.chinapost.view.activity.address;

import android.text.TextUtils;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.chinapost.AppResources.StringRes2;

import java.util.List;

public class CityIndexer extends com.drarinor.applib.widget.thirdparty.contactlist.ContactSectionIndexer {
    public static final String HOT_KEY = "@";
    public static final String HOT_PINYIN = LOCATE_SECTION;
    private static String hotLabel = "热门";

    /**
     * Blank labels are ignored; longer labels are cut to two characters for the index, e.g. "热门城市"
     * gives the prefix "热门".
     */
    public static void setHotLabel(String hotLabel) {
        if (!TextUtils.isEmpty(hotLabel)) {
            CityIndexer.hotLabel = hotLabel;
            if (hotLabel.length() <= 2) {
                CityIndexer.hotLabelPrefix = hotLabel;
            } else {
                CityIndexer.hotLabelPrefix = hotLabel.substring(0, 2);
            }
        }
    }

    /**
     * Declared after hotLabel, so it starts as "热门" too.
     */
    private static String hotLabelPrefix = hotLabel;

    /**
     * Built per instance, so the second entry is the prefix as it stood when this indexer was
     * created.
     */
    private String[] indexTitles = {
            LOCATE_SECTION, //当前定位
            hotLabelPrefix,//热门城市
            "A",
            "B",
            "C",
            "D",
            "E",
            "F",
            "G",
            "H",
            "I",
            "J",
            "K",
            "L",
            "M",
            "N",
            "O",
            "P",
            "Q",
            "R",
            "S",
            "T",
            "U",
            "V",
            "W",
            "X",
            "Y",
            "Z",
            OTHER_SECTION //其他
    };

    private List<com.drarinor.applib.widget.thirdparty.contactlist.ContactItem> cities;

    public void refreshIndex() {
        this.setSections(indexTitles);
        this.setItems(cities);
    }

    public CityIndexer(List<com.drarinor.applib.widget.thirdparty.contactlist.ContactItem> cities) {
        super(cities);
        this.cities = cities;
        // 设置可供索引的title
        this.setSections(indexTitles);
        //设置城市列表
        this.setItems(cities);
    }

    @Override
    public
    int getSectionIndex(String pinyin) {
        if (pinyin == null) {
            return defaultSectionIndex;
        }
        pinyin = pinyin.trim();
        String first;
        if (pinyin.length() == 0) {
            return defaultSectionIndex;
        }
        // Only the first character decides: with indexTitles as sections, "beijing" gives "B" at
        // index 3, and "@bj" maps to the hot prefix at index 1.
        first = String.valueOf(pinyin.charAt(0)).toUpperCase();

        if (CityIndexer.HOT_KEY.equals(first)) {
            first = hotLabelPrefix;
        }
        // Anything without a matching section, such as a leading digit, falls back to
        // defaultSectionIndex.
        for (int i = 0, len = sections.length; i < len; i++) {
            if (sections[i].equals(first)) {
                return i;
            }
        }
        return defaultSectionIndex;
    }

    @Override
    public String getSectionTitle(String name) {
        // Turns the index back into a display title: the locate and other markers become localized
        // strings and the hot prefix becomes the full label.
        int index = getSectionIndex(name);
        String result = sections[index];

        if (LOCATE_SECTION.equals(result)) {
            result = AppInfoUtils.getString(StringRes2.epo_citylist_cur_locate);
        } else if (OTHER_SECTION.equals(result)) {
            result = AppInfoUtils.getString(StringRes2.epo_other);
        } else if (hotLabelPrefix.equals(result)) {
            result = hotLabel;
        }
        return result;
    }

}
