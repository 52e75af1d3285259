/*
 * Builds the menu shown before a timed test. It uses MenuState's layout and adds a high score box
 * and a one-or-five-minute selector, then replaces the bottom row with back and begin buttons. Its
 * labels show the stored high score whose settings match the current piece, board and minute
 * options. They are recomputed after every handled button press, and once more on the next act()
 * after a test is started. Opening the menu switches a practice minute mode to the matching
 * testing mode, which is saved in the shared GameSettings.
 */
package com.calletia.cvt.states;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.calletia.cvt.lib.GameStateManager;
import com.calletia.cvt.lib.LayoutBuilder;
import com.calletia.cvt.objects.ButtonGenerator;
import com.calletia.cvt.objects.GameHighScores;
import com.calletia.cvt.objects.GameSettings;
import com.calletia.cvt.objects.GameStatistics;
import com.calletia.cvt.objects.HighScore;

/**
 * Test menu state
 * Extends MenuState to have common menu layout
 * <p>
 * Has a high score box, minutes selection, 
 * plus return and start buttons
 * <p>
 * Keeps state of minutes selection
 *
 */
public class TestMenuState extends MenuState {
    /**
     * Value labels created in createHighScoreTable and rewritten by updateHighScoreLabels; the
     * title labels beside them never change.
     */
    private Label scoreLabel, puzzlesLabel;
    private TextButton timeMode1, timeMode5;
    private ImageButton beginButton;

    private GameHighScores gameHighScores;
    private GameStatistics gameStatistics;

    /**
     * Set when a test is started, so act() rereads the high score labels on its next call and
     * shows any score stored in gameHighScores by then.
     */
    private boolean updateHighScore;

    /**
     * Class constructor
     *
     * @param gsm            game state manager
     * @param viewport       viewport
     * @param batch          spritebatch
     * @param gameSettings   game settings
     * @param gameHighScores high score settings
     * @param gameStatistics game statistics
     */
    public TestMenuState(GameStateManager gsm, Viewport viewport, SpriteBatch batch, GameSettings gameSettings, GameHighScores gameHighScores, GameStatistics gameStatistics) {
        super(gsm, viewport, batch, gameSettings);
        this.gameHighScores = gameHighScores;
        this.gameStatistics = gameStatistics;
        updateHighScore = false;
    }

    /**
     * Initialize state data
     */
    @Override
    protected void initialize() {
        super.initialize();
    }

    /**
     * Add tables to action table
     */
    @Override
    protected void createTable() {
        super.createTable();

        // High score box first, then the minute selector, each on its own row below what the
        // superclass adds.
        createHighScoreTable(table);
        table.row();

        createTimeModeTable(table);
        table.row();
    }

    /**
     * Create high score table
     *
     * @param table table to hold objects
     */
    private void createHighScoreTable(Table table) {
        // high score table details
        float messageHeight = gameSettings.messageHeight;
        float padSize = gameSettings.smallSquareButtonSize / 5;
        Label highScoreTitleLabel = LayoutBuilder.newLabel("High Score Label 1", "High Score:", gameSettings.smallFont, Color.WHITE);
        Label scoreTitleLabel = LayoutBuilder.newLabel("High Score Label 2", "Score:", gameSettings.smallFont, Color.WHITE);
        Label puzzlesTitleLabel = LayoutBuilder.newLabel("High Score Label 4", "Puzzles:", gameSettings.smallFont, Color.WHITE);

        // add high score table to other objects
        Table highScoreTable = new Table();
        Table scoreTable = new Table();
        Table puzzleTable = new Table();

        // These labels must exist before updateHighScoreLabels() runs just below, since that
        // method writes straight into them.
        scoreLabel = LayoutBuilder.newLabel("High Score Label 3", "", gameSettings.smallFont, Color.WHITE);
        puzzlesLabel = LayoutBuilder.newLabel("High Score Label 5", "", gameSettings.smallFont, Color.WHITE);

        updateHighScoreLabels();

        // add information to the table
        scoreTable.setBackground(gameSettings.oneThirdButtonLight);
        puzzleTable.setBackground(gameSettings.oneThirdButtonLight);
        scoreTable.add(scoreTitleLabel).height(messageHeight).expandX().left().padLeft(padSize);
        scoreTable.row();
        scoreTable.add(scoreLabel).height(messageHeight).right().padRight(padSize);
        puzzleTable.add(puzzlesTitleLabel).height(messageHeight).expandX().left().padLeft(padSize);
        puzzleTable.row();
        puzzleTable.add(puzzlesLabel).height(messageHeight).right().padRight(padSize);
        highScoreTable.setBackground(gameSettings.wideButtonLight);
        highScoreTable.add(highScoreTitleLabel).left().padLeft(gameSettings.smallSquareButtonSize / 4).expandX();
        highScoreTable.add(scoreTable).width(gameSettings.oneThirdButtonWidth);
        highScoreTable.add(puzzleTable).width(gameSettings.oneThirdButtonWidth);
        table.add(highScoreTable).height(gameSettings.smallSquareButtonSize).fillX().padBottom(gameSettings.smallSquareButtonSize / 6);
    }

