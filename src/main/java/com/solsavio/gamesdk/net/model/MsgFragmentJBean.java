package com.solsavio.gamesdk.net.model;

import java.util.List;

/** The message list. */
public class MsgFragmentJBean extends CommenHttpResult {
	private List<Datas> data;

	public List<Datas> getData() {
		return data;
	}

	/** A message: its title, HTML content and whether it was read (0 = unread). */
	public static class Datas {
		private String id;
		private String title;
		private String content;
		private int read;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public int getRead() {
			return read;
		}
	}
}
