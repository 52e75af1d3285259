/*
 * Sets up a 540 by 960 window limited to 60 frames per second in the foreground, then starts Main
 * on the LWJGL3 backend, whose constructor runs the game loop until the window closes.
 */
package com.calletia.cvt.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.calletia.cvt.Main;

/**
 * Starts the game in a portrait desktop window.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Chess Moves Training");
        config.setWindowedMode(540, 960);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new Main(), config);
    }
}
