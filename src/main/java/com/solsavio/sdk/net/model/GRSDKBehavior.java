/*
 * Builds one behaviour record as an ordered map. Each setter puts one field under its server name.
 * LinkedHashMap keeps insertion order, so fields come out in the order they were first set.
 * Setting a field again replaces its value without moving its place.
 */
package com.solsavio.sdk.net.model;

import java.util.LinkedHashMap;

/** One SDK behaviour (user action) to upload: field name to value. */
public class GRSDKBehavior extends LinkedHashMap<String, Object> {
	/**
	 * The action id is stored as an Integer, while every other field is stored as a String.
	 */
	public void setSdk_action_id(int id) {
		put("sdk_action_id", id);
	}

	public void setDid(String v) {
		put("did", v);
	}

	public void setUid(String v) {
		put("uid", v);
	}

	public void setUser_name(String v) {
		put("user_name", v);
	}

	public void setAgent_id(String v) {
		put("agent_id", v);
	}

	public void setSite_id(String v) {
		put("site_id", v);
	}

	public void setDevice_id(String v) {
		put("device_id", v);
	}

	public void setChannel_id(String v) {
		put("channel_id", v);
	}

	public void setGame_id(String v) {
		put("game_id", v);
	}

	public void setDevice_brand(String v) {
		put("device_brand", v);
	}

	public void setDevice_model(String v) {
		put("device_model", v);
	}

	public void setSystem_version(String v) {
		put("system_version", v);
	}

	public void setNetwork(String v) {
		put("network", v);
	}

	public void setApp_version(String v) {
		put("app_version", v);
	}

	public void setOaid(String v) {
		put("oaid", v);
	}

	public void setMemory(String v) {
		put("memory", v);
	}

	public void setRemain_memory(String v) {
		put("remain_memory", v);
	}

	public void setCpu_name(String v) {
		put("cpu_name", v);
	}

	public void setCpu_count(String v) {
		put("cpu_count", v);
	}

	public void setCpu_max_frequency(String v) {
		put("cpu_max_frequency", v);
	}

	public void setDisk_size(String v) {
		put("disk_size", v);
	}

	public void setRemain_disk_size(String v) {
		put("remain_disk_size", v);
	}

	/**
	 * Stored under "resolution", while PhoneModel keeps the same value as screen_resolution.
	 */
	public void setResolution(String v) {
		put("resolution", v);
	}
}
