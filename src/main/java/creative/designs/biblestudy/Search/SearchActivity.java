/*
 * Runs a Bible text search and shows its hits as sections in one RecyclerView, setting a fresh
 * sectioned adapter for each view. On start the saved query history is read from default shared
 * preferences as JSON and listed, and tapping a past query refills the box and searches again.
 * Each search trims the query, moves it to the front of the history and saves it, then loads
 * results on a background task and shows one section per map entry. Tapping a hit stores its verse
 * ID under SelectedVerseID before the verse details screen opens.
 */
package creative.designs.biblestudy.Search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import creative.designs.biblestudy.Homepage.ui.Bible.VerseDetailsActivity;
import creative.designs.biblestudy.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Searches the Bible text in the chosen range (All, OT, NT), for the exact phrase or for all of its
 * words, and lists the hits per book. Past queries are listed while no search is shown.
 */
public class SearchActivity extends AppCompatActivity implements SearchSection.ClickListener, SearchHistoryLoader.ClickListener {
    EditText etSearchQuery;
    RadioGroup rgSearchRange;
    CheckBox cbExact;
    TextView tvSearchResult;
    RecyclerView rvSearch;
    SharedPreferences settings;
    /**
     * Newest first with no repeats; replaced wholesale when saved history is restored.
     */
    List<String> searchHistory = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitle("البحث");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        etSearchQuery = findViewById(R.id.etSearchQuery);
        rgSearchRange = findViewById(R.id.rgSearchRange);
        cbExact = findViewById(R.id.cbExact);
        tvSearchResult = findViewById(R.id.tvSearchResult);
        rvSearch = findViewById(R.id.rvSearch);
        // The button and the keyboard's search action both end in the same Search call.
        findViewById(R.id.btnSearch).setOnClickListener(v -> Search());
        etSearchQuery.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Search();
                return true;
            }
            return false;
        });
        // History must be restored before it is shown, or the first list would be empty.
        RestoreSearchHistoryPref();
        ShowSearchHistory();
    }

    private void ShowSearchHistory() {
        SectionedRecyclerViewAdapter sectionedAdapter = new SectionedRecyclerViewAdapter();
        // With no history the adapter has no sections, so the list shows nothing.
        if (searchHistory.size() > 0) {
            sectionedAdapter.addSection(new SearchHistoryLoader("عمليات البحث السابقة", searchHistory, this));
        }
        rvSearch.setAdapter(sectionedAdapter);
    }

    /**
     * An empty query searches nothing. The search runs off the main thread and its query joins the
     * history.
     */
    private void Search() {
        String query = etSearchQuery.getText().toString().trim();
        if (query.isEmpty()) {
            return;
        }
        // Removing and then inserting at 0 keeps a single copy: with history [a, b], searching b
        // gives [b, a].
        searchHistory.remove(query);
        searchHistory.add(0, query);
        // commit writes synchronously, so the history is saved before the search starts; nothing
        // caps the list's length.
        settings.edit().putString("SearchHistory", new Gson().toJson(searchHistory)).commit();
        int range = rgSearchRange.getCheckedRadioButtonId();
        // Any other checked id, including -1 when nothing is checked, searches the whole Bible.
        String searchScope = range == R.id.rbOT ? "OT" : range == R.id.rbNT ? "NT" : "All";
        String searchMode = cbExact.isChecked() ? "Exact" : "AllWords";
        tvSearchResult.setText("جاري البحث...");
        new AsyncTask<Void, Void, Map<String, List<SearchResultDetails>>>() {
            @Override
            protected Map<String, List<SearchResultDetails>> doInBackground(Void... voids) {
                // Runs on a worker thread; the activity is passed both to the constructor and to
                // execute.
                return new LoadSearchUseCase(SearchActivity.this, query, searchScope, searchMode).execute(SearchActivity.this);
            }

            @Override
            protected void onPostExecute(Map<String, List<SearchResultDetails>> results) {
                ShowResults(results);
            }
        }.execute();
    }

    private void ShowResults(Map<String, List<SearchResultDetails>> results) {
        SectionedRecyclerViewAdapter sectionedAdapter = new SectionedRecyclerViewAdapter();
        // Section order follows the map's iteration order, which the use case decides.
        for (Map.Entry<String, List<SearchResultDetails>> entry : results.entrySet()) {
            sectionedAdapter.addSection(new SearchSection(entry.getKey(), entry.getValue(), this));
        }
        // The status line reads "no results" only when the map is empty and is cleared otherwise.
        tvSearchResult.setText(results.isEmpty() ? "لا توجد نتائج لهذا البحث" : "");
        rvSearch.setAdapter(sectionedAdapter);
    }

    private void RestoreSearchHistoryPref() {
        String history = settings.getString("SearchHistory", null);
        if (history != null) {
            // The anonymous TypeToken keeps the List<String> element type for Gson.
            searchHistory = new Gson().fromJson(history, new TypeToken<List<String>>() {
            }.getType());
        }
    }

    @Override
    public void onItemRootViewClicked(@NonNull SearchSection searchSection, @NonNull SearchResultDetails item) {
        // Committed synchronously before the details screen starts; the intent itself carries no
        // verse.
        settings.edit().putInt("SelectedVerseID", item.verseID).commit();
        startActivity(new Intent(getBaseContext(), VerseDetailsActivity.class));
    }

    @Override
    public void onItemRootViewClicked(@NonNull SearchHistoryLoader section, String item) {
        // The text is set first because Search reads the query from the box; the search then moves
        // this item to the front of the history.
        etSearchQuery.setText(item);
        Search();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
