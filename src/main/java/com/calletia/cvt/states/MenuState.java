/*
 * Builds an options screen where the player picks a preset or sets a clock-tick flag, an
 * edges-only flag, an adjacent-squares flag and a set of training pieces, writing each change at
 * once into the shared GameSettings. The widget tree is built once, on the first show, and the
 * checked states come from the stored settings. executeButton, the base-class hook that receives
 * the pressed actor, matches it by identity and then stores a value, loads a preset or pops this
 * state. Pieces are kept as a bit mask (knights 1, bishops 2, rooks 4, queens 8), and the piece
 * choice decides whether the edges-only and adjacent-squares toggles are disabled and hidden.
 * render clears to black, draws the stage and lays a black overlay over it that fades out over the
 * first frames.
 */
package com.calletia.cvt.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.calletia.cvt.lib.GameStateManager;
import com.calletia.cvt.lib.LayoutBuilder;
import com.calletia.cvt.lib.State;
import com.calletia.cvt.objects.ButtonGenerator;
import com.calletia.cvt.objects.GameSettings;

/**
 * Play menu for the main menu
 */
public class MenuState extends State {

    /**
     * Back button: pressing it pops this state, and unlike the other controls it does not reset
     * the stored preset number.
     */
    protected ImageButton returnButton;

    /**
     * preset1 to preset5 each load a fixed configuration; preset6 is never added to the layout, so
     * it is a hidden group member that is checked when the options stop matching a visible preset.
     */
    private TextButton preset1;
    private TextButton preset2;
    private TextButton preset3;
    private TextButton preset4;
    private TextButton preset5;
    private TextButton preset6;

    /**
     * Each option toggle stores 1 when checked and 0 when not.
     */
    private ImageButton timerOptions;
    private ImageButton edgesOnlyOptions;
    private ImageButton adjacentSquaresOptions;

    /**
     * Piece toggles, each standing for one bit of the stored piece mask.
     */
    private TextButton knights;
    private TextButton bishops;
    private TextButton rooks;
    private TextButton queens;

    /**
     * Holds all six preset buttons so that checking one clears whichever was checked before.
     */
    private ButtonGroup<TextButton> presetButtonGroup;

    protected GameSettings gameSettings;

    private ShapeRenderer shapeRenderer;
    /**
     * Runs from 0 to 1; with fadeSpeed 5 per second the fade lasts about 0.2 s whatever the frame
     * rate.
     */
    private float fadePercent;
    private float fadeSpeed;
    private boolean fadingIn;

    /**
     * Inner column that holds one row per option and the return row.
     */
    protected Table table;

    /**
     * Set once the widgets and shapeRenderer exist; show uses it to build only once, and dispose
     * uses it to skip a renderer that was never created.
     */
    private boolean initialized;

    /**
     * Create new instance of MenuState
     * @param gsm Manager for switching between game states
     * @param viewport Handles all screen resolution scaling
     * @param batch General class for rendering to a viewport
     */
    public MenuState(GameStateManager gsm, Viewport viewport, SpriteBatch batch, GameSettings gameSettings) {
        // No widgets are built here; they are made on the first show.
        super(gsm, viewport, batch);
        this.gameSettings = gameSettings;
    }

    /**
     * Initialize the menu
     */
    protected void initialize() {
        // Fills the whole stage with the background and centres the fixed-size inner table in it.
        Table outerTable = new Table();
        outerTable.setFillParent(true);
        outerTable.setBackground(gameSettings.backgroundImage);

        // Restarts the fade from fully black each time the screen is built.
        fadingIn = true;
        fadePercent = 0f;
        fadeSpeed = 5.0f;
        shapeRenderer = new ShapeRenderer();

        // createTable must run first, because every row below is added to the table field it
        // assigns; rows appear in call order, so adjacent squares is shown above edges only.
        createTable();
        createPresetsTable(table);
        table.row();
        createTimerOptionsTable(table);
        table.row();
        createAdjacentSquaresOptions(table);
        table.row();
        createEdgesOnlyOptions(table);
        table.row();
        createPieceOptionsTable(table);
        table.row();
        createReturnButtonTable();

        // Needs both the piece buttons and the option toggles, so it can run only after all rows
        // exist; it sets enabled and visible state from the loaded pieces and leaves checked
        // states alone.
        updateEdgesOnlyButton();
        updateAdjacentSquaresButton();

        outerTable.add(table).width(gameSettings.tableWidth).height(gameSettings.tableHeight).expand();
        stage.addActor(outerTable);
    }

