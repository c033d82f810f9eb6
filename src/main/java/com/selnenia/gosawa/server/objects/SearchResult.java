package com.selnenia.gosawa.server.objects;

/**
 * One search hit in records.page. The search engine keeps the deal's id in tags; price is the
 * price text as it is shown, and image the URL of one picture.
 */
public class SearchResult {
	private String	tags;
	private String	title;
	private String	price;
	private String	image;

	public String getTags() {
		return tags;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getImage() {
		return image;
	}
}
