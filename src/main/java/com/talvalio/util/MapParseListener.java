/*
 * Stores each element name and text the XML handler reports into the caller's map; a repeated name
 * overwrites earlier text.
 */
package com.talvalio.util;

import com.talvalio.http.XmlElementHandler;

import java.util.HashMap;

final class MapParseListener implements XmlElementHandler.ElementListener {

    final HashMap resultMap;

    MapParseListener(HashMap map) {
        resultMap = map;
    }
    @Override
    public void onElement(String elementName, String text) {
        resultMap.put(elementName, text);
    }

}
