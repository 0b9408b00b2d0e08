/*
 * Fills BaseEntryActivity's overrides: GameActivity as the game class, the canonical internal
 * files directory as asset path, and the raw archive_zip id.
 */
package kr.co.tk.game;

import android.os.Bundle;

import java.io.IOException;

import kr.co.tk.game.bingo75.google.AppResources;

public class EntryActivity extends BaseEntryActivity {
    @Override
    public Class<?> getGameActivityClass() {
        return GameActivity.class;
    }
    @Override
    public String getAssetPath()
            throws IOException {
        // getCanonicalPath can throw IOException, which propagates to the caller.
        return getApplicationContext().getFilesDir().getCanonicalPath();
    }
    @Override
    public int getArchiveResId() {
        return AppResources.raw.archive_zip;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
