/*
 * Joins the filled parts of an Address into one space-separated line, in the order feature name,
 * address lines, locality, admin area, country.
 */
package com.cyvotia.app369810.text;

import android.location.Address;

public final class AddressFormatter {
	
	public static final String formatAddress(Address a) {
		StringBuilder sb = new StringBuilder();
		// Parts that are null, blank or the literal word null are skipped, so no gaps or null
		// words appear.
		if (!Strings.isNullString(a.getFeatureName())) {
			sb.append(a.getFeatureName()).append(" ");
		}
		for (int i = 0; i  <= a.getMaxAddressLineIndex(); i++) {
			if (!Strings.isNullString(a.getAddressLine(i))) {
				sb.append(a.getAddressLine(i)).append(" ");
			}
		}
		if (!Strings.isNullString(a.getLocality())) {
			sb.append(a.getLocality()).append(" ");
		}
		if (!Strings.isNullString(a.getAdminArea())) {
			sb.append(a.getAdminArea()).append(" ");
		}
		if (!Strings.isNullString(a.getCountryName())) {
			sb.append(a.getCountryName()).append(" ");
		}
		return sb.toString().trim();
	}
}
