/*
 * Start menu screen that prepares the shared settings, assets and button styles, then offers four
 * buttons that lead to other states. The constructor creates the settings, high score and
 * statistics objects, sizes the layout from the screen, and queues the button atlas and three font
 * sizes on its own AssetManager. The first show() pushes a LoadingState holding that manager; a
 * later show() builds the skin, drawables, styles and button table and stores them on
 * GameSettings. Each button push hands the same settings, scores and statistics objects to the
 * next state.
 */
package com.calletia.cvt.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.calletia.cvt.Main;
import com.calletia.cvt.lib.GameStateManager;
import com.calletia.cvt.lib.ImageHandler;
import com.calletia.cvt.lib.LayoutBuilder;
import com.calletia.cvt.lib.State;
import com.calletia.cvt.objects.GameHighScores;
import com.calletia.cvt.objects.GameSettings;
import com.calletia.cvt.objects.GameStatistics;

public class StartMenuState extends State {
    /**
     * Kept as fields so executeButton can match the clicked actor by identity.
     */
    private TextButton test,train, statistics, options;
    /**
     * Runs from 0 to 1 during the fade; the black overlay's alpha is 1 minus this value.
     */
    private float fadePercent;
    private boolean fadingIn;
    /**
     * Fraction of the fade added per second, so a speed of 5 finishes in about 0.2 seconds.
     */
    private float fadeSpeed;
    private ShapeRenderer shapeRenderer;
    /**
     * Two-step gate for show(): loaded means the loading state was pushed, and initialized means
     * the UI was built.
     */
    private boolean loaded, initialized;
    private GameSettings gameSettings;
    private GameHighScores gameHighScores;
    private GameStatistics gameStatistics;
    private AssetManager assetManager;

    public StartMenuState(GameStateManager gsm,Viewport viewport, SpriteBatch batch) {
        super(gsm,viewport,batch);

        // The glyph set generated for all three font sizes.
        String characters = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ\\/().,!?:*+-% ";

        loaded = initialized = false;
        gameSettings = new GameSettings("files/settings.txt");
        gameHighScores = new GameHighScores("files/highScores.txt");
        gameStatistics = new GameStatistics();
        assetManager = new AssetManager();

        // Must run before the loadFont calls, because the font heights it computes are passed to
        // them.
        setDimensionSettings();

        // Only queued here; the atlas can be read with get() once the manager has finished
        // loading, which initialize relies on.
        assetManager.load("buttons/buttons.pack", TextureAtlas.class);

        //fonts
        LayoutBuilder.loadFont(assetManager, "fonts/calibri.ttf", "smallFont.ttf",
                characters,(int)(gameSettings.smallFontHeight),1, Color.WHITE,null,
                true, Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);

        LayoutBuilder.loadFont(assetManager, "fonts/calibri.ttf", "mediumFont.ttf",
                characters,(int)(gameSettings.medFontHeight),1, Color.WHITE,null,
                true, Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);

        LayoutBuilder.loadFont(assetManager, "fonts/calibri.ttf", "bigFont.ttf",
                characters,(int)(gameSettings.bigFontHeight),1, Color.WHITE,null,
                true, Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
    }

    /**
     * Sizes everything from the screen. For a 1080x1920 screen, width is 1080, height about 1794,
     * small buttons 150, big 300, one-third buttons 360, and font heights about 48.5 small, 97 big
     * and 56 medium.
     */
    private void setDimensionSettings() {
        float heightToWidthRatio = 1.6611111f;
        // Taking the smaller value keeps the tall table inside both dimensions; on a wide screen
        // the height limits the width.
        gameSettings.tableWidth = Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight() / heightToWidthRatio);
        gameSettings.tableHeight = gameSettings.tableWidth * heightToWidthRatio;
        gameSettings.smallSquareButtonSize = gameSettings.tableWidth * 10 / 9.0f / 8;
        gameSettings.bigSquareButtonSize = gameSettings.smallSquareButtonSize * 2;
        gameSettings.oneThirdButtonWidth = gameSettings.tableWidth / 3;
        gameSettings.smallFontHeight = gameSettings.smallSquareButtonSize * 3 / 9.28f;
        gameSettings.bigFontHeight = gameSettings.bigSquareButtonSize * 3 / 9.28f;
        // Dividing by 2.6 rather than 2 puts the medium font well below the average of the other
        // two, e.g. (48.5 + 97) / 2.6 ≈ 56.
        gameSettings.medFontHeight = (gameSettings.smallFontHeight + gameSettings.bigFontHeight) / 2.6f;
        gameSettings.messageHeight = gameSettings.smallFontHeight;
    }

