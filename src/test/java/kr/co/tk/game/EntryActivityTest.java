/*
 * Tests the entry screen that runs before the game. It unpacks the raw archive into the files
 * folder once per version marker, and it asks for notification permission on a fixed cadence. It
 * starts GameActivity with the scheme parameter and the fcm flag. Unpacking runs off the UI
 * thread, and zip entries whose paths leave the output folder are skipped. Each test launches
 * through Robolectric and uses nextStarted to wait out the splash and the unpack.
 */
package kr.co.tk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import kr.co.tk.game.bingo75.google.AppResources;
import org.junit.Test;
import org.robolectric.Robolectric;

public class EntryActivityTest extends AppTest {
    private final String[] notifications = {Manifest.permission.POST_NOTIFICATIONS};

    @Test
    public void unpacksTheArchiveOnceThenStartsTheGame() throws Exception {
        // The query of the view URI, "room=7", is what is expected to reach the game as
        // SchemeParam.
        EntryActivity entry = launchEntry(new Intent(Intent.ACTION_VIEW, Uri.parse("bingo://start?room=7")));
        Intent next = nextStarted(entry);
        File readme = new File(app.getFilesDir(), "readme.txt");
        assertTrue(readme.exists() && new File(app.getFilesDir(), "sound/beep.wav").exists());
        // The marker's name includes the archive's resource ID, and its content is the version
        // string "1.0".
        File marker = new File(app.getFilesDir(), "Version_" + AppResources.raw.archive_zip + ".Nuri");
        assertEquals("1.0", new String(Files.readAllBytes(marker.toPath())));
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        // fcm is true because launchEntry granted the notification permission.
        assertTrue(next.getBooleanExtra("fcm", false));
        assertEquals("room=7", next.getStringExtra("SchemeParam"));
        assertTrue(entry.isFinishing());

        // Removing an unpacked file and launching again shows that the marker alone prevents a
        // second unpack.
        assertTrue(readme.delete());
        next = nextStarted(launchEntry(new Intent(Intent.ACTION_MAIN)));
        assertFalse(readme.exists());
        // A launch without a URI still passes SchemeParam, as an empty string and not null.
        assertEquals("", next.getStringExtra("SchemeParam"));
    }

    @Test
    public void asksForNotificationsFirstThenOnEvery20thLaunch() {
        // The permission is never granted here, so the prompt is due on launch 1 and launch 21 and
        // must not appear on launches 2 to 20.
        for (int launch = 1; launch <= 21; launch++) {
            EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
            boolean asked = launch == 1 || launch == 21;
            assertEquals("launch " + launch, asked, shadowOf(entry).getLastRequestedPermission() != null);
            // When the prompt shows, the game isn't started, so there is nothing to wait for.
            Intent next = asked ? shadowOf(entry).getNextStartedActivity() : nextStarted(entry);
            // the permission dialog, else the game
            assertEquals("launch " + launch, asked, next.getComponent() == null);
        }
    }

    @Test
    public void deniedNotificationsStillStartTheGameWithoutFcm() {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        entry.onRequestPermissionsResult(1, notifications, new int[] {PackageManager.PERMISSION_DENIED});
        // The default passed is true, so the test passes only if the extra is present and false.
        assertFalse(nextStarted(entry).getBooleanExtra("fcm", true));
    }

    /** The entry screen, noting the thread that unpacks the archive. */
    public static class WatchedEntry extends EntryActivity {
        Thread unpacker;

        @Override
        public void unpackAsset(Resources resources, String outputPath, int assetResId) {
            // Records the thread that performs the unpack, before delegating.
            unpacker = Thread.currentThread();
            super.unpackAsset(resources, outputPath, assetResId);
        }
    }

    @Test
    public void archiveIsUnpackedOffTheUiThread() {
        shadowOf(app).grantPermissions(notifications);
        WatchedEntry entry = Robolectric.buildActivity(WatchedEntry.class).setup().get();
        assertEquals(GameActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
        // The recorded thread must differ from the main looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), entry.unpacker);
    }

    @Test
    public void entryLeavingTheOutputFolderIsNotWritten() throws Exception {
        // An in-memory zip with one entry that climbs out of the target folder and one ordinary
        // entry, each one byte long.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String name : new String[] {"../escaped.txt", "kept.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(1);
            }
        }
        Resources resources = app.getResources();
        // Returns the crafted zip for any raw resource ID, so the ID passed to unpackAsset has no
        // effect.
        Resources archive = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return new ByteArrayInputStream(zip.toByteArray());
            }
        };
        File out = new File(app.getFilesDir(), "out");
        EntryActivity entry = launchEntry(new Intent(Intent.ACTION_MAIN));
        entry.unpackAsset(archive, out.getPath(), 1);
        assertTrue(new File(out, "kept.txt").exists());
        // "../escaped.txt" under files/out would resolve to files/escaped.txt, which must not
        // exist, while the ordinary entry is still written.
        assertFalse(new File(app.getFilesDir(), "escaped.txt").exists());
    }
}
