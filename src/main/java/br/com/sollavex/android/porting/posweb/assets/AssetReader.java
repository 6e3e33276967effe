/*
 * Adapts the app's AssetManager to FileAccess so that the ConfigManager built in AssetInstaller
 * reads its files from the bundled assets. open passes the asset stream straight through, and list
 * copies the entry names into a new list, which stays empty when the manager returns null.
 */
package br.com.sollavex.android.porting.posweb.assets;

import android.content.res.AssetManager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.config.FileAccess;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Read files from the app's assets folder
 */
public final class AssetReader implements FileAccess {

    private final AssetManager assets;

    public AssetReader(AssetManager assetManager) {
        Intrinsics.checkParameterIsNotNull(assetManager, "assetManager");
        this.assets = assetManager;
    }

    @Override
    public InputStream open(String path) throws IOException {
        Intrinsics.checkParameterIsNotNull(path, "path");
        InputStream inputStream = assets.open(path);
        Intrinsics.checkExpressionValueIsNotNull(inputStream, "assetManager.open(path)");
        return inputStream;
    }

    @Override
    public ArrayList<String> list(String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        ArrayList<String> arrayList = new ArrayList<String>();
        try {
            String[] names = assets.list(path);
            if (names != null) {
                CollectionsKt.addAll(arrayList, names);
            }
        } catch (IOException e) {
            // the interface declares no IOException, so it is rethrown unchecked
            throw sneakyThrow(e);
        }
        return arrayList;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
