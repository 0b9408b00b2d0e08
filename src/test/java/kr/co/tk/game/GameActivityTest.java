/*
 * Exercises the engine-to-activity paths. Each test calls BaseGameView's static methods through
 * fromEngine, or directly, as the engine would. It then advances frames so that the main looper
 * handles the resulting message and anything sent back reaches the engine log through the GL
 * thread. The cases cover the input box, where a sound plays, vibration, links, finishing, guest
 * and Facebook login, Firebase user IDs, pausing during a purchase, double clicks and a failed FCM
 * token.
 */
package kr.co.tk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.EditText;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class GameActivityTest extends AppTest {
    @Test
    public void inputBoxSendsItsTextToTheEngine() throws Exception {
        startGame();
        fromEngine("ShowInputBox", "nickname", 1, 3, 0);
        frames(1);
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(box.isShowing());
        EditText text = (EditText) shadowOf(box).getView();
        assertEquals("nickname", text.getText().toString());
        text.setText("Kim");
        // The OK button queues the text as input; one frame drains the queue and sends
        // nativeGameInput, and the second frame makes sure the engine log holds it.
        box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames(2);
        assertTrue(engine(), engine().contains("nativeGameInput(\"Kim\")\n"));

        fromEngine("ShowInputBox", "", 1, 3, 0);
        frames(1);
        // HideInputBox must dismiss the dialog that ShowInputBox opened.
        fromEngine("HideInputBox");
        frames(1);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void soundsGoToThePlayerTheirSizeCallsFor() throws Exception {
        startGame();
        // Three files of 71680, 100 and 0 bytes, which the test expects to go to a MediaPlayer, to
        // the SoundPool and to neither.
        String big = file("big.ogg", 71680), small = file("small.ogg", 100), empty = file("empty.ogg", 0);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // ShadowMediaPlayer can prepare a data source only when media info has been registered for
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(big), new ShadowMediaPlayer.MediaInfo(1000, 0));
        BaseGameView.PlaySound(big, 0, 1, 0);
        frames(1);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        BaseGameView.StopSound(big, 1, 0);
        frames(1);
        // Stopping a MediaPlayer sound releases the player, which moves it to END.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        BaseGameView.PlaySound(small, 0, 1, 0);
        BaseGameView.PlaySound(empty, 0, 1, 0);
        frames(1);
        ShadowSoundPool effects = shadowOf((SoundPool) ReflectionHelpers.getField(game, "m_SoundPool"));
        // SoundPool loads asynchronously; reporting the load complete lets the listener run the
        // deferred play.
        effects.notifyPathLoaded(small, true);
        assertTrue(effects.wasPathPlayed(small));
        assertFalse(effects.wasPathPlayed(empty));
        // Only the large file ever created a MediaPlayer.
        assertEquals(1, players.size());
    }

    private String file(String name, int size) throws Exception {
        File file = new File(game.getFilesDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file.getPath();
    }

    @Test
    public void engineCanVibrateOpenLinksAndEndTheGame() throws Exception {
        startGame();
        fromEngine("RunVibrator");
        // The link is opened with ACTION_VIEW from its second argument.
        fromEngine("RunUrlInside", "", "https://example.com/help");
        frames(1);
        assertTrue(shadowOf((Vibrator) game.getSystemService(Activity.VIBRATOR_SERVICE)).isVibrating());
        Intent link = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/help", link.getDataString());
        // The game is checked not to be finishing before RunDestroy, so that the finish is shown
        // to come from it.
        assertFalse(game.isFinishing());
        fromEngine("RunDestroy");
        frames(1);
        assertTrue(game.isFinishing());
    }

    @Test
    public void guestLoginSendsTheDeviceId() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        startGame();
        // Login type 5 is the guest login: the device ID and the name "guest" are sent, and the
        // type is echoed as the last argument.
        fromEngine("SnsLogin", 5);
        frames(2);
        assertTrue(engine(), engine().contains("nativeLoginResult(\"device-42\", \"guest\", \"\", \"\", 1, 5)\n"));
    }

    @Test
    public void firebaseUserIdIsSetAndLoggedInOnlyWhenGiven() throws Exception {
        startGame();
        // An empty user ID must leave no analytics log at all.
        fromEngine("FirebaseSetUserId", "", 3);
        frames(1);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());
        fromEngine("FirebaseSetUserId", "user-7", 3);
        frames(1);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertEquals("setUserId user-7", logs.get(0).msg);
        // With a user ID, setUserId is logged first, then a login event, which carries
        // method=Facebook for type 3.
        assertTrue(logs.get(1).msg, logs.get(1).msg.startsWith("logEvent login") && logs.get(1).msg.contains("method=Facebook"));
    }

    @Test
    public void purchaseSheetOverTheGameDoesNotHideIt() {
        startGame();
        // With the purchase flow marked active, the pause doesn't reach the game view, so the
        // engine never gets nativeGameHide.
        game.setPurchaseFlowActive(true);
        controller.pause();
        frames(2);
        assertFalse(engine().contains("nativeGameHide()"));
    }

    @Test
    public void secondDownWithin300msIsADoubleClick() {
        startGame();
        // A down, an up 100 ms later, and a second down 200 ms after the first are sent. The
        // second down is within 300 ms, so it becomes touch type 100. Its queue key is 100 ×
        // 100000000 + 10 × 10000 + 20, which the frame loop splits back into type 100, x 10 and y
        // 20.
        long now = SystemClock.uptimeMillis();
        game.m_GLView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        game.m_GLView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 20, 0));
        game.m_GLView.dispatchTouchEvent(MotionEvent.obtain(now + 200, now + 200, MotionEvent.ACTION_DOWN, 10, 20, 0));
        frames(1);
        assertTrue(engine(), engine().contains("nativeOnTouch(0, 10, 20)\nnativeOnTouch(1, 10, 20)\nnativeOnTouch(100, 10, 20)\n"));
    }

    @Test
    public void fcmTokenIsAskedForAndItsFailureDropped() throws Exception {
        startGame();
        // The token request fails on a background thread, so the test polls the log for up to 10
        // seconds, in 100 ms steps.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("FirebaseMessaging").stream().noneMatch(log -> log.msg.contains("FIS auth token")); i++) {
            Thread.sleep(100);
        }
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream().anyMatch(log -> log.msg.contains("FIS auth token")));
        frames(1);
        // After the failure, no FCM ID reaches the engine.
        assertFalse(engine().contains("nativeSetFcmId("));
    }

    @Test
    public void facebookLoginOpensItsScreenAndACancelLogsOut() throws Exception {
        startGame();
        // Login type 3 opens the Facebook login screen for a result.
        fromEngine("SnsLogin", 3);
        frames(1);
        Intent login = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        // A cancelled result makes the game log out straight away.
        shadowOf(game).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(engine().contains("nativeLogoutResult()\n"));

        AccessToken.setCurrentAccessToken(new AccessToken("token", "1234567890123456", "user", null, null, null, null, null, null, null));
        // A current access token is set first, so the check shows that runLogout clears it.
        fromEngine("runLogout", 0);
        frames(1);
        assertNull(AccessToken.getCurrentAccessToken());
    }
}
