/*
 * Parsed gift list reply: the common ret/msg plus data, one GiftDatas per gift. Every gift field,
 * the remaining count num included, is a String, so a caller needing a number must parse it.
 */
package com.solsavio.gamesdk.net.model;

import java.util.List;

/** The gift list. */
public class GiftFragmentJBean extends CommenHttpResult {
	private List<GiftDatas> data;

	public List<GiftDatas> getData() {
		return data;
	}

	public static class GiftDatas {
		private String id;
		private String name;
		private String num;
		private String e_date;
		private String content;
		private String usage;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		/** How many are left. */
		public String getNum() {
			return num;
		}

		public String getE_date() {
			return e_date;
		}

		public String getContent() {
			return content;
		}

		public String getUsage() {
			return usage;
		}
	}
}
