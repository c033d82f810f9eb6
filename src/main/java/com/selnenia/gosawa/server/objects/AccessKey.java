/*
 * Holds the key string that request classes copy into apiAccessKey.
 */
package com.selnenia.gosawa.server.objects;

public class AccessKey {
	protected static final String key = "YOUR_API_ACCESS_KEY";
}
