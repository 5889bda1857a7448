/*
 * Stand-in for the modified greenDAO this app was built with (de.greenrobot.dao), written from
 * this app's callers; not the real library.
 */
package de.greenrobot.dao.internal;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;

/**
 * What a DAO needs to know of its table. The DAO class gives TABLENAME; the Properties are read
 * from the nested Properties class of the entity, which is the DAO's first type argument.
 */
public final class DaoConfig implements Cloneable {
    public final SQLiteDatabase db;
    public final String tablename;
    public final Property[] properties;
    public final Property pkProperty;

    public DaoConfig(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        this.db = db;
        try {
            tablename = (String) daoClass.getField("TABLENAME").get(null);
            Class<?> entityClass = (Class<?>) ((ParameterizedType) daoClass.getGenericSuperclass())
                    .getActualTypeArguments()[0];
            Class<?> propertiesClass = Class.forName(entityClass.getName() + "$Properties", true,
                    entityClass.getClassLoader());
            int count = 0;
            for (Field field : propertiesClass.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == Property.class) {
                    count++;
                }
            }
            properties = new Property[count];
            Property pk = null;
            for (Field field : propertiesClass.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == Property.class) {
                    Property property = (Property) field.get(null);
                    // A duplicate ordinal silently replaces the earlier Property here; greenDAO
                    // throws DaoException.
                    properties[property.ordinal] = property;
                    if (property.primaryKey) {
                        // With several key columns the last one wins here; greenDAO leaves
                        // pkProperty null.
                        pk = property;
                    }
                }
            }
            pkProperty = pk;
        } catch (Exception e) {
            throw new DaoException("Could not init DAOConfig for " + daoClass, e);
        }
    }

    private DaoConfig(DaoConfig source) {
        db = source.db;
        tablename = source.tablename;
        properties = source.properties;
        pkProperty = source.pkProperty;
    }

    /** Sessions get no entity cache here: every query reads the database. */
    public void initIdentityScope(IdentityScopeType type) {
    }

    @Override
    public DaoConfig clone() {
        return new DaoConfig(this);
    }
}
