/*
 * Abstract base for screens. Each screen owns a Stage built on a viewport and batch handed in by
 * the caller, plus one ActorListener that gathers actors on a stack. Subclasses implement act and
 * render and override the execute hooks. executeCommands passes only the most recently pushed
 * actor to executeButton, then polls executeKey. show makes this stage the input processor, so a
 * screen gets input only after it is shown.
 */
package com.calletia.cvt.lib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Stack;

public abstract class State implements Screen {

    protected GameStateManager gsm;
    protected Viewport viewport;
    protected SpriteBatch batch;
    protected Stage stage;
    protected ActorListener actorListener;
    public String action;

    public State(GameStateManager gsm, Viewport viewport, SpriteBatch batch) {
        this.gsm = gsm;
        this.viewport = viewport;
        this.batch = batch;
        actorListener = new ActorListener();
        stage = new Stage(viewport, batch);
    }

    /**
     * Only the top of the actor stack is handled, and executeButton's result is ignored.
     * executeKey runs on every call, whether or not an actor was pending.
     */
    protected void executeCommands() {
        Stack<Actor> actors = actorListener.getActors();
        if (actors.size() > 0) executeButton(actors.get(actors.size() - 1));
        executeKey();
        actorListener.getActors();
    }

    /**
     * These default hooks do nothing and return false. Subclasses override the ones they need.
     */
    protected boolean executeButton(Actor actor) {
        return false;
    }

    protected boolean executeAction(String action) {
        return false;
    }

    protected boolean executeKey() {
        return false;
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        // Catching the back key keeps the Android back button from closing the app and leaves it
        // to the screen.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        // Only the stage is disposed here. The batch and viewport come from outside and are not
        // released.
        stage.dispose();
    }

    public abstract void act(float delta);

    @Override
    public abstract void render(float delta);
}
