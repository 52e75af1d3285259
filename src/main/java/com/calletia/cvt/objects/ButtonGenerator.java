/*
 * Builds libGDX drawables, textures and image-button styles for the UI. The two loaders copy
 * pixels into a new Pixmap, upload it as a Texture, then dispose both Pixmaps, so the caller owns
 * only the returned Texture and must dispose it. createImageButtonStyle takes the backgrounds of
 * an existing style and adds image drawables. addSingleButtonTable uses it to wrap one
 * listener-bound square button in its own table and append that to the caller's table.
 */
package com.calletia.cvt.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.calletia.cvt.lib.ActorListener;

public class ButtonGenerator
{
    /********************************************************************************
     ************************ BUTTON GENERATION METHODS *****************************
     ********************************************************************************/

    public static TextureRegionDrawable getTextureRegionDrawable(TextureRegion textureRegion, int width, int height)
    {
        TextureData textureData = textureRegion.getTexture().getTextureData();
        System.out.println(textureData.getHeight());
        // consumePixmap needs prepared texture data, so prepare is only called when it has not run
        // yet.
        if (!textureData.isPrepared())
            textureData.prepare();

        Pixmap pixmapOld = textureData.consumePixmap();
        Pixmap pixmapNew = new Pixmap(textureRegion.getRegionWidth(), textureRegion.getRegionHeight(), pixmapOld.getFormat());

        // The region's offset picks the sub-rectangle, and the target is the same size, so there
        // is no scaling: a 64x64 region at (128, 0) in a 256x256 sheet becomes a 64x64 pixmap.
        pixmapNew.drawPixmap(pixmapOld, textureRegion.getRegionX(), textureRegion.getRegionY(), textureRegion.getRegionWidth(), textureRegion.getRegionHeight(), 0, 0, pixmapNew
                .getWidth(), pixmapNew.getHeight());

        // The copy keeps the region's size. The caller owns the returned texture.
        TextureRegionDrawable textureRegionDrawable = new TextureRegionDrawable(new TextureRegion(new Texture(pixmapNew)));

        pixmapOld.dispose();
        pixmapNew.dispose();

        return textureRegionDrawable;
    }

    public static TextureRegionDrawable getTextureRegionDrawable(String path, int width, int height)
    {
        Pixmap pixmapOld = new Pixmap(Gdx.files.internal(path));
        Pixmap pixmapNew = new Pixmap(width, height, pixmapOld.getFormat());

        // The whole image is stretched to width by height: a 512x512 file drawn into 64x64 shrinks
        // by 8 on each axis.
        pixmapNew.drawPixmap(pixmapOld,0, 0, pixmapOld.getWidth(), pixmapOld.getHeight(), 0, 0, pixmapNew
                .getWidth(), pixmapNew.getHeight());

        Texture texture = new Texture(pixmapNew);

        pixmapOld.dispose();
        pixmapNew.dispose();

        return new TextureRegionDrawable(new TextureRegion(texture));
    }

    /**
     * Same resize as above, but it returns the bare Texture, which the caller must dispose.
     */
    public static Texture getTexture(String path, int width, int height)
    {
        Pixmap pixmapOld = new Pixmap(Gdx.files.internal(path));
        Pixmap pixmapNew = new Pixmap(width, height, pixmapOld.getFormat());

        pixmapNew.drawPixmap(pixmapOld,0, 0, pixmapOld.getWidth(), pixmapOld.getHeight(), 0, 0, pixmapNew
                .getWidth(), pixmapNew.getHeight());

        Texture texture = new Texture(pixmapNew);

        pixmapOld.dispose();
        pixmapNew.dispose();

        return texture;
    }

    public static ImageButton.ImageButtonStyle createImageButtonStyle(GameSettings gameSettings, ImageButton.ImageButtonStyle oldStyle, Drawable imageUp, Drawable imageChecked)
    {
        // Only the up and down backgrounds carry over; the other background slots start null.
        ImageButton.ImageButtonStyle newStyle = new ImageButton.ImageButtonStyle(oldStyle.up, oldStyle.down, null, null, null, null);

        // The chained assignment also writes the offset back into oldStyle, so the style passed in
        // is changed as well.
        newStyle.pressedOffsetY = oldStyle.pressedOffsetY = gameSettings.wideButtonStyle.pressedOffsetY;

        newStyle.imageUp = imageUp;
        newStyle.imageChecked = imageChecked;

        return newStyle;
    }

    public static ImageButton addSingleButtonTable(GameSettings gameSettings, ActorListener actorListener, Drawable drawable, Table table, int cols)
    {
        Table submitTable = new Table();

        ImageButton button = new ImageButton(ButtonGenerator.createImageButtonStyle(gameSettings, gameSettings.imageButtonStyle, drawable, null));
        button.addListener(actorListener);
        submitTable.setBackground(gameSettings.wideButtonLight);
        submitTable.add(button).height(gameSettings.smallSquareButtonSize).width(gameSettings.smallSquareButtonSize);

        // cols becomes the colspan, so the button row can span a grid of that many columns; the
        // button is returned for later use.
        table.add(submitTable).height(gameSettings.smallSquareButtonSize).top().colspan(cols);

        return button;
    }
}
