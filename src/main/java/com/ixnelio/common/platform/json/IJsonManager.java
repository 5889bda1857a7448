package com.ixnelio.common.platform.json;

import com.ixnelio.common.db.entityfactory.EGEntity;

import java.io.InputStream;
import java.util.List;

/**
 * Defines the interface for the part of the application handling the json strings
 * and converting them to (native code) entities.
 */
public interface IJsonManager {

    /**
     * Creates a Json object from a String.
     * @param value the Json string
     * @return the json object
     */
    IJsonObject createJsonObject(String value);

    /**
     * Deserialize an entity.
     * @param json the Json string.
     * @param klass the entity class
     * @param <T> the entity type extending the common {@link EGEntity} class
     * @return The deserialized entity
     */
    <T extends EGEntity> T deserializeEntity(String json, Class<T> klass);

    /**
     * Deserialize a list of entities from a file.
     * @param file the file containing the json
     * @param klass the entity class
     * @param <T> the entity type extending the common {@link EGEntity} class
     * @return The deserialized entities
     */
    <T extends EGEntity> List<T> deserializeListOfEntities(InputStream file, Class<T> klass);

    /**
     * Deserialize a list of entities from a json string.
     * @param json the Json string
     * @param klass the entity class
     * @param <T> the entity type extending the common {@link EGEntity} class
     * @return The deserialized entities
     */
    <T extends EGEntity> List<T> deserializeListOfEntities(String json, Class<T> klass);
}
