package com.solsavio.gamesdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneFormatCheckUtilsTest {

	@Test
	public void mainlandMobileNumbersOnly() {
		assertTrue(PhoneFormatCheckUtils.isPhoneLegal("13812345678"));
		assertTrue(PhoneFormatCheckUtils.isPhoneLegal("19912345678"));
		assertFalse(PhoneFormatCheckUtils.isPhoneLegal("12812345678"));
		assertFalse(PhoneFormatCheckUtils.isPhoneLegal("1381234567"));
		assertFalse(PhoneFormatCheckUtils.isPhoneLegal("138123456789"));
		assertFalse(PhoneFormatCheckUtils.isPhoneLegal("1381234567a"));
	}
}