    /**
     * Initialize the table that is used to layout other tables inside
     */
    protected void createTable() {
        // initialize and createReturnButtonTable both read the table field set here, so it has to
        // be assigned before either uses it.
        table = new Table(gameSettings.skin);
    }

    /**
     * Builds the presets row: a label on the left and the five visible preset buttons pushed to
     * the right.
     */
    private void createPresetsTable(Table table) {
        Label column1;
        Table column2;
        Table presetsOptionsTable;

        column1 = LayoutBuilder.newLabel("Preset Label", "Presets:", gameSettings.smallFont, Color.WHITE);

        column2 = new Table();

        presetsOptionsTable = new Table();

        preset1 = new TextButton("B1", gameSettings.squareButtonBigStyle);
        preset2 = new TextButton("B2", gameSettings.squareButtonBigStyle);
        preset3 = new TextButton("N", gameSettings.squareButtonBigStyle);
        preset4 = new TextButton("NB", gameSettings.squareButtonBigStyle);
        preset5 = new TextButton("A", gameSettings.squareButtonBigStyle);
        // Never laid out, so its empty text is never seen.
        preset6 = new TextButton("", gameSettings.squareButtonBigStyle);

        // The stored preset starts checked; with 0 (no preset) none of preset1 to preset5 does.
        int currentPreset = getCurrentPreset();

        preset1.setChecked(currentPreset == GameSettings.PRESET_1);
        preset2.setChecked(currentPreset == GameSettings.PRESET_2);
        preset3.setChecked(currentPreset == GameSettings.PRESET_3);
        preset4.setChecked(currentPreset == GameSettings.PRESET_4);
        preset5.setChecked(currentPreset == GameSettings.PRESET_5);

        preset1.addListener(actorListener);
        preset2.addListener(actorListener);
        preset3.addListener(actorListener);
        preset4.addListener(actorListener);
        preset5.addListener(actorListener);
        preset6.addListener(actorListener);

        // A maximum and minimum of one let at most one preset be checked, and a checked preset
        // can't be cleared by clicking it again.
        presetButtonGroup = new ButtonGroup<TextButton>(preset1, preset2, preset3, preset4, preset5, preset6);
        presetButtonGroup.setMaxCheckCount(1);
        presetButtonGroup.setMinCheckCount(1);

        // Only preset1 to preset5 are placed; preset6 stays out of the layout.
        column2.add(preset1).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize);
        column2.add(preset2).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize);
        column2.add(preset3).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize);
        column2.add(preset4).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize);
        column2.add(preset5).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize);

        presetsOptionsTable.setBackground(gameSettings.wideButtonLight);
        // The label is inset by a quarter of the button size, and expandX on the button column
        // pushes it to the right edge.
        presetsOptionsTable.add(column1).left().padLeft(gameSettings.smallSquareButtonSize / 4f);
        presetsOptionsTable.add(column2).right().expandX();

        // fillX stretches the row to the width of the inner table.
        table.add(presetsOptionsTable).height(gameSettings.smallSquareButtonSize).fillX();
    }

    /**
     * A stored 0 means no preset is active, as executeButton writes after any manual change.
     */
    private int getCurrentPreset() {
        return gameSettings.getPreset();
    }

    /**
     * Builds the clock-tick row, using the same label and right-aligned button layout as the other
     * option rows.
     */
    private void createTimerOptionsTable(Table table) {
        Table timerOptionsTable;
        Table column2;
        Label column1;

        timerOptionsTable = new Table();

        column2 = new Table();

        column1 = LayoutBuilder.newLabel("Timer Options Label", "Clock Tick:", gameSettings.smallFont, Color.WHITE);

        timerOptions = new ImageButton(ButtonGenerator.createImageButtonStyle(
                gameSettings, gameSettings.imageButtonStyle, gameSettings.xIcon, gameSettings.checkIcon));

        // Checked only when the stored value is exactly 1; any other value shows unchecked.
        timerOptions.setChecked(gameSettings.getClockTick() == 1);

        timerOptions.addListener(actorListener);

        column2.add(timerOptions).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize);

        timerOptionsTable.setBackground(gameSettings.wideButtonLight);
        timerOptionsTable.add(column1).left().padLeft(gameSettings.smallSquareButtonSize / 4f);
        timerOptionsTable.add(column2).right().expandX();

        table.add(timerOptionsTable).height(gameSettings.smallSquareButtonSize).fillX();
    }

    /**
     * Builds the edges-only row; whether the toggle is enabled is set later by
     * updateEdgesOnlyButton, not here.
     */
    private void createEdgesOnlyOptions(Table table) {
        Table edgesOnlyOptionsTable;
        Table column2;
        Label column1;

        edgesOnlyOptionsTable = new Table();

        column2 = new Table();

        column1 = LayoutBuilder.newLabel("Edges Only Options Label", "Edges Only:", gameSettings.smallFont, Color.WHITE);

        edgesOnlyOptions = new ImageButton(ButtonGenerator.createImageButtonStyle(
                gameSettings, gameSettings.imageButtonStyle, gameSettings.xIcon, gameSettings.checkIcon));

        edgesOnlyOptions.setChecked(gameSettings.getEdgesOnly() == 1);

        edgesOnlyOptions.addListener(actorListener);

        column2.add(edgesOnlyOptions).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize);

        edgesOnlyOptionsTable.setBackground(gameSettings.wideButtonLight);
        edgesOnlyOptionsTable.add(column1).left().padLeft(gameSettings.smallSquareButtonSize / 4f);
        edgesOnlyOptionsTable.add(column2).right().expandX();

        table.add(edgesOnlyOptionsTable).height(gameSettings.smallSquareButtonSize).fillX();
    }

    /**
     * Builds the adjacent-squares row; its enabled state is set later by
     * updateAdjacentSquaresButton.
     */
    private void createAdjacentSquaresOptions(Table table) {
        Table adjacentSquaresTable;
        Table column2;
        Label column1;

        adjacentSquaresTable = new Table();

        column2 = new Table();

        column1 = LayoutBuilder.newLabel(
                "Adjacent Squares Label", "Adjacent Squares:", gameSettings.smallFont, Color.WHITE);

        adjacentSquaresOptions = new ImageButton(ButtonGenerator.createImageButtonStyle(
                gameSettings, gameSettings.imageButtonStyle, gameSettings.xIcon, gameSettings.checkIcon));

        adjacentSquaresOptions.setChecked(gameSettings.getAdjacentSquares() == 1);

        adjacentSquaresOptions.addListener(actorListener);

        column2.add(adjacentSquaresOptions).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize);

        adjacentSquaresTable.setBackground(gameSettings.wideButtonLight);
        adjacentSquaresTable.add(column1).left().padLeft(gameSettings.smallSquareButtonSize / 4f);
        adjacentSquaresTable.add(column2).right().expandX();

        table.add(adjacentSquaresTable).height(gameSettings.smallSquareButtonSize).fillX();
    }

    /**
     * Builds the training-pieces row with one toggle per piece type.
     */
    private void createPieceOptionsTable(Table table) {
        Table pieceOptionsTable;
        Table column2;
        Label column1;

        pieceOptionsTable = new Table();

        column2 = new Table();

        column1 = LayoutBuilder.newLabel("Piece Options Label", "Training Pieces:", gameSettings.smallFont, Color.WHITE);

        knights = new TextButton("N", gameSettings.squareButtonBigStyle);
        bishops = new TextButton("B", gameSettings.squareButtonBigStyle);
        rooks = new TextButton("R", gameSettings.squareButtonBigStyle);
        queens = new TextButton("Q", gameSettings.squareButtonBigStyle);

        // Each button reads its own bit of the stored mask; a stored 5 (1 + 4), for example,
        // checks knights and rooks.
        knights.setChecked((gameSettings.getPieces() & 1) != 0);
        bishops.setChecked((gameSettings.getPieces() & 2) != 0);
        rooks.setChecked((gameSettings.getPieces() & 4) != 0);
        queens.setChecked((gameSettings.getPieces() & 8) != 0);

        knights.addListener(actorListener);
        bishops.addListener(actorListener);
        rooks.addListener(actorListener);
        queens.addListener(actorListener);

        column2.add(knights).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize);
        column2.add(bishops).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize);
        column2.add(rooks).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize);
        column2.add(queens).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize);

        pieceOptionsTable.setBackground(gameSettings.wideButtonLight);
        pieceOptionsTable.add(column1).left().padLeft(gameSettings.smallSquareButtonSize / 4f);
        pieceOptionsTable.add(column2).right().expandX();

        table.add(pieceOptionsTable).height(gameSettings.smallSquareButtonSize).fillX();
    }

    /**
     * Initialize the table for the return button and add its listener
     */
    protected void createReturnButtonTable() {
        // Builds the last row, which holds only the back button.
        Table submitTable = new Table();

        // The return button gets the back icon and no second icon.
        returnButton = new ImageButton(ButtonGenerator.createImageButtonStyle(gameSettings, gameSettings.imageButtonStyle, gameSettings.backIcon, null));

        returnButton.addListener(actorListener);

        submitTable.setBackground(gameSettings.wideButtonLight);

        submitTable.add(returnButton).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize);
        // Sits below the option rows, anchored to the top with a gap of a sixth of the button
        // size.
        table.add(submitTable).height(gameSettings.smallSquareButtonSize).top().padTop(gameSettings.smallSquareButtonSize / 6f);
    }

    @Override
    public void show() {
        // The base show runs first; the widgets are then built only on the first call, so
        // returning to this screen keeps its widgets and their states.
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
        // Stays true for any recognised control and becomes false only in the final branch.
        boolean select = true;

        // Any control other than preset1 to preset5, including the return button, checks preset6.
        // Through the group this unchecks the visible preset, since edited options no longer match
        // one. Every one but the return button also stores 0, no preset.
        if (actor != preset1 && actor != preset2 && actor != preset3 && actor != preset4 && actor != preset5) {
            preset6.setChecked(true);
            if (actor != returnButton) gameSettings.setPreset(0);
        }

        // Pops this state; the settings were already stored as each control changed.
        if (actor == returnButton) {
            gsm.pop(); // Return button
        } else if (actor == knights || actor == bishops || actor == rooks || actor == queens) {
            // Rebuilds the mask from all four buttons after the click; knights and rooks checked
            // gives 1 | 4 = 5.
            int result = (knights.isChecked() ? 1 : 0) | (bishops.isChecked() ? 2 : 0) | (rooks.isChecked() ? 4 : 0) | (queens.isChecked() ? 8 : 0);

            // A result of 0 means the click cleared the last checked piece; that button is checked
            // again and nothing is stored, so at least one piece stays selected.
            if (result != 0) {
                gameSettings.setPieces(result);
            } else if (actor == knights) {
                knights.setChecked(!knights.isChecked());
            } else if (actor == bishops) {
                bishops.setChecked(!bishops.isChecked());
            } else if (actor == rooks) {
                rooks.setChecked(!rooks.isChecked());
            } else {
                queens.setChecked(!queens.isChecked());
            }

            // Any piece change can change which option toggles are available, so both are
            // refreshed.
            updateEdgesOnlyButton();
            updateAdjacentSquaresButton();
        } else if (actor == timerOptions) {
            // The toggle has already changed state on the click, so its new state is stored
            // directly.
            gameSettings.setClockTick(timerOptions.isChecked() ? 1 : 0);
        } else if (actor == edgesOnlyOptions) {
            gameSettings.setEdgesOnly(edgesOnlyOptions.isChecked() ? 1 : 0);
        } else if (actor == adjacentSquaresOptions) {
            gameSettings.setAdjacentSquares(adjacentSquaresOptions.isChecked() ? 1 : 0);
        } else if (actor == preset1) {
            // Loads the preset, then forces the clicked button checked whatever the click left it
            // as; through the group this clears the previous preset.
            loadPreset(GameSettings.PRESET_1);
            preset1.setChecked(true);
        } else if (actor == preset2) {
            loadPreset(GameSettings.PRESET_2);
            preset2.setChecked(true);
        } else if (actor == preset3) {
            loadPreset(GameSettings.PRESET_3);
            preset3.setChecked(true);
        } else if (actor == preset4) {
            loadPreset(GameSettings.PRESET_4);
            preset4.setChecked(true);
        } else if (actor == preset5) {
            loadPreset(GameSettings.PRESET_5);
            preset5.setChecked(true);
        } else {
            // Unrecognised actors are left to the caller.
            select = false;
        }

        return select;
    }

    /**
     * Sets the toggles for a preset, refreshes option availability, then stores pieces, edges-only
     * and adjacent-squares from the button states. Presets 3 and 4 leave some option buttons as
     * they were, and whatever those show is what gets stored. Any number outside 1 to 5 returns
     * with nothing changed. Every preset checks at least one piece, so the stored mask is never 0.
     * The preset number itself is stored last.
     */
    private void loadPreset(int preset) {
        if (preset == GameSettings.PRESET_1) {
            knights.setChecked(false);
            bishops.setChecked(true);
            rooks.setChecked(false);
            queens.setChecked(false);
            edgesOnlyOptions.setChecked(true);
            adjacentSquaresOptions.setChecked(false);
        } else if (preset == GameSettings.PRESET_2) {
            knights.setChecked(false);
            bishops.setChecked(true);
            rooks.setChecked(false);
            queens.setChecked(false);
            edgesOnlyOptions.setChecked(false);
            adjacentSquaresOptions.setChecked(false);
        } else if (preset == GameSettings.PRESET_3) {
            knights.setChecked(true);
            bishops.setChecked(false);
            rooks.setChecked(false);
            queens.setChecked(false);
        } else if (preset == GameSettings.PRESET_4) {
            knights.setChecked(true);
            bishops.setChecked(true);
            rooks.setChecked(false);
            queens.setChecked(false);
            adjacentSquaresOptions.setChecked(false);
        } else if (preset == GameSettings.PRESET_5) {
            knights.setChecked(true);
            bishops.setChecked(true);
            rooks.setChecked(true);
            queens.setChecked(true);
            edgesOnlyOptions.setChecked(false);
            adjacentSquaresOptions.setChecked(false);
        } else {
            return;
        }

        // Brings availability in line with the new pieces; preset 3 checks knights alone, which
        // disables and hides both option toggles while they keep their checked state.
        updateEdgesOnlyButton();
        updateAdjacentSquaresButton();

        // Preset 4 stores 1 | 2 = 3, and preset 5 stores 15.
        gameSettings.setPieces((knights.isChecked() ? 1 : 0) | (bishops.isChecked() ? 2 : 0) | (rooks.isChecked() ? 4 : 0) | (queens.isChecked() ? 8 : 0));
        gameSettings.setEdgesOnly(edgesOnlyOptions.isChecked() ? 1 : 0);
        gameSettings.setAdjacentSquares(adjacentSquaresOptions.isChecked() ? 1 : 0);
        gameSettings.setPreset(preset);
    }

    /**
     * Disabled and fully transparent whenever knights, rooks or queens are checked, so it is
     * usable only when bishops are the sole piece; its checked state and stored value are left
     * unchanged.
     */
    private void updateEdgesOnlyButton() {
        boolean edgesOnlyDisabled = knights.isChecked() || rooks.isChecked() || queens.isChecked();

        edgesOnlyOptions.setDisabled(edgesOnlyDisabled);

        if (edgesOnlyDisabled) {
            // Color.CLEAR has zero alpha, so the disabled toggle is drawn invisible rather than
            // greyed out.
            edgesOnlyOptions.setColor(Color.CLEAR);
        } else {
            edgesOnlyOptions.setColor(Color.WHITE);
        }
    }

    private void updateAdjacentSquaresButton() {
        // Disabled only when knights are the one checked piece; any other mix leaves it usable.
        boolean adjacentSquaresDisabled = knights.isChecked() && !bishops.isChecked() && !rooks.isChecked() && !queens.isChecked();

        adjacentSquaresOptions.setDisabled(adjacentSquaresDisabled);

        if (adjacentSquaresDisabled) {
            adjacentSquaresOptions.setColor(Color.CLEAR);
        } else {
            adjacentSquaresOptions.setColor(Color.WHITE);
        }
    }

    /**
     * Executes the selected menu key
     * @return Success
     */
    @Override
    protected boolean executeKey() {
        // Only the back key is handled, by popping this state; any other key returns false.
        boolean select = false;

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
        // Delta goes into the shared settings before the stage acts; stage.act() without an
        // argument reads its own frame time from Gdx.graphics.
        gameSettings.delta = delta;
        stage.act();
        executeCommands();
    }

    /**
     * Render the menu items
     * and stage draws all the stage components
     * @param delta Time since the last frame
     */
    @Override
    public void render(float delta) {
        // Clears to opaque black before drawing, so nothing from the last frame stays behind the
        // stage.
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.draw();
        // Runs after stage.draw so that the overlay darkens what was just drawn.
        fadeIn(delta);
    }

    /**
     * Each frame adds fadeSpeed times delta; at 60 fps that is about 0.083, so the overlay is gone
     * after about 12 frames.
     */
    private void fadeIn(float delta) {
        // gradually fade in the scene when invoked
        if (fadingIn) {
            fadePercent += fadeSpeed * delta;
            // Clamps at 1 and ends the fade; this last frame still draws an overlay with alpha 0,
            // and later frames skip the block.
            if (fadePercent >= 1f) {
                fadingIn = false;
                fadePercent = 1f;
            }
            Gdx.gl.glEnable(GL20.GL_BLEND);
            // With a black source the source term is zero, so each pixel is scaled by one minus
            // the overlay alpha; at fadePercent 0.25 the scene shows at a quarter brightness.
            Gdx.gl.glBlendFunc(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            shapeRenderer.setColor(new Color(0, 0, 0, 1 - fadePercent));
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            shapeRenderer.end();
        }
    }

    /**
     * Return menu resources for garbage collection
     */
    @Override
    public void dispose() {
        // The base class releases its own resources first; shapeRenderer exists only if initialize
        // ran.
        super.dispose();

        if (initialized) {
            shapeRenderer.dispose();
        }
    }
}
