/*
 * Turns JSON text into entity objects in two passes. Gson first fills the model class's fields
 * from a flattened copy of each object, where one level of embedded objects becomes prefixed
 * fields. Then the entity's fromJSON gets the original nested JSON, wrapped as a GenieJsonObject,
 * to read whatever else it needs. Lists are JSON arrays of such objects.
 */
package com.ixnelio.android.platform.json;

import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.platform.json.IJsonManager;
import com.ixnelio.common.platform.json.IJsonObject;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * IJsonManager over org.json: entities are built as instances of their model class holding the
 * parsed JSON, with the model's fields filled from it.
 */
public class AndroidJsonManager implements IJsonManager {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * A single Gson is reused; Gson instances can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    @Override
    public IJsonObject createJsonObject(String value) {
        return GenieJsonObject.fromString(value);
    }

    @Override
    public <T extends EGEntity> T deserializeEntity(String json, Class<T> klass) {
        // A malformed string makes JsonParser throw JsonSyntaxException.
        return toEntity(JsonParser.parseString(json), klass);
    }

    @Override
    public <T extends EGEntity> List<T> deserializeListOfEntities(InputStream file, Class<T> klass) {
        // The stream is read but not closed here; the caller keeps ownership of it.
        return toEntities(JsonParser.parseReader(new InputStreamReader(file, UTF_8)), klass);
    }

    @Override
    public <T extends EGEntity> List<T> deserializeListOfEntities(String json, Class<T> klass) {
        return toEntities(JsonParser.parseString(json), klass);
    }

    private <T extends EGEntity> List<T> toEntities(JsonElement array, Class<T> klass) {
        final List<T> entities = new ArrayList<T>();
        // getAsJsonArray throws IllegalStateException when the top level is not an array, and
        // toEntity does the same for an element that is not an object.
        for (JsonElement element : array.getAsJsonArray()) {
            entities.add(toEntity(element, klass));
        }
        return entities;
    }

    private <T extends EGEntity> T toEntity(JsonElement element, Class<T> klass) {
        final T entity = GSON.fromJson(flatten(element.getAsJsonObject()), klass);
        // The element is serialised again and parsed by org.json, so fromJSON sees the full
        // unflattened object.
        entity.fromJSON(createJsonObject(element.toString()));
        return entity;
    }

    /**
     * The members of an embedded object become fields named "<object>_<member>" (author.name is
     * author_name), a reference in it its id.
     */
    private static JsonObject flatten(JsonObject json) {
        final JsonObject flat = new JsonObject();
        for (Map.Entry<String, JsonElement> field : json.entrySet()) {
            if (field.getValue().isJsonObject()) {
                for (Map.Entry<String, JsonElement> member : field.getValue().getAsJsonObject().entrySet()) {
                    final JsonElement value = member.getValue();
                    // Example: {"author":{"name":"A","org":{"id":7}}} gives author_name "A" and
                    // author_org 7; a nested object without an id is stored as JSON null, and only
                    // one level is flattened.
                    flat.add(field.getKey() + "_" + member.getKey(), value.isJsonObject() ? value.getAsJsonObject().get("id") : value);
                }
            } else {
                // Primitives, arrays and nulls at the top level are copied unchanged.
                flat.add(field.getKey(), field.getValue());
            }
        }
        return flat;
    }
}
