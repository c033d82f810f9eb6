/*
 * Wraps a list of SearchResult items held in a field named page, with a getter and setter.
 */
package com.selnenia.gosawa.server.objects;

import java.util.ArrayList;

 public class SearchRecords{
        private ArrayList<SearchResult> page;

        public ArrayList<SearchResult> getPage() {
            return page;
        }

        public void setPage(ArrayList<SearchResult> page) {
            this.page = page;
        }
    }
