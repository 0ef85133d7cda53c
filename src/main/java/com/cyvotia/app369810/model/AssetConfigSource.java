/*
 * Reads the config from a named asset in the app package. openStream opens the asset, and
 * closeStream only closes the stream and ignores the parsed root, so nothing is written back.
 */
package com.cyvotia.app369810.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigSource extends ConfigLoader {

    private String assetName;

    public AssetConfigSource(String assetName) {
        this.assetName = assetName;
    }

    @Override
    public InputStream openStream(Context context) throws IOException {
        return context.getAssets().open(assetName);
    }

    @Override
    public void closeStream(Context context, InputStream stream, JSONObject root) throws IOException {
        if (stream != null) {
            stream.close();
        }
    }

    /**
     * Subclasses reuse this name, for example as the cache file name.
     */
    protected final String getAssetName() {
        return assetName;
    }
}
