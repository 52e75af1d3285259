/*
 * Builds a scrollable table of per-move statistics and re-sorts it when a column header is tapped.
 * show() builds the table once through initialize(). That method reads the correct and total count
 * tables from GameStatistics and sorts move indices with a comparator from selectComparator, using
 * the sort type and reverse flag stored in GameSettings. It then lays out one fixed header row and
 * one striped row per move. Header taps in executeButton update those two settings, then call
 * dispose() and initialize() so the table is rebuilt in the new order.
 */
package com.calletia.cvt.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.calletia.cvt.Main;
import com.calletia.cvt.lib.GameStateManager;
import com.calletia.cvt.lib.LayoutBuilder;
import com.calletia.cvt.lib.State;
import com.calletia.cvt.objects.ButtonGenerator;
import com.calletia.cvt.objects.CustomColors;
import com.calletia.cvt.objects.GameSettings;
import com.calletia.cvt.objects.GameStatistics;
import com.calletia.cvt.objects.Square;

import java.util.Arrays;
import java.util.Comparator;

/**
 * State displaying game statistics
 *
 */
public class StatisticsState extends State {
    private ImageButton returnButton;
    /**
     * Five column headers in the order Move, Passed, Failed, Total, %; the index of each button is
     * the sort type value it selects in executeButton and selectComparator.
     */
    private TextButton[] headerButtons;
    private ShapeRenderer shapeRenderer;
    private ScrollPane scrollPane;
    /**
     * Set after the first initialize() in show(); dispose() checks it because shapeRenderer only
     * exists once initialize() has run.
     */
    private boolean initialized = false;
    private GameSettings gameSettings;
    private GameStatistics gameStatistics;

    /**
     * Class Constructor
     * @param gsm game state manager instance
     * @param viewport viewport instance
     * @param batch spritebatch instance
     * @param gameSettings game settings instance
     * @param gameStatistics game statistics instance
     */
    public StatisticsState(GameStateManager gsm, Viewport viewport, SpriteBatch batch, GameSettings gameSettings, GameStatistics gameStatistics) {
        super(gsm,viewport,batch);
        this.gameSettings = gameSettings;
        this.gameStatistics = gameStatistics;
    }

