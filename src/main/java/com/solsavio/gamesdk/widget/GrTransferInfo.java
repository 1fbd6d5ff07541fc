package com.solsavio.gamesdk.widget;

import java.util.HashMap;

/** Values handed from the channel adapter to the pay dialog, by key; type 9000 channel info, 9001 pay info. */
public class GrTransferInfo {
	private final HashMap<String, Object> values = new HashMap<String, Object>();

	public GrTransferInfo(int type) {
	}

	public void addElement(String key, Object value) {
		values.put(key, value);
	}

	/** null when absent. */
	public Object getValueByKey(String key) {
		return values.get(key);
	}
}
