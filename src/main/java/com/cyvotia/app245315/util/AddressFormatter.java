/*
 * Joins the non-blank parts of an Android Address into one line with single spaces, in this order:
 * feature name, address lines, locality, admin area, country.
 */
package com.cyvotia.app245315.util;

import android.location.Address;

public final class AddressFormatter {
	
	public final static String formatAddress(Address address) {
			
			StringBuilder sb = new StringBuilder();
		
			if (!StringUtils.isBlankOrNull(address.getFeatureName())) {
				sb.append(address.getFeatureName());
				sb.append(" ");
			}
			
			// The upper bound is inclusive; a maximum index of -1 skips the loop.
			for(int i=0; i<=address.getMaxAddressLineIndex(); i++) {
				if (!StringUtils.isBlankOrNull(address.getAddressLine(i))) {
					sb.append(address.getAddressLine(i));
					sb.append(" ");
				}
			}
			
			if (!StringUtils.isBlankOrNull(address.getLocality())) {
				sb.append(address.getLocality());
				sb.append(" ");
			}
			
			if (!StringUtils.isBlankOrNull(address.getAdminArea())) {
				sb.append(address.getAdminArea());
				sb.append(" ");
			}
			
			if (!StringUtils.isBlankOrNull(address.getCountryName())) {
				sb.append(address.getCountryName());
				sb.append(" ");
			}
			
			// Trimming drops the space left after the last part.
			return sb.toString().trim();
			
	}
		
}
