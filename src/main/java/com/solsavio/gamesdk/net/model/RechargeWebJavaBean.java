/*
 * Order id, ret and msg come from the superclasses; this class adds pay_url, pay_way, referer_url
 * and the nested result, all read through getters only.
 */
package com.solsavio.gamesdk.net.model;

/** The reply to a web pay upload: the pay page (pay_url) or, by pay_way, the data of an app or mini-program pay. */
public class RechargeWebJavaBean extends AlipayOrderResult {
	private String pay_url;
	private String pay_way;
	private String referer_url;
	private Result result;

	public String getPay_url() {
		return pay_url;
	}

	public String getPay_way() {
		return pay_way;
	}

	public String getReferer_url() {
		return referer_url;
	}

	public Result getResult() {
		return result;
	}

	/**
	 * Keeps two field-naming styles side by side: snake_case (app_id, prepay_id, mini_appid and
	 * the like) and camelCase (appId, partnerId, prepayId, nonceStr, timeStamp, packageValue,
	 * paySign). Each getter returns only its own field, so none falls back to its twin in the
	 * other style.
	 */
	public static class Result {
		private String app_id;
		private String prepay_id;
		private String original_id;
		private String token_id;
		private String mini_appid;
		private String mini_program_id;
		/**
		 * This is an int, so it reads 0 when never set.
		 */
		private int mini_programtype;
		private String appId;
		private String partnerId;
		private String prepayId;
		private String nonceStr;
		private String timeStamp;
		private String packageValue;
		private String paySign;

		public String getApp_id() {
			return app_id;
		}

		public String getPrepay_id() {
			return prepay_id;
		}

		public String getOriginal_id() {
			return original_id;
		}

		public String getToken_id() {
			return token_id;
		}

		public String getMini_appid() {
			return mini_appid;
		}

		public String getMini_program_id() {
			return mini_program_id;
		}

		public int getMini_programtype() {
			return mini_programtype;
		}

		public String getAppId() {
			return appId;
		}

		public String getPartnerId() {
			return partnerId;
		}

		public String getPrepayId() {
			return prepayId;
		}

		public String getNonceStr() {
			return nonceStr;
		}

		public String getTimeStamp() {
			return timeStamp;
		}

		public String getPackageValue() {
			return packageValue;
		}

		public String getPaySign() {
			return paySign;
		}
	}
}