    /**
     * Create and add the minutes table to action table
     *
     * @param table table to hold objects
     */
    private void createTimeModeTable(Table table) {
        // time mode table sub-components
        Label column1 = LayoutBuilder.newLabel("Minutes Label", "Minutes:", gameSettings.smallFont, Color.WHITE);
        Table column2 = new Table();

        Table timeModeTable = new Table();
        // Turns a practice minute mode into its testing version, so a mode carried over from
        // practice still selects a button and matches a testing high score.
        if (gameSettings.getMode() == GameSettings.PRACTICE_MODE_5_MINUTES) gameSettings.setMode(GameSettings.TESTING_MODE_5_MINUTES);
        else if (gameSettings.getMode() == GameSettings.PRACTICE_MODE_1_MINUTE) gameSettings.setMode(GameSettings.TESTING_MODE_1_MINUTE);
        timeMode1 = new TextButton("1", gameSettings.squareButtonBigStyle);
        timeMode5 = new TextButton("5", gameSettings.squareButtonBigStyle);
        timeMode1.setChecked(gameSettings.getMode() == GameSettings.TESTING_MODE_1_MINUTE);
        timeMode5.setChecked(gameSettings.getMode() == GameSettings.TESTING_MODE_5_MINUTES);

        timeMode1.addListener(actorListener);
        timeMode5.addListener(actorListener);

        // A group allowing at most and at least one checked button keeps exactly one minute option
        // selected.
        ButtonGroup<TextButton> buttonGroup = new ButtonGroup<>(timeMode1, timeMode5);
        buttonGroup.setMaxCheckCount(1);
        buttonGroup.setMinCheckCount(1);

        // add components
        column2.add(timeMode1).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize);
        column2.add(timeMode5).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize);
        timeModeTable.setBackground(gameSettings.wideButtonLight);
        timeModeTable.add(column1).left().padLeft(gameSettings.smallSquareButtonSize / 4);
        timeModeTable.add(column2).right().expandX();

        table.add(timeModeTable).height(gameSettings.smallSquareButtonSize).fillX();
    }

    /**
     * Create return button table
     */
    @Override
    protected void createReturnButtonTable() {
        Table submitTable = new Table();

        // Overrides the superclass bottom row so the begin button sits at the right and the back
        // button at the left.
        returnButton = new ImageButton(ButtonGenerator.createImageButtonStyle(
                gameSettings, gameSettings.imageButtonStyle,
                gameSettings.backIcon, null));
        beginButton = new ImageButton(ButtonGenerator.createImageButtonStyle(
                gameSettings, gameSettings.imageButtonStyle,
                gameSettings.checkIcon, null));
        // add listeners
        returnButton.addListener(actorListener);
        beginButton.addListener(actorListener);

        // add back/submit buttons
        submitTable.setBackground(gameSettings.wideButtonLight);
        submitTable.add(returnButton).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize).expandX().left();
        submitTable.add(beginButton).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize).expandX().right();

        // add bottom buttons to table
        table.add(submitTable).height(gameSettings.smallSquareButtonSize).top().padTop(gameSettings.smallSquareButtonSize / 6);
    }

    /**
     * Update high score labels based on current configuration
     */
    private void updateHighScoreLabels() {
        String currentHighScoreScoreString;
        String currentHighScorePuzzlesCorrectString;
        String currentHighScorePuzzlesTotalString;

        int score = 0;
        int puzzlesCorrect = 0;
        int puzzlesTotal = 0;

        // check if we have a high score/score/puzzles
        HighScore currentHighScore = createHighScore();

        // The lookup is keyed by the settings in the HighScore just built; null means no record
        // exists, and the labels then show 0 and 0/0.
        currentHighScore = gameHighScores.getHighScore(currentHighScore);
        if (currentHighScore != null) {
            currentHighScoreScoreString = currentHighScore.getRecordValue(HighScore.SCORE);
            currentHighScorePuzzlesCorrectString = currentHighScore.getRecordValue(HighScore.PUZZLES_CORRECT);
            currentHighScorePuzzlesTotalString = currentHighScore.getRecordValue(HighScore.PUZZLES_TOTAL);

            // If any of the three values is missing, all stay at zero. A stored value that is not
            // a valid integer makes Integer.parseInt throw.
            if (currentHighScoreScoreString != null && currentHighScorePuzzlesCorrectString != null && currentHighScorePuzzlesTotalString != null) {
                score = Integer.parseInt(currentHighScoreScoreString);
                puzzlesCorrect = Integer.parseInt(currentHighScorePuzzlesCorrectString);
                puzzlesTotal = Integer.parseInt(currentHighScorePuzzlesTotalString);
            }
        }

        // add data to labels
        scoreLabel.setText("" + score);
        puzzlesLabel.setText(puzzlesCorrect + "/" + puzzlesTotal);
    }

    /**
     * Create high score instance based on current configuration
     *
     * @return high score instance
     */
    private HighScore createHighScore() {
        boolean nonAdjacentSquaresAvailable = false;

        // pieces is a bit mask: 1 knights, 2 bishops, 4 rooks, 8 queens. E.g. 6 adds BISHOPS and
        // ROOKS and enables the adjacent squares option.
        int pieces = gameSettings.getPieces();

        // build the settings that identify this high score
        HighScore highScore = new HighScore();
        if ((pieces & 1) != 0) highScore.addSetting(HighScore.KNIGHTS);
        if ((pieces & 2) != 0) {
            highScore.addSetting(HighScore.BISHOPS);
            nonAdjacentSquaresAvailable = true;
        }
        if ((pieces & 4) != 0) {
            highScore.addSetting(HighScore.ROOKS);
            nonAdjacentSquaresAvailable = true;
        }
        if ((pieces & 8) != 0) {
            highScore.addSetting(HighScore.QUEENS);
            nonAdjacentSquaresAvailable = true;
        }
        // The edges-only setting counts toward the key only when bishops are selected.
        if ((pieces & 2) != 0 && gameSettings.getEdgesOnly() == 1)
            highScore.addSetting(HighScore.EDGES_ONLY);
        // The adjacent squares setting counts only if a bishop, rook or queen is selected; knights
        // alone ignore it.
        if (nonAdjacentSquaresAvailable && gameSettings.getAdjacentSquares() == 1)
            highScore.addSetting(HighScore.ADJACENT_SQUARES);

        // A non-testing mode adds no minute setting.
        if (gameSettings.getMode() == GameSettings.TESTING_MODE_1_MINUTE) highScore.addSetting(HighScore.MINUTES_1);
        else if (gameSettings.getMode() == GameSettings.TESTING_MODE_5_MINUTES) highScore.addSetting(HighScore.MINUTES_5);

        return highScore;
    }

    /**
     * process button press
     *
     * @param actor data to operate on
     * @return true if handled
     */
    @Override
    protected boolean executeButton(Actor actor) {
        // The minute buttons only change the mode; the labels are refreshed below to show the high
        // score for that duration.
        if (actor == timeMode1) {
            gameSettings.setMode(GameSettings.TESTING_MODE_1_MINUTE);
        } else if (actor == timeMode5) {
            gameSettings.setMode(GameSettings.TESTING_MODE_5_MINUTES);
        } else if (actor == beginButton) {
            updateHighScore = true;
            // The flag is raised before the push so the high score labels are reread on the next
            // act() after the test starts.
            gsm.push(new PlayState(gsm, viewport, batch, gameSettings, gameHighScores, gameStatistics));
        } else if (!super.executeButton(actor)) return false;

        // Reached for every button handled here or by the superclass; unhandled actors returned
        // false above.
        updateHighScoreLabels();
        return true;
    }

    @Override
    public void act(float dt) {
        // The refresh happens once per start, since the flag is cleared straight after.
        if (updateHighScore) {
            updateHighScoreLabels();
            updateHighScore = false;
        }
        super.act(dt);
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
