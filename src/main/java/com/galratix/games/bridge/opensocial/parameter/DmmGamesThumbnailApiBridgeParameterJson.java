/*
 * Gson target for the thumbnail command's parameters. Absent keys read as null, and pids keeps the
 * caller's order.
 */
package com.galratix.games.bridge.opensocial.parameter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "params" of the thumbnail command, for example
 * {"appId":"123","size":"large","adjustVga":"true","pids":["1","2"]}. Numbers and booleans are
 * read as their strings.
 */
public class DmmGamesThumbnailApiBridgeParameterJson {
	@SerializedName("appId")
	private String appId;
	@SerializedName("size")
	private String size;
	@SerializedName("adjustVga")
	private String adjustVga;
	/**
	 * Must be a JSON array such as ["1","2"]; Gson fails to read a bare string into this list.
	 */
	@SerializedName("pids")
	private List<String> pids;

	public String getAppId() {
		return appId;
	}

	public String getSize() {
		return size;
	}

	public String getAdjustVga() {
		return adjustVga;
	}

	public List<String> getPids() {
		return pids;
	}
}
