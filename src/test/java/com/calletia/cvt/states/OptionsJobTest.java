/*
 * Drives the options menu in a started game. It presses buttons by their field names and reads the
 * saved settings file to check what each press stored.
 */
package com.calletia.cvt.states;

import static com.calletia.cvt.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import org.junit.jupiter.api.Test;

public class OptionsJobTest {

    /**
     * Reads a button's checked state on the render thread.
     */
    private static boolean checked(String field) throws Exception {
        return onRender(() -> ((Button) get(current(), field)).isChecked());
    }

    @Test
    public void presetSetsThePiecesAndTheLastPieceStays() throws Exception {
        start(null);
        press("options");
        assertTrue(current() instanceof MenuState);

        press("preset3");
        // Preset 3 stores 1 for pieces, and the two keys are written side by side in this order.
        assertTrue(file("settings.txt").contains("\"preset\": \"3\", \"pieces\": \"1\""));

        // Reopened, the menu shows the stored preset and pieces.
        press("returnButton");
        press("options");
        assertTrue(checked("preset3"));
        assertTrue(checked("knights") && !checked("bishops") && !checked("rooks") && !checked("queens"));

        // Taking away the only piece is refused; any other control stores no preset.
        press("knights");
        assertTrue(checked("knights"));
        // The refused press still saves the settings, with the preset reset to 0 and pieces left
        // at 1.
        assertTrue(file("settings.txt").contains("\"preset\": \"0\", \"pieces\": \"1\""));
        assertFalse(checked("preset3"));
    }
}
