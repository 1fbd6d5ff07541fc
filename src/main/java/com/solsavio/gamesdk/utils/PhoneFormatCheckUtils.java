package com.solsavio.gamesdk.utils;

public class PhoneFormatCheckUtils {

	/** A mainland mobile number: 11 digits, starting 13 to 19. */
	public static boolean isPhoneLegal(String phone) {
		return phone.matches("1[3-9]\\d{9}");
	}
}
