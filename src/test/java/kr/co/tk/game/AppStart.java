package kr.co.tk.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not a test): launches the app under Robolectric as a user would and
 * runs a few frames, while the engine stand-in prints on standard error what the game sends it.
 */
public class AppStart extends AppTest {
    @Test
    public void start() {
        System.out.println("[start] " + app.getClass().getSimpleName() + " started");
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        String[] asked = shadowOf(entry).getLastRequestedPermission().requestedPermissions;
        System.out.println("[start] EntryActivity asks for " + String.join(", ", asked) + "; the user taps allow");
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        entry.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        startGame(entry);
        System.out.println("[start] archive unpacked into " + app.getFilesDir() + ": " + String.join(", ", app.getFilesDir().list()));
        System.out.println("[start] " + game.getClass().getSimpleName() + " started, its frames running");
        frames(5);
        System.out.println("[start] the game ran " + (engine().split("nativeUpdate", -1).length - 1) + " frames");
    }
}
