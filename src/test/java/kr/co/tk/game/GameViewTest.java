/*
 * Tests start the game through AppTest's helpers, act on it with touches, keys, lifecycle changes
 * or view callbacks, run frames, and then search the engine's call log, one native call per line,
 * for the calls each action should cause. The file-helper test instead checks the numbers that the
 * engine's calls get back.
 */
package kr.co.tk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import java.io.File;
import org.junit.Test;

public class GameViewTest extends AppTest {
    @Test
    public void gameOpensOnceAndEveryFrameUpdatesIt() throws Exception {
        startGame();
        String path = game.getFilesDir().getCanonicalPath();
        String calls = engine();
        int created = calls.indexOf("nativeScreenCreate(320, 470, 1136, 852)\n");
        int opened = calls.indexOf("nativeGameOpen(\"" + path + "\", \"\", \"\", \"\", \"\")\n");
        // Screen creation must come first; the game open passes the files directory's canonical
        // path and four empty strings.
        assertTrue(calls, created >= 0 && opened > created);
        // The first and last match being equal means nativeGameOpen was logged exactly once.
        assertEquals(calls, opened, calls.lastIndexOf("nativeGameOpen("));
        // With limit -1 trailing empty pieces are kept, so the piece count is always matches plus
        // one, even when the log ends with a match; three frames must then add exactly three
        // updates.
        int updates = engine().split("nativeUpdate\\(\\)", -1).length;
        frames(3);
        assertEquals(updates + 3, engine().split("nativeUpdate\\(\\)", -1).length);
    }

    @Test
    public void touchesReachTheEngineOnTheNextFrame() {
        startGame();
        long now = SystemClock.uptimeMillis();
        game.m_GLView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, 480, 0));
        // Dispatching alone logs nothing; the touch is delivered only when a frame runs.
        assertFalse(engine().contains("nativeOnTouch("));
        frames(1);
        assertTrue(engine(), engine().contains("nativeOnTouch(0, 250, 480)\n"));

        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pointers[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[1].x = 300;
        coords[1].y = 500;
        // Pointer-down for pointer index 1: the index is stored above ACTION_POINTER_INDEX_SHIFT
        // in the action word.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        game.m_GLView.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, secondDown, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        frames(1);
        // The second finger, id 1, must arrive as 10000 with its own coordinates, where the first
        // down arrived as 0.
        assertTrue(engine(), engine().contains("nativeOnTouch(10000, 300, 500)\n"));
    }

    @Test
    public void failedFacebookInviteReachesTheEngine() {
        startGame();
        game.m_GLView.onFBInvate(0);
        frames(1);
        assertTrue(engine(), engine().contains("nativeGameFBInvite(0)\n"));
    }

    @Test
    public void backKeyReachesTheEngine() {
        startGame();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(1);
        assertTrue(engine().contains("nativeOnBackPress()\n"));
    }

    @Test
    public void pausingHidesTheGameAndComingBackShowsIt() {
        startGame();
        controller.pause().stop();
        showWindow(false);
        frames(1);
        assertTrue(engine().contains("nativeGameHide()\n"));
        assertFalse(engine().contains("nativeGameShow()"));
        controller.restart().start().resume();
        showWindow(true);
        frames(2);
        assertTrue(engine(), engine().contains("nativeGameShow()\n"));
    }

    @Test
    public void inputBoxTextReachesTheEngine() {
        startGame();
        game.m_GLView.onInputboxResult("hello");
        // The byte-array overload goes to a separate native call, logged with the bytes shown as
        // text.
        game.m_GLView.onInputboxResult("bytes".getBytes());
        frames(1);
        assertTrue(engine().contains("nativeGameInput(\"hello\")\n"));
        assertTrue(engine().contains("nativeGameInputByte(\"bytes\")\n"));
    }

    @Test
    public void fileHelpersAnswerTheEngine() throws Exception {
        startGame();
        File saves = new File(game.getFilesDir(), "saves");
        assertEquals(1, fromEngine("CreateDir", "saves"));
        // CreateDir answers 1 when it makes the directory and 2 when it already exists.
        assertEquals(2, fromEngine("CreateDir", "saves"));
        assertTrue(new File(saves, "slot").mkdir() && new File(saves, "slot/data.bin").createNewFile());
        assertEquals(1, fromEngine("DeleteDir", "saves"));
        assertFalse(saves.exists());
        // A directory that is gone answers 0, as do launching an uninstalled package and
        // downloading from localhost port 1, where nothing is expected to listen.
        assertEquals(0, fromEngine("DeleteDir", "saves"));
        assertEquals(0, fromEngine("RunApp", "com.example.absent"));
        assertEquals(0, fromEngine("RunDownloadOnDevice", "http://localhost:1/file", new File(saves, "f").getPath()));
    }
}
