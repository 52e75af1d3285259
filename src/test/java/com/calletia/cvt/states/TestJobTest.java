/*
 * Plays a one-minute test with knights only and solves one puzzle. It checks the high score
 * screen, the stored high score and test count, and the scores shown after returning to the test
 * menu.
 */
package com.calletia.cvt.states;

import static com.calletia.cvt.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import org.junit.jupiter.api.Test;

public class TestJobTest {

    private static String label(String field) throws Exception {
        return onRender(() -> ((Label) get(current(), field)).getText().toString());
    }

    @Test
    public void timedTestStoresAndShowsTheHighScore() throws Exception {
        // Knights only, with adjacent squares left on from an earlier choice.
        start("{\"pieces\": \"1\", \"adjacentSquares\": \"1\"}");
        press("test");
        assertTrue(current() instanceof TestMenuState);
        // Before any test has been played, the score label shows 0.
        assertEquals("0", label("scoreLabel"));

        press("timeMode1");
        press("beginButton");
        assertTrue(current() instanceof PlayState);
        // The number of legal squares chosen becomes the expected score, as the stored record
        // confirms.
        int score = solvePuzzle();

        waitFor(() -> current() instanceof GameOverState, 75);
        // The title is found by its actor name on the state's stage.
        String title = onRender(() -> ((Stage) get(current(), "stage")).getRoot().<Label>findActor("Title Label").getText().toString());
        assertEquals("High Score!", title);
        // The high score is stored under the knights and minutes1 settings, followed by the three
        // records.
        assertTrue(file("highScores.txt").contains("\"knights\", \"minutes1\", \"score\": \"" + score + "\", \"puzzlesCorrect\": \"1\", \"puzzlesTotal\": \"1\""));
        assertTrue(file("settings.txt").contains("\"completedTestsCount\": \"1\""));

        press("returnButton");
        waitFor(() -> current() instanceof TestMenuState, 5);
        // Two more frames let the menu update its labels before they are read.
        frames(2);
        assertEquals("" + score, label("scoreLabel"));
        // One puzzle was correct out of one in total.
        assertEquals("1/1", label("puzzlesLabel"));
    }
}
