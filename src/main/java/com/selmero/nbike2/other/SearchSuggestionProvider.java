/*
 * Recent-search suggestion provider that stores only the query text (DATABASE_MODE_QUERIES) under
 * this authority.
 */
package com.selmero.nbike2.other;

import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {

	public SearchSuggestionProvider() {
		setupSuggestions("com.selmero.nbike2.other.SearchSuggestionProvider", DATABASE_MODE_QUERIES);
	}
}
