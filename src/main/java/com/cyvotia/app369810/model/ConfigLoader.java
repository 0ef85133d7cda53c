/*
 * Turns a JSON configuration stream into an AppConfig. Subclasses supply openStream and
 * closeStream. loadConfig opens the stream, parses it, copies the application, configuration,
 * build and modules data into a new AppConfig, and always hands the stream to closeStream, passing
 * the parsed root only when every step succeeded. prepare is a hook that loadConfig does not call,
 * so callers invoke it first. Required keys throw and abort the load, while optional ones sit in
 * their own try blocks and leave AppConfig defaults in place.
 */
package com.cyvotia.app369810.model;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.text.JsonUtils;
import com.cyvotia.app369810.text.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigLoader {

    /**
     * Empty by default; subclasses override it to compute the paths or URLs they need before
     * openStream.
     */
    public void prepare(Context context) {

    }

    public final AppConfig loadConfig(Context context) throws IOException, JSONException {
        JSONObject root = null;

        AppConfig appConfig = new AppConfig();

        // The device id is read before the stream is opened, so a failure here never reaches
        // closeStream. getDeviceId needs the phone-state permission and throws SecurityException
        // without it.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();
        appConfig.setDeviceId(deviceId);

        InputStream stream = null;
        boolean loaded = false;

        try {
            stream = openStream(context);

            root = JsonUtils.parseJson(stream);

            JSONObject applicationJson = root.getJSONObject("application");
            // cyvotia_host sits at the root, not under application.
            appConfig.setHost(JsonUtils.getStringOrEmpty(root, "cyvotia_host").trim());

            // A pk that is not a plain decimal integer makes parseInt throw NumberFormatException,
            // which escapes loadConfig instead of being handled as a JSON error.
            appConfig.setAppId(Integer.parseInt(JsonUtils.getStringOrEmpty(applicationJson, "pk").trim()));
            appConfig.setDisplayName(JsonUtils.getStringOrEmpty(applicationJson, "display_name").trim());
            appConfig.setVersion(JsonUtils.getStringOrEmpty(applicationJson, "version_no").trim());
            appConfig.setUser(JsonUtils.getStringOrEmpty(applicationJson, "user").trim());
            // An absent or null socialize_enabled becomes false, replacing the AppConfig default
            // of true.
            appConfig.setSocializeEnabled((!applicationJson.has("socialize_enabled") || applicationJson.isNull("socialize_enabled")) ? false : applicationJson.getBoolean("socialize_enabled"));
            appConfig.setSocializeConsumerKey(getStringOrNull(applicationJson, "socialize_consumer_key"));
            appConfig.setSocializeConsumerSecret(getStringOrNull(applicationJson, "socialize_consumer_secret"));
            appConfig.setAppUrl(getStringOrNull(applicationJson, "app_url"));
            
            // Each auth entry's fields.company is parsed as an integer. Code 1 stores fields.key
            // as the third-party key, and a later code-1 entry overwrites an earlier one. Example:
            // an entry with company 1 and key k1 followed by one with company 2 leaves the key as
            // k1. A non-numeric company aborts the whole load.
            if (root.has("third_party_auths") && !root.isNull("third_party_auths")) {
            	JSONArray thirdPartyAuths = root.getJSONArray("third_party_auths");
            	if (thirdPartyAuths.length() > 0) {
            		for (int i = 0; i < thirdPartyAuths.length(); i++) {
            			JSONObject auth = thirdPartyAuths.getJSONObject(i);
            			if (auth.has("fields") && !auth.isNull("fields")) {
            				JSONObject field = auth.getJSONObject("fields");
            				if (field.has("company") && !field.isNull("company")) {
            					String company = JsonUtils.getStringOrEmpty(field, "company").trim();
            					if (company.length() > 0) {
            						int companyCode = Integer.parseInt(company);
            						switch (companyCode) {
            							case 1 : 
            								appConfig.setThirdPartyKey(ConfigLoader.getStringOrNull(field, "key"));
            							default : break;
            						}
            					}
            				}
            			}
            		}
            	}
            }
            
            // configuration is required; its theme channels are parsed before the optional
            // settings below.
            JSONObject configJson = root.getJSONObject("configuration");

            ThemeStyle theme = parseTheme(configJson);
            appConfig.setTheme(theme);

            // Each optional setting has its own try, so a missing key skips only that setting and
            // leaves the AppConfig field at its initial value, such as null for strings or false
            // for login.
            try {
                String splashUrl = JsonUtils.getStringOrEmpty(applicationJson, "splash_url");
                appConfig.setSplashUrl(splashUrl);
            }
            catch (JSONException e) {
                // Do nothing
            }

            try {
                String adTag = JsonUtils.getStringOrEmpty(configJson, "ad_tag");
                appConfig.setAdTag(adTag);
            }
            catch (JSONException e) {
                // Do nothing
            }

            try {
                String adType = JsonUtils.getStringOrEmpty(configJson, "ad_type");
                appConfig.setAdType(adType);
            }
            catch (JSONException e) {
                // Do nothing
            }
            
            try {
            	// getBoolean also accepts the strings true and false, ignoring case; any other
            	// value skips the setting.
            	boolean login = configJson.getBoolean("login");
                appConfig.setLogin(login);
            }
            catch (JSONException e) {
                // Do nothing
            }
            
            try {
            	String loginUrl = JsonUtils.getStringOrEmpty(configJson, "login_url");
                appConfig.setLoginUrl(loginUrl);
            }
            catch (JSONException e) {
                // Do nothing
            }

            try {
            	// This flag is read from application, not from configuration like the flags above.
            	boolean allowUntrustedSslCertificates = applicationJson.getBoolean("allow_untrusted_ssl_certificates");
            	appConfig.setAllowUntrustedSslCertificates(allowUntrustedSslCertificates);
            }
            catch (JSONException e) {
            	// Do nothing
            }

            JSONObject buildJson = root.getJSONObject("build");
            // build.pk is required and replaces the empty-string default.
            appConfig.setBuildId(buildJson.getString("pk").trim());

            Map modules = parseModules(root);
            appConfig.setModules(modules);

            if (modules.size() > 0) {
                // The first module in JSON order becomes the primary module, because parseModules
                // keeps insertion order.
                appConfig.setPrimaryModule((ModuleInfo) modules.values().iterator().next());
            }
            // Set last, so any exception above sends a null root to closeStream and nothing gets
            // cached.
            loaded = true;
        }
        finally {
            // An exception thrown by closeStream here replaces any exception already propagating
            // from the try block.
            closeStream(context, stream, loaded ? root : null);
        }

        return appConfig;
    }

    private static String getStringOrNull(JSONObject obj, String key) throws JSONException {
    	// A missing key and a JSON null both give null; other values go through getString, which
    	// turns numbers into their text.
    	return (!obj.has(key) || obj.isNull(key)) ? null : obj.getString(key);
    }
    
    private static ThemeStyle parseTheme(JSONObject configJson) throws JSONException {
        ThemeStyle theme = new ThemeStyle();
        // Every channel is required and must parse as an integer; Color.rgb packs the three
        // channels with full alpha.
        theme.setHeaderBgColor(Color.rgb(Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "header_bg_red").trim()),
                                Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "header_bg_green").trim()),
                                Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "header_bg_blue").trim())));
        theme.setHeaderTitleBgColor(Color.rgb(Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "header_title_bg_red").trim()),
                                Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "header_title_bg_green").trim()),
                                Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "header_title_bg_blue").trim())));
        theme.setSectionHeaderBgColor(Color.rgb(Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "section_header_bg_red").trim()),
                                Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "section_header_bg_green").trim()),
                                Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "section_header_bg_blue").trim())));
        theme.setRowDescColor(Color.rgb(Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "row_desc_red").trim()),
                Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "row_desc_green").trim()),
                Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "row_desc_blue").trim())));
        
        int rowTitleRed = Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "row_title_red").trim());
        int rowTitleGreen = Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "row_title_green").trim());
        int rowTitleBlue = Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "row_title_blue").trim());

        theme.setRowTitleColor(Color.rgb(rowTitleRed, rowTitleGreen, rowTitleBlue));

        // The row title color is also kept as CSS-style text: channels 255, 0, 0 give rgb(255,0,0)
        // alongside the packed color 0xFFFF0000.
        String rowTitleRgb = "rgb(" + rowTitleRed + "," + rowTitleGreen + "," + rowTitleBlue + ")";
        
        theme.setRowTitleRgb(rowTitleRgb);
        
        String headerImage = null;
        try {
        	headerImage = JsonUtils.getStringOrEmpty(configJson, "header_image");
        }
        catch (JSONException e) {
        	// This is probably fine
        }
        
        // useHeaderImage is true only when Strings.isNullString rejects the value, and the image
        // name is stored only in that case.
        boolean useHeaderImage = !Strings.isNullString(headerImage);
        if (useHeaderImage) theme.setHeaderImage(headerImage);
        
        theme.setUseHeaderImage(useHeaderImage);

        return theme;
    }

    private static Map parseModules(JSONObject root) throws JSONException {
        JSONArray modulesArray = root.getJSONArray("modules");
        int modulesCount = modulesArray.length();
        // LinkedHashMap keeps JSON order. Modules are keyed by url, so a repeated url replaces the
        // earlier ModuleInfo but keeps its first position.
        Map modules = new LinkedHashMap();
        for (int i = 0; i < modulesCount; i++) {
            // Each module is parsed in its own try, so a bad entry is reported and skipped while
            // the rest still load.
            try {
                JSONObject jsonModuleObject = modulesArray.getJSONObject(i);
                JSONObject fieldsJsonObject = jsonModuleObject.getJSONObject("fields");

                String name = getOptionalString(fieldsJsonObject, "name");
                String url = getOptionalString(fieldsJsonObject, "url");
                String type = getOptionalString(fieldsJsonObject, "type");

                String cssSnippet = getOptionalString(fieldsJsonObject, "css_snippet");
                String jsSnippet = getOptionalString(fieldsJsonObject, "js_snippet");

                String icon = null;
                // A missing icon makes getOptionalString return null and toString throw, so that
                // module is skipped through the catch below.
                String iconString = getOptionalString(fieldsJsonObject, "icon").toString();
                // The icon name is the last path segment: images/icons/home.png gives home.png,
                // and a/b/ gives b because split drops trailing empty parts.
                String[] array = iconString.split("/");
                if (array.length > 0) {
                    icon = array[array.length-1];
                }

                ModuleInfo module = new ModuleInfo();
                module.setIconName(icon);
                module.setUrl(url);
                module.setName(name);
                module.setType(type);
                module.setCssSnippet(cssSnippet);
                module.setJsSnippet(jsSnippet);

                modules.put(url, module);
            }
            catch (Exception e) {
                ErrorReporter.reportError(e);
            }
        }
        return modules;
    }

    private static String getOptionalString(JSONObject obj, String key) {
        if (obj != null) {
            try {
                // JSONObject.get throws for a missing key, which turns into null here; a JSON null
                // value becomes the text null through toString.
                Object value = obj.get(key);
                return value == null ? null : value.toString();
            }
            catch (JSONException e) {
                // ignore
            }
        }
        return null;
    }

    /**
     * Returns the stream that loadConfig parses; loadConfig never closes it itself.
     */
    public abstract InputStream openStream(Context context) throws IOException;
    /**
     * Called once per load, even after a failure. stream is null if openStream threw, and root is
     * non-null only for a complete parse.
     */
    public abstract void closeStream(Context context, InputStream stream, JSONObject root) throws IOException;

}
