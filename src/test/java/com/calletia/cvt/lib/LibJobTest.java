package com.calletia.cvt.lib;

import static com.calletia.cvt.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.calletia.cvt.objects.GameSettings;
import org.junit.jupiter.api.Test;

public class LibJobTest {

    @Test
    public void helpersBuildWidgetsAndImagesFromTheGamesSkin() throws Exception {
        start(null);
        GameSettings settings = onRender(() -> (GameSettings) get(current(), "gameSettings"));
        onRender(() -> {
            assertNotNull(LayoutBuilder.newTable());

            // The named region is cut out of the atlas page and stretched to the asked size.
            TextureRegionDrawable icon = ImageHandler.loadImage("checkIcon", settings.skin, 30, 20);
            Pixmap pixmap = ImageHandler.textureRegionDrawableToPixmap(icon);
            assertEquals(30, pixmap.getWidth());
            assertEquals(20, pixmap.getHeight());
            assertEquals(Color.rgba8888(Color.valueOf("2fa84f")), pixmap.getPixel(29, 19));

            ActorListener listener = new ActorListener();
            TextButton button = LayoutBuilder.newTextButton(listener, "toggle", "N", settings.bigFont, Color.WHITE,
                    Color.GREEN, settings.skin, "squareButtonDarkUp", "squareButtonDarkDown", null, 10);
            button.setChecked(true);
            assertEquals(Color.GREEN, button.getColor());
            assertSame(button, listener.getActors().pop());
            assertTrue(listener.getActors().isEmpty());
            return null;
        });
    }
}
