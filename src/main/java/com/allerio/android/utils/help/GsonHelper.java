/*
 * Maps supported Gson model classes to the generic list types and unchecked casts that list
 * parsing needs, comparing classes by fully qualified name.
 */
package com.allerio.android.utils.help;

import com.ixnelio.android.net.container.gson.BaseGsonModel;
import com.ixnelio.android.net.container.gson.entities.AppGsonModel;
import com.ixnelio.android.net.container.gson.entities.DataversionGsonModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonHelper {

    /**
     * Anonymous TypeToken subclasses keep the ArrayList element type, which erasure would
     * otherwise drop at runtime.
     */
    private static final Type prooferEventListType = new TypeToken<ArrayList<AppGsonModel>>() {
    }.getType();

    private static final Type dataversionEventListType = new TypeToken<ArrayList<DataversionGsonModel>>() {
    }.getType();

    @SuppressWarnings("unchecked")
    public static List<? extends BaseGsonModel> castObjectToListOf(final Class<? extends BaseGsonModel> clazz, final Object o) {

        final String className = clazz.getName();
        if (className.equals(AppGsonModel.class.getName())) {
            return (List<AppGsonModel>) o;
        }

        return null;
    }

    /**
     * Returns the Gson list Type for the given model class, or null if the class is not supported.
     */
    public static Type getListTypeForClass(final Class<? extends BaseGsonModel> clazz) {
        Type type = null;
        final String className = clazz.getName();

        if (className.equals(AppGsonModel.class.getName())) {
            type = prooferEventListType;
        }
        else if (className.equals(DataversionGsonModel.class.getName())) {
            type = dataversionEventListType;
        }

        return type;
    }
}