    /**
     * Runs once per instance, guarded by initialized, after the queued assets have loaded;
     * assetManager.get fails for assets that are not yet loaded, so calling this earlier breaks.
     */
    private void initialize() {
        // Counted here, so the count grows once per built start menu, not once per show().
        gameSettings.setAppStartedCount(gameSettings.getAppStartedCount() + 1);
        //TextureAtlas
        TextureAtlas buttonAtlas = assetManager.get("buttons/buttons.pack");
        //Tables
        Table outerTable = new Table();
        Table table = new Table();
        //Skin & drawables
        gameSettings.skin = new Skin();
        gameSettings.skin.addRegions(buttonAtlas);
        // Each name must be a region in buttons.pack; the casts assume the skin returns plain
        // region drawables.
        gameSettings.squareButtonDarkDown = (TextureRegionDrawable) gameSettings.skin.getDrawable("squareButtonDarkDown");
        gameSettings.squareButtonDarkUp = (TextureRegionDrawable) gameSettings.skin.getDrawable("squareButtonDarkUp");
        gameSettings.squareButtonLight = (TextureRegionDrawable) gameSettings.skin.getDrawable("squareButtonLight");
        gameSettings.oneThirdButtonDarkDown = (TextureRegionDrawable) gameSettings.skin.getDrawable("squareButtonDarkDown");
        gameSettings.oneThirdButtonDarkUp = (TextureRegionDrawable) gameSettings.skin.getDrawable("squareButtonDarkUp");
        gameSettings.oneThirdButtonLight = (TextureRegionDrawable) gameSettings.skin.getDrawable("oneThirdButtonLight");
        gameSettings.wideButtonLightShadowless = (TextureRegionDrawable) gameSettings.skin.getDrawable("wideButtonLightShadowless");
        gameSettings.wideButtonLight = (TextureRegionDrawable) gameSettings.skin.getDrawable("wideButtonLight");
        gameSettings.wideButtonDarkDown = (TextureRegionDrawable) gameSettings.skin.getDrawable("wideButtonDarkDown");
        gameSettings.wideButtonDarkUp = (TextureRegionDrawable) gameSettings.skin.getDrawable("wideButtonDarkUp");
        // Images are scaled to the computed layout sizes, so they depend on setDimensionSettings
        // having run.
        gameSettings.backgroundImage = ImageHandler.loadImage("backgroundImage", gameSettings.skin, (int) gameSettings.tableWidth, (int) gameSettings.tableHeight);
        gameSettings.backIcon = ImageHandler.loadImage("backIcon", gameSettings.skin, (int) gameSettings.smallSquareButtonSize, (int) gameSettings.smallSquareButtonSize);
        gameSettings.checkIcon = ImageHandler.loadImage("checkIcon", gameSettings.skin, (int) gameSettings.smallSquareButtonSize, (int) gameSettings.smallSquareButtonSize);
        gameSettings.gearIcon = ImageHandler.loadImage("gearIcon", gameSettings.skin, (int) gameSettings.smallSquareButtonSize, (int) gameSettings.smallSquareButtonSize);
        gameSettings.restartIcon = ImageHandler.loadImage("restartIcon", gameSettings.skin, (int) gameSettings.smallSquareButtonSize, (int) gameSettings.smallSquareButtonSize);
        gameSettings.xIcon = ImageHandler.loadImage("xIcon", gameSettings.skin, (int) gameSettings.smallSquareButtonSize, (int) gameSettings.smallSquareButtonSize);
        //fade
        fadingIn = true;
        fadePercent = 0;
        fadeSpeed = 5;
        shapeRenderer = new ShapeRenderer();
        //font
        gameSettings.smallFont = assetManager.get("smallFont.ttf");
        gameSettings.mediumFont = assetManager.get("mediumFont.ttf");
        gameSettings.bigFont = assetManager.get("bigFont.ttf");
        // Gives digits equal widths so changing numbers don't shift the text around them.
        gameSettings.smallFont.setFixedWidthGlyphs("0123456789");
        gameSettings.wideButtonStyle = new TextButton.TextButtonStyle(gameSettings.wideButtonDarkUp, gameSettings.wideButtonDarkDown, null, gameSettings.bigFont);
        gameSettings.wideButtonStyle.fontColor = new Color(1, 1, 1, 1);
        // Negative offset moves the label down while pressed, e.g. 150 / 60 = 2.5 pixels for
        // 150-pixel buttons.
        gameSettings.wideButtonStyle.pressedOffsetY = -1 * gameSettings.smallSquareButtonSize / 60;
        gameSettings.squareButtonSmallStyle = new TextButton.TextButtonStyle(gameSettings.squareButtonDarkUp, gameSettings.squareButtonDarkDown, null, gameSettings.smallFont);
        // The other styles share this font colour and press offset, so changing the wide style's
        // values changes them all.
        gameSettings.squareButtonSmallStyle.fontColor = gameSettings.wideButtonStyle.fontColor;
        gameSettings.squareButtonSmallStyle.pressedOffsetY = gameSettings.wideButtonStyle.pressedOffsetY;
        gameSettings.squareButtonSmallStyle.checkedFontColor = Color.GREEN;
        gameSettings.squareButtonBigStyle = new TextButton.TextButtonStyle(gameSettings.squareButtonDarkUp, gameSettings.squareButtonDarkDown, null, gameSettings.bigFont);
        gameSettings.squareButtonBigStyle.fontColor = gameSettings.wideButtonStyle.fontColor;
        gameSettings.squareButtonBigStyle.pressedOffsetY = gameSettings.wideButtonStyle.pressedOffsetY;
        gameSettings.squareButtonBigStyle.checkedFontColor = Color.GREEN;
        gameSettings.oneThirdButtonMediumStyle = new TextButton.TextButtonStyle(gameSettings.oneThirdButtonDarkUp, gameSettings.oneThirdButtonDarkDown, null, gameSettings.mediumFont);
        gameSettings.oneThirdButtonMediumStyle.fontColor = gameSettings.wideButtonStyle.fontColor;
        gameSettings.oneThirdButtonMediumStyle.pressedOffsetY = gameSettings.wideButtonStyle.pressedOffsetY;
        gameSettings.imageButtonStyle = new ImageButton.ImageButtonStyle(gameSettings.squareButtonDarkUp, gameSettings.squareButtonDarkDown, null, null, null, null);
        gameSettings.imageButtonStyle.pressedOffsetY = gameSettings.wideButtonStyle.pressedOffsetY;
        //Table setup
        outerTable.setFillParent(true);
        outerTable.setBackground(gameSettings.backgroundImage);
        //Table elements
        test = new TextButton("Test", gameSettings.wideButtonStyle);
        train = new TextButton("Train", gameSettings.wideButtonStyle);
        statistics = new TextButton("Stats", gameSettings.wideButtonStyle);
        options = new TextButton("Options", gameSettings.wideButtonStyle);
        //Listener setup
        test.addListener(actorListener);
        train.addListener(actorListener);
        statistics.addListener(actorListener);
        options.addListener(actorListener);
        //Table
        table.add(test).width(gameSettings.tableWidth).height(gameSettings.smallSquareButtonSize);
        table.row();
        table.add(train).width(gameSettings.tableWidth).height(gameSettings.smallSquareButtonSize);
        table.row();
        table.add(statistics).width(gameSettings.tableWidth).height(gameSettings.smallSquareButtonSize);
        table.row();
        table.add(options).width(gameSettings.tableWidth).height(gameSettings.smallSquareButtonSize);
        // expand gives this cell the outer table's spare space, so the fixed-size inner table sits
        // within the full-screen background.
        outerTable.add(table).width(gameSettings.tableWidth).height(gameSettings.tableHeight).expand();
        stage.addActor(outerTable);
        // Forces debug outlines off for this stage whatever Main.debug held before.
        Main.debug = false;
        stage.setDebugAll(Main.debug);
    }

