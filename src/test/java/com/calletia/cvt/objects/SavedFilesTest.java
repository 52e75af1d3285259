/*
 * Checks the saved files for high scores, settings and statistics, each read back by building a
 * new object over the same path. The before-all step installs desktop file handles in Gdx.files,
 * so these objects can use local files without starting the game. It also deletes files left by
 * earlier runs.
 */
package com.calletia.cvt.objects;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class SavedFilesTest {

    @BeforeAll
    public static void files() {
        Gdx.files = new Lwjgl3Files();
        Gdx.files.local("files/model").deleteDirectory();
        Gdx.files.local("files/statistics.bin").delete();
    }

    /**
     * Builds a high score from setting names and the three records, each record stored as a
     * string.
     */
    private static HighScore score(int score, int correct, int total, String... settings) {
        HighScore highScore = new HighScore();
        for (String setting : settings) highScore.addSetting(setting);
        highScore.addRecord(HighScore.SCORE, "" + score);
        highScore.addRecord(HighScore.PUZZLES_CORRECT, "" + correct);
        highScore.addRecord(HighScore.PUZZLES_TOTAL, "" + total);
        return highScore;
    }

    @Test
    public void highScoresOrderBySettingsAndRecords() {
        // The score is compared first: 5 beats 4 whatever the other counts are.
        assertTrue(score(5, 1, 9).compareTo(score(4, 9, 9)) > 0);
        // With equal scores, more correct puzzles ranks higher. With those equal too, fewer total
        // puzzles ranks lower, so 3 of 4 sits below 3 of 9.
        assertTrue(score(5, 2, 9).compareTo(score(5, 3, 9)) < 0);
        assertTrue(score(5, 3, 4).compareTo(score(5, 3, 9)) < 0);
        // A high score without records compares equal to one that has them.
        assertEquals(0, score(5, 3, 4).compareTo(new HighScore()));

        // Equality depends only on the set of settings: their order and the record values are
        // ignored, and one extra setting makes two scores differ.
        assertEquals(score(1, 1, 1, "knights", "minutes1"), score(7, 7, 7, "minutes1", "knights"));
        assertNotEquals(score(1, 1, 1, "knights", "minutes1"), score(1, 1, 1, "knights", "minutes1", "adjacentSquares"));
    }

    @Test
    public void highScoreFileReadsBack() {
        GameHighScores highScores = new GameHighScores("files/model/highScores.txt");
        highScores.setHighScore(score(3, 2, 4, "knights", "minutes1"));
        highScores.setHighScore(score(8, 6, 7, "bishops", "edgesOnly", "minutes5"));
        // The third score has the first one's settings in another order, so it replaces it and 5
        // is read back.
        highScores.setHighScore(score(5, 4, 5, "minutes1", "knights"));

        GameHighScores read = new GameHighScores("files/model/highScores.txt");
        assertEquals("5", read.getHighScore(score(0, 0, 0, "knights", "minutes1")).getRecordValue(HighScore.SCORE));
        assertEquals("6", read.getHighScore(score(0, 0, 0, "bishops", "edgesOnly", "minutes5")).getRecordValue(HighScore.PUZZLES_CORRECT));
        // A score whose settings are only a subset of a stored entry's settings finds nothing.
        assertNull(read.getHighScore(score(0, 0, 0, "bishops", "minutes5")));

        Gdx.files.local("files/model/broken.txt").writeString("{ \"knights\" }", false);
        // A file that cannot be parsed gives no high score rather than an exception.
        assertNull(new GameHighScores("files/model/broken.txt").getHighScore(score(0, 0, 0, "knights")));
    }

    @Test
    public void settingsReadBackWithDefaultsForMissingKeys() {
        Gdx.files.local("files/model/settings.txt").writeString("{ \"mode\": \"3\", \"preset\": \"4\" }", false);
        GameSettings settings = new GameSettings("files/model/settings.txt");
        assertEquals(3, settings.getMode());
        assertEquals(4, settings.getPreset());
        // Keys missing from the file take the default of 3 for pieces and for sort type.
        assertEquals(3, settings.getPieces());
        assertEquals(3, settings.getSortType());

        // Each setter writes the file at once, since a new object over the same path reads all
        // four values back, along with the untouched mode.
        settings.setPieces(5);
        settings.setPreset(0);
        settings.setReverse(1);
        settings.setAppStartedCount(12);
        GameSettings read = new GameSettings("files/model/settings.txt");
        assertEquals(5, read.getPieces());
        assertEquals(0, read.getPreset());
        assertEquals(1, read.getReverse());
        assertEquals(12, read.getAppStartedCount());
        assertEquals(3, read.getMode());

        // A missing file is created, and the default mode is 2.
        GameSettings created = new GameSettings("files/model/new.txt");
        assertTrue(Gdx.files.local("files/model/new.txt").exists());
        assertEquals(2, created.getMode());
    }

    @Test
    public void statisticsReadBack() {
        Board board = new Board();
        // This is a white knight move from e3 (row 2, col 4) to g4 (row 3, col 6).
        Move knight = new Move(1, 2, 2, board.getSquare(2, 4), board.getSquare(3, 6), null);
        Move rook = new Move(1, 4, 4, board.getSquare(0, 0), board.getSquare(0, 7), null);

        GameStatistics statistics = new GameStatistics();
        // The last two arguments add to the correct and total counts: 1+0 correct and 1+1 total
        // give 1 and 2.
        statistics.updateStatistics(knight.oldSquare, knight.newSquare, 1, 1);
        statistics.updateStatistics(knight.oldSquare, knight.newSquare, 0, 1);

        // The new object reads the counts that the updates saved to files/statistics.bin.
        GameStatistics read = new GameStatistics();
        assertEquals(1, read.getCorrectCount(knight));
        assertEquals(2, read.getTotalCount(knight));
        // A move that was never recorded has a count of 0.
        assertEquals(0, read.getTotalCount(rook));

        // A file of any other size starts the counts at zero.
        Gdx.files.local("files/statistics.bin").writeBytes(new byte[12], false);
        assertEquals(0, new GameStatistics().getTotalCount(knight));
    }
}
