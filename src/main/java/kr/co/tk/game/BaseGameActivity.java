/*
 * Builds the game view in onCreate, initialises it with the language, screen size, OS version,
 * device model and asset path, and passes the launch intent's SchemeParam to it. The engine
 * reaches the activity through m_Handler, which runs handleGameMessage on the main thread, so
 * dialogs, playback and activity calls happen on the UI thread. Sound state is kept by file name:
 * SoundPool IDs and their latest stream for short effects, one MediaPlayer per long effect, and
 * one music player. The volume fields are read whenever playback starts. onDestroy releases the
 * pool and every player.
 */
package kr.co.tk.game;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import kr.co.tk.game.bingo75.google.AppResources;

/**
 * Game screen base. It shows the game view, passes the activity's lifecycle to it, and handles the
 * engine's messages: the input box, sound, vibration, the end of the game and links. Every other
 * message goes to handleGameSpecificMessage.
 */
public abstract class BaseGameActivity extends AppCompatActivity {
    public static final String TAG = "BaseGameActivity";
    protected GameView m_GLView;
    /**
     * While true, onPause skips pausing the game view; a caller that sets it must clear it again,
     * or later real pauses never reach the game.
     */
    private boolean m_bPurchaseFlowActive = false;
    /**
     * Only the most recent dialog is kept, so IME_HIDE dismisses that one alone.
     */
    private AlertDialog m_InputDialog;

    // Short effects play from a SoundPool once loaded; long effects and music stream through
    // MediaPlayers. All are keyed by file name.
    private final SoundPool m_SoundPool = new SoundPool.Builder().setMaxStreams(8).build();
    /**
     * Filled as soon as a load starts, before it completes, so a second request for the same name
     * takes the cached-ID path.
     */
    private final HashMap<String, Integer> m_mapSoundId = new HashMap<>();
    /**
     * Deferred plays keyed by SoundPool sound ID; the load listener removes each one, so it runs
     * at most once.
     */
    private final HashMap<Integer, Runnable> m_mapPendingPlay = new HashMap<>();
    /**
     * Holds only the latest stream per name, so STOPSOUND stops the newest stream and a repeated
     * stop finds nothing.
     */
    private final HashMap<String, Integer> m_mapStreamId = new HashMap<>();
    private final HashMap<String, MediaPlayer> m_mapEffectPlayer = new HashMap<>();
    private MediaPlayer m_MusicPlayer;
    /**
     * Both volumes range from 0 to 1, derived from percentages in the volume messages.
     */
    private float m_fEffectVolume = 1f;
    private float m_fMusicVolume = 1f;

    /**
     * Returning true marks each message as handled.
     */
    private final Handler m_Handler = new Handler(Looper.getMainLooper(), msg -> {
        handleGameMessage(msg);
        return true;
    });

    public abstract String getAssetPath() throws IOException;
    public abstract int GetTelType();
    public abstract void handleScreenConfigurationChange(Configuration newConfig);
    public abstract void handleGameSpecificMessage(Message msg);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_GLView = new GameView(this, null);
        setContentView(m_GLView);

        // The login and the FCM token reach the game later through their own calls.
        String lng = Locale.getDefault().getLanguage();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        try {
            // The Korean flag is true only when the language code is exactly "ko"; the empty
            // strings are filled later by the login and token calls.
            m_GLView.init(m_Handler, GetTelType(), Define.getSystemLng(lng), getAssetPath(), "", "", "",
                    metrics.widthPixels, metrics.heightPixels, Define.GetOsVersion(Build.VERSION.SDK_INT),
                    lng.equals("ko"), "", BaseGameView.GetDeviceModel());
        } catch (IOException e) {
            // Without an asset path the game can't start, so the failure ends activity creation.
            throw new RuntimeException(e);
        }
        m_GLView.onSetSchemeParam(getIntent().getStringExtra("SchemeParam"));

