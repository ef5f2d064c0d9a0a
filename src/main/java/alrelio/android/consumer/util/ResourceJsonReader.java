/*
 * Opens the raw resource, reads it as UTF-8 and parses it with a new Gson into the given type,
 * returning an Object for the caller to cast.
 */
package alrelio.android.consumer.util;

import android.content.Context;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Reads a JSON file bundled as a raw resource.
 */
public class ResourceJsonReader {

    public static Object read(Context context, int rawRes, Type type) {
        return new Gson().fromJson(new InputStreamReader(context.getResources().openRawResource(rawRes), StandardCharsets.UTF_8), type);
    }
}
