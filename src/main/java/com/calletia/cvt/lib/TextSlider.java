/*
 * A Slider that spreads one text label per option evenly across its track. positionChanged places
 * the labels, which are GradientTextButtons built through LayoutBuilder. With light off it draws
 * as a plain slider. With light on it draws into a full-screen framebuffer: first the background,
 * then the labels, then the knob blended over them. The result is then copied to the screen.
 * dispose frees the buffer and the labels.
 */
package com.calletia.cvt.lib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.ArrayList;

public class TextSlider extends Slider {
    public boolean light;
    private ArrayList<GradientTextButton> textOptions;
    private boolean changed;
    private FrameBuffer buffer;
    private TextureRegion bufferRegion;

    public TextSlider(String[] textOptions, BitmapFont font, Color fontColor1, Color fontColor2, boolean light, float min, float max, float stepSize, boolean vertical, Skin skin, SliderStyle style) {
        super(min, max, stepSize, vertical, style);
        this.light = light;
        this.textOptions = new ArrayList<>();
        for (String textOption : textOptions) {
            this.textOptions.add(LayoutBuilder.newGradientTextButton(null, null, textOption, font, fontColor1, fontColor2, null, skin, null, null, null, 0));
        }
        changed = true;
        // The buffer matches the screen size at construction time, because it is later drawn over
        // the full screen in the batch's coordinates.
        buffer = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
        bufferRegion = new TextureRegion(buffer.getColorBufferTexture());
        // Flipped vertically because framebuffer textures are stored bottom-up.
        bufferRegion.flip(false, true);
    }

    @Override
    public void positionChanged () {
        // Splits the width into equal slots and centres each label in its slot, both ways. A width
        // of 300 with three options gives slots of 100, with centres 50, 150 and 250 from getX().
        int i = 0;
        float width = this.getWidth() / textOptions.size();
        super.positionChanged();
        if (textOptions != null) {
            for (GradientTextButton textOption : textOptions) {
                textOption.setPosition(this.getX() + width * (i + 0.5f) - textOption.getWidth() / 2, this.getY() + (this.getHeight() - textOption.getHeight()) / 2);
                i++;
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!light) {
            super.draw(batch, parentAlpha);
        } else {
        int blendDstFunc = batch.getBlendDstFunc();
        int blendSrcFunc = batch.getBlendSrcFunc();
        Drawable knob = getStyle().knob;
        Drawable knobDisabled = getStyle().disabledKnob;
        Drawable knobDown = getStyle().knobDown;
        Drawable knobOver = getStyle().knobOver;
        Drawable background = getStyle().background;
        // The first light draw runs the size and position callbacks once, so the labels are placed
        // before they are drawn.
        if (changed) {
            this.sizeChanged();
            this.positionChanged();
            changed = false;
        }

            // The batch is ended before binding the buffer, so sprites already queued go to the
            // screen and not into the buffer.
            batch.end();
            buffer.begin();
            Gdx.gl.glClearColor(0, 0, 0, 0);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

                // Clearing the knob drawables makes super.draw paint only the background. They are
                // restored right after.
                getStyle().knob = null;
                getStyle().disabledKnob = null;
                getStyle().knobDown = null;
                getStyle().knobOver = null;
                batch.begin();
                super.draw(batch, parentAlpha);
                batch.end();
                getStyle().knob = knob;
                getStyle().disabledKnob = knobDisabled;
                getStyle().knobDown = knobDown;
                getStyle().knobOver = knobOver;


                    batch.begin();
                    for (GradientTextButton textOption : textOptions) {
                        textOption.draw(batch, parentAlpha);
                    }
                    batch.end();

            // knob is multiplied onto the already drawn background and text
            batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_SRC_ALPHA);

                // With the background cleared, only the knob is drawn. Each pass gives dst*(src +
                // srcAlpha) per channel, so three passes apply that factor three times to whatever
                // lies under the knob.
                getStyle().background = null;
                batch.begin();
                super.draw(batch, parentAlpha);
                super.draw(batch, parentAlpha);
                super.draw(batch, parentAlpha);
                batch.end();
                getStyle().background = background;

            // The saved blend function is restored before the buffer is released, so later screen
            // drawing blends as before.
            batch.setBlendFunction(blendSrcFunc, blendDstFunc);
            buffer.end();
            batch.begin();
            // Copies the whole buffer onto the screen, then flushes so it is drawn while the
            // restored blend state is active.
            batch.draw(bufferRegion, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            batch.flush();
        }
    }

    /**
     * Slider is not disposable, so the owner must call this to free the framebuffer and the label
     * buttons.
     */
    public void dispose() {
        buffer.dispose();
        for (GradientTextButton textOption : textOptions) {
            textOption.dispose();
        }
    }
}
