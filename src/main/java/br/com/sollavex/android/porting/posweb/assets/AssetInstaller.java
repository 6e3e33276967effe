/*
 * Installs the bundled data tree from the app's assets onto storage at startup and keeps it in
 * step with the bundled parameter version. onStart picks either the app files folder or external
 * storage as the base and measures the assets to size a progress part. It then either lays out a
 * fresh tree, or copies again when the bundled version is newer than the one stored in
 * preferences, optionally wiping the old tree first. After that it compares the stored app version
 * code to decide whether to run the asset config script, and moves a config file left in the older
 * external layout. attachListener and setAppVersionCode are expected before onStart, which uses
 * both values.
 */
package br.com.sollavex.android.porting.posweb.assets;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import app.config.ConfigManager;
import app.config.FileAccess;
import app.config.LogInterface;
import app.pinpad.settings.PinPadSettings;

import br.com.sollavex.android.porting.posweb.ApplicationController;
import br.com.sollavex.android.porting.posweb.ProgressReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetInstaller implements ApplicationController {

    private static final String TAG = "AssetInstaller";
    private final SharedPreferences prefs;
    private final Context context;
    /**
     * Stays -1 until setAppVersionCode runs; onStart stores whatever value is held here as
     * VERSION_CODE.
     */
    private int appVersionCode = -1;
    /**
     * Used without a null check by onStart and by every copied chunk, so attachListener must come
     * before onStart.
     */
    private ProgressReporter progressListener;

    public AssetInstaller(SharedPreferences mprefs, Context mcontext) {
        prefs = mprefs;
        context = mcontext;
    }

    /**
     * Sums in.available() for each entry under path and recurses into entries that fail to open; a
     * folder holding a.txt of 100 bytes and sub/b of 50 bytes gives 150. A null listing adds 0,
     * and a path whose listing throws is logged and adds 0.
     */
    private long getAssetSize(AssetManager assetManager, String path) {
        long assetSize = 0;
        try {
            String[] files = assetManager.list(path);
            if (files == null) return assetSize;

            for (String file : files) {
                try (InputStream in = assetManager.open(path + File.separator + file)) {
                    assetSize += in.available();
                } catch (IOException e) {
                    // entries that cannot be opened are treated as folders
                    assetSize += getAssetSize(assetManager, path + File.separator + file);
                }
            }

        } catch (IOException e) {
            logIoError(e);
        }
        return assetSize;
    }

    private String configFilePath(String basePath) {
        // For basePath /data/x this gives /data/x/i/ponfig.ini, inside the i folder that
        // createDirectories makes.
        return String.format("%s/i/%s", basePath, "ponfig.ini");
    }

    /**
     * When the measured asset size is 0, neither the copy nor the version and new-parameter flags
     * happen; otherwise the asset folder fileName is copied to outFile/fileName.
     */
    private void copyAndMarkNew(SharedPreferences.Editor editor, String outFile, String fileName,
                                AssetManager assetManager, long size) {
        if (size != 0) {
            copyAssetTree(assetManager, fileName, fileName, outFile);
            // Stores the bundled version as the current one and flags the parameters as new for
            // the next reader of these preferences.
            editor.putInt("prmCURRENT_VER", PinPadSettings.getPrmVersion());
            editor.putInt("isNewPrm", 1);
            editor.apply();
        }
    }

    private void copyAssetFile(AssetManager assetManager, File outFile, String fullFileName) {
        try {
            try (InputStream in = assetManager.open(fullFileName);
                 OutputStream out = new FileOutputStream(outFile)) {
                // Streams in 16 KB chunks and reports each chunk's byte count to the progress
                // listener, whose part onStart started with the total from getAssetSize.
                byte[] buffer = new byte[16384];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    progressListener.updateInitProgress(read, 1);
                }
            }
            // files shipped as .mp3 are stored with the .prm extension
            if (outFile.getName().contains(".mp3"))
                outFile.renameTo(new File(outFile.getAbsolutePath().replace(".mp3", ".prm")));
        } catch (IOException e) {
            logIoError(e);
        }
    }

    /**
     * The ConfigManager reads from the assets through AssetReader and logs through TagLogger, with
     * basePath as its base and appPath as its target; a FileNotFoundException from initialize is
     * only logged, so onStart carries on.
     */
    private void loadAssetScript(AssetManager assetManager, String basePath, String appPath) {
        FileAccess reader = new AssetReader(assetManager);
        LogInterface logger = new TagLogger(TAG);
        ConfigManager confManager = new ConfigManager(reader, logger);
        confManager.setBasePath(basePath);
        confManager.setTargetPath(appPath);
        try {
            confManager.initialize();
        } catch (FileNotFoundException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * fullFileName is the asset path and fileName the path relative to outPath; each recursion
     * extends both with the same entry name, so entry a/b of asset folder X lands at
     * outPath/fileName/a/b.
     */
    private void copyAssetTree(AssetManager assetManager, String fullFileName, String fileName,
                               String outPath) {
        File outFile = new File(outPath, fileName);
        try {
            String[] files = assetManager.list(fullFileName);
            // An asset folder lists its entries, and a target that already exists as a directory
            // is walked too; anything else is copied as a single file.
            if (outFile.isDirectory() || (files != null && files.length > 0)) {
                outFile.mkdirs();
                // A target that already exists as a directory but has a null asset listing has
                // nothing to copy into it.
                if (files == null) return;

                for (String file : files) {
                    copyAssetTree(assetManager,
                            fullFileName + File.separator + file,
                            fileName + File.separator + file,
                            outPath);
                }
            } else {
                copyAssetFile(assetManager, outFile, fullFileName);
            }
        } catch (IOException e) {
            logIoError(e);
        }
    }

    /**
     * Children go first because File.delete removes only empty folders; listFiles gives null for
     * plain files, which ends the recursion.
     */
    private void deleteRecursively(File toDelete) {

        File[] files = toDelete.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteRecursively(f);
            }
        }
        toDelete.delete();
    }

    /**
     * Unlike the asset copies, IO errors propagate here, so migrateLegacyData skips its delete
     * when this copy fails.
     */
    private void copyFile(File fileIn, File fileOut) throws IOException {
        try (InputStream in = new FileInputStream(fileIn);
             OutputStream out = new FileOutputStream(fileOut)) {
            byte[] buffer = new byte[1024];

            int i;
            while ((i = in.read(buffer)) > 0) {
                out.write(buffer, 0, i);
            }
        }
    }

    private void logIoError(IOException e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    /**
     * Copies the asset folder named posweb to outFile/poswebPath, whatever name poswebPath holds.
     */
    private void copyPosWebAssets(String outFile, String poswebPath, AssetManager assetManager) {
        copyAssetTree(assetManager, "posweb", poswebPath, outFile);
    }

    /**
     * Makes outPath with its i and f subfolders; mkdirs builds any missing parents when outPath is
     * new, while plain mkdir suffices for the subfolders once outPath exists.
     */
    private void createDirectories(String outPath) {
        File baseFile = new File(outPath);
        File confFile = new File(baseFile.getAbsolutePath() + "/" + "i");
        File dasFile = new File(baseFile.getAbsolutePath() + "/" + "f");

        if (!baseFile.exists()) {
            baseFile.mkdirs();
            confFile.mkdirs();
            dasFile.mkdirs();
        } else {
            if (!confFile.exists()) confFile.mkdir();
            if (!dasFile.exists()) dasFile.mkdir();
        }
    }

    /**
     * Both i and f must exist; if either is missing, onStart treats the target as a fresh install.
     */
    private boolean hasLayout(String basePath) {
        File elg = new File(basePath + "/" + "i");
        return elg.exists() && new File(basePath + "/" + "f").exists();
    }

    // moves the config file of the old external-storage layout to the new location
    private void migrateLegacyData(String outFile) {
        // The old layout lives in a posweb folder on external storage; its config is copied to the
        // same i/ponfig.ini spot under the new target. configOutput is the old file that is read,
        // and configInput the new one that is written.
        String oldPath = String.format("%s/%s", Environment.getExternalStorageDirectory().getAbsolutePath(), "posweb");
        File directory = new File(oldPath);
        File toFile = new File(outFile);
        String oldLayout = configFilePath(oldPath);
        String configLayout = configFilePath(outFile);
        File configOutput = new File(oldLayout);
        File configInput = new File(configLayout);
        // The old folder is deleted once its config is copied, or only the old config file when
        // the new tree lies inside that folder; nothing happens when the old config file is absent.
        if (configOutput.exists()) {
            try {
                copyFile(configOutput, configInput);
                // The separator suffix keeps a sibling such as E/posweb2 from counting as inside
                // E/posweb, where E is the external storage root; a target E/posweb/data/default
                // is nested, so only the old config file is removed.
                boolean nested = toFile.getAbsolutePath().startsWith(directory.getAbsolutePath() + File.separator);
                deleteRecursively(nested ? configOutput : directory);
            } catch (IOException e) {
                logIoError(e);
            }
        }
    }

    @Override
    public void onStart() {
        // isNewPrm is reset to 0 first so it reads 1 only when this run copies parameters through
        // copyAndMarkNew.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("isNewPrm", 0);
        editor.apply();

        // isDriveInApp chooses the app's private files folder over the external storage root.
        String base = PinPadSettings.isDriveInApp() ?
                context.getFilesDir().getAbsolutePath() :
                Environment.getExternalStorageDirectory().getAbsolutePath();

        String posWebPath = PinPadSettings.getPoswebDataPath();
        // With posWebPath pw this is base/pw/default, the folder whose i and f subfolders decide a
        // fresh install.
        String target = base + File.separator + posWebPath + File.separator + "default";
        AssetManager assetManager = context.getAssets();
        long assetSize = getAssetSize(assetManager, posWebPath);

        // The progress part gets weight 50 and the asset byte total; it is not started when there
        // is nothing to copy.
        if (assetSize != 0) {
            progressListener.startNewProgressPart(50f, assetSize);
        }

        // A fresh install never writes VERSION_CODE, so the next start takes the other branch and
        // logs the first-run message.
        if (!hasLayout(target)) {
            createDirectories(target);
            copyPosWebAssets(base, posWebPath, assetManager);
            copyAndMarkNew(editor, base, posWebPath, assetManager, assetSize);

        } else {
            int version = PinPadSettings.getPrmVersion();
            // Reinstall happens only when the bundled parameter version exceeds the stored one,
            // which counts as 0 when none is stored; the wipe removes only the default folder, and
            // without it the copy overwrites files in place.
            if (version > prefs.getInt("prmCURRENT_VER", 0)) {
                if (Boolean.TRUE.equals(PinPadSettings.getDeleteBaseDir())) {
                    deleteRecursively(new File(target));
                    createDirectories(target);
                    copyPosWebAssets(base, posWebPath, assetManager);
                }
                copyAndMarkNew(editor, base, posWebPath, assetManager, assetSize);
            }

            // -1 means no code is stored yet. A change from a stored code reruns the asset config
            // script, and an unchanged code skips it. If setAppVersionCode was never called, -1 is
            // stored, so every later start logs the first-run message again.
            int previousVersion = prefs.getInt("VERSION_CODE", -1);

            if (previousVersion == -1) {
                Log.i(TAG, "This is the app first run!!");
            } else if (previousVersion != appVersionCode) {
                Log.i(TAG, "appVersionCode changed!!");
                loadAssetScript(assetManager, target, posWebPath);
            } else {
                Log.i(TAG, "appVersionCode was not changed, load won't be updated!!");
            }

            editor.putInt("VERSION_CODE", appVersionCode);
            editor.apply();
        }

        // Runs on every start, after either branch.
        migrateLegacyData(target);
        progressListener.updateInitProgress(50, 0);
    }

    @Override
    public void attachListener(ProgressReporter progressReporter) {
        progressListener = progressReporter;
    }

    @Override
    public void setAppVersionCode(int versionCode) {
        appVersionCode = versionCode;
    }
}
