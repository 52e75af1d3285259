/*
 * Starts the game with a stored start count of 4. It checks that the start menu shows its four
 * buttons with their labels, and that the settings file was rewritten with the count raised and
 * the missing keys filled in.
 */
package com.calletia.cvt.states;

import static com.calletia.cvt.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import org.junit.jupiter.api.Test;

public class StartJobTest {

    @Test
    public void startShowsTheMenuAndCountsTheStart() throws Exception {
        start("{\"appStartedCount\": \"4\"}");

        for (String[] button : new String[][]{{"test", "Test"}, {"train", "Train"}, {"statistics", "Stats"}, {"options", "Options"}}) {
            TextButton textButton = onRender(() -> (TextButton) get(current(), button[0]));
            assertEquals(button[1], onRender(() -> textButton.getText().toString()));
            // Each button must be on the stage and visible, not just created.
            assertTrue(onRender(() -> textButton.getStage() != null && textButton.isVisible()));
        }
        assertTrue(file("settings.txt").contains("\"appStartedCount\": \"5\""));
        // Keys missing from the file take their defaults.
        assertTrue(file("settings.txt").contains("\"pieces\": \"3\""));
    }
}
