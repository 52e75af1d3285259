/*
 * Runs one timed chess-movement quiz screen built on libGDX. Each puzzle places a single random
 * piece on an empty board and shows eight candidate squares. The player checks the squares the
 * piece can reach and submits; each checked legal square adds a point and each checked illegal one
 * takes a point away. The UI is built lazily on the first show(). After that, act() drives the
 * timer and game-over checks, and render() draws the stage under a fade overlay. The lists
 * optionSquares, legalMoveSquares and illegalMoveSquares are read by index alongside optionButtons
 * and lastPuzzleMessage, so all of them must keep the same order.
 */
package com.calletia.cvt.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.calletia.cvt.Main;
import com.calletia.cvt.lib.GameStateManager;
import com.calletia.cvt.lib.LayoutBuilder;
import com.calletia.cvt.lib.State;
import com.calletia.cvt.objects.Board;
import com.calletia.cvt.objects.ButtonGenerator;
import com.calletia.cvt.objects.GameHighScores;
import com.calletia.cvt.objects.GameSettings;
import com.calletia.cvt.objects.GameStatistics;
import com.calletia.cvt.objects.Move;
import com.calletia.cvt.objects.Piece;
import com.calletia.cvt.objects.Square;
import com.calletia.cvt.objects.Timer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class PlayState extends State {
	/**
	 * A single generator is shared by every random choice: piece, position, legal picks,
	 * distractors and shuffle.
	 */
	private static final Random RAND = new Random();
	/**
	 * Indexed directly by the piece's value in setMessageText, so slot 0 stays empty and real
	 * names begin at index 1.
	 */
	private static final String[] PIECE_NAMES = { "", "Pawn", "Knight", "Bishop", "Rook", "Queen", "King" };

	private Board board;

	// Legal moves for the piece on the board
	private ArrayList<Square> legalMoveSquares;

	// Illegal moves for the piece on the board
	private ArrayList<Square> illegalMoveSquares;

	// All squares as first displayed to the player
	private ArrayList<Square> optionSquares;

	// Square with the piece displayed to the player
	private Square pieceSquare;

	// Timer used for the game
	private Timer timer;

	/**
	 * Reset in restartGame, updated in submitPuzzle and handed to GameOverState when a timed test
	 * ends.
	 */
	private int score;
	private int puzzlesCorrect;
	private int puzzlesTotal;

	// ShapeRenderer used for fading each scene
	private ShapeRenderer shapeRenderer;

	// Opacity for fading transitions
	private float fadePercent;
	/**
	 * Fraction of the fade completed per second, so a speed of 5 finishes the fade in 0.2 seconds.
	 */
	private float fadeSpeed;
	private boolean fadingIn;

	/**
	 * Set when the menu is pushed and cleared on the next show(), which stops a second menu being
	 * stacked on the first.
	 */
	private boolean paused = false;
	/**
	 * Guards the one-time initialize() call and tells dispose() whether shapeRenderer was ever
	 * created.
	 */
	private boolean initialized = false;

	// Navigation buttons
	private ImageButton quit;
	private ImageButton restart;
	/**
	 * The menu button is added to the layout only in the two practice modes.
	 */
	private ImageButton menu;

	// Text label for the user
	private Label[] scoreMessage;
	/**
	 * Five labels read as one sentence; only entries 1 and 3 change per puzzle, through
	 * setMessageText.
	 */
	private Label[] message;
	/**
	 * Eight labels matching the eight option buttons by index, showing how the previous puzzle was
	 * answered.
	 */
	private Label[] lastPuzzleMessage;
	private Label lastPuzzlePieceAndSquare;

	// Button for user selections
	private TextButton[] optionButtons;
	private ImageButton submit;

	// Game settings for the game
	private GameSettings gameSettings;

	// High scores
	private GameHighScores gameHighScores;

	// Used to track success rate by Piece and move type
	private GameStatistics gameStatistics;

	/**
	 * Option buttons are squares 2.5 times the big font height, with no padding between them.
	 */
	private float checkBoxSize;
	private float checkBoxPaddingSize;

	/**
	 * Remembered so that the next puzzle never repeats the same piece on the same square.
	 */
	private Piece lastPiece;

	// start time
	private long start;

	/**
	 * Only stores references and sizes here; no widgets, timer or board exist until the first
	 * show().
	 */
	public PlayState(final GameStateManager gsm, final Viewport viewport, final SpriteBatch batch, final GameSettings gameSettings,
			final GameHighScores gameHighScores, final GameStatistics gameStatistics) {
		super(gsm, viewport, batch);

		this.gameSettings = gameSettings;
		this.gameHighScores = gameHighScores;
		this.gameStatistics = gameStatistics;

		checkBoxSize = gameSettings.bigFontHeight * 2.5f;
		checkBoxPaddingSize = 0;

		start = System.nanoTime();
	}

	private void initialize() {
		// The column count is used as the colspan for the score, message, option and submit rows.
		createTable(gameSettings.getMode() == GameSettings.PRACTICE_MODE_1_MINUTE || gameSettings.getMode() == GameSettings.PRACTICE_MODE_5_MINUTES ? 3 : 2);

		fadingIn = true;
		fadePercent = 0;
		fadeSpeed = 5f;

		shapeRenderer = new ShapeRenderer();

		timer = new Timer();

		// Timer, board and all widgets must exist before restartGame, because it builds a puzzle
		// and writes into the labels and buttons.
		board = new Board();

		restartGame();

		stage.setDebugAll(Main.debug);
	}

	private void createTable(final int cols) {
		final Table outerTable = new Table();
		final Table table = new Table();

		outerTable.setFillParent(true);
		outerTable.setBackground(gameSettings.backgroundImage);

		createNavigationTable(table);
		table.row();

		createLastPuzzleMessageTable(table);
		table.row();

		createScoreMessageTable(table, cols);
		table.row();

		createMessageTable(table, cols);
		table.row();

		createOptionsTable(table, cols);
		table.row();

		createSubmitTable(table, cols);
		// An empty cell that expands vertically and soaks up leftover height below the submit
		// button.
		table.add(new Table()).expandY();

		table.padBottom(gameSettings.smallSquareButtonSize);

		outerTable.add(table).width(gameSettings.tableWidth).height(gameSettings.tableHeight).expand();

		stage.addActor(outerTable);
	}

	/**
	 * Every button shares actorListener, so clicks are routed to executeButton, which tells them
	 * apart by identity.
	 */
	private void createNavigationTable(final Table table) {
		final Table navigationTable = new Table();

		quit = new ImageButton(ButtonGenerator.createImageButtonStyle(gameSettings, gameSettings.imageButtonStyle, gameSettings.backIcon, null));
		restart = new ImageButton(ButtonGenerator.createImageButtonStyle(gameSettings, gameSettings.imageButtonStyle, gameSettings.restartIcon, null));
		menu = new ImageButton(ButtonGenerator.createImageButtonStyle(gameSettings, gameSettings.imageButtonStyle, gameSettings.gearIcon, null));

		quit.addListener(actorListener);
		restart.addListener(actorListener);
		menu.addListener(actorListener);

		navigationTable.setBackground(gameSettings.wideButtonLight);
		navigationTable.add(quit).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize).expandX().left();
		if (gameSettings.getMode() == GameSettings.PRACTICE_MODE_1_MINUTE || gameSettings.getMode() == GameSettings.PRACTICE_MODE_5_MINUTES) {
			navigationTable.add(restart).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize).expandX();
			navigationTable.add(menu).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize).expandX()
					.right();
		} else {
			navigationTable.add(restart).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize).expandX()
					.right();
		}

		table.add(navigationTable).height(gameSettings.smallSquareButtonSize).fillX();

	}

	/**
	 * A small square shows the last piece and its square, and next to it two rows of four labels
	 * mirror the option grid.
	 */
	private void createLastPuzzleMessageTable(final Table table) {

		final Table pieceAndSquareTable = new Table();
		final Table optionSquaresTable = new Table();
		final Table lastPuzzleMessageTable = new Table();

		lastPuzzlePieceAndSquare = LayoutBuilder.newLabel("PieceAndSquare", "", gameSettings.smallFont, Color.WHITE);
		lastPuzzleMessage = new Label[8];
		for (int i = 0; i < 8; i++) {
			lastPuzzleMessage[i] = LayoutBuilder.newLabel("LastPuzzleMessage" + (i + 1), "", gameSettings.smallFont, Color.WHITE);
		}

		pieceAndSquareTable.setBackground(gameSettings.squareButtonLight);
		pieceAndSquareTable.add(lastPuzzlePieceAndSquare);

		optionSquaresTable.setBackground(gameSettings.wideButtonLight);
		for (int i = 0; i < 4; i++) {
			optionSquaresTable.add(lastPuzzleMessage[i]).expandX();
		}
		optionSquaresTable.row();
		for (int i = 0; i < 4; i++) {
			optionSquaresTable.add(lastPuzzleMessage[i + 4]).expandX();
		}

		lastPuzzleMessageTable.add(pieceAndSquareTable).width(gameSettings.smallSquareButtonSize).height(gameSettings.smallSquareButtonSize);
		lastPuzzleMessageTable.add(optionSquaresTable).expandX();

		table.add(lastPuzzleMessageTable).height(gameSettings.smallSquareButtonSize).expand().bottom().fillX();
	}

	private void createScoreMessageTable(final Table table, final int cols) {
		final float messageHeight = gameSettings.messageHeight;
		final float padSize = gameSettings.smallSquareButtonSize / 5f;

		final Table scoreTable = new Table();
		final Table puzzleTable = new Table();
		final Table timeTable = new Table();
		final Table scoreMessageTable = new Table();

		scoreMessage = new Label[10];
		scoreMessage[0] = LayoutBuilder.newLabel("ScoreMessage1", "Score:", gameSettings.smallFont, Color.WHITE);
		scoreMessage[1] = LayoutBuilder.newLabel("ScoreMessage2", "0", gameSettings.smallFont, Color.WHITE);
		scoreMessage[2] = LayoutBuilder.newLabel("ScoreMessage3", "Puzzles:", gameSettings.smallFont, Color.WHITE);
		scoreMessage[3] = LayoutBuilder.newLabel("ScoreMessage4", "0", gameSettings.smallFont, Color.WHITE);
		scoreMessage[4] = LayoutBuilder.newLabel("ScoreMessage5", "Time:", gameSettings.smallFont, Color.WHITE);
		scoreMessage[5] = LayoutBuilder.newLabel("ScoreMessage6", "00", gameSettings.smallFont, Color.WHITE);
		scoreMessage[6] = LayoutBuilder.newLabel("ScoreMessage7", ":", gameSettings.smallFont, Color.WHITE);
		scoreMessage[7] = LayoutBuilder.newLabel("ScoreMessage8", "00", gameSettings.smallFont, Color.WHITE);
		scoreMessage[8] = LayoutBuilder.newLabel("ScoreMessage9", ":", gameSettings.smallFont, Color.WHITE);
		scoreMessage[9] = LayoutBuilder.newLabel("ScoreMessage10", "00", gameSettings.smallFont, Color.WHITE);

		// In testing modes the minutes field starts at the countdown length instead of zero.
		if (gameSettings.getMode() == GameSettings.TESTING_MODE_1_MINUTE) {
			scoreMessage[7].setText("1");
		} else if (gameSettings.getMode() == GameSettings.TESTING_MODE_5_MINUTES) {
			scoreMessage[7].setText("5");
		}

		scoreTable.setBackground(gameSettings.oneThirdButtonLight);
		puzzleTable.setBackground(gameSettings.oneThirdButtonLight);
		timeTable.setBackground(gameSettings.oneThirdButtonLight);

		scoreTable.add(scoreMessage[0]).height(messageHeight).expandX().left().padLeft(padSize);
		scoreTable.row();
		scoreTable.add(scoreMessage[1]).height(messageHeight).right().padRight(padSize);

		puzzleTable.add(scoreMessage[2]).height(messageHeight).expandX().left().padLeft(padSize);
		puzzleTable.row();
		puzzleTable.add(scoreMessage[3]).height(messageHeight).right().padRight(padSize);

		// The colspan of 5 lets the "Time:" caption sit above the five-cell hours:minutes:seconds
		// row.
		timeTable.add(scoreMessage[4]).height(messageHeight).expandX().colspan(5).left().padLeft(padSize);
		timeTable.row();
		timeTable.add(scoreMessage[5]).height(messageHeight).expandX().right();
		timeTable.add(scoreMessage[6]).height(messageHeight);
		timeTable.add(scoreMessage[7]).height(messageHeight);
		timeTable.add(scoreMessage[8]).height(messageHeight);
		timeTable.add(scoreMessage[9]).height(messageHeight).padRight(padSize);

		scoreMessageTable.add(scoreTable).width(gameSettings.oneThirdButtonWidth);
		scoreMessageTable.add(puzzleTable).width(gameSettings.oneThirdButtonWidth);
		scoreMessageTable.add(timeTable).width(gameSettings.oneThirdButtonWidth);

		table.add(scoreMessageTable).height(gameSettings.smallSquareButtonSize).colspan(cols);
	}

	private void createMessageTable(final Table table, final int cols) {
		final Table messageTable = new Table();

		message = new Label[5];
		message[0] = LayoutBuilder.newLabel("Message1", "Select all squares a ", gameSettings.smallFont, Color.WHITE);
		message[1] = LayoutBuilder.newLabel("Message2", "Queen ", gameSettings.smallFont, Color.GREEN);
		message[2] = LayoutBuilder.newLabel("Message3", "on ", gameSettings.smallFont, Color.WHITE);
		message[3] = LayoutBuilder.newLabel("Message4", "e4 ", gameSettings.smallFont, Color.GREEN);
		message[4] = LayoutBuilder.newLabel("Message5", "can move to", gameSettings.smallFont, Color.WHITE);

		messageTable.setBackground(gameSettings.wideButtonLight);
		for (int i = 0; i < message.length; i++) {
			messageTable.add(message[i]).height(gameSettings.messageHeight);
		}

		table.add(messageTable).height(gameSettings.smallSquareButtonSize).colspan(cols);
	}

	private void createOptionsTable(final Table table, final int cols) {
		final Table optionsTable = new Table();

		optionButtons = createOptionButtons(gameSettings.bigFont);
		// Eight buttons at four per row give a two-by-four grid.
		addOptionButtons(optionsTable, 4);

		table.add(optionsTable).colspan(cols);
	}

	private void createSubmitTable(final Table table, final int cols) {
		submit = ButtonGenerator.addSingleButtonTable(gameSettings, actorListener, gameSettings.checkIcon, table, cols);
	}

	/**
	 * Reads the puzzle just answered, so it must run before resetPuzzle replaces it. Colours:
	 * green means a legal square was checked, white a legal square was missed, red an illegal
	 * square was checked, and dark gray an illegal square was correctly left alone.
	 */
	private void updateLastPuzzleMessageTable() {
		int index = 0;
		lastPuzzlePieceAndSquare.setText("" + Move.getCapCharValue(pieceSquare.getPiece().getValue()) + pieceSquare);
		for (final Square current : optionSquares) {
			lastPuzzleMessage[index].setText(optionButtons[index].getText());

			if (legalMoveSquares.contains(current)) {
				if (optionButtons[index].isChecked()) {
					lastPuzzleMessage[index].setColor(Color.GREEN);
				} else {
					lastPuzzleMessage[index].setColor(Color.WHITE);
				}
			} else {
				if (optionButtons[index].isChecked()) {
					lastPuzzleMessage[index].setColor(Color.RED);
				} else {
					lastPuzzleMessage[index].setColor(Color.DARK_GRAY);
				}
			}
			index++;
		}
	}

	private void clearLastPuzzleMessageTable() {
		int index = 0;

		lastPuzzlePieceAndSquare.setText("");
		for (final Square square : optionSquares) {
			lastPuzzleMessage[index].setText("");
			lastPuzzleMessage[index].setColor(Color.WHITE);
			index++;
		}
	}

	private TextButton[] createOptionButtons(final BitmapFont font) {
		final TextButton[] buttons = new TextButton[8];

		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new TextButton("", gameSettings.squareButtonBigStyle);
			buttons[i].addListener(actorListener);
		}

		return buttons;
	}

	/**
	 * Starts a new row after every numPerRow buttons except the last. With 4 per row and 8
	 * buttons, a break comes only after index 3.
	 */
	private void addOptionButtons(final Table options, final int numPerRow) {
		for (int i = 0; i < optionButtons.length; i++) {
			options.add(optionButtons[i]).width(checkBoxSize).height(checkBoxSize).pad(checkBoxPaddingSize);
			if (i % numPerRow == numPerRow - 1 && i < optionButtons.length - 1) {
				options.row();
			}
		}
	}

	/**
	 * Example: with two legal squares, checking both plus one illegal square gives numCorrect 1.
	 * That adds 1 to the score but does not count the puzzle as correct, since 1 is not equal to
	 * 2. The score is clamped at 0, so a negative puzzle on a score of 0 leaves it at 0.
	 */
	private void submitPuzzle() {
		final int numCorrect = countCorrect();

		score = Math.max(score + numCorrect, 0);

		puzzlesCorrect += numCorrect == legalMoveSquares.size() ? 1 : 0;
		puzzlesTotal += 1;

		// Statistics and the last-puzzle table read the current puzzle, so both must run before
		// resetPuzzle.
		updateStatistics();
		updateLastPuzzleMessageTable();
		resetPuzzle(false, false);
		updateScore();
		updateTime();
	}

	/**
	 * Walks optionSquares and optionButtons together by index, relying on the order set in
	 * setOptionButtonsText.
	 */
	private int countCorrect() {
		int index = 0;
		int count = 0;

		for (final Square square : optionSquares) {
			if (optionButtons[index].isChecked()) {
				if (legalMoveSquares.contains(square)) {
					count++;
				} else if (illegalMoveSquares.contains(square)) {
					count--;
				}
			}
			index++;
		}

		return count;
	}

	/**
	 * executeButton ignores submit when this returns zero.
	 */
	private int countSelected() {
		int count = 0;

		for (final TextButton button : optionButtons) {
			if (button.isChecked()) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Only legal squares are recorded: a hit counts as 1 correct out of 1, a miss as 0 out of 1.
	 * Checked illegal squares are not recorded.
	 */
	private void updateStatistics() {
		int index = 0;

		for (final Square square : optionSquares) {
			if (legalMoveSquares.contains(square)) {
				if (optionButtons[index].isChecked()) {
					gameStatistics.updateStatistics(pieceSquare, square, 1, 1);
				} else {
					gameStatistics.updateStatistics(pieceSquare, square, 0, 1);
				}
			}
			index++;
		}
	}

	private void updateScore() {
		scoreMessage[1].setText("" + score);
		scoreMessage[3].setText(puzzlesCorrect + "/" + puzzlesTotal);
	}

	/**
	 * Shows elapsed time, or remaining time in testing modes, clamped at zero. Example: in the
	 * 5-minute test after 75 seconds, 225 seconds remain, shown as "00", "03", "45".
	 */
	private void updateTime() {
		int seconds = (int) timer.getSeconds();

		if (gameSettings.getMode() == GameSettings.TESTING_MODE_1_MINUTE) {
			seconds = 60 - seconds;
		} else if (gameSettings.getMode() == GameSettings.TESTING_MODE_5_MINUTES) {
			seconds = 300 - seconds;
		}

		seconds = Math.max(seconds, 0);

		final int hours = seconds / 3600;
		final int minutes = (seconds - hours * 3600) / 60;
		seconds = seconds - hours * 3600 - minutes * 60;

		scoreMessage[5].setText((hours < 10 ? "0" : "") + hours);
		scoreMessage[7].setText((minutes < 10 ? "0" : "") + minutes);
		scoreMessage[9].setText((seconds < 10 ? "0" : "") + seconds);
	}

	/**
	 * Pausing during setup and restarting afterwards makes the clock start from zero once the
	 * first puzzle is built. Clearing lastPiece allows any starting position.
	 */
	private void restartGame() {
		gameSettings.gameOver = false;

		score = 0;
		puzzlesCorrect = 0;
		puzzlesTotal = 0;
		lastPiece = null;

		timer.restart();
		timer.pause();

		resetPuzzle(false, false);
		clearLastPuzzleMessageTable();
		updateScore();
		updateTime();

		timer.restart();
	}

	/**
	 * The pieces setting is a bitmask: 1 knight, 2 bishop, 4 rook, 8 queen. Edge-only mode stays
	 * on only when bishop is the sole choice.
	 */
	private void resetPuzzle(final boolean sortByRow, final boolean sortByCol) {
		boolean edgesOnly = gameSettings.getEdgesOnly() == 1;
		final boolean adjacentSquares = gameSettings.getAdjacentSquares() == 1;

		int col;
		int row;
		Piece piece;
		final ArrayList<Integer> allPieces = new ArrayList<Integer>();

		final boolean[][] usedSquares = new boolean[8][8];

		// With none of the four bits set, the setting falls back to bishop only, so allPieces is
		// never empty.
		if ((gameSettings.getPieces() & 15) == 0) {
			gameSettings.setPieces(2);
		}

		if ((gameSettings.getPieces() & 1) != 0) {
			allPieces.add(Piece.KNIGHT);
			edgesOnly = false;
		}
		if ((gameSettings.getPieces() & 2) != 0) {
			allPieces.add(Piece.BISHOP);
		}
		if ((gameSettings.getPieces() & 4) != 0) {
			allPieces.add(Piece.ROOK);
			edgesOnly = false;
		}
		if ((gameSettings.getPieces() & 8) != 0) {
			allPieces.add(Piece.QUEEN);
			edgesOnly = false;
		}

		do {
			if (edgesOnly) {
				// Maps 0–27 onto the 28 border squares, each exactly once. Values 0–7 give column
				// 0, values 8–15 give column 7, values 16–21 give row 0 at columns 1–6, and values
				// 22–27 give row 7 at columns 1–6.
				final int square = RAND.nextInt(28);
				if (square < 8) {
					col = 0;
					row = square;
				} else if (square < 16) {
					col = 7;
					row = square - 8;
				} else if (square < 22) {
					row = 0;
					col = square - 15;
				} else {
					row = 7;
					col = square - 21;
				}
			} else {
				row = RAND.nextInt(8);
				col = RAND.nextInt(8);
			}
			piece = new Piece(allPieces.get(RAND.nextInt(allPieces.size())), 1, row, col);
		} while (lastPiece != null && piece.getValue() == lastPiece.getValue() && piece.getCol() == lastPiece.getCol()
				&& piece.getRow() == lastPiece.getRow());

		lastPiece = piece;

		// In edge-only mode the piece's whole row and column are marked used, which removes those
		// squares from the distractor pool.
		if (edgesOnly) {
			for (int i = 0; i < 8; i++) {
				usedSquares[i][piece.col] = true;
				usedSquares[piece.row][i] = true;
			}
		}

		pieceSquare = board.getSquare(piece.row, piece.col);

		// The board is emptied and given only this piece, so the move generator lists this piece's
		// moves alone.
		board.clear();
		board.pieces.clear();
		board.pieces.add(piece);
		board.squares[piece.row][piece.col].setPiece(piece);

		usedSquares[piece.row][piece.col] = true;

		getRandomSquares(usedSquares, piece, edgesOnly, adjacentSquares);

		fillOptionSquares();
		if (sortByCol || sortByRow) {
			if (sortByRow) {
				sortByRow();
			}
			if (sortByCol) {
				sortByCol();
			}

		} else {
			// Legal squares are added first, so shuffling keeps the answers from always leading
			// the grid.
			shuffleOptionSquares();
		}
		setMessageText(piece);
		setOptionButtonsText();

	}

	private void sortByRow() {

	}

	private void sortByCol() {

	}

	/**
	 * Picks the legal answers, then fills the rest of the eight slots with distractors. Every
	 * legal destination is marked used, even those not chosen, so a distractor can never be a
	 * reachable square.
	 */
	private void getRandomSquares(final boolean[][] usedSquares, final Piece piece, final boolean edgesOnly, final boolean adjacentSquares) {
		final int count;
		int[] selectedMoveLocations;
		ArrayList<Move> moves = new ArrayList<Move>();

		legalMoveSquares = new ArrayList<Square>();
		board.getMoves(moves, 1);
		moves = filterMoves(moves, edgesOnly, adjacentSquares);

		if (edgesOnly) {
			count = 2;
		} else {
			// One to three legal squares per puzzle, or exactly two in edge-only mode, further
			// limited by how many moves remain after filtering.
			count = RAND.nextInt(3) + 1;
		}

		selectedMoveLocations = getRandomValuesWeighted(moves, Math.min(moves.size(), count), moves.size() - 1);
		for (int i = 0; i < selectedMoveLocations.length; i++) {
			legalMoveSquares.add(moves.get(selectedMoveLocations[i]).getNewSquare());
		}

		for (final Move move : moves) {
			final Square square = move.getNewSquare();
			usedSquares[square.row][square.col] = true;
		}

		// Example: with 3 legal answers chosen, 5 distractors are drawn.
		illegalMoveSquares = getRandomSquares(new ArrayList<Square>(), usedSquares, piece, 8 - selectedMoveLocations.length, edgesOnly,
				adjacentSquares);
	}

	/**
	 * Mutates and returns the same list. Edge-only keeps destinations on the border. When adjacent
	 * squares are off, moves to any of the eight surrounding squares are dropped.
	 */
	private ArrayList<Move> filterMoves(ArrayList<Move> moves, final boolean edgesOnly, final boolean adjacentSquares) {
		if (edgesOnly) {
			final ArrayList<Move> temp = (ArrayList<Move>) moves.clone();
			moves.clear();
			for (final Move move : temp) {
				if (isOnEdge(move.getNewSquare())) {
					moves.add(move);
				}
			}
		}
		if (!adjacentSquares) {
			final ArrayList<Move> temp = (ArrayList<Move>) moves.clone();
			moves.clear();
			for (final Move move : temp) {
				if (!(Math.abs(move.getOldSquare().col - move.getNewSquare().col) <= 1 && Math.abs(move.getOldSquare().row
						- move.getNewSquare().row) <= 1)) {
					moves.add(move);
				}
			}
		}

		return moves;
	}

	private boolean isOnEdge(final Square square) {
		return isOnEdge(square.col, square.row);
	}

	private boolean isOnEdge(final int col, final int row) {
		return col == 0 || col == 7 || row == 0 || row == 7;
	}

	/**
	 * Draws count distinct indices, each chosen by weight; a repeat is redrawn until it differs
	 * from every earlier pick.
	 */
	private int[] getRandomValuesWeighted(final ArrayList<Move> moves, final int count, final int max) {
		final int[] values = new int[count];
		final int[] weights;
		final int weightsTotal;
		int index;

		weights = getWeights(moves);
		weightsTotal = getWeightsTotal(weights);

		for (int i = 0; i < count; i++) {
			do {
				index = getRandomWeightedIndex(weights, weightsTotal);
				values[i] = index;
			} while (!valueIsUnique(values, i));

		}

		return values;
	}

	/**
	 * Walks the running sum of weights. With weights {1, 4, 2} (total 7), a draw of 0 gives index
	 * 0, 1–4 gives index 1, and 5–6 gives index 2.
	 */
	private int getRandomWeightedIndex(final int[] weights, final int weightsTotal) {
		final int randomIndex = RAND.nextInt(weightsTotal);
		int weightedIndex = 0;

		for (int index = 0; index < weights.length; index++) {
			weightedIndex += weights[index];
			if (randomIndex < weightedIndex) {
				return index;
			}
		}

		return -1;
	}

	// Moves answered worse (or seen less often) get exponentially larger weights
	private int[] getWeights(final ArrayList<Move> moves) {
		int index = 0;
		int[] weights;
		int[] totalCounts;
		double[] scores;

		weights = new int[moves.size()];
		totalCounts = new int[moves.size()];
		scores = new double[moves.size()];

		// The score is the miss rate for the move: 1 minus correct over total.
		for (final Move move : moves) {
			totalCounts[index] = gameStatistics.getTotalCount(move);
			scores[index] = 1.0 - (double) gameStatistics.getCorrectCount(move) / totalCounts[index];
			index++;
		}

		// Each pair of moves gives a point to the one with the higher miss rate, or on a tie to
		// the one seen fewer times. Example: miss rates 0.5, 0, 0.5 with totals 4, 2, 2 give
		// points {1, 0, 2} and weights {2, 1, 4}.
		for (index = 0; index < scores.length - 1; index++) {
			for (int index2 = index + 1; index2 < scores.length; index2++) {
				if (scores[index] > scores[index2]) {
					weights[index]++;
				} else if (scores[index] < scores[index2]) {
					weights[index2]++;
				} else {
					if (totalCounts[index] < totalCounts[index2]) {
						weights[index]++;
					} else if (totalCounts[index] > totalCounts[index2]) {
						weights[index2]++;
					}
				}
			}
		}

		for (index = 0; index < weights.length; index++) {
			weights[index] = (int) Math.pow(2, weights[index]);
		}

		return weights;
	}

	private int getWeightsTotal(final int[] weights) {
		int total = 0;

		for (int index = 0; index < weights.length; index++) {
			total += weights[index];
		}

		return total;
	}

	private int[] getRandomValues(final int count, final int max) {
		final int[] values = new int[count];

		for (int i = 0; i < count; i++) {
			do {
				values[i] = RAND.nextInt(max + 1);
			} while (!valueIsUnique(values, i));

		}

		return values;
	}

	/**
	 * Compares the entry at currentIndex only with the entries before it.
	 */
	private boolean valueIsUnique(final int[] values, final int currentIndex) {
		for (int i = 0; i < currentIndex; i++) {
			if (values[i] == values[currentIndex]) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Collects every eligible square into parallel column and row lists. Eligible squares are
	 * unused, on the border in edge-only mode, and not next to the piece when adjacent squares are
	 * off. It then removes count random entries so no square repeats, and marks each chosen one
	 * used.
	 */
	private ArrayList<Square> getRandomSquares(final ArrayList<Square> selectedSquares, final boolean[][] usedSquares, final Piece piece,
			final int count, final boolean edgesOnly, final boolean adjacentSquares) {
		int row, col;
		int selected;
		final ArrayList<Integer> usableSquareCols = new ArrayList<Integer>();
		final ArrayList<Integer> usableSquareRows = new ArrayList<Integer>();

		for (col = 0; col < 8; col++) {
			for (row = 0; row < 8; row++) {
				if (!(usedSquares[row][col] || (edgesOnly && !isOnEdge(col, row)) || (!adjacentSquares && (Math.abs(piece.col - col) <= 1
						&& Math.abs(piece.row - row) <= 1)))) {
					usableSquareCols.add(col);
					usableSquareRows.add(row);
				}
			}
		}

		for (int i = 0; i < count; i++) {
			selected = RAND.nextInt(usableSquareCols.size());
			col = usableSquareCols.remove(selected);
			row = usableSquareRows.remove(selected);
			usedSquares[row][col] = true;

			selectedSquares.add(board.getSquare(row, col));
		}

		return selectedSquares;
	}

	/**
	 * Legal squares come first and illegal ones follow; the order is only fixed by the later
	 * shuffle.
	 */
	private void fillOptionSquares() {
		optionSquares = new ArrayList<Square>();
		optionSquares.addAll(legalMoveSquares);
		optionSquares.addAll(illegalMoveSquares);
	}

	private void shuffleOptionSquares() {
		Collections.shuffle(optionSquares);
	}

	private void setMessageText(final Piece piece) {
		message[1].setText(PIECE_NAMES[piece.value] + " ");
		message[3].setText(board.squares[piece.row][piece.col] + " ");
	}

	/**
	 * Button i shows optionSquares element i and starts unchecked; every later index-based check
	 * depends on this pairing.
	 */
	private void setOptionButtonsText() {
		int i = 0;
		for (final Square square : optionSquares) {
			optionButtons[i].setText(square.toString());
			optionButtons[i].setChecked(false);
			i++;
		}
	}

	/**
	 * The first show builds everything. Later shows, such as returning from the menu, only clear
	 * the paused flag.
	 */
	@Override
	public void show() {
		super.show();

		if (!initialized) {
			initialize();
			initialized = true;
		} else if (paused) {
			paused = false;
		}
	}

	/**
	 * Submit is ignored with nothing checked or once the game is over, and the menu is pushed only
	 * while not paused. Returning false means the actor was not one of these buttons.
	 */
	@Override
	protected boolean executeButton(final Actor actor) {
		if (actor == quit) {
			gsm.pop();
		} else if (actor == restart) {
			restartGame();
		} else if (actor == submit && countSelected() > 0) {
			if (!gameSettings.gameOver) {
				submitPuzzle();
			}
		} else if (actor == menu && !paused) {
			gsm.push(new MenuState(gsm, viewport, batch, gameSettings));
			paused = true;
		} else {
			return false;
		}

		return true;
	}

	@Override
	protected boolean executeKey() {
		boolean result;
		if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
			gsm.pop();
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * When gameOver is set, this state pops itself. Testing modes push GameOverState once elapsed
	 * time reaches 60 or 300 seconds. With clock tick off, the time label refreshes only on submit
	 * or restart.
	 */
	@Override
	public void act(final float delta) {
		final int gameTime = (int) timer.getSeconds();

		if (gameSettings.gameOver) {
			gsm.pop();
		} else {
			if (gameSettings.getClockTick() == 1) {
				updateTime();
			}
			if (gameSettings.getMode() == GameSettings.TESTING_MODE_1_MINUTE && gameTime >= 60 || gameSettings.getMode() == GameSettings.TESTING_MODE_5_MINUTES && gameTime >= 300) {
				gsm.push(new GameOverState(gsm, viewport, batch, gameSettings, gameHighScores, score, puzzlesCorrect, puzzlesTotal));
			}
			gameSettings.delta = delta;

			stage.act();
			executeCommands();

		}
	}

	@Override
	public void render(final float delta) {
		if (!gameSettings.gameOver) {
			// Clear the screen every frame
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			stage.draw();

			// Fade each scene in
			fadeIn(delta);
		}
	}

	/**
	 * The overlay's alpha is 1 minus fadePercent. At speed 5 and 60 frames per second it rises
	 * about 0.083 per frame, so the fade lasts about 12 frames, and it is clamped to 1 so the
	 * final frame is fully clear.
	 */
	private void fadeIn(final float delta) {
		if (fadingIn) {
			// Create a semi-transparent filled black rectangle which fades from
			// complete to transparent.
			fadePercent += fadeSpeed * delta;
			if (fadePercent >= 1) {
				fadingIn = false;
				// guarantees it will be completely transparent
				fadePercent = 1;
			}

			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			shapeRenderer.setColor(new Color(0, 0, 0, 1 - fadePercent));
			shapeRenderer.begin(ShapeType.Filled);
			shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			shapeRenderer.end();
		}
	}

	/**
	 * shapeRenderer exists only after initialize(), so it is disposed only when that has run.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (initialized) {
			shapeRenderer.dispose();
		}
	}
}
