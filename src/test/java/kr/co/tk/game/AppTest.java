package kr.co.tk.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import billing.BillingClientImpl;
import com.google.firebase.FirebaseApp;
import engine.EngineLog;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as a user does and drives its frames; the engine's calls are read from its stand-in. */
@RunWith(InstallProvidersRunner.class)
public abstract class AppTest {
    protected Application app;
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;
    private int engineStart;

    @Before
    public void newProcess() {
        app = RuntimeEnvironment.getApplication();
        // One vsync each time the clock moves, so that frame() is one frame.
        ShadowChoreographer.setPaused(true);
        ReflectionHelpers.setStaticField(BaseGameView.class, "m_bStart", true);
        BillingClientImpl.setUpStore(List.of(), List.of(), List.of());
        engineStart = EngineLog.lines().length();
    }

    @After
    public void endProcess() {
        FirebaseApp.clearInstancesForTest();
    }

    /** The entry screen as the launcher starts it, with the notification permission granted. */
    protected EntryActivity launchEntry(Intent intent) {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        return Robolectric.buildActivity(EntryActivity.class, intent).setup().get();
    }

    /** The game as the entry screen starts it, shown, with its frame loop running. */
    protected GameActivity startGame() {
        return startGame(launchEntry(new Intent(Intent.ACTION_MAIN)));
    }

    protected GameActivity startGame(EntryActivity entry) {
        controller = Robolectric.buildActivity(GameActivity.class, nextStarted(entry)).setup();
        game = controller.get();
        showWindow(true);
        frames(130);
        return game;
    }

    /** Waits out the splash and the archive's unpack on its own thread, until the entry screen has started the game. */
    protected static Intent nextStarted(EntryActivity entry) {
        idle(1600);
        for (int i = 0; i < 1000 && !entry.isFinishing(); i++) {
            LockSupport.parkNanos(10_000_000);
            idle(10);
        }
        return shadowOf(entry).getNextStartedActivity();
    }

    /** What the window manager tells a device's window when its activity is shown or hidden. */
    protected void showWindow(boolean visible) {
        idle(16);
        Object root = game.getWindow().getDecorView().getViewRootImpl();
        ReflectionHelpers.callInstanceMethod(root, "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, visible));
        frames(1);
    }

    /** Lets the main looper's time pass in 10 ms steps, so that what a task posts in turn runs too. */
    protected static void idle(long millis) {
        for (long step = Math.min(millis, 10); millis > 0; millis -= step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    /** Runs n frames, each waiting for the render thread to finish what it was given. */
    protected void frames(int n) {
        for (int i = 0; i < n; i++) {
            idle(16);
            CountDownLatch done = new CountDownLatch(1);
            game.m_GLView.queueEvent(done::countDown);
            try {
                assertTrue(done.await(10, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The engine's calls since the test began, one line each. */
    protected String engine() {
        return EngineLog.lines().substring(engineStart);
    }

    /** Calls one of BaseGameView's static methods as the engine does through JNI. */
    protected static Object fromEngine(String name, Object... args) throws Exception {
        for (Method method : BaseGameView.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
