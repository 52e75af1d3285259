/*
 * Checks the lib helpers against the game's real skin and against stubbed asset managers. The
 * first test starts the game so that the skin, fonts and a GL context exist. It does all its work
 * inside one onRender call, because textures, pixmaps and batches have to be made on the render
 * thread. The other two tests start nothing: anonymous AssetManager subclasses either record the
 * parameter a loader queues or count and block update calls, so only what the helpers pass on is
 * checked.
 */
package com.calletia.cvt.lib;

import static com.calletia.cvt.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader.FreeTypeFontLoaderParameter;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.calletia.cvt.objects.ButtonGenerator;
import com.calletia.cvt.objects.GameSettings;
import org.junit.jupiter.api.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class LibJobTest {

    @Test
    public void helpersBuildWidgetsAndImagesFromTheGamesSkin() throws Exception {
        start(null);
        // The settings object belongs to the start menu state, and its skin and fonts are reused
        // by every helper call below.
        GameSettings settings = onRender(() -> (GameSettings) get(current(), "gameSettings"));
        onRender(() -> {
            assertNotNull(LayoutBuilder.newTable());

            // The named region is cut out of the atlas page and stretched to the asked size.
            TextureRegionDrawable icon = ImageHandler.loadImage("checkIcon", settings.skin, 30, 20);
            // Turning the drawable back into a pixmap lets the test read its size and pixels: 30
            // by 20 is the asked size, and the far corner pixel (29, 19) must hold the colour
            // 2fa84f.
            Pixmap pixmap = ImageHandler.textureRegionDrawableToPixmap(icon);
            assertEquals(30, pixmap.getWidth());
            assertEquals(20, pixmap.getHeight());
            assertEquals(Color.rgba8888(Color.valueOf("2fa84f")), pixmap.getPixel(29, 19));

            ActorListener listener = new ActorListener();
            // The white and green colours are the unchecked and checked tints. Once checked, the
            // button takes the green one, and the listener's actor stack holds the button exactly
            // once.
            TextButton button = LayoutBuilder.newTextButton(listener, "toggle", "N", settings.bigFont, Color.WHITE,
                    Color.GREEN, settings.skin, "squareButtonDarkUp", "squareButtonDarkDown", null, 10);
            button.setChecked(true);
            assertEquals(Color.GREEN, button.getColor());
            assertSame(button, listener.getActors().pop());
            assertTrue(listener.getActors().isEmpty());

            // An atlas entry is copied alone, not with the whole page.
            TextureRegion checkIcon = settings.skin.getRegion("checkIcon");
            // Copying the region makes a new texture that the test owns, so the test disposes it
            // itself.
            Texture copy = ButtonGenerator.getTextureRegionDrawable(checkIcon, 30, 20).getRegion().getTexture();
            assertEquals(checkIcon.getRegionWidth(), copy.getWidth());
            assertEquals(checkIcon.getRegionHeight(), copy.getHeight());
            copy.dispose();

            // After its first draw the button shows its own rectangle of the buffer, upright.
            GradientTextButton2 gradient = LayoutBuilder.newGradientTextButton2(null, "gradient", "N", settings.bigFont,
                    Color.WHITE, null, null, settings.skin, "squareButtonDarkUp", null, null, 10);
            gradient.setBounds(10, 20, 100, 50);
            // A batch runs one draw. The region then starts at the button's x of 10 and has its
            // 100 by 50 size, and it is flipped in y because frame buffer textures are stored
            // upside down.
            SpriteBatch batch = new SpriteBatch();
            batch.begin();
            gradient.draw(batch, 1);
            batch.end();
            TextureRegion up = ((TextureRegionDrawable) gradient.getStyle().up).getRegion();
            assertEquals(10, up.getRegionX());
            assertEquals(100, up.getRegionWidth());
            assertEquals(50, up.getRegionHeight());
            assertTrue(up.isFlipY());
            // Both the button and the batch hold GPU resources made in this call.
            gradient.dispose();
            batch.dispose();
            return null;
        });
    }

    @Test
    public void fontAndSliderStylesKeepTheGivenBorderColorAndHeights() {
        // A one-element array lets the anonymous subclass hand the queued parameter back to the
        // test.
        AssetLoaderParameters<?>[] queued = new AssetLoaderParameters<?>[1];
        AssetManager assets = new AssetManager() {
            @Override
            public synchronized <T> void load(String fileName, Class<T> type, AssetLoaderParameters<T> parameter) {
                queued[0] = parameter;
            }
        };
        LayoutBuilder.loadFont(assets, "fonts/calibri.ttf", "font.ttf", null, 10, 1, Color.WHITE, Color.RED, false,
                TextureFilter.Linear, TextureFilter.Linear);
        // The second colour passed in must arrive as the border colour, both in the queued loader
        // parameter and in a parameter built directly.
        assertEquals(Color.RED, ((FreeTypeFontLoaderParameter) queued[0]).fontParameters.borderColor);
        assertEquals(Color.RED, LayoutBuilder.newFreeTypeFontParameter(10, 1, Color.WHITE, Color.RED, false,
                TextureFilter.Linear, TextureFilter.Linear).borderColor);

        // Only the two heights are checked: 4 becomes the background's min height and 12 the
        // knob's.
        Slider.SliderStyle style = LayoutBuilder.newSliderStyle(new BaseDrawable(), new BaseDrawable(), 90, 4, 12, 3);
        assertEquals(4, style.background.getMinHeight());
        assertEquals(12, style.knob.getMinHeight());
    }

    @Test
    public void assetControllerRunsOneUpdateAtATime() throws Exception {
        AtomicInteger updates = new AtomicInteger();
        // The latch keeps the first update call blocked until the test releases it.
        CountDownLatch release = new CountDownLatch(1);
        AssetManagerController controller = new AssetManagerController(new AssetManager() {
            @Override
            public boolean update() {
                updates.incrementAndGet();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Returning false reports loading as unfinished.
                return false;
            }
        });
        // Both calls return to the test thread, so the first update must be running elsewhere
        // while the latch holds it.
        controller.update();
        controller.update();
        // Half a second gives a second update time to start, if the controller allowed one.
        Thread.sleep(500);
        // Releasing the latch before the assertion lets the blocked update finish.
        release.countDown();
        // A single update means the second call started nothing while the first one was running.
        assertEquals(1, updates.get());
    }
}
