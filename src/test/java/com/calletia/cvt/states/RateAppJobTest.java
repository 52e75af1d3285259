/*
 * Runs one test to its end with nine tests already completed. It checks that returning from a new
 * high score leads to the rate prompt, and that a yes answer is stored and opens a web page.
 */
package com.calletia.cvt.states;

import static com.calletia.cvt.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class RateAppJobTest {

    @Test
    public void newHighScoreAfterTenTestsAsksToRate() throws Exception {
        // Nine completed tests make this run the tenth, and the answer starts at 0, not the 1 that
        // yes stores below.
        start("{\"completedTestsCount\": \"9\", \"rateAppAnswer\": \"0\"}");
        // Records the pages handed to the platform instead of opening them.
        List<Object> opened = new ArrayList<>();
        // The proxy answers every Net call with a boolean, which is true only for openURI, after
        // it adds the argument to the list.
        onRender(() -> Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[]{Net.class},
                (proxy, method, args) -> method.getName().equals("openURI") && opened.add(args[0])));

        press("test");
        press("beginButton");
        solvePuzzle();
        // The long wait lets the test's timer run out.
        waitFor(() -> current() instanceof GameOverState, 75);
        press("returnButton");
        assertTrue(current() instanceof RateAppState);

        press("yesButton");
        assertTrue(file("settings.txt").contains("\"rateAppAnswer\": \"1\""));
        assertEquals(1, opened.size());
        assertTrue(opened.get(0).toString().startsWith("https://"));
        // After the page is opened, the game moves on to the test menu by itself.
        waitFor(() -> current() instanceof TestMenuState, 5);
    }
}
