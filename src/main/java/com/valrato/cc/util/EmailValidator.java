/*
 * Matches a local part, an @, then at least two dot-joined labels.
 */
package com.valrato.cc.util;

public final class EmailValidator {

	public static boolean checkEmail(String email) {
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
