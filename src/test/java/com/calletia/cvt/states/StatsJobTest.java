/*
 * Opens the statistics screen from the start menu. It checks that pressing a column header sorts
 * the rows and stores the sort in the settings file, and that pressing it again reverses the
 * order.
 */
package com.calletia.cvt.states;

import static com.calletia.cvt.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import org.junit.jupiter.api.Test;

public class StatsJobTest {

    private static void pressHeader(int index) throws Exception {
        // Header buttons are taken by position; index 0 sorts by the move names, as the first rows
        // show.
        press(onRender(() -> ((TextButton[]) get(current(), "headerButtons"))[index]));
    }

    private static String firstMove() throws Exception {
        return onRender(() -> {
            // The scroll pane holds a table of row tables, and the first label of the first row is
            // the move text.
            Table rows = (Table) ((ScrollPane) get(current(), "scrollPane")).getActor();
            return ((Label) ((Table) rows.getChildren().first()).getChildren().first()).getText().toString();
        });
    }

    @Test
    public void headerSortsAndPressedAgainReverses() throws Exception {
        start(null);
        press("statistics");
        assertTrue(current() instanceof StatisticsState);

        pressHeader(0);
        assertTrue(file("settings.txt").contains("\"sortType\": \"0\", \"reverse\": \"0\""));
        // Sort type 0, not reversed, puts a1-a2 first.
        assertEquals("a1-a2", firstMove());

        pressHeader(0);
        assertTrue(file("settings.txt").contains("\"sortType\": \"0\", \"reverse\": \"1\""));
        // Reversed, the same sort puts h8-h7 first.
        assertEquals("h8-h7", firstMove());

        press("returnButton");
        assertTrue(current() instanceof StartMenuState);
    }
}
