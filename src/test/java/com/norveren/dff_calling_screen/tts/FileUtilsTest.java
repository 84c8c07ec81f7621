/*
 * Runs FileUtils' rules in sequence against the Robolectric application's files directory: a
 * missing path counts as empty, copyFiles given an asset file rather than a folder creates
 * nothing, copyFile keeps an existing target, and hasStoragePermission follows the
 * WRITE_EXTERNAL_STORAGE grant.
 */
package com.norveren.dff_calling_screen.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Test
    public void copyAndPermissionRules() throws IOException {
        Application context = RuntimeEnvironment.getApplication();
        File missing = new File(context.getFilesDir(), "missing");
        assertTrue(FileUtils.isDirectoryEmpty(missing.getPath()));

        // A path that is a file, not an asset folder, copies nothing.
        FileUtils.copyFiles(context, "xtts/xiaoyan", missing.getPath());
        assertFalse(missing.exists());

        File existing = new File(context.getFilesDir(), "xiaoyan");
        // Reading "kept" back after copyFile shows that the asset did not overwrite a file already
        // there.
        Files.writeString(existing.toPath(), "kept");
        FileUtils.copyFile(context, "xtts/xiaoyan", existing.getPath());
        assertEquals("kept", Files.readString(existing.toPath()));

        assertFalse(FileUtils.hasStoragePermission(context));
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(FileUtils.hasStoragePermission(context));
    }
}
