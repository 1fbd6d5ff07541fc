package com.solsavio.gamesdk.alipay;

import android.util.Base64;

import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.statistics.util.Util;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the sign of an Alipay app-pay result ("resultStatus={..};memo={..};result={..&sign_type="RSA"&sign="..."}")
 * with Alipay's public key, the SOLSAVIO_ALIPAY_PUBLIC_KEY meta-data (Base64 X.509). Without a key no sign passes.
 */
public class GrResultChecker {
	private final String mResult;

	public GrResultChecker(String alipayResult) {
		mResult = alipayResult;
	}

	/** 0: no signed content in the result, 1: the sign does not match, 2: it matches */
	public int checkSign() {
		int start = mResult.indexOf("result={");
		int end = start < 0 ? -1 : mResult.indexOf("&sign_type=", start);
		if (end < 0) {
			return 0;
		}
		try {
			int sign = mResult.indexOf("sign=\"", end) + 6;
			Signature verifier = Signature.getInstance("SHA1WithRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(
					Util.getStringFromMateData(GrBaseInfo.gContext, "SOLSAVIO_ALIPAY_PUBLIC_KEY"), Base64.DEFAULT))));
			verifier.update(mResult.substring(start + 8, end).getBytes("UTF-8"));
			return verifier.verify(Base64.decode(mResult.substring(sign, mResult.indexOf('"', sign)), Base64.DEFAULT)) ? 2 : 1;
		} catch (Exception e) {
			return 1;
		}
	}
}
