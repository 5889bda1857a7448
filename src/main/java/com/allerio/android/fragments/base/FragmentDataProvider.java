package com.allerio.android.fragments.base;

/**
 * Allows an Activity to provide data to a Fragment.
 */
public interface FragmentDataProvider {
    /**
     * Allows an Activity to return items to a Fragment.
     * 
     * @param dataRequested the class type that the Fragment expects to receive.
     * @param dataType a type to specify what part of the class type the
     *        Activity should return.
     * @return an instance of the class provided as dataRequested, of the type
     *         specified, otherwise null.
     */
    <T> T getData(Class<T> dataRequested, int dataType);

}
