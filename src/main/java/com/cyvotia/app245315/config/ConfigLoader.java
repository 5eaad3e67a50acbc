/*
 * Defines the contract a configuration source follows (initialize, openStream, finish) and the
 * shared loadConfig routine that turns the source's JSON text into an AppConfig. loadConfig
 * records the device id and opens the stream. It then reads the text as UTF-8, pulls the required
 * fields and header colours, and builds the module map. It always calls finish in a finally block,
 * passing the parsed JSON, or null if parsing failed. Subclasses decide where the bytes come from
 * and what happens to them afterwards.
 */
package com.cyvotia.app245315.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.util.StreamUtils;
import com.cyvotia.app245315.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A configuration loader which handles pulling in config files from multiple possible sources (etc)
 */
public abstract class ConfigLoader
{
    /**
     * Optional setup hook; the base version does nothing, and loadConfig does not call it itself.
     */
    public void initialize(Context ctx) {}

    public abstract InputStream openStream(Context ctx) throws IOException;

    /**
     * Called from loadConfig's finally block even when openStream or parsing threw. So in may be
     * null, and json is null unless the text parsed as a JSON object.
     */
    public abstract void finish(Context ctx, InputStream in, JSONObject json) throws IOException;

    /**
     * Required keys (application, cyvotia_host, pk, display_name, configuration, the colour
     * channels, build, modules) throw JSONException when missing; non-numeric pk or colour values
     * throw NumberFormatException.
     */
    public final AppConfig loadConfig(Context ctx) throws IOException, JSONException
    {
        InputStream msConfigIn = null;
        AppConfig config = new AppConfig();
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        // Read before any stream is opened, so if this throws, finish is not called.
        config.setDeviceId(tm.getDeviceId());

        JSONObject json = null;
        try
        {
            msConfigIn = openStream(ctx);
            String configStr = StreamUtils.readTextWithCharset(msConfigIn, "UTF-8");
            json = new JSONObject(configStr);
            JSONObject application = json.getJSONObject("application");
            config.setAppHost(json.getString("cyvotia_host").trim());
            config.setPk(Integer.parseInt(application.getString("pk").trim()));
            config.setDisplayName(application.getString("display_name").trim());
            JSONObject configuration = json.getJSONObject("configuration");
            config.setHeader(parseHeader(configuration));

            // splash_url, ad_tag and ad_type are optional: a missing key leaves the field null
            // instead of failing the load.
            try {
                config.setSplashUrl(application.getString("splash_url"));
            } catch (JSONException ignored) {
            }

            try
            {
                config.setAdTag(configuration.getString("ad_tag"));
            }
            catch (JSONException ignored)
            {
            }

            try
            {
                config.setAdType(configuration.getString("ad_type"));
            }
            catch (JSONException ignored)
            {
            }

            JSONObject build = json.getJSONObject("build");
            config.setBuildPk(build.getString("pk").trim());

            Map moduleMap = parseModules(json);
            config.setModules(moduleMap);

            // The default module is the first entry in map order, i.e. the first distinct url in
            // the JSON. With no parsable modules it stays null.
            if (moduleMap.size() > 0)
            {
                config.setDefaultModule((ModuleInfo) moduleMap.values().iterator().next());
            }
        }
        finally
        {
            // Runs on failure too; an exception thrown here replaces any exception from the try
            // block.
            finish(ctx, msConfigIn, json);
        }
        return config;
    }