    @Override
    public void show() {
        super.show();
        // The first call only starts loading; the UI is built on a later call, after loaded is
        // set.
        if (!loaded) {
            gsm.push(new LoadingState(gsm, viewport, batch, assetManager));
            loaded = true;
        } else if (!initialized) {
            initialize();
            initialized = true;
        }
    }

    @Override
    protected boolean executeButton(Actor actor) {
        if (actor==test){
            gsm.push(new TestMenuState(gsm, viewport, batch, gameSettings, gameHighScores, gameStatistics));
        }
        else if (actor==train) {
            // mode 3 switches to 4, any other mode to 1
            if (gameSettings.getMode()==GameSettings.TESTING_MODE_5_MINUTES)
                gameSettings.setMode(GameSettings.PRACTICE_MODE_5_MINUTES);
            else
                gameSettings.setMode(GameSettings.PRACTICE_MODE_1_MINUTE);
            gsm.push(new PlayState(gsm, viewport, batch, gameSettings, gameHighScores, gameStatistics));
        }
        else if(actor==statistics) {
            gsm.push(new StatisticsState(gsm, viewport, batch, gameSettings, gameStatistics));
        }
        else if(actor==options) {
            gsm.push(new MenuState(gsm, viewport, batch, gameSettings));
        }
        else return false;
        return true;
    }

    @Override
    public void act(float delta){
        // Stored on the shared settings so other code reading gameSettings sees this frame's
        // delta.
        gameSettings.delta = delta;
        stage.act();
        executeCommands();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.15f, 0.15f, 0.15f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
        // Drawn after the stage so the black overlay covers the menu.
        fadeIn(delta);
    }

    private void fadeIn(float delta) {
        if(fadingIn){
            // At 60 frames per second this adds about 0.083 per frame, reaching 1 in about 12
            // frames.
            fadePercent+=fadeSpeed*delta;
            if(fadePercent >=1){
                fadingIn = false;
                // Clamped so the last frame's alpha is exactly 0, not negative.
                fadePercent = 1;
            }
            Gdx.gl.glEnable(GL20.GL_BLEND);
            // The source is weighted by destination alpha and the destination by one minus source
            // alpha, so the overlay darkens what the stage drew.
            Gdx.gl.glBlendFunc(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            shapeRenderer.setColor(new Color(0,0,0,1-fadePercent));
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            // Covers the whole window in the ShapeRenderer's default pixel coordinates.
            shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            shapeRenderer.end();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        assetManager.dispose();
        // The skin and shape renderer exist only after initialize, so they are disposed only then;
        // the asset manager disposes the fonts and atlas it loaded.
        if(initialized) {
            gameSettings.skin.dispose();
            shapeRenderer.dispose();
        }
    }


}
