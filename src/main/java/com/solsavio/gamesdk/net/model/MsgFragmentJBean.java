package com.solsavio.gamesdk.net.model;

public class MsgFragmentJBean {
	/** A message: its HTML content and whether it was read (0 = unread). */
	public static class Datas {
		private String id;
		private String content;
		private int read;

		public String getId() {
			return id;
		}

		public String getContent() {
			return content;
		}

		public int getRead() {
			return read;
		}
	}
}
