/*
 * Drives the game through a training round and checks how it is scored. Pressing train opens a
 * PlayState, and its score labels are checked before and after a puzzle is solved. The saved
 * statistics file must agree with that score, and then the menu and quit buttons must lead to the
 * expected states.
 */
package com.calletia.cvt.states;

import static com.calletia.cvt.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import org.junit.jupiter.api.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.file.Files;

public class TrainJobTest {

    /**
     * Reads the scoreMessage array of the current state inside onRender and returns the text of
     * the label at index.
     */
    private static String label(int index) throws Exception {
        return onRender(() -> ((Label[]) get(current(), "scoreMessage"))[index].getText().toString());
    }

    @Test
    public void trainingScoresAPuzzleAndCountsItsSquares() throws Exception {
        start(null);
        press("train");
        assertTrue(current() instanceof PlayState);

        // Submitting before any move must leave label 1 at "0" and label 3 at "0/0".
        press("submit");
        assertEquals("0", label(1));
        assertEquals("0/0", label(3));

        int legal = solvePuzzle();
        assertEquals("" + legal, label(1));
        assertEquals("1/1", label(3));

        // The file is read as little-endian ints, so a count of 8 ints gives indexes 0 to 3 as
        // correct counts and 4 to 7 as totals.
        IntBuffer counts = ByteBuffer.wrap(Files.readAllBytes(FILES.resolve("statistics.bin")))
                .order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
        int correct = 0, total = 0;
        for (int i = 0; i < counts.capacity() / 2; i++) correct += counts.get(i);
        for (int i = counts.capacity() / 2; i < counts.capacity(); i++) total += counts.get(i);
        assertEquals(legal, correct);
        assertEquals(legal, total);

        // Going to the menu and back must still return a PlayState, not a new state type.
        press("menu");
        assertTrue(current() instanceof MenuState);
        press("returnButton");
        assertTrue(current() instanceof PlayState);
        press("quit");
        assertTrue(current() instanceof StartMenuState);
    }
}
