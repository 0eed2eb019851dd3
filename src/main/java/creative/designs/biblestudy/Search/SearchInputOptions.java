/*
 * Holds a single array of search input strings in a package-visible field.
 */
package creative.designs.biblestudy.Search;

public class SearchInputOptions {
    String[] searchInput;
}
