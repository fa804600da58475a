/*
 * Parses an int from a string's digits, dropping all other characters.
 */
package com.dorrobex.live.ui.Util;

import java.util.regex.Pattern;

public class StringUtil {

	public static int getIntForString(String str) {

		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);

		// "a1b2c3" becomes 123, and a minus sign is dropped too; a string with no digits, or with
		// more digits than an int holds, throws NumberFormatException.
		return Integer.valueOf(p.matcher(str).replaceAll("").trim());
	}
}
