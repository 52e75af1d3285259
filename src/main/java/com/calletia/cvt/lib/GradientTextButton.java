/*
 * Draws a text button whose label is tinted with a colour gradient. The background is drawn
 * normally without its text. The text is then drawn into an off-screen frame buffer the size of
 * the screen, and a gradient rectangle is blended over it. Finally the whole buffer is drawn back
 * through the batch. All of this is redone on every draw, and dispose must be called by the owner
 * to free the buffer and the shape renderer.
 */
package com.calletia.cvt.lib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class GradientTextButton extends TextButton {

    private FrameBuffer buffer;
    private TextureRegion bufferRegion;
    private Color gradientColor;
    private ShapeRenderer shapeRenderer;
    private GlyphLayout glyphLayout;

    public GradientTextButton(String text, Skin skin) {
        super(text, skin);
        init();
    }

    public GradientTextButton(String text, Skin skin, String styleName) {
        super(text, skin, styleName);
        init();
    }

    public GradientTextButton(String text, TextButtonStyle style) {
        super(text, style);
        init();
    }

    public GradientTextButton(String text, TextButtonStyle style, Color gradientColor) {
        super(text, style);
        init();
        this.gradientColor = gradientColor;
    }

    private void init() {
        shapeRenderer = new ShapeRenderer();
        // The default gradient is the inverse of the font colour with its alpha kept, so a white
        // font (1,1,1,1) gives black (0,0,0,1); the four-argument constructor overwrites it
        // afterwards.
        if(gradientColor==null) gradientColor = new Color(1 - getLabel().getStyle().font.getColor().r, 1 - getLabel().getStyle().font.getColor().g, 1 - getLabel().getStyle().font.getColor().b, getLabel().getStyle().font.getColor().a);
        glyphLayout = new GlyphLayout();

        buffer = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
        bufferRegion = new TextureRegion(buffer.getColorBufferTexture() );
        // Frame buffer textures come out upside down relative to batch coordinates, so the region
        // is flipped vertically.
        bufferRegion.flip(false, true);
    }

    @Override
    public void setText(String text){
        super.setText(text);
        // glyphLayout keeps the width of the current text for horizontal centring; draw calls
        // setText itself, so the width is current before the text is drawn.
        glyphLayout.setText(getLabel().getStyle().font, text);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        float height = 1f;
        float positionY = 0.45f;

        float capHeight = getLabel().getStyle().font.getCapHeight();

        String text = getText().toString();
        // With the text cleared, super.draw paints only the button background; the text is
        // restored and drawn separately into the buffer.
        setText("");
        super.draw(batch, parentAlpha);
        setText(text);

        // The batch is ended so its pending sprites reach the screen before the frame buffer is
        // bound.
        batch.end();

        buffer.begin();

        Gdx.gl.glClearColor(0, 0, 0, 0);
        // Clearing to fully transparent leaves non-zero alpha in the buffer only where glyphs
        // land.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.setColor(getColor());
        batch.begin();

        // x adds half the width left over by the text, and the baseline sits half a cap height
        // above the vertical centre, e.g. a 100-high button at y 0 with cap height 20 gives
        // baseline 60.
        getLabel().getStyle().font.draw(batch, getText(), getX() + (getWidth() - glyphLayout.width) / 2, getY() + getHeight() / 2 + capHeight / 2);

        batch.end();

        Gdx.gl.glEnable(GL20.GL_BLEND);
        // With DST_ALPHA as the source factor, the gradient shows only where text already covers
        // the buffer, so it tints the glyphs and not the empty area.
        Gdx.gl.glBlendFunc(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        // Unpressed: the rectangle is clear at 45% of the button height and reaches full gradient
        // colour one cap height lower, because the height is negative; the loop draws it twice,
        // blending it over itself.
        if(!isPressed()) {
            for (int i = 1; i <= 2; i++)
                shapeRenderer.rect(getX(), getY() + getHeight() * positionY,
                        getWidth(), -height * capHeight,
                        Color.CLEAR, Color.CLEAR,
                        gradientColor, gradientColor);
        } else {
            // Pressed: the clear edge starts 0.6 cap heights below the button top, and the colour
            // rises upward over the button height less 0.2 cap heights.
            shapeRenderer.rect(getX(), getY() + getHeight() - 0.6f * capHeight,
                    getWidth(), getHeight() - 0.2f * capHeight,
                    Color.CLEAR, Color.CLEAR,
                    gradientColor, gradientColor);
        }

        shapeRenderer.end();

        buffer.end();

        batch.begin();
        // The screen-sized buffer is drawn over the whole screen, and the batch is left begun, as
        // draw found it.
        batch.draw(bufferRegion,0,0,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
        batch.flush();
    }

    public void dispose(){
        buffer.dispose();
        shapeRenderer.dispose();
    }

}
