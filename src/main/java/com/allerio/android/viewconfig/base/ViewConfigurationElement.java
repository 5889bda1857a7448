/*
 * Describes one element of a view configuration (title, element kind, entity type, optional loader
 * identifier and nested child elements) and lets the whole tree pass through an Android Parcel.
 * The Parcel constructor reads the fields in the same order that writeToParcel writes them. Child
 * elements are written and rebuilt recursively through CREATOR.
 */
package com.allerio.android.viewconfig.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.List;

public class ViewConfigurationElement implements Parcelable {
    private String mTitle;
    private GenieEntity mEntityType;
    private ConfigElementType mType;
    /**
     * Never null, because every constructor creates an empty list; getChildElements returns this
     * same list, so changes made through it change the element.
     */
    private List<ViewConfigurationElement> mChildElements;
    /**
     * Null when the three-argument constructor was used.
     */
    private Integer mLoaderIdentifier;

    public ViewConfigurationElement(String title, ConfigElementType type, GenieEntity entityType) {
        this(title, type, entityType, null);
    }

    public ViewConfigurationElement(String title, ConfigElementType type, GenieEntity entityType,
            Integer loaderIdentifier) {
        mTitle = title;
        mType = type;
        mEntityType = entityType;
        mChildElements = new ArrayList<ViewConfigurationElement>();
        mLoaderIdentifier = loaderIdentifier;
    }

    public Integer getLoaderIdentifer() {
        return mLoaderIdentifier;
    }

    public String getTitle() {
        return mTitle;
    }

    public ConfigElementType getType() {
        return mType;
    }

    public GenieEntity getEntityType() {
        return mEntityType;
    }

    public void addChildElement(ViewConfigurationElement child) {
        mChildElements.add(child);
    }

    public List<ViewConfigurationElement> getChildElements() {
        return mChildElements;
    }

    /**
     * Must read in the order writeToParcel writes: title, type, entity type, children, loader
     * identifier. A change on one side must be mirrored on the other, or every later field is read
     * from the wrong position.
     */
    public ViewConfigurationElement(Parcel in) {
        mTitle = in.readString();
        mType = (ConfigElementType) in.readSerializable();
        mEntityType = (GenieEntity) in.readSerializable();
        mChildElements = new ArrayList<ViewConfigurationElement>();
        // Each child is rebuilt through CREATOR, which calls this constructor again, so nested
        // trees of any depth are restored.
        in.readTypedList(mChildElements, CREATOR);
        // readValue with the Integer class loader restores either the Integer or the null that
        // writeValue stored.
        mLoaderIdentifier = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeSerializable(mType);
        dest.writeSerializable(mEntityType);
        dest.writeTypedList(mChildElements);
        // The loader identifier is optional, so it may be null
        dest.writeValue(mLoaderIdentifier);
    }

    public static final Parcelable.Creator<ViewConfigurationElement> CREATOR      = new Parcelable.Creator<ViewConfigurationElement>() {
                                                                                      public ViewConfigurationElement createFromParcel(
                                                                                              Parcel in) {
                                                                                          return new ViewConfigurationElement(
                                                                                                  in);
                                                                                      }

                                                                                      public ViewConfigurationElement[] newArray(
                                                                                              int size) {
                                                                                          return new ViewConfigurationElement[size];
                                                                                      }
                                                                                  };
}
