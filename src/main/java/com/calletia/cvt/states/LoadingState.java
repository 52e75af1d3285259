/*
 * Shows a centred progress bar while an AssetManager loads, then fades the screen to black and
 * pops itself. The work happens each frame in render(): it advances loading, moves the shown
 * percentage towards the real progress at a capped rate, and draws the bar. Once loading is done
 * and the bar is full, it draws a darkening overlay and pops the state when the overlay's alpha
 * reaches 1.
 */
package com.calletia.cvt.states;

import static com.badlogic.gdx.graphics.Color.BLACK;
import static com.badlogic.gdx.graphics.Color.DARK_GRAY;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.calletia.cvt.lib.GameStateManager;
import com.calletia.cvt.lib.State;

public class LoadingState extends State {

	private AssetManager assetManager;
	private ShapeRenderer shapeRenderer;
	private boolean fadingOut;
	/**
	 * The fraction shown in the bar, from 0 to 1; it lags assetManager.getProgress().
	 */
	private float percentComplete;
	private float fadePercent;
	/**
	 * fadeSpeed adds 5 alpha per second, so the fade takes about 0.2 s; speed fills at most 1.5 of
	 * the bar per second.
	 */
	private float fadeSpeed;
	private float speed;
	private Color color;
	private long startTime;

	public LoadingState(GameStateManager GSM, Viewport viewport, SpriteBatch spriteBatch, AssetManager assetManager) {
		super(GSM, viewport, spriteBatch);
		this.assetManager = assetManager;

		shapeRenderer = new ShapeRenderer();

		fadingOut = false;
		percentComplete = 0;

		fadePercent = 0f;
		fadeSpeed = 5f;
		speed = 1.5f;

		color = new Color(1, 0, 0, 1);

		startTime = System.currentTimeMillis();
	}

	@Override
	public void act(float dt) {
		stage.act();
	}

	@Override
	public void render(float dt) {
		// update() loads the next part and returns true when all loading is finished; because it
		// is called here, loading advances only while this state renders.
		boolean done = assetManager.update();

		// The bar is half the shorter side wide and 1/200 of the longer side tall; for example, on
		// 1080x1920 it is 540 by 9.6, centred.
		float width = Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) / 2f;
		float height = Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) / 200f;
		float x = (Gdx.graphics.getWidth() - width) / 2;
		float y = (Gdx.graphics.getHeight() - height) / 2;

		stage.draw();

		// The bar only creeps towards the real progress so it never jumps ahead
		if (percentComplete < assetManager.getProgress()) {
			// Capping dt at 0.05 limits one slow frame to 0.075 of the bar.
			percentComplete += speed * Math.min(dt, 0.05f);

			if (percentComplete >= 1.0f)
				percentComplete = 1.0f;
		}

		shapeRenderer.begin(ShapeType.Filled);

		shapeRenderer.setColor(DARK_GRAY);
		shapeRenderer.rect(x, y, width, height);
		// The two half-height rectangles are shaded from black at the outer edges to the bar
		// colour at the middle, giving a bright centre stripe.
		shapeRenderer.rect(x, y, percentComplete * width, height / 2, BLACK, BLACK, color, color);
		shapeRenderer.rect(x, (y + height / 2), width * percentComplete, height / 2, color, color, BLACK, BLACK);

		shapeRenderer.end();

		// The fade starts only when loading is finished and the bar is full.
		if (done && percentComplete >= 1.0f)
			fadingOut = true;

		if (fadingOut) {
			// fadePercent is the overlay's alpha; the state pops once it reaches 1.
			fadePercent += fadeSpeed * dt;

			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			shapeRenderer.setColor(new Color(0, 0, 0, fadePercent));

			shapeRenderer.begin(ShapeType.Filled);
			shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			shapeRenderer.end();

			if (fadePercent >= 1.0f)
				gsm.pop();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		shapeRenderer.dispose();
	}

}
