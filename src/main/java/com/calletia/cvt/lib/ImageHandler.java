/*
 * Static helpers that turn a skin drawable into a standalone texture of a chosen size. They read
 * the backing texture into a pixmap, cut out the region when it lies inside a larger atlas page,
 * then scale it. Each returned drawable wraps a new Texture that the caller must dispose.
 */
package com.calletia.cvt.lib;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ImageHandler {

    public static TextureRegionDrawable loadImage(String name, Skin skin, int width, int height) {
        // The skin drawable must be a TextureRegionDrawable, or the cast throws
        // ClassCastException.
        return resize((TextureRegionDrawable)skin.getDrawable(name), width, height);
    }

    public static TextureRegionDrawable cropFromPack(TextureRegionDrawable tr){
        TextureRegion region = tr.getRegion();
        Pixmap pmOld = textureRegionDrawableToPixmap(tr);
        Pixmap pmNew = new Pixmap(region.getRegionWidth(),region.getRegionHeight(), pmOld.getFormat());

        // Only the region's rectangle is copied, to the origin of a pixmap of the region's size.
        pmNew.drawPixmap(pmOld, region.getRegionX(), region.getRegionY(),region.getRegionWidth(),region.getRegionHeight(),0,0,region.getRegionWidth(),region.getRegionHeight());
        Texture t = new Texture(pmNew);
        pmOld.dispose();

        return new TextureRegionDrawable(new TextureRegion(t));
    }

    public static TextureRegionDrawable resize(TextureRegionDrawable tr, int width, int height) {

        TextureRegion region = tr.getRegion();

        Pixmap pmOld = textureRegionDrawableToPixmap(tr);
        Pixmap pmNew = new Pixmap(width, height, pmOld.getFormat());

        // The region is part of a packed atlas: cut it out first
        if(pmOld.getWidth()!=region.getRegionWidth() || pmOld.getHeight()!=region.getRegionHeight()) {
            TextureRegionDrawable cropped = cropFromPack(tr);
            pmOld.dispose();
            pmOld = textureRegionDrawableToPixmap(cropped);
            // The cropped texture was needed only to read its pixels, so it is freed here.
            cropped.getRegion().getTexture().dispose();
        }

        // The whole source is scaled to the new size, e.g. a 64x32 region drawn into 128x64
        // doubles each side.
        pmNew.drawPixmap(pmOld, 0, 0, pmOld.getWidth(), pmOld.getHeight(), 0, 0, pmNew.getWidth(), pmNew.getHeight());

        Texture t = new Texture(pmNew);
        pmOld.dispose();

        return new TextureRegionDrawable(new TextureRegion(t));
    }

    public static Pixmap textureRegionDrawableToPixmap (TextureRegionDrawable tr) {
        TextureData data = tr.getRegion().getTexture().getTextureData();
        // consumePixmap needs prepared data, so prepare runs only when the data is not yet
        // prepared.
        if (!data.isPrepared()) {
            data.prepare();
        }
        return data.consumePixmap();
    }
}
