/*
 * Splits the city list into fast-scroll sections: location, hot cities, one for each letter A to
 * Z, and a catch-all. getSectionIndex picks a section from the first character of a sort name.
 * getSectionTitle uses that index to choose the header text, swapping localized strings in for the
 * location, hot and catch-all sections.
 */
package com.talvalio.ui.city;

import com.drarinor.applib.widget.thirdparty.contactlist.ContactItem;
import com.drarinor.applib.widget.thirdparty.contactlist.ContactSectionIndexer;
import com.talvalio.MainApplication;
import com.talvalio.R;

import java.util.List;

public class CityIndexer extends ContactSectionIndexer {
	public static final String HOT_MARKER = "@";
	public static final String HOT_CITY_SECTION = "热门";
	
	public CityIndexer(List<ContactItem> contacts) {
		super(contacts);
		setSections(new String[] { LOCATE_SECTION, HOT_CITY_SECTION,"A", "B", "C", "D", "E", "F", "G", "H",
				"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
				"U", "V", "W", "X", "Y", "Z", OTHER_SECTION });

		setItems(contacts);
	}

	@Override
	public int getSectionIndex(String section) {
		if (section == null) {
			return defaultSectionIndex;
		}
		section = section.trim();

		String curLocate = LOCATE_SECTION;
		if (section.length() == 0) {
			return defaultSectionIndex;
		}

		// Only the first character counts, upper-cased, so "beijing" gives "B" at index 3 and
		// "@beijing" gives the hot marker.
		section = String.valueOf(section.charAt(0)).toUpperCase();
		if(HOT_MARKER.equals(section)){
			// Sends the hot marker to the hot section at index 1, which is why CityDataLoader
			// prefixes hot entries with HOT_MARKER.
			section = HOT_CITY_SECTION;
		}
		
		String currentSection;
		for (int i = 0, len = sections.length; i < len; i++) {
			currentSection = sections[i];

			if (currentSection.equals(section)) {
				return i;
			}
		}
		// Any first character not found in sections falls back to the default index.
		return defaultSectionIndex;
	}

	@Override
	public String getSectionTitle(String section) {
		int index = getSectionIndex(section);

		// Letter sections show their own letter; only the three special sections get resource
		// text.
		String hintText = sections[index];
		if (LOCATE_SECTION.equals(hintText)) {
			hintText = MainApplication.getResString(R.string.citylist_cur_locate);
		} else if (OTHER_SECTION.equals(hintText)) {
			hintText = MainApplication.getResString(R.string.other);
		}
		else if(HOT_CITY_SECTION.equals(hintText)){
			hintText = MainApplication.getResString(R.string.citylist_hot_city);
		}

		return hintText;
	}
}