    /**
     * Initialize the state
     */
    private void initialize() {
        // Two scratch squares are reused for every move: their fields are overwritten before each
        // toString(), so no Square is allocated per row.
        Square oldSquare = new Square(-1,-1);
        Square newSquare = new Square(-1,-1);

        Table outerTable = new Table();
        Table table = new Table();

        // Both tables are read with the same move index and the loops run to
        // correctCountTable.length, so totalCountTable must be at least that long.
        int[] correctCountTable = gameStatistics.getCorrectCountTable();
        int[] totalCountTable = gameStatistics.getTotalCountTable();
        // Stays null unless sorting by move, because only the sort type 0 comparator reads it.
        String[] moveTable = null;

        // One color per column, used both for the header text and for the matching cell in every
        // row.
        Color[] headerColors = {Color.WHITE,CustomColors.LIGHT_GREEN,CustomColors.LIGHT_RED,CustomColors.LIGHT_BLUE,Color.WHITE};

        // Each move index is wrapped in a one-element int[] because Arrays.sort only accepts a
        // Comparator for object arrays. Sorting therefore reorders these indices while the count
        // tables stay untouched.
        int[][] orderArray = new int[correctCountTable.length][1];
        for (int i=0;i<orderArray.length;i++) orderArray[i][0] = i;

        // create move names when sorting by move
        if (gameSettings.getSortType() == 0) {
            // This runs before the sort, while orderArray[i][0] still equals i, so moveTable[i]
            // holds the name of move i. That matches the comparator, which looks names up by
            // original move index.
            moveTable = new String[correctCountTable.length];

            // fill move tables
            for (int i=0;i<correctCountTable.length;i++) {
                byte[] move = GameStatistics.getMove(orderArray[i][0]);
                oldSquare.col = move[0];
                oldSquare.row = move[1];
                newSquare.col = move[2];
                newSquare.row = move[3];
                moveTable[i] = oldSquare.toString() + "-" + newSquare.toString();
            }
        }

        // sort the array order
        Arrays.sort(orderArray,selectComparator(moveTable,correctCountTable,totalCountTable,gameSettings.getSortType(),(gameSettings.getReverse()==1)));

        // create header
        shapeRenderer = new ShapeRenderer();
        headerButtons = new TextButton[5];

        Table headerTable = new Table();
        headerTable.setBackground(gameSettings.wideButtonLight);

        // Column position, shared by headerColors and headerButtons while the header loop runs,
        // then reused for the cells of each row.
        int counter = 0;
        for (String item:new String[]{"Move","Passed","Failed","Total","%"}) {
            TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
            textButtonStyle.up = gameSettings.oneThirdButtonDarkUp;
            textButtonStyle.down = gameSettings.oneThirdButtonDarkDown;
            textButtonStyle.font = gameSettings.mediumFont;
            textButtonStyle.pressedOffsetY = gameSettings.oneThirdButtonMediumStyle.pressedOffsetY;
            textButtonStyle.fontColor = headerColors[counter];

            TextButton tableButton = new TextButton(item,textButtonStyle);
            tableButton.addListener(actorListener);
            headerButtons[counter] = tableButton;
            // Each header takes a fifth of tableWidth, so the five columns together span the table
            // width.
            headerTable.add(tableButton).height(gameSettings.medFontHeight).expandX().height(2.0f*gameSettings.medFontHeight).width(gameSettings.tableWidth/5.0f);

            counter++;
        }

        Table statsTable = new Table();
        // Rows follow the sorted order: row i shows the move whose original index is
        // orderArray[i][0].
        for (int i=0;i<correctCountTable.length;i++) {
            // get the move
            byte[] move = GameStatistics.getMove(orderArray[i][0]);
            oldSquare.col = move[0];
            oldSquare.row = move[1];
            newSquare.col = move[2];
            newSquare.row = move[3];

            // get move info
            int correctCount = correctCountTable[orderArray[i][0]];
            int totalCount = totalCountTable[orderArray[i][0]];
            // Failed attempts are not stored; they are derived as total minus correct, e.g. 10
            // total and 7 correct gives 3.
            int incorrectCount = totalCount-correctCount;

            // A move never attempted shows 0.0 rather than dividing by zero.
            double percentPassed = 0.0;
            if (totalCount!=0) percentPassed = 100.0*((double)correctCount/(double)totalCount);

            // write the stats line
            if (i!=0) statsTable.row();

            Table lineTable = new Table();
            // Only even rows get a background, which gives the list alternating stripes.
            if ((i % 2)==0) lineTable.setBackground(gameSettings.wideButtonLightShadowless);

            counter = 0;
            // The percentage is truncated, not rounded, to one decimal: 2 of 3 gives 66.666…, then
            // 666 after the int cast, then 66.6.
            for (String item:new String[]{oldSquare.toString() + "-" + newSquare.toString(),"" + correctCount,"" + incorrectCount,"" + totalCount,"" + (int)(10*percentPassed)/10.0}) {
                Label itemLabel = LayoutBuilder.newLabel("", item, gameSettings.smallFont, headerColors[counter]);
                itemLabel.setAlignment(Align.center);
                // Zero preferred width plus expandX makes the five cells share the row width
                // equally.
                lineTable.add(itemLabel).height(gameSettings.smallFontHeight).expandX().width(0.0f);
                counter++;
            }

            statsTable.add(lineTable).width(0).expandX().fillX().height(gameSettings.smallFontHeight);
        }

        // Only the stats rows go in the scroll pane, so the header stays in place while the list
        // scrolls.
        scrollPane = new ScrollPane(statsTable);

        outerTable.setFillParent(true);
        outerTable.setBackground(gameSettings.backgroundImage);

        table.add(headerTable).fillX().expandX().top();
        table.row();
        table.add(scrollPane).fill().expand().top();

        table.row();
        // The return button goes in its own row below the scroll pane.
        returnButton = ButtonGenerator.addSingleButtonTable(gameSettings,actorListener,gameSettings.backIcon,table,2);
        table.padTop(2.0f*gameSettings.smallSquareButtonSize).padBottom(2.0f*gameSettings.smallSquareButtonSize);

        outerTable.add(table).width(gameSettings.tableWidth).height(gameSettings.tableHeight).expand();

        // add table to stage
        stage.addActor(outerTable);
        // Draws layout debug lines on every actor when Main.debug is set.
        stage.setDebugAll(Main.debug);
    }

