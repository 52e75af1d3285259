package com.calletia.cvt.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.calletia.cvt.lib.GameStateManager;
import com.calletia.cvt.lib.LayoutBuilder;
import com.calletia.cvt.lib.State;
import com.calletia.cvt.objects.GameSettings;

/**
 * Asks the user whether to rate the app
 */
public class RateAppState extends State {

    private TextButton yesButton;
    private TextButton laterButton;
    private TextButton noButton;

    private GameSettings gameSettings;

    private ShapeRenderer shapeRenderer;

    private Table table;

    /**
     * Set once initialize has run. It guards against building twice on repeated show calls, and
     * tells dispose whether shapeRenderer exists.
     */
    private boolean initialized;

    /**
     * Create new instance of RateAppState
     * @param gsm Manager for switching between game states
     * @param viewport Handles all screen resolution scaling
     * @param batch General class for rendering to a viewport
     */
    public RateAppState(GameStateManager gsm, Viewport viewport, SpriteBatch batch, GameSettings gameSettings) {
        super(gsm, viewport, batch);
        this.gameSettings = gameSettings;
    }

    /**
     * Initialize the menu
     */
    private void initialize() {
        // The count rises when the prompt is first shown, and only once per instance, since
        // initialize runs once.
        gameSettings.setCompletedTestsCount(gameSettings.getCompletedTestsCount() + 1);

        Table outerTable;

        outerTable = new Table();
        table = new Table();

        shapeRenderer = new ShapeRenderer();

        outerTable.setFillParent(true);
        outerTable.setBackground(gameSettings.backgroundImage);

        createTitleTable();
        table.row();
        createReturnButtonTable();

        outerTable.add(table).width(gameSettings.tableWidth).height(gameSettings.tableHeight).expand();

        stage.addActor(outerTable);
    }

    private void createTitleTable() {
        Table scoreReportTable;

        Label titleLabel;

        String titleLabelString = "Would you like to rate the app?";

        scoreReportTable = new Table();

        titleLabel = LayoutBuilder.newLabel("Title Label", titleLabelString, gameSettings.mediumFont, Color.WHITE);

        scoreReportTable.setBackground(gameSettings.wideButtonLight);
        scoreReportTable.add(titleLabel);

        // Spaced from the buttons below by a sixth of the button size; a size of 60 gives 10.
        table.add(scoreReportTable).height(gameSettings.smallSquareButtonSize).fillX().padBottom(gameSettings.smallSquareButtonSize / 6f);
    }

    /**
     * Initialize the table for the answer buttons and add their listeners
     */
    protected void createReturnButtonTable() {
        Table submitTable = new Table();

        yesButton = new TextButton("Yes", gameSettings.squareButtonSmallStyle);
        laterButton = new TextButton("Later", gameSettings.squareButtonSmallStyle);
        noButton = new TextButton("No", gameSettings.squareButtonSmallStyle);

        yesButton.addListener(actorListener);
        laterButton.addListener(actorListener);
        noButton.addListener(actorListener);

        // Each of the three buttons takes a third-width cell, so together they span the row.
        submitTable.add(yesButton).height(gameSettings.smallSquareButtonSize).width(gameSettings.oneThirdButtonWidth);
        submitTable.add(laterButton).height(gameSettings.smallSquareButtonSize).width(gameSettings.oneThirdButtonWidth);
        submitTable.add(noButton).height(gameSettings.smallSquareButtonSize).width(gameSettings.oneThirdButtonWidth);

        table.add(submitTable).height(gameSettings.smallSquareButtonSize).top().padTop(gameSettings.smallSquareButtonSize / 6f);
    }

    @Override
    public void show() {
        super.show();
        if (!initialized) {
            initialize();
            initialized = true;
        }
    }

    /**
     * Executes the selected menu button
     * @param actor an actor
     * @return Success
     */
    @Override
    protected boolean executeButton(Actor actor) {
        boolean select = true;

        // Stored answers are 1 for yes, 0 for later and 2 for no. Every answer closes the prompt.
        if (actor == yesButton) {
            // Opens the app's store page through the platform handler before the answer is
            // recorded.
            Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.calletia.cvt");
            gameSettings.setRateAppAnswer(GameSettings.YES);
            gsm.pop();
        } else if (actor == laterButton) {
            gameSettings.setRateAppAnswer(GameSettings.LATER);
            gsm.pop();
        } else if (actor == noButton) {
            gameSettings.setRateAppAnswer(GameSettings.NO);
            gsm.pop();
        } else {
            select = false;
        }
        return select;
    }

    /**
     * Executes the selected menu key
     * @return Success
     */
    @Override
    protected boolean executeKey() {
        boolean select = false;

        // Back closes the prompt without storing any answer.
        if(Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            gsm.pop();
            select = true;
        }

        return select;
    }

    /**
     * Executes the selected menu command
     * and stage processes all the stage components' logic
     * @param delta Time since the last frame
     */
    @Override
    public void act(float delta) {
        gameSettings.delta = delta;
        stage.act();
        executeCommands();
    }

    /**
     * Render the previous state and the stage components on top of it
     * @param delta Time since the last frame
     */
    @Override
    public void render(float delta) {

        // No clear here. The previous state is drawn first, so this prompt appears on top of it.
        gsm.renderPrevState();

        stage.draw();
    }

    /**
     * Return menu resources for garbage collection
     */
    @Override
    public void dispose() {
        super.dispose();

        // shapeRenderer is created only in initialize, so it is disposed only if that ran.
        if (initialized) {
            shapeRenderer.dispose();
        }
    }
}
