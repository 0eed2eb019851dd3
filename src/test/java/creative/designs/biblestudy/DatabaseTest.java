package creative.designs.biblestudy;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import creative.designs.biblestudy.DatabaseHelper.DBAdapter;

import org.junit.Test;

/**
 * A rule of the shipped database that no screen reaches whole: every day of the year has a verse.
 */
public class DatabaseTest extends AppTest {

    @Test
    public void everyDayOfTheYearHasAVerseThatExists() {
        DBAdapter db = new DBAdapter(app).open();
        for (int day = 1; day <= 366; day++) {
            Cursor daily = db.getDailyVerse(day);
            assertEquals(1, daily.getCount());
            assertEquals(1, db.getNAVVerseText(daily.getInt(1), daily.getInt(2), daily.getInt(3)).getCount());
        }
        db.close();
    }
}
