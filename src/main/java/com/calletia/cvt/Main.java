package com.calletia.cvt;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.calletia.cvt.lib.GameStateManager;
import com.calletia.cvt.states.StartMenuState;

/**
 * The game's ApplicationListener. The screens size everything from Gdx.graphics in pixels, so the
 * viewport maps one world unit to one pixel.
 */
public class Main extends ApplicationAdapter {

    // Draws scene2d debug outlines when set.
    public static boolean debug = false;

    private SpriteBatch batch;
    private Viewport viewport;
    private GameStateManager gsm;

    @Override
    public void create() {
        batch = new SpriteBatch();
        viewport = new ScreenViewport();
        gsm = new GameStateManager();
        gsm.push(new StartMenuState(gsm, viewport, batch));
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height, true);
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        gsm.act();
        gsm.render();
    }

    @Override
    public void dispose() {
        gsm.dispose();
        batch.dispose();
    }
}
