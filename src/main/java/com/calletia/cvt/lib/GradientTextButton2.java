/*
 * Draws a text button whose label carries a colour gradient, but builds that image only once. On
 * the first draw, finish renders the text and a blended gradient into a screen-sized frame buffer.
 * It then replaces the button style with one whose up, down and checked backgrounds are the
 * button's rectangle of that buffer. Later draws hide the text and draw only that background, and
 * complete records which of the two paths applies.
 */
package com.calletia.cvt.lib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class GradientTextButton2 extends TextButton {

    private FrameBuffer buffer;
    /**
     * False until finish has run; draw uses it to choose between building the image and drawing
     * the cached style.
     */
    private boolean complete;
    private TextureRegion bufferRegion;
    private Color gradientColor;
    private ShapeRenderer shapeRenderer;
    private GlyphLayout glyphLayout;

    public GradientTextButton2(String text, Skin skin) {
        super(text, skin);
        init();
    }

    public GradientTextButton2(String text, Skin skin, String styleName) {
        super(text, skin, styleName);
        init();
    }

    public GradientTextButton2(String text, TextButtonStyle style) {
        super(text, style);
        init();
    }

    public GradientTextButton2(String text, TextButtonStyle style, Color gradientColor) {
        super(text, style);
        init();
        this.gradientColor = gradientColor;
    }

    private void init() {
        complete = false;
        shapeRenderer = new ShapeRenderer();
        // The default is the inverse of the font colour with its alpha kept, e.g. a font of
        // (0.2,0.4,1,1) gives (0.8,0.6,0,1).
        if(gradientColor==null) gradientColor = new Color(1 - getLabel().getStyle().font.getColor().r, 1 - getLabel().getStyle().font.getColor().g, 1 - getLabel().getStyle().font.getColor().b, getLabel().getStyle().font.getColor().a);
        glyphLayout = new GlyphLayout();

        buffer = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
        bufferRegion = new TextureRegion(buffer.getColorBufferTexture() );
        // Frame buffer textures are upside down relative to batch coordinates, so the region is
        // flipped vertically.
        bufferRegion.flip(false, true);
    }

    @Override
    public void setText(String text){
        super.setText(text);
        // The width of the current text is kept for centring; finish refreshes it through its own
        // setText calls.
        glyphLayout.setText(getLabel().getStyle().font, text);
    }

    // Renders the gradient text once into the frame buffer and uses the result as the button's style.
    private void finish(Batch batch, float parentAlpha) {

        float height = 1f;
        float positionY = 0.45f;

        float capHeight = getLabel().getStyle().font.getCapHeight();

        String text = getText().toString();
        // With the text cleared, super.draw paints the original background only; the text is drawn
        // into the buffer below.
        setText("");
        super.draw(batch, parentAlpha);
        setText(text);

        // The batch is ended so its sprites reach the screen before the frame buffer is bound.
        batch.end();

        buffer.begin();

        Gdx.gl.glClearColor(0, 0, 0, 0);
        // A transparent clear keeps alpha non-zero only under the glyphs.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.setColor(getColor());
        batch.begin();

        // Centred text: e.g. a 200-wide button at x 0 with 120-wide text starts at x 40, and the
        // baseline sits half a cap height above the middle.
        getLabel().getStyle().font.draw(batch, getText(), getX() + (getWidth() - glyphLayout.width) / 2, getY() + getHeight() / 2 + capHeight / 2);

        batch.end();

        Gdx.gl.glEnable(GL20.GL_BLEND);
        // DST_ALPHA makes the gradient appear only where text pixels already exist.
        Gdx.gl.glBlendFunc(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        // No pressed variant here: the rectangle is clear at 45% of the height and full colour one
        // cap height lower, drawn twice over itself.
        for (int i = 1; i <= 2; i++)
            shapeRenderer.rect(getX(), getY() + getHeight() * positionY,
                    getWidth(), -height * capHeight,
                    Color.CLEAR, Color.CLEAR,
                    gradientColor, gradientColor);

        shapeRenderer.end();

        buffer.end();

        batch.begin();
        batch.draw(bufferRegion,0,0,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
        // The batch is left begun as draw expects.
        batch.flush();

        // The new style uses the button's own rectangle of the buffer, flipped like bufferRegion, for
        // the up, down and checked states alike.
        Texture texture = buffer.getColorBufferTexture();
        // The region is fixed at the button's position and size at this first draw, cut to whole
        // pixels (x 10.7 becomes 10), so later moves or resizes do not move it.
        TextureRegion region = new TextureRegion(texture, (int) getX(), (int) getY(), (int) getWidth(), (int) getHeight());
        region.flip(false, true);
        TextureRegionDrawable textureRegionDrawable = new TextureRegionDrawable(region);
        TextButtonStyle style = new TextButtonStyle( textureRegionDrawable,
                textureRegionDrawable,
                textureRegionDrawable,
                getLabel().getStyle().font);
        // From now on the original backgrounds are not drawn. The buffer still owns the style's
        // texture, so dispose also empties the style's images.
        setStyle(style);
        complete = true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(!complete) finish(batch, parentAlpha);
        else {
            String text = getText().toString();
            // The text stays hidden because the gradient text is already part of the style's
            // background image.
            setText("");
            super.draw(batch, parentAlpha);
            setText(text);
        }
    }

    public void dispose(){
        buffer.dispose();
        shapeRenderer.dispose();
    }

}
