package com.calletia.cvt;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.calletia.cvt.desktop.DesktopLauncher;
import com.calletia.cvt.lib.GameStateManager;
import com.calletia.cvt.lib.State;
import com.calletia.cvt.objects.Square;
import com.calletia.cvt.states.StartMenuState;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Starts the game through its desktop launcher in a window of the test's display, and presses the
 * screens' buttons through the stage's input on the render thread.
 */
@SuppressWarnings("unchecked")
public class GameDriver {

    public static final Path FILES = Paths.get("files");

    /** Starts the game with a clean files/ folder, seeded with the given settings text if any. */
    public static void start(String settings) throws Exception {
        if (Files.exists(FILES)) {
            try (Stream<Path> paths = Files.walk(FILES)) {
                paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        if (settings != null) {
            Files.createDirectories(FILES);
            Files.write(FILES.resolve("settings.txt"), settings.getBytes("UTF-8"));
        }
        Thread game = new Thread(() -> DesktopLauncher.main(new String[0]), "game");
        game.setDaemon(true);
        game.start();
        long end = System.currentTimeMillis() + 60000;
        while (Gdx.app == null && System.currentTimeMillis() < end) Thread.sleep(50);
        waitFor(() -> current() instanceof StartMenuState && (boolean) get(current(), "initialized"), 60);
    }

    /** Runs the call on the render thread and returns its result. */
    public static <T> T onRender(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Gdx.app.postRunnable(task);
        return task.get(30, TimeUnit.SECONDS);
    }

    public static void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) onRender(() -> null);
    }

    /** Checks the condition on the render thread, once a frame, until it holds. */
    public static void waitFor(BooleanSupplier condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!onRender(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; screen: " + onRender(GameDriver::current));
            Thread.sleep(20);
        }
    }

    public static State current() {
        GameStateManager gsm = (GameStateManager) get(Gdx.app.getApplicationListener(), "gsm");
        return gsm.getCurrentState();
    }

    /** Touches the actor's centre down and up through the input processor, then lets the screen act. */
    public static void press(String field) throws Exception {
        press(onRender(() -> (Actor) get(current(), field)));
    }

    public static void press(Actor actor) throws Exception {
        onRender(() -> {
            Stage stage = actor.getStage();
            Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(
                    new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
            InputProcessor input = Gdx.input.getInputProcessor();
            input.touchDown((int) point.x, (int) point.y, 0, 0);
            input.touchUp((int) point.x, (int) point.y, 0, 0);
            return null;
        });
        frames(3);
    }

    /** Picks the puzzle's legal squares among the option buttons and submits; gives their count. */
    public static int solvePuzzle() throws Exception {
        List<Square> legal = onRender(() -> new ArrayList<>((List<Square>) get(current(), "legalMoveSquares")));
        List<Square> options = onRender(() -> new ArrayList<>((List<Square>) get(current(), "optionSquares")));
        TextButton[] buttons = onRender(() -> (TextButton[]) get(current(), "optionButtons"));
        for (Square square : legal) press(buttons[options.indexOf(square)]);
        press("submit");
        return legal.size();
    }

    /** Reads a field of the object, declared in its class or any superclass. */
    public static Object get(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    public static String file(String name) throws IOException {
        return new String(Files.readAllBytes(FILES.resolve(name)), "UTF-8");
    }
}
