package com.ixnelio.android.platform.json;

import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.platform.json.IJsonManager;
import com.ixnelio.common.platform.json.IJsonObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * IJsonManager over org.json: entities are built as instances of their model class holding the
 * parsed JSON.
 */
public class AndroidJsonManager implements IJsonManager {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public IJsonObject createJsonObject(String value) {
        return GenieJsonObject.fromString(value);
    }

    @Override
    public <T extends EGEntity> T deserializeEntity(String json, Class<T> klass) {
        return toEntity(JsonParser.parseString(json), klass);
    }

    @Override
    public <T extends EGEntity> List<T> deserializeListOfEntities(InputStream file, Class<T> klass) {
        return toEntities(JsonParser.parseReader(new InputStreamReader(file, UTF_8)), klass);
    }

    @Override
    public <T extends EGEntity> List<T> deserializeListOfEntities(String json, Class<T> klass) {
        return toEntities(JsonParser.parseString(json), klass);
    }

    private <T extends EGEntity> List<T> toEntities(JsonElement array, Class<T> klass) {
        final List<T> entities = new ArrayList<T>();
        for (JsonElement element : array.getAsJsonArray()) {
            entities.add(toEntity(element, klass));
        }
        return entities;
    }

    private <T extends EGEntity> T toEntity(JsonElement element, Class<T> klass) {
        try {
            final T entity = klass.newInstance();
            entity.fromJSON(createJsonObject(element.toString()));
            return entity;
        } catch (InstantiationException e) {
            throw new IllegalArgumentException("Cannot create " + klass.getName(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot create " + klass.getName(), e);
        }
    }
}
