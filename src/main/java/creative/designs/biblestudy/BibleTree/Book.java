package creative.designs.biblestudy.BibleTree;

// Book struct for chapter viewing
class Book {
    /**
     * Holds one book ID and chapter number pair, fixed at construction.
     */
    final int bookID;
    final int chapterNum;

    Book(int bookID, int chapterNum) {
        this.bookID = bookID;
        this.chapterNum = chapterNum;
    }
}
