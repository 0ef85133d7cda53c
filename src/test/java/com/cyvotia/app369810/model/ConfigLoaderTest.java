/*
 * Checks how config JSON becomes an AppConfig, once from the bundled config.json asset and once
 * from inline JSON text through an anonymous ConfigLoader. The inline loader serves its string
 * from memory and does nothing on close, so only parsing is exercised. The second test builds a
 * small document and shows what happens to a module without an icon, to JSON null values and to
 * absent keys.
 */
package com.cyvotia.app369810.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.cyvotia.app369810.text.JsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A loader over a JSON text, as the asset source reads the bundled file. */
    private static ConfigLoader loaderOf(final String json) {
        // openStream builds a fresh stream on each call, so the text can be read more than once.
        // closeStream has nothing to release for an in-memory stream.
        return new ConfigLoader() {
            @Override
            public InputStream openStream(Context c) {
                return new ByteArrayInputStream(json.getBytes());
            }

            @Override
            public void closeStream(Context c, InputStream stream, JSONObject root) {
            }
        };
    }

    @Test
    public void bundledConfigGivesModulesInOrderThemeAndPrimary() throws Exception {
        AppConfig config = new AssetConfigSource("config.json").loadConfig(context);

        // These values come from the bundled asset.
        assertEquals(369810, config.getAppId());
        assertEquals("1", config.getBuildId());
        assertEquals("Cyvotia News", config.getDisplayName());
        assertFalse(config.getLogin());
        assertEquals(5, config.getModules().size());
        ModuleInfo primary = config.getPrimaryModule();
        assertEquals("rss", primary.getType());
        assertEquals("News", primary.getName());
        assertEquals("news.png", primary.getIconName());
        // The row title color comes from separate red, green and blue values, and the same color
        // is also given as CSS-style rgb text.
        assertEquals(Color.rgb(13, 71, 161), config.getTheme().getRowTitleColor());
        assertEquals("rgb(13,71,161)", config.getTheme().getRowTitleRgb());
    }

    @Test
    public void moduleWithoutIconIsSkippedAndJsonNullReadsEmpty() throws Exception {
        // Gives each of the five theme colors red 1, green 2 and blue 3, which makes fifteen keys,
        // each pair ending in a comma so "login" can follow.
        String theme = "";
        for (String part : new String[] {"header_bg", "header_title_bg", "section_header_bg", "row_desc", "row_title"}) {
            theme += "\"" + part + "_red\":\"1\",\"" + part + "_green\":\"2\",\"" + part + "_blue\":\"3\",";
        }
        // The application has a pk and a null splash_url, and the build has a pk. Of the two
        // modules, only B has an icon.
        String json = "{\"application\":{\"pk\":\"7\",\"splash_url\":null},"
                + "\"configuration\":{" + theme + "\"login\":true},"
                + "\"build\":{\"pk\":\"2\"},"
                + "\"modules\":[{\"fields\":{\"name\":\"A\",\"url\":\"u1\",\"type\":\"rss\"}},"
                + "{\"fields\":{\"name\":\"B\",\"url\":\"u2\",\"type\":\"album\",\"icon\":\"x/b.png\"}}]}";

        AppConfig config = loaderOf(json).loadConfig(context);

        // Module A has no icon and is skipped, so B is the only module and becomes primary.
        assertEquals(1, config.getModules().size());
        assertEquals("B", config.getPrimaryModule().getName());
        assertTrue(config.getLogin());
        // A JSON null splash_url reads as "", and so does the absent host. The absent socialize
        // key stays null.
        assertEquals("", config.getSplashUrl());
        assertEquals("", config.getHost());
        assertNull(config.getSocializeConsumerKey());
        // getStringOrEmpty maps an explicit JSON null to the empty string.
        assertEquals("", JsonUtils.getStringOrEmpty(new JSONObject("{\"k\":null}"), "k"));
    }
}