    private static HeaderStyle parseHeader(JSONObject configuration) throws JSONException
    {
        HeaderStyle header = new HeaderStyle();
        // Each colour comes from three decimal channel strings, trimmed and packed by Color.rgb
        // with full alpha. For example, "255", "128" and "0" give 0xFFFF8000.
        header.setHeaderBgColor(Color.rgb(
                Integer.parseInt(configuration.getString("header_bg_red").trim()),
                Integer.parseInt(configuration.getString("header_bg_green").trim()),
                Integer.parseInt(configuration.getString("header_bg_blue").trim())));

        header.setHeaderTitleBgColor(Color.rgb(
                Integer.parseInt(configuration.getString("header_title_bg_red").trim()),
                Integer.parseInt(configuration.getString("header_title_bg_green").trim()),
                Integer.parseInt(configuration.getString("header_title_bg_blue").trim())));

        header.setSectionHeaderBgColor(Color.rgb(
                Integer.parseInt(configuration.getString("section_header_bg_red").trim()),
                Integer.parseInt(configuration.getString("section_header_bg_green").trim()),
                Integer.parseInt(configuration.getString("section_header_bg_blue").trim())));

        header.setRowDescColor(Color.rgb(
                Integer.parseInt(configuration.getString("row_desc_red").trim()),
                Integer.parseInt(configuration.getString("row_desc_green").trim()),
                Integer.parseInt(configuration.getString("row_desc_blue").trim())));

        int redTitle = Integer.parseInt(configuration.getString("row_title_red").trim());
        int greenTitle = Integer.parseInt(configuration.getString("row_title_green").trim());
        int blueTitle = Integer.parseInt(configuration.getString("row_title_blue").trim());
        
        header.setRowTitleColor(Color.rgb(redTitle, greenTitle, blueTitle));
        // Also keeps the title colour as a CSS-style string; for example, channels 10, 20 and 30
        // give "rgb(10,20,30)".
        header.setRowTitleRgb("rgb("+redTitle+","+greenTitle+","+blueTitle+")");
        boolean headerImage = false;

        String imageStr = null;
        try
        {
            imageStr = configuration.getString("header_image");
        }
        catch (JSONException ignored)
        {
        }

        // Only a non-blank header_image marks the style as having an image. A missing key leaves
        // imageStr null.
        if (!StringUtils.isBlankOrNull(imageStr))
        {
            header.setHeaderImage(imageStr);
            headerImage = true;
        }
        header.setHasHeaderImage(headerImage);
        return header;
    }

    private static Map parseModules(JSONObject json) throws JSONException
    {
        JSONArray module = json.getJSONArray("modules");

        int moduleCount = module.length();
        Map moduleMap = new LinkedHashMap();

        for (int i = 0; i < moduleCount; i++)
        {
            try
            {
                // Each module is parsed in its own try block, so one bad entry is reported and
                // skipped while the rest load.
                JSONObject fields = module.getJSONObject(i).getJSONObject("fields");
                String name = optValue(fields, "name");
                String url = optValue(fields, "url");
                String type = optValue(fields, "type");
                String cssSnippet = optValue(fields, "css_snippet");
                String jsSnippet = optValue(fields, "js_snippet");
                // Keeps only the last path segment, so "img/icons/home.png" gives "home.png". A
                // missing icon makes optValue return null, so toString throws and the module is
                // skipped.
                String[] iconComp = optValue(fields, "icon").toString().split("/");
                String icon = iconComp.length > 0 ? iconComp[iconComp.length - 1] : null;

                ModuleInfo info = new ModuleInfo();
                info.setIcon(icon);
                info.setUrl(url);
                info.setName(name);
                info.setType(type);
                info.setCssSnippet(cssSnippet);
                info.setJsSnippet(jsSnippet);
                // Keyed by url, so a later module with the same url replaces the earlier
                // ModuleInfo.
                moduleMap.put(url, info);
            }
            catch (Exception e)
            {
                ErrorReporter.report(e);
            }
        }
        return moduleMap;
    }

    private static String optValue(JSONObject obj, String key)
    {
        String value = null;
        if (obj != null)
        {
            try
            {
                // JSONObject.get throws for a missing key, which becomes a null result. An
                // explicit JSON null comes back as the string "null".
                Object tmp = obj.get(key);
                if (tmp != null)
                {
                    value = tmp.toString();
                }
            }
            catch (JSONException ignored)
            {
            }
        }
        return value;
    }
}
