package com.solsavio.gamesdk;

public class GrListeners {

	/** The password was reset by phone code. */
	public interface OnChangePwdUsePhoneListener {
		void onChangePwdUsePhoneListener();
	}

	/** A phone number was bound to the account. */
	public interface OnBindPhoneSucListener {
		void onBindPhoneSucListener();
	}
}
