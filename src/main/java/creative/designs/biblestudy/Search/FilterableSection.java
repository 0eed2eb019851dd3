/*
 * Contract for sections that can narrow their displayed rows to a text query.
 */
package creative.designs.biblestudy.Search;

interface FilterableSection {

    void filter(final String filterQuery);

}
