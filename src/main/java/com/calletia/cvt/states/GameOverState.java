/*
 * Records the finished game's result as a HighScore and shows a "Time!" or "High Score!" overlay
 * with the score and puzzle counts. The constructor builds the record from the score, the two
 * puzzle counts, the piece bitmask and the timed mode, then stores it when no record exists or it
 * beats the stored one. The interface is built once, on the first show(); building the title row
 * consumes the new-high-score flag and may turn on the rate-app prompt. Leaving, by the return
 * button or the back key, sets gameSettings.gameOver, pops this state and may push a RateAppState.
 */
package com.calletia.cvt.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.calletia.cvt.lib.GameStateManager;
import com.calletia.cvt.lib.LayoutBuilder;
import com.calletia.cvt.lib.State;
import com.calletia.cvt.objects.ButtonGenerator;
import com.calletia.cvt.objects.GameHighScores;
import com.calletia.cvt.objects.GameSettings;
import com.calletia.cvt.objects.HighScore;

/**
 * Creates a game over page either showing that the game has ended either because the timer has run
 * out or a new high score has been achieved. Stats of the current game are displayed.
 *
 */
public class GameOverState extends State {

	/**
	 * Set after the first show() builds the interface; dispose() checks it, because shapeRenderer
	 * exists only once initialize() has run.
	 */
	private boolean initializeApp;
	private ImageButton returnButton;
	private Table table;
	private ShapeRenderer shapeRenderer;
	private GameSettings gameSettings;

	private int score;
	private int puzzlesCorrect;
	private int puzzlesTotal;

	/**
	 * Set only in createTitleTable(); read when the player leaves, to decide whether RateAppState
	 * is pushed.
	 */
	private boolean displayRateAppMessage;
	/**
	 * True only when this game's record was stored and the score is above zero; isNewHighScore()
	 * clears it on first read.
	 */
	private boolean newHighScore;

	public GameOverState(GameStateManager GSM, Viewport viewport, SpriteBatch spriteBatch, GameSettings gameSettings,
			GameHighScores gameHighScores, int score, int puzzlesCorrect, int puzzlesTotal) {
		super(GSM, viewport, spriteBatch);
		HighScore lastGameScore = new HighScore();

		this.gameSettings = gameSettings;

		this.score = score;
		this.puzzlesCorrect = puzzlesCorrect;
		this.puzzlesTotal = puzzlesTotal;
		this.displayRateAppMessage = false;

		lastGameScore.addRecord(HighScore.SCORE, "" + score);
		lastGameScore.addRecord(HighScore.PUZZLES_CORRECT, "" + puzzlesCorrect);
		lastGameScore.addRecord(HighScore.PUZZLES_TOTAL, "" + puzzlesTotal);

		// Bits of pieces: 1 knights, 2 bishops, 4 rooks, 8 queens; for example pieces = 6 adds
		// BISHOPS and ROOKS.
		int pieces = gameSettings.getPieces();

		if ((pieces & 1) != 0)
			lastGameScore.addSetting(HighScore.KNIGHTS);

		if ((pieces & 2) != 0)
			lastGameScore.addSetting(HighScore.BISHOPS);

		if ((pieces & 4) != 0)
			lastGameScore.addSetting(HighScore.ROOKS);

		if ((pieces & 8) != 0)
			lastGameScore.addSetting(HighScore.QUEENS);

		// The edges-only setting is recorded only when the bishops bit is set, so with pieces = 9
		// it is skipped even if getEdgesOnly() returns 1.
		if ((pieces & 2) != 0 && gameSettings.getEdgesOnly() == 1)
			lastGameScore.addSetting(HighScore.EDGES_ONLY);

		// adjacentSquares counts only with bishops, rooks or queens, as in the test menu's key.
		if ((pieces & 14) != 0 && gameSettings.getAdjacentSquares() == 1)
			lastGameScore.addSetting(HighScore.ADJACENT_SQUARES);

		// Only the 1-minute and 5-minute modes add a duration setting; any other mode adds none.
		if (gameSettings.getMode() == GameSettings.TESTING_MODE_1_MINUTE)
			lastGameScore.addSetting(HighScore.MINUTES_1);
		else if (gameSettings.getMode() == GameSettings.TESTING_MODE_5_MINUTES)
			lastGameScore.addSetting(HighScore.MINUTES_5);

		// Looks up the stored record for this game's settings; null means none is stored yet.
		HighScore currentHighScore = gameHighScores.getHighScore(lastGameScore);
		newHighScore = false;

		// A first game for a settings combination is always stored, but with a score of 0
		// newHighScore stays false and the title reads "Time!".
		if (currentHighScore == null || lastGameScore.compareTo(currentHighScore) > 0) {
			gameHighScores.setHighScore(lastGameScore);

			if (score > 0)
				newHighScore = true;
		}
	}

	/**
	 * Returns the flag and clears it, so only the first call can report true.
	 */
	private boolean isNewHighScore() {
		boolean newHighScore = this.newHighScore;
		this.newHighScore = false;

		return newHighScore;
	}

