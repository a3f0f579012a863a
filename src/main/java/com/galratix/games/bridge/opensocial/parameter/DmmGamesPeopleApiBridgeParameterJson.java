/*
 * Gson target for the people command's parameters. Every field is a wrapper or reference type, so
 * a key the caller omits reads as null rather than 0 or an empty list.
 */
package com.galratix.games.bridge.opensocial.parameter;

import com.galratix.games.api.opensocial.DmmGamesPeopleApi;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "params" of the people command, for example
 * {"guid":"@me","selector":"@friends","count":10,"startIndex":1,"fields":["id","nickname"],
 * "filter":{"filterBy":"hasApp","filterOp":"equals","filterValue":"true"}}.
 */
public class DmmGamesPeopleApiBridgeParameterJson {
	@SerializedName("guid")
	private String guid;
	@SerializedName("selector")
	private String selector;
	/**
	 * Integer rather than int, so an absent count can be told apart from 0.
	 */
	@SerializedName("count")
	private Integer count;
	@SerializedName("startIndex")
	private Integer startIndex;
	@SerializedName("filter")
	private Filter filter;
	@SerializedName("fields")
	private List<String> fields;

	public String getGuid() {
		return guid;
	}

	public String getSelector() {
		return selector;
	}

	public Integer getCount() {
		return count;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public Filter getFilter() {
		return filter;
	}

	public List<String> getFields() {
		return fields;
	}

	public static class Filter {
		@SerializedName("filterBy")
		private String filterBy;
		@SerializedName("filterOp")
		private String filterOp;
		@SerializedName("filterValue")
		private String filterValue;

		/**
		 * A part left out stays null, and the people request then sends no filter at all.
		 */
		public DmmGamesPeopleApi.Filter getFilter() {
			// Builds a new filter on every call from the three strings exactly as read, e.g.
			// filterBy "hasApp", filterOp "equals", filterValue "true".
			return new DmmGamesPeopleApi.Filter(filterBy, filterOp, filterValue);
		}
	}
}
