/*
 * Holds an engine key, the query and a per-page count of "50".
 */
package com.selnenia.gosawa.server.objects;

public class SearchRequest {
	private String	engine_key	= "YOUR_ENGINE_KEY";
	private String	q;
	private String	per_page	= "50";

	public SearchRequest(String q) {
		this.q = q;
	}
}
