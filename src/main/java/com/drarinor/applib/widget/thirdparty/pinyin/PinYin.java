/*
 * Builds pinyin for text from PinyinConverter tokens. Each type-2 token adds its converted target,
 * and every other token adds its source unchanged. For PERSON_NAME and PLACE_NAME, each type-2
 * token is instead looked up in a JSON asset of source/pinyin entries, read through CacheManager
 * and parsed with Gson; when no entry matches, the converter's target is used. The asset is read
 * and parsed again for every such token, not cached here.
 */
package com.drarinor.applib.widget.thirdparty.pinyin;

import com.drarinor.applib.util.CacheManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PinYin {

    public enum PinYinType {
        PERSON_NAME,
        PLACE_NAME,
        DEFAULT
    }

    public static String toPinyin(final String text) {
        return toPinyin(text, PinYinType.DEFAULT);
    }

    /**
     * get pinyin from Chinese characters.
     *
     * @param text - characters
     * @return pinyin
     */
    public static String toPinyin(final String text, PinYinType type) {
        ArrayList<PinyinConverter.Token> tokens = PinyinConverter.getInstance().convert(text);
        StringBuilder pinyinBuilder = new StringBuilder();
        // A null or empty token list returns an empty string before any type handling.
        if (tokens == null || tokens.size() <= 0) {
            return "";
        }
        for (PinyinConverter.Token token : tokens) {
            // Chinese Character
            if (2 == token.type) {
                //特殊照应
                switch (type) {
                    case PERSON_NAME:
                        pinyinBuilder.append(getPersonNamePinyin(token));
                        break;
                    case PLACE_NAME:
                        pinyinBuilder.append(getPlaceNamePinyin(token));
                        break;
                    default:
                        pinyinBuilder.append(token.target);
                        break;
                }
            } else {
                pinyinBuilder.append(token.source);
            }
        }
        // The lowercasing covers the whole string, including source text copied from non-type-2
        // tokens.
        return pinyinBuilder.toString().toLowerCase();
    }

    /**
     * 获取特定姓名读音
     */
    private static String getPersonNamePinyin(PinyinConverter.Token token) {
        // Passing the raw ArrayList class makes Gson parse each JSON object as its default
        // string-keyed map, so only the "source" and "pinyin" keys are read below.
        ArrayList list = new ArrayList<>();
        List<Map<String, String>> personNamePinyin = new Gson().fromJson(
                CacheManager.getInstance().readAssetFile("PersonNamePinyin.json"),
                list.getClass());
        return lookupPinyin(personNamePinyin, token);
    }

    /**
     * 获取特定地名读音
     */
    private static String getPlaceNamePinyin(PinyinConverter.Token token) {
        ArrayList list = new ArrayList<>();
        List<Map<String, String>> placeNamePinyin = new Gson().fromJson(
                CacheManager.getInstance().readAssetFile("PlaceNamePinyin.json"),
                list.getClass());
        return lookupPinyin(placeNamePinyin, token);
    }

    /**
     * Scans the list in order and takes the first entry whose "source" equals the token's source;
     * with no match, the token's own target comes back.
     */
    private static String lookupPinyin(List<Map<String, String>> list, PinyinConverter.Token token) {
        String pinyin = token.target;
        for (Map<String, String> item : list) {
            if (item.get("source").equals(token.source)) {
                //匹配成功，读取标准音
                pinyin = item.get("pinyin");
                break;
            }
        }
        return pinyin;
    }
}