    /**
     * Create comparator for sorting the table
     * @param moveTable move table
     * @param correctCountTable count of correct move table
     * @param totalCountTable count of total moves table
     * @param sortType sort type
     * @param reverse true if reverse
     */
    private Comparator<int[]> selectComparator(String[] moveTable, int[] correctCountTable, int[] totalCountTable, int sortType, boolean reverse) {

        // Primary keys sort descending, so the largest value comes first when reverse is false;
        // reverse negates the whole result, tie-breaks included. The final else serves sort type 4
        // and any other value.
        Comparator<int[]> comparator;
        if (sortType == 0) {
            // sort list by move
            comparator = new Comparator<int[]>() {
                @Override
                public int compare(int[] int1, int[] int2) {
                    // Moves compare by their names as strings, ascending.
                    int returnValue = moveTable[int1[0]].compareTo(moveTable[int2[0]]);
                    if (reverse) returnValue = -returnValue;
                    return returnValue;
                }
            };
        } else if (sortType == 1) {
            // sort list by passed
            comparator = new Comparator<int[]>() {
                @Override
                public int compare(int[] int1, int[] int2) {
                    // Most passed first, ties broken by most attempts: with (correct, total) of
                    // (5,8) and (5,6), the move with 8 attempts is placed first.
                    int returnValue = Double.compare(correctCountTable[int2[0]],correctCountTable[int1[0]]);
                    if (returnValue == 0) returnValue = Double.compare(totalCountTable[int2[0]],totalCountTable[int1[0]]);
                    if (reverse) returnValue = -returnValue;
                    return returnValue;
                }
            };
        } else if (sortType == 2) {
            // sort list by failed
            comparator = new Comparator<int[]>() {
                @Override
                public int compare(int[] int1, int[] int2) {
                    // Orders by failed count, total minus correct, computed separately for each
                    // move.
                    int returnValue = Double.compare(totalCountTable[int2[0]]-correctCountTable[int2[0]],totalCountTable[int1[0]]-correctCountTable[int1[0]]);
                    if (returnValue == 0) returnValue = Double.compare(totalCountTable[int2[0]],totalCountTable[int1[0]]);
                    if (reverse) returnValue = -returnValue;
                    return returnValue;
                }
            };
        } else if (sortType == 3) {
            // sort list by total
            comparator = new Comparator<int[]>() {
                @Override
                public int compare(int[] int1, int[] int2) {
                    int returnValue = Double.compare(totalCountTable[int2[0]],totalCountTable[int1[0]]);
                    // Ties on total are broken by pass ratio, higher first.
                    if (returnValue == 0) returnValue = Double.compare((double)correctCountTable[int2[0]]/(double)totalCountTable[int2[0]],(double)correctCountTable[int1[0]]/(double)totalCountTable[int1[0]]);
                    if (reverse) returnValue = -returnValue;
                    return returnValue;
                }
            };
        } else {
            // sort list by percent
            comparator = new Comparator<int[]>() {
                @Override
                public int compare(int[] int1, int[] int2) {
                    double percent1 = 0.0;
                    // An unattempted move counts as ratio 0, so it sorts with moves that have no
                    // passes and then by total.
                    if (totalCountTable[int1[0]]!=0) percent1 = (double)correctCountTable[int1[0]]/(double)totalCountTable[int1[0]];

                    double percent2 = 0.0;
                    if (totalCountTable[int2[0]]!=0) percent2 = (double)correctCountTable[int2[0]]/(double)totalCountTable[int2[0]];

                    int returnValue = Double.compare(percent2,percent1);
                    if (returnValue == 0) returnValue = Double.compare(totalCountTable[int2[0]],totalCountTable[int1[0]]);
                    if (reverse) returnValue = -returnValue;
                    return returnValue;
                }
            };
        }

        return comparator;
    }
    @Override
    public void show() {
        super.show();

        // Layout is built only on the first show(), so returning to this state keeps the current
        // table.
        if (!initialized) {
            initialize();
            initialized = true;
        }
    }

    @Override
    protected boolean executeButton(Actor actor) {
        // Set by any header tap, which means the table must be rebuilt in the new order.
        boolean reset = false;

        // execute if a button pressed
        if (actor == returnButton) {
            gsm.pop();

        } else if (actor == headerButtons[0]) {
            // Tapping the column already sorted on flips reverse between 0 and 1; tapping another
            // column sorts on it with reverse reset to 0. E.g. two taps on Passed give descending
            // and then ascending order.
            if (gameSettings.getSortType() == 0) gameSettings.setReverse(1-gameSettings.getReverse());
            else gameSettings.setReverse(0);
            gameSettings.setSortType(0);
            reset = true;

        } else if (actor == headerButtons[1]) {
            if (gameSettings.getSortType() == 1) gameSettings.setReverse(1-gameSettings.getReverse());
            else gameSettings.setReverse(0);
            gameSettings.setSortType(1);
            reset = true;

        } else if (actor == headerButtons[2]) {
            if (gameSettings.getSortType() == 2) gameSettings.setReverse(1-gameSettings.getReverse());
            else gameSettings.setReverse(0);
            gameSettings.setSortType(2);
            reset = true;

        } else if (actor == headerButtons[3]) {
            if (gameSettings.getSortType() == 3) gameSettings.setReverse(1-gameSettings.getReverse());
            else gameSettings.setReverse(0);
            gameSettings.setSortType(3);
            reset = true;

        } else if (actor == headerButtons[4]) {
            if (gameSettings.getSortType() == 4) gameSettings.setReverse(1-gameSettings.getReverse());
            else gameSettings.setReverse(0);
            gameSettings.setSortType(4);
            reset = true;
        } else return false;

        // re-sort the list if needed
        if (reset) {
            // dispose() comes before the rebuild so the current shapeRenderer is released before
            // initialize() creates a new one.
            dispose();
            initialize();
        }

        return true;
    }

    /**
     * Execute key presses
     * @return true if key pressed
     */
    @Override
    protected boolean executeKey() {
        boolean keyPress = false;

        // listen for back button
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            gsm.pop();
            keyPress = true;
        }

        return keyPress;
    }

    @Override
    public void act(float dt) {
        // Stores the frame time in the shared settings before the stage acts.
        gameSettings.delta = dt;
        stage.act();

        executeCommands();
    }

    @Override
    public void render(float dt) {
        // clear screen
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // Clears to opaque black before drawing the stage each frame.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.draw();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Guarded because shapeRenderer is null until initialize() has run.
        if (initialized) {
            shapeRenderer.dispose();
        }
    }
}
