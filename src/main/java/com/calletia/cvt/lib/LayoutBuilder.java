/*
 * Static helpers for a libGDX scene2d user interface. They queue FreeType fonts into an
 * AssetManager, build buttons, sliders and labels with styles put together from Skin drawables,
 * and add widgets to Tables. Each widget builder attaches the caller's ActorListener and sets the
 * actor name, so a screen can later tell which actor fired. Text buttons given a checked colour
 * also get a ChangeListener that swaps the text tint. Fonts come two ways: loadFont only queues
 * work for the AssetManager, while newBitmapFont generates a font at once.
 */
package com.calletia.cvt.lib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class LayoutBuilder {
    /**
     * Registers FreeType loaders on the manager and queues a BitmapFont under newFileName,
     * generated from ttfFileName. Nothing is generated until the manager is updated or finished,
     * and the font is fetched later by newFileName. Every call sets the loaders again, replacing
     * whatever loaders were registered before for these types.
     */
    public static void loadFont(AssetManager assets, String ttfFileName, String newFileName, String characters,
                                int size, float borderWidth, Color color, Color borderColor, boolean mipMap,
                                Texture.TextureFilter minFilter, Texture.TextureFilter magFilter) {
        FileHandleResolver resolver = new InternalFileHandleResolver();
        FreetypeFontLoader.FreeTypeFontLoaderParameter fontParams = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        // The page texture cap is a static setting, so it also applies to every later generator in
        // the process.
        FreeTypeFontGenerator.setMaxTextureSize(2048);
        assets.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        // The ".ttf" suffix limits this loader to BitmapFont assets whose name ends in .ttf, so
        // newFileName must end that way for fontParams to be used.
        assets.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
        fontParams.fontFileName = ttfFileName;
        fontParams.fontParameters.size = size;
        fontParams.fontParameters.borderWidth = borderWidth;
        // A null characters or color leaves the FreeType default in place.
        if (characters != null) fontParams.fontParameters.characters = characters;
        if (color != null) fontParams.fontParameters.color = color;
        if (borderColor == null) {
            fontParams.fontParameters.borderColor = new Color(
                    fontParams.fontParameters.color.r,
                    fontParams.fontParameters.color.g,
                    fontParams.fontParameters.color.b,
                    0.5f);
        } else fontParams.fontParameters.borderColor = borderColor;
        fontParams.fontParameters.genMipMaps = mipMap;
        fontParams.fontParameters.minFilter = minFilter;
        fontParams.fontParameters.magFilter = magFilter;
        assets.load(newFileName, BitmapFont.class, fontParams);
    }

    public static Table newTable() {
        return new Table();
    }

    /**
     * Builds an unstyled Button. The listener is attached without a null check, unlike the
     * gradient builders, which skip a null listener.
     */
    public static Button newButton(ActorListener actorListener, String name) {
        Button button = new Button();
        button.addListener(actorListener);
        button.setName(name);
        return button;
    }

    /**
     * Each call builds a fresh style from the skin drawable names, so buttons never share a style
     * object. setColor tints the whole button, label included.
     */
    public static TextButton newTextButton(ActorListener actorListener, String name, String text, BitmapFont font,
                                           Color fontColor, Color checkedFontColor, Skin skin, String upStyleName,
                                           String downStyleName, String checkedStyleName, int height) {
        TextButton textButton = new TextButton(text, LayoutBuilder.newTextButtonStyle(font, skin, upStyleName,
                downStyleName, checkedStyleName));
        textButton.addListener(actorListener);
        textButton.setName(name);
        textButton.setColor(fontColor);
        // Fixes the height of the label's cell, which sets the button's preferred height.
        textButton.getLabelCell().height(height);
        // Passing null checkedFontColor means the tint stays fontColor whatever the checked state.
        if (checkedFontColor != null) {
            LayoutBuilder.addCheckBoxListener(textButton, fontColor, checkedFontColor);
        }
        return textButton;
    }

    /**
     * Same flow as newTextButton, producing a GradientTextButton. A null actorListener is skipped,
     * which TextSlider relies on when it builds its labels with null listener, name, style names
     * and height 0.
     */
    public static GradientTextButton newGradientTextButton(ActorListener actorListener, String name, String text,
                                                           BitmapFont font, Color fontColor, Color fontColor2,
                                                           Color checkedFontColor, Skin skin, String upStyleName,
                                                           String downStyleName, String checkedStyleName, int height) {
        GradientTextButton textButton;
        // A null fontColor2 picks the constructor without a second colour.
        if (fontColor2 == null)
            textButton = new GradientTextButton(text, LayoutBuilder.newTextButtonStyle(font, skin, upStyleName,
                    downStyleName, checkedStyleName));
        else
            textButton = new GradientTextButton(text, LayoutBuilder.newTextButtonStyle(font, skin, upStyleName,
                    downStyleName, checkedStyleName), fontColor2);

        if (actorListener != null) textButton.addListener(actorListener);
        textButton.setName(name);
        textButton.setColor(fontColor);

        textButton.getLabelCell().height(height);

        if (checkedFontColor != null) {
            LayoutBuilder.addCheckBoxListener(textButton, fontColor, checkedFontColor);
        }
        return textButton;
    }


    /**
     * Same steps as newGradientTextButton, with GradientTextButton2 as the button class.
     */
    public static GradientTextButton2 newGradientTextButton2(ActorListener actorListener, String name, String text,
                                                           BitmapFont font, Color fontColor, Color fontColor2,
                                                           Color checkedFontColor, Skin skin, String upStyleName,
                                                           String downStyleName, String checkedStyleName, int height) {
        GradientTextButton2 textButton;
        if (fontColor2 == null)
            textButton = new GradientTextButton2(text, LayoutBuilder.newTextButtonStyle(font, skin, upStyleName,
                    downStyleName, checkedStyleName));
        else
            textButton = new GradientTextButton2(text, LayoutBuilder.newTextButtonStyle(font, skin, upStyleName,
                    downStyleName, checkedStyleName), fontColor2);

        if (actorListener != null) textButton.addListener(actorListener);
        textButton.setName(name);
        textButton.setColor(fontColor);

        textButton.getLabelCell().height(height);

        if (checkedFontColor != null) {
            LayoutBuilder.addCheckBoxListener(textButton, fontColor, checkedFontColor);
        }
        return textButton;
    }
    /**
     * The listener reads the checked state after the toggle: checked gives color2, unchecked gives
     * color1. It does not set a starting tint, so callers tint with color1 before adding it.
     */
    static private void addCheckBoxListener(final TextButton checkBox, final Color color1, final Color color2) {
        checkBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (checkBox.isChecked()) checkBox.setColor(color2);
                else checkBox.setColor(color1);
            }
        });
    }

    /**
     * The value is set before actorListener is added, so the initial setValue change event does
     * not reach that listener.
     */
    public static Slider newSlider(ActorListener actorListener, String name, float min, float max, float step,
                                   float value, boolean vertical, Skin skin, String sliderBackName, String sliderKnobName,
                                   float sliderWidth, float sliderHeight, float sliderKnobHeight, float texturePosCount,
                                   float animateDuration) {
        Slider slider = new Slider(min, max, step, vertical, LayoutBuilder.newSliderStyle(skin, sliderBackName,
                sliderKnobName, sliderWidth, sliderHeight, sliderKnobHeight, texturePosCount));
        // Slider clamps the value to min..max and snaps it to step.
        slider.setValue(value);
        slider.addListener(actorListener);
        slider.setName(name);
        slider.setAnimateDuration(animateDuration);
        return slider;
    }

    /**
     * Same steps as newSlider for a TextSlider, whose names become evenly spaced labels across the
     * track.
     */
    public static TextSlider newTextSlider(ActorListener actorListener, String name, String[] names, BitmapFont font,
                                           Color fontColor, Color fontColor2, boolean light, float min, float max,
                                           float step, float value, boolean vertical, Skin skin, String sliderBackName,
                                           String sliderKnobName, float sliderWidth, float sliderHeight,
                                           float sliderKnobHeight, float texturePosCount, float animateDuration) {
        TextSlider textSlider = new TextSlider(names, font, fontColor, fontColor2,
                light, min, max, step, vertical, skin,
                LayoutBuilder.newSliderStyle(skin, sliderBackName, sliderKnobName, sliderWidth, sliderHeight,
                        sliderKnobHeight, texturePosCount));
        textSlider.setValue(value);
        textSlider.addListener(actorListener);
        textSlider.setName(name);
        textSlider.setAnimateDuration(animateDuration);
        return textSlider;
    }

    /**
     * Each state drawable is set only when its name is non-null, non-empty and found in the skin.
     * Otherwise that state stays null and nothing is drawn behind the text for it.
     */
    public static TextButton.TextButtonStyle newTextButtonStyle(BitmapFont font, Skin skin, String upStyleName,
                                                                String downStyleName, String checkedStyleName) {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();

        style.font = font;

        if (upStyleName != null && !upStyleName.isEmpty() && skin.getDrawable(upStyleName) != null) {
            style.up = skin.getDrawable(upStyleName);
        }
        if (downStyleName != null && !downStyleName.isEmpty() && skin.getDrawable(downStyleName) != null) {
            style.down = skin.getDrawable(downStyleName);
        }
        if (checkedStyleName != null && !checkedStyleName.isEmpty() && skin.getDrawable(checkedStyleName) != null) {
            style.checked = skin.getDrawable(checkedStyleName);
        }
        return style;
    }

    /**
     * Generates a font from the internal file at path with default FreeType parameters.
     */
    public static BitmapFont newBitmapFont(String path) {
        // Unlike loadFont, this generates right away. The generator is disposed once the font
        // exists, and the caller owns the returned font and its textures.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(path));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        FreeTypeFontGenerator.setMaxTextureSize(2048);
        BitmapFont bitmapFont = generator.generateFont(parameter);
        generator.dispose();
        return bitmapFont;
    }

    /**
     * Each label gets its own LabelStyle from newLabelStyle.
     */
    public static Label newLabel(String name, String text, BitmapFont bitmapFont, Color fontColor) {
        Label label = new Label(text, LayoutBuilder.newLabelStyle(bitmapFont, fontColor));
        label.setName(name);
        return label;
    }
    public static Label.LabelStyle newLabelStyle(BitmapFont bitmapFont, Color fontColor) {
        return new Label.LabelStyle(bitmapFont, fontColor);
    }

    /**
     * getDrawable returns the instance held by the skin, so setMinHeight changes the background
     * for every user of backName. The knob is copied with newDrawable, so its size changes stay
     * local.
     */
    public static Slider.SliderStyle newSliderStyle(Skin skin, String backName, String knobName, float sliderWidth,
                                                    float sliderHeight, float sliderKnobHeight, float texturePosCount) {
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        sliderStyle.background = skin.getDrawable(backName);
        sliderStyle.background.setMinHeight(sliderHeight);
        sliderStyle.knob = skin.newDrawable(skin.getDrawable(knobName));
        sliderStyle.knob.setMinHeight(sliderKnobHeight);
        // Knob width is one slot of the track. A width of 300 with texturePosCount 3 gives a 100
        // px knob, matching TextSlider's 300/3 label slots.
        sliderStyle.knob.setMinWidth(sliderWidth / texturePosCount);
        return sliderStyle;
    }

    /**
     * Both drawables are resized in place, so the caller should pass copies if the originals are
     * used elsewhere.
     */
    public static Slider.SliderStyle newSliderStyle(Drawable backDraw, Drawable knobDraw, float sliderWidth,
                                                    float sliderHeight, float sliderKnobHeight, float texturePosCount) {
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        sliderStyle.background = backDraw;
        sliderStyle.background.setMinHeight(sliderHeight);
        sliderStyle.knob = knobDraw;
        sliderStyle.knob.setMinHeight(sliderKnobHeight);
        sliderStyle.knob.setMinWidth(sliderWidth / texturePosCount);
        return sliderStyle;
    }

    /**
     * Builds FreeType parameters with the same colour and border defaults as loadFont, for direct
     * use with a generator. The glyph set keeps its default.
     */
    public static FreeTypeFontGenerator.FreeTypeFontParameter newFreeTypeFontParameter(int size, float borderWidth,
                                                                                       Color color, Color borderColor,
                                                                                       boolean mipMap,
                                                                                       Texture.TextureFilter minFilter,
                                                                                       Texture.TextureFilter magFilter) {
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        parameter.borderWidth = borderWidth;

        if (color != null) parameter.color = color;
        if (borderColor == null) {
            // A null borderColor gives the fill colour at alpha 0.5.
            parameter.borderColor = new Color(parameter.color.r, parameter.color.g, parameter.color.b, 0.5f);
        } else parameter.borderColor = borderColor;
        parameter.genMipMaps = mipMap;
        parameter.minFilter = minFilter;
        parameter.magFilter = magFilter;
        return parameter;
    }

    /**
     * These add helpers return the Cell so callers can chain layout settings such as size or
     * padding.
     */
    public static Cell addTable(Table table, Table toTable) {
        return toTable.add(table);
    }
    public static Cell addButton(Button button, Table toTable) {
        return toTable.add(button);
    }
    public static Cell addTextButton(TextButton textButton, Table toTable) {
        return toTable.add(textButton);
    }
    public static Cell addGradientTextButton(GradientTextButton button, Table toTable) {
        return toTable.add(button);
    }
    public static Cell addSlider(Slider slider, Table toTable) {
        return toTable.add(slider);
    }

    public static void editTable(Table table, Table toTable) {
    }
    public static void editButton(Button button, Table toTable) {
    }
    public static void editTextButton(TextButton button, Table toTable) {
    }
    public static void editGradientTextButton(GradientTextButton button, Table toTable) {
    }
    public static void editSlider(Slider slider, Table toTable) {
    }

}