        // Status 0 is a successful load; a failed load drops its pending play, and nothing is
        // played.
        m_SoundPool.setOnLoadCompleteListener((pool, soundId, status) -> {
            Runnable play = m_mapPendingPlay.remove(soundId);
            if (play != null && status == 0) play.run();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The store's purchase sheet over the game doesn't send the game to the background.
        if (!m_bPurchaseFlowActive) m_GLView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume always reaches the view, including after a pause that was skipped during a
        // purchase.
        m_GLView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        m_GLView.onDestroy();
        m_SoundPool.release();
        for (MediaPlayer player : m_mapEffectPlayer.values()) player.release();
        if (m_MusicPlayer != null) m_MusicPlayer.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and handed to the game, so the activity finishes only
        // when the engine sends DESTROY.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            m_GLView.onBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        handleScreenConfigurationChange(newConfig);
    }

    protected void setPurchaseFlowActive(boolean active) {
        m_bPurchaseFlowActive = active;
    }

    private void handleGameMessage(Message msg) {
        // The cast runs before the switch, so every message, including those passed on to the
        // subclass, must carry a String or null in obj.
        String obj = (String) msg.obj;
        switch (msg.what) {
            case Define.IME_SHOW:
                showInputBox(obj);
                break;
            case Define.IME_HIDE:
                if (m_InputDialog != null) m_InputDialog.dismiss();
                break;
            case Define.PLAYSOUND:
                // A nonzero arg1 means loop.
                playEffect(obj, msg.arg1 != 0);
                break;
            case Define.STOPSOUND:
                Integer streamId = m_mapStreamId.remove(obj);
                if (streamId != null) m_SoundPool.stop(streamId);
                break;
            case Define.PLAYSOUND2:
                // The previous player for this name is released first; if the new one fails to
                // start, the name is left with no entry.
                release(m_mapEffectPlayer.remove(obj));
                MediaPlayer player = play(obj, msg.arg1 != 0, m_fEffectVolume);
                if (player != null) m_mapEffectPlayer.put(obj, player);
                break;
            case Define.STOPSOUND2:
                release(m_mapEffectPlayer.remove(obj));
                break;
            case Define.PLAYMUSIC:
                release(m_MusicPlayer);
                // On failure play returns null, leaving no music player.
                m_MusicPlayer = play(obj, msg.arg1 != 0, m_fMusicVolume);
                break;
            case Define.STOPMUSIC:
                release(m_MusicPlayer);
                m_MusicPlayer = null;
                break;
            case Define.EFFECTVOLUME:
                // arg1 is a percentage: 50 gives 0.5. Running MediaPlayer effects change at once,
                // while SoundPool streams already playing keep their old volume and only later
                // plays use the new one.
                m_fEffectVolume = msg.arg1 / 100f;
                for (MediaPlayer effect : m_mapEffectPlayer.values()) effect.setVolume(m_fEffectVolume, m_fEffectVolume);
                break;
            case Define.MUSICVOLUME:
                m_fMusicVolume = msg.arg1 / 100f;
                if (m_MusicPlayer != null) m_MusicPlayer.setVolume(m_fMusicVolume, m_fMusicVolume);
                break;
            case Define.VIBRATOR:
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
                break;
            case Define.DESTROY:
                // finish leads to onDestroy, which releases the view and all sound resources.
                finish();
                break;
            case Define.EXT:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj)));
                break;
            default:
                handleGameSpecificMessage(msg);
                break;
        }
    }

    /**
     * Each call builds a new dialog. Only the positive button sends text to the game; cancel sends
     * nothing.
     */
    private void showInputBox(String text) {
        EditText editText = new EditText(this);
        editText.setText(text);
        editText.setHint(AppResources.string.enter_hint);
        m_InputDialog = new AlertDialog.Builder(this)
                .setView(editText)
                .setPositiveButton(AppResources.string.enter_ok, (dialog, which) -> m_GLView.onInputboxResult(editText.getText().toString()))
                .setNegativeButton(AppResources.string.enter_cancel, null)
                .show();
    }

    // A leading "/" is a file path, anything else an asset name, as BaseGameView.PlaySound decides.
    private void playEffect(String name, boolean loop) {
        // A loop value of -1 repeats the sound until it is stopped, and 0 plays it once; the
        // priority is 1 and the rate is normal.
        Integer soundId = m_mapSoundId.get(name);
        if (soundId != null) {
            m_mapStreamId.put(name, m_SoundPool.play(soundId, m_fEffectVolume, m_fEffectVolume, 1, loop ? -1 : 0, 1f));
            return;
        }
        // A sound plays once it has loaded.
        try {
            // SoundPool loads asynchronously, so the ID returned here isn't playable until the
            // listener reports it.
            int newId = name.startsWith("/") ? m_SoundPool.load(name, 1) : m_SoundPool.load(getAssets().openFd(name), 1);
            m_mapSoundId.put(name, newId);
            // When the load completes, the deferred call re-enters playEffect, finds the cached ID
            // and plays it with the volume current at that time.
            m_mapPendingPlay.put(newId, () -> playEffect(name, loop));
        } catch (IOException e) {
            // Nothing is cached on failure, so the next request for this name tries the load
            // again.
            Log.e(TAG, "can't load " + name, e);
        }
    }

    /**
     * Prepares synchronously on the calling thread and returns a started player, or null after
     * logging and releasing it; only IOException is caught.
     */
    private MediaPlayer play(String name, boolean loop, float volume) {
        MediaPlayer player = new MediaPlayer();
        try {
            if (name.startsWith("/")) {
                player.setDataSource(name);
            } else {
                // Assets are read through a file descriptor with an offset and length because they
                // sit inside the APK; the descriptor can be closed once setDataSource has it.
                try (AssetFileDescriptor fd = getAssets().openFd(name)) {
                    player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                }
            }
            player.setLooping(loop);
            player.setVolume(volume, volume);
            player.prepare();
            player.start();
            return player;
        } catch (IOException e) {
            Log.e(TAG, "can't play " + name, e);
            player.release();
            return null;
        }
    }

    /**
     * Accepts null so that callers can pass a map lookup or an unset music player directly.
     */
    private static void release(MediaPlayer player) {
        if (player != null) player.release();
    }
}
