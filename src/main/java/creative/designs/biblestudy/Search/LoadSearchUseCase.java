/*
 * Runs a verse search for one query string. CheckSearchOptions first splits the query into words
 * and expands each word into Arabic spelling variants, storing the resulting phrases in
 * finalSearchOptions. execute then turns each phrase into an SQL statement through getSearchQuery,
 * and getSearchResultList appends every returned row to the shared SearchResultsList. Finally
 * execute buckets that list by book number, with one map entry for each book that has hits. The
 * steps communicate through fields, so CheckSearchOptions must run before the query loop.
 */
package creative.designs.biblestudy.Search;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import creative.designs.biblestudy.DatabaseHelper.DBAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LoadSearchUseCase {

    DBAdapter myDb;
    Cursor cursorSearchResult;
    List<String> SearchInputs;
    /**
     * Collects rows from every search option in the order they were queried; execute replaces it
     * with a new list at the start of each run.
     */
    List<SearchResultDetails> SearchResultsList;
    List<SearchResultDetails> FinalSearchResultsList;
    /**
     * Full book names indexed from zero, so index x is the name for BookID x + 1; execute walks
     * all 66 entries to build its groups.
     */
    String[] BooksList = {"التكوين", "الخروج", "اللاويين", "العدد", "التثنية", "يشوع", "القضاة",
            "راعوث", "١صموئيل", "٢صموئيل ", "الملوك الأول", "٢الملوك", "١أخبار", "٢أخبار", "عزرا",
            "نحميا", "أستير", "أيوب", "المزامير", "الأمثال", "الجامعة", "نشيد الأنشاد", "إشعياء", "إرميا",
            "مراثي إرميا", "حزقيال", "دانيال", "هوشع", "يوئيل", "عاموس", "عوبديا", "يونان", "ميخا",
            "ناحوم", "حبقوق", "صفنيا", "حجي", "زكريا", "ملاخي", " متى", " مرقس", " لوقا", " يوحنا",
            "أعمال الرسل", "روما", "١كورنثوس", "٢كورنثوس", "غلاطية", " أفسس", " فيلبي", " كولوسي",
            "١تسالونيكي", "٢ تسالونيكي", "١تيموثاوس", "٢تيموثاوس", " تيطس", "فليمون", " العبرانيين",
            " يعقوب", "١بطرس", "٢بطرس", "١يوحنا ", "٢يوحنا ", "٣يوحنا", "يهوذا", "الرؤيا"};
    String[] searchInputs;
    List<String> searchOptionsInputs;
    List<List<String>> searchOptionsInputsArray;
    List<String> finalSearchOptions;
    String[] bookListShortAbb = new String[]{"تك", "خر", "لا", "عد", "تث", "يش", "قض",
            "را", "1صم", "2صم", "1مل", "2مل", "1أخ", "2أخ", "عز", "نح", "أس",
            "أي", "مز", "أم", "جا", "نش", "إش", "إر", "مرا", "حز", "دا", "هو",
            "يؤ", "عا", "عو", "يون", "مي", "نا", "حب", "صف", "حج", "زك", "ملا",
            "مت", "مر", "لو", "يو", "أع", "رو", "1كو", "2كو", "غل", "أف", "في",
            "كو", "1تس", "2تس", "1تي", "2تي", "تي", "فل", "عب", "يع", "1بط",
            "2بط", "1يو", "2يو", "3يو", "يه", "رؤ"};

    String[] searchRange = {"NT", "OT", "All"};
    String searchModes = "Exact";
    String selectedSearchRange = "All";
    /**
     * Letters that CheckSearchOptions treats as having interchangeable spellings; the array holds
     * distinct letters, so each word character matches at most one entry.
     */
    char[] specialChars = new char[]{'ا', 'أ', 'إ', 'آ', 'ؤ', 'و', 'ة', 'ه', 'ي', 'ى'};
    int bookID = 1, chapterNum = 1, verseID = 1, verseNum = 1;
    String verseRef = "", verseText = "",
            searchQuery = "";

    /**
     * Only stores the inputs and creates the database adapter, without touching the database.
     * searchScope is compared against NT, OT and All, and searchModes against Exact, with any
     * other mode giving word-by-word matching.
     */
    public LoadSearchUseCase(@NonNull Context context, String searchQuery, @NonNull String searchScope, String searchModes ) {
        myDb = new DBAdapter(context);
        this.searchQuery = searchQuery;
        this.selectedSearchRange = searchScope;
        this.searchModes = searchModes ;
    }

    /**
     * The LinkedHashMap keeps groups in canonical book order, BookID 1 to 66, however the rows
     * were collected. Each key joins a fixed prefix, the book's name and its hit count; for
     * example, three hits in BookID 19 give a key ending in the 19th name, a space and 3.
     */
    Map<String, List<SearchResultDetails>> execute(@NonNull Context context) {
        final Map<String, List<SearchResultDetails>> data = new LinkedHashMap<>();

        SearchResultsList = new ArrayList<SearchResultDetails>();

        CheckSearchOptions(searchQuery);

        // Makes one database round trip per option; a single word with four spelling variants runs
        // five queries.
        for(int x = 0; x < finalSearchOptions.size(); x++){
            getSearchResultList(finalSearchOptions.get(x));
        }

        // group the results per book, keeping only books with matches
        for (int x = 0; x < BooksList.length; x++) {
            // BookID is one-based while BooksList is zero-based, hence x + 1.
            List<SearchResultDetails> myList = getSearchResultsWithBook(x + 1, SearchResultsList);
            if (myList.size() > 0) {
                data.put("عدد نتائج البحث في " + BooksList[x] + " " + myList.size(), myList);
            }
        }

        return data;
    }

    /**
     * Opens the database, runs the statement built for this option and copies each row into
     * SearchResultsList, then closes the cursor and adapter so the next option can reopen them.
     * Columns are read by position (0 verse id, 1 book, 4 chapter, 6 verse number, 7 text) after a
     * SELECT *, so they depend on the column order of VersesNAV.
     */
    public void getSearchResultList(String searchInput) {
        myDb.open();
        cursorSearchResult = myDb.getSearchResults(getSearchQuery(searchInput, selectedSearchRange, searchModes));
        for (int x = 0; x < cursorSearchResult.getCount(); x++) {
            verseID = cursorSearchResult.getInt(0);
            bookID = cursorSearchResult.getInt(1 );
            chapterNum = cursorSearchResult.getInt( 4);
            verseNum = cursorSearchResult.getInt(6);
            verseText = cursorSearchResult.getString(7 );
            SearchResultsList.add(new SearchResultDetails(bookID, chapterNum, verseNum,  verseID, verseText));
            cursorSearchResult.moveToNext();
        }
        cursorSearchResult.close();
        myDb.close();
    }


    /**
     * Linear scan that copies every entry whose bookID equals the argument into new
     * SearchResultDetails objects, keeping their relative order. An empty result tells execute to
     * skip that book.
     */
    private List<SearchResultDetails> getSearchResultsWithBook(int bookID, List<SearchResultDetails> myList) {
        List<SearchResultDetails> subList = new ArrayList<>();
        for (int x = 0; x < myList.size(); x++) {
            if (bookID == myList.get(x).bookID) {
                subList.add(new SearchResultDetails(   bookID, myList.get(x).chapterNum, myList.get(x).verseNum, myList.get(x).verseID, myList.get(x).verseText));
            }
        }
        return subList;
    }


    /**
     * Builds the SQL text for one option. In Exact mode the whole phrase must appear inside
     * SearchVerse with a space on each side. In any other mode the phrase is split on single
     * spaces and each word adds its own LIKE condition joined by And, so the words may occur in
     * any order; for example, w1 w2 gives LIKE '%w1%' And SearchVerse LIKE '%w2%'. OT limits
     * BookID to 1 through 39 and NT to 40 through 66. If the scope equals none of the three
     * values, the result is only the ORDER BY clause.
     */
    public String getSearchQuery( String searchQuery, String selectedSearchRange, String searchModeString) {
        // escape single quotes so the input cannot break out of the SQL literal
        if (searchQuery != null) {
            searchQuery = searchQuery.replace("'", "''");
        }
        String searchQueryStatement = "";
        if (selectedSearchRange.equals("All")) {
            if ("Exact".equals(searchModeString)) {
                searchQueryStatement = "SELECT * FROM VersesNAV where SearchVerse LIKE '% " + searchQuery + " %'";
            } else {
                searchInputs = searchQuery.split(" ");
                searchQueryStatement = "SELECT * FROM VersesNAV where SearchVerse LIKE '%" + searchInputs[0] + "%'";
                for (int x = 1; x < searchInputs.length; x++) {
                    if (searchInputs[x] != " ") {
                        searchQueryStatement += " And SearchVerse LIKE '%" + searchInputs[x] + "%'";
                    }
                }
            }
        }
        if (selectedSearchRange.equals("OT")) {
            if ("Exact".equals(searchModeString)) {
                searchQueryStatement = "SELECT * FROM VersesNAV where SearchVerse LIKE '% " + searchQuery + " %' and BookID between 1 and 39";
            } else {
                searchInputs = searchQuery.split(" ");
                searchQueryStatement = "SELECT * FROM VersesNAV where SearchVerse LIKE '%" + searchInputs[0] + "%' and BookID between 1 and 39";
                for (int x = 1; x < searchInputs.length; x++) {
                    if (searchInputs[x] != " ") {
                        searchQueryStatement += " And SearchVerse LIKE '%" + searchInputs[x] + "%'";
                    }
                }
            }
        }
        if (selectedSearchRange.equals("NT")) {
            if ("Exact".equals(searchModeString)) {
                searchQueryStatement = "SELECT * FROM VersesNAV where SearchVerse LIKE '% " + searchQuery + " %' and BookID between 40 and 66";
            } else {
                searchInputs = searchQuery.split(" ");
                searchQueryStatement = "SELECT * FROM VersesNAV where SearchVerse LIKE '%" + searchInputs[0] + "%' and BookID between 40 and 66";
                for (int x = 1; x < searchInputs.length; x++) {
                    if (searchInputs[x] != " ") {
                        searchQueryStatement += " And SearchVerse LIKE '%" + searchInputs[x] + "%'";
                    }
                }
            }
        }
        // Appended in every case, so each option's rows come back ordered by book.
        searchQueryStatement += " ORDER BY BookID";
        return searchQueryStatement;
    }


    /**
     * Splits the query on single spaces and collects, for each word, the word itself plus one
     * variant per interchangeable letter. Each variant differs from the word at exactly one
     * position, because replace always starts from the unchanged word. Example: a word with alef
     * at index 0 and heh at index 3 yields the word, three alef variants and one teh marbuta
     * variant, five entries in all. myString must not be null.
     */
    public void CheckSearchOptions(String myString) {
        searchOptionsInputsArray = new ArrayList<>();
        finalSearchOptions = new ArrayList<>();

        String[] searchOptionArray;
        String delimiter = " ";

        searchOptionArray = myString.split(delimiter);

        for (int x = 0; x < searchOptionArray.length; x++) {

            // A fresh list per word, because replace appends to this field.
            searchOptionsInputs = new ArrayList<>();
            searchOptionsInputs.add(searchOptionArray[x]);

            // add spelling variants for each letter that has interchangeable Arabic forms
            char[] characters = searchOptionArray[x].toCharArray();
            for (int i = 0; i < characters.length; i++) {

                for (int j = 0; j < specialChars.length; j++) {

                    if (specialChars[j] == characters[i]) {
                        switch (specialChars[j]) {
                            case 'ا':
                                replace(searchOptionArray[x], i, 'أ');
                                replace(searchOptionArray[x], i, 'إ');
                                replace(searchOptionArray[x], i, 'آ');
                                break;
                            case 'إ':
                                replace(searchOptionArray[x], i, 'أ');
                                replace(searchOptionArray[x], i, 'ا');
                                replace(searchOptionArray[x], i, 'آ');
                                break;
                            case 'أ':
                                replace(searchOptionArray[x], i, 'ا');
                                replace(searchOptionArray[x], i, 'إ');
                                replace(searchOptionArray[x], i, 'آ');
                                break;
                            case 'آ':
                                replace(searchOptionArray[x], i, 'أ');
                                replace(searchOptionArray[x], i, 'إ');
                                replace(searchOptionArray[x], i, 'ا');
                                break;
                            case 'ؤ':
                                replace(searchOptionArray[x], i, 'و');
                                break;
                            case 'و':
                                replace(searchOptionArray[x], i, 'ؤ');
                                break;
                            case 'ة':
                                replace(searchOptionArray[x], i, 'ه');
                                break;
                            case 'ه':
                                replace(searchOptionArray[x], i, 'ة');
                                break;
                            case 'ي':
                                replace(searchOptionArray[x], i, 'ى');
                                break;
                            case 'ى':
                                replace(searchOptionArray[x], i, 'ي');
                                break;
                        }
                    }
                }
            }
            searchOptionsInputsArray.add(searchOptionsInputs);
        }

        // With one word, its variant list is used directly, so finalSearchOptions shares that
        // list; with more words, the lists are paired.
        if (searchOptionsInputsArray.size() > 1) {
            CreateSearchCombinations(searchOptionsInputsArray);
        } else {
            finalSearchOptions = searchOptionsInputsArray.get(0);
        }
    }


    /**
     * Copies str into a char array, overwrites one position and appends the result to
     * searchOptionsInputs, the list of the word currently being expanded. index must lie within
     * str.
     */
    public void replace(String str, int index, char replace) {
        char[] chars = str.toCharArray();
        chars[index] = replace;
        String newString = String.copyValueOf(chars);
        searchOptionsInputs.add(newString);
    }

    /**
     * Pairs only neighbouring words: for each adjacent pair, it joins every variant of the first
     * to every variant of the second with a space. Word lists of sizes 2, 3 and 1 give 2×3 + 3×1 =
     * 9 options, each of exactly two words.
     */
    public void CreateSearchCombinations(List<List<String>> searchOptionsInputsArray) {
        for (int x = 0; x < searchOptionsInputsArray.size() - 1; x++) {
            for (int i = 0; i < searchOptionsInputsArray.get(x).size(); i++) {
                for (int j = 0; j < searchOptionsInputsArray.get(x + 1).size(); j++) {
                    String option = searchOptionsInputsArray.get(x).get(i) + " " + searchOptionsInputsArray.get(x + 1).get(j);
                    finalSearchOptions.add(option);
                }
            }
        }
    }


}