	/**
	 * Raises the completed-tests count before createTitleTable() reads it, so the 10th game
	 * already counts as 10. The rows are added in the order title, score, puzzles, return button,
	 * and each table.row() starts the next row.
	 */
	private void initialize() {
		gameSettings.setCompletedTestsCount(gameSettings.getCompletedTestsCount() + 1);

		Table overallTable = new Table();
		table = new Table();
		shapeRenderer = new ShapeRenderer();

		overallTable.setFillParent(true);
		overallTable.setBackground(gameSettings.backgroundImage);

		createTitleTable();
		table.row();

		createScoreReportTable();
		table.row();

		createPuzzleReportTable();
		table.row();

		createReturnButtonTable();

		overallTable.add(table).width(gameSettings.tableWidth).height(gameSettings.tableHeight).expand();

		stage.addActor(overallTable);
	}

	private void createTitleTable() {
		String titleLabelString = "Time!";

		Table scoreReportTable = new Table();

		if (isNewHighScore()) {
			titleLabelString = "High Score!";

			// The rate-app prompt is queued only for a new high score, after at least 10 completed
			// tests, and while the stored answer is LATER.
			if (gameSettings.getCompletedTestsCount() >= 10 && gameSettings.getRateAppAnswer() == GameSettings.LATER)
				displayRateAppMessage = true;
		}

		Label titleLabel = LayoutBuilder
				.newLabel("Title Label", titleLabelString, gameSettings.bigFont, Color.WHITE);

		scoreReportTable.setBackground(gameSettings.wideButtonLight);
		scoreReportTable.add(titleLabel);
		// The bottom padding of a sixth of the button size separates the title from the report
		// rows.
		table.add(scoreReportTable).height(gameSettings.smallSquareButtonSize).fillX()
				.padBottom(gameSettings.smallSquareButtonSize / 6f);
	}

	private void createScoreReportTable() {
		Table scoreReportTable = new Table();

		Label column1 = LayoutBuilder.newLabel("Column 1", "Score: ", gameSettings.smallFont, Color.WHITE);
		Label column2 = LayoutBuilder
				.newLabel("Column 2", "" + score, gameSettings.smallFont, Color.WHITE);

		scoreReportTable.setBackground(gameSettings.wideButtonLight);
		scoreReportTable.add(column1).left().padLeft(gameSettings.smallSquareButtonSize / 4f);
		// expandX on the value cell pushes it to the right edge, opposite the left-aligned
		// caption.
		scoreReportTable.add(column2).right().padRight(gameSettings.smallSquareButtonSize / 4f).expandX();
		table.add(scoreReportTable).height(gameSettings.smallSquareButtonSize).fillX();
	}

	private void createPuzzleReportTable() {
		Table puzzleReportTable = new Table();

		Label column1 = LayoutBuilder.newLabel("Column 1", "Puzzles: ", gameSettings.smallFont, Color.WHITE);
		// Shown as correct over total; for example, 7 correct of 9 reads "7/9".
		Label column2 = LayoutBuilder.newLabel("Column 2", puzzlesCorrect + "/" + puzzlesTotal,
				gameSettings.smallFont, Color.WHITE);

		puzzleReportTable.setBackground(gameSettings.wideButtonLight);
		puzzleReportTable.add(column1).left().padLeft(gameSettings.smallSquareButtonSize / 4f);
		puzzleReportTable.add(column2).right().padRight(gameSettings.smallSquareButtonSize / 4f).expandX();
		table.add(puzzleReportTable).height(gameSettings.smallSquareButtonSize).fillX();
	}

	protected void createReturnButtonTable() {
		Table submitTable = new Table();
		returnButton = new ImageButton(ButtonGenerator.createImageButtonStyle(gameSettings,
				gameSettings.imageButtonStyle, gameSettings.backIcon, null));
		returnButton.addListener(actorListener);

		submitTable.setBackground(gameSettings.wideButtonLight);

		submitTable.add(returnButton).height(gameSettings.smallSquareButtonSize).width(
				gameSettings.smallSquareButtonSize);

		// top() with padTop keeps the button row a sixth of the button size below the puzzle row.
		table.add(submitTable).height(gameSettings.smallSquareButtonSize).top()
				.padTop(gameSettings.smallSquareButtonSize / 6f);
	}

	@Override
	public void show() {
		super.show();

		// Guards against a second build when show() runs again, which would duplicate the actors
		// and count the test twice.
		if (!initializeApp) {
			initialize();
			initializeApp = true;
		}
	}

	@Override
	protected boolean executeButton(Actor actor) {
		boolean commandExecuted = true;

		// This state is popped before RateAppState is pushed, so the prompt sits on the state
		// below rather than on this overlay.
		if (actor == returnButton) {
			gameSettings.gameOver = true;
			gsm.pop();

			if (displayRateAppMessage)
				gsm.push(new RateAppState(gsm, viewport, batch, gameSettings));
		} else
			commandExecuted = false;

		return commandExecuted;
	}

	@Override
	protected boolean executeKey() {
		boolean commandExecuted = true;

		// The back key leaves exactly as the return button does.
		if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
			gameSettings.gameOver = true;
			gsm.pop();

			if (displayRateAppMessage)
				gsm.push(new RateAppState(gsm, viewport, batch, gameSettings));
		} else
			commandExecuted = false;

		return commandExecuted;
	}

	@Override
	public void act(float dt) {
		// Stores the frame delta in the shared settings before the stage acts.
		gameSettings.delta = dt;

		stage.act();
		executeCommands();
	}

	@Override
	public void render(float dt) {
		// The previous state is drawn first, so this overlay appears on top of it.
		gsm.renderPrevState();
		stage.draw();
	}

	@Override
	public void dispose() {
		super.dispose();

		// shapeRenderer exists only if initialize() ran.
		if (initializeApp) {
			shapeRenderer.dispose();
		}
	}

}
