/*
 * Wraps a SearchRecords object, its sole field, exposed through a getter and setter.
 */
package com.selnenia.gosawa.server.objects;

public  class SearchResponse {
    private SearchRecords records;

    public SearchRecords getRecords() {
        return records;
    }

    public void setRecords(SearchRecords records) {
        this.records = records;
    }
}
