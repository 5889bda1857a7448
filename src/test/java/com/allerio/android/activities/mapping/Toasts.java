/*
 * Returns the texts of the SuperToasts held in the queue of the library's ManagerSuperToast
 * singleton. texts() loads that class by name, calls its static no-argument getInstance, reads its
 * mQueue field from the instance, and copies each queued toast's text into a new list of strings.
 */
package com.allerio.android.activities.mapping;

import com.github.johnpersano.supertoasts.SuperToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/** The texts of the app's SuperToasts that are showing or waiting to show. */
final class Toasts {

    private Toasts() {
    }

    @SuppressWarnings("unchecked")
    static List<String> texts() {
        try {
            // setAccessible lets the test call getInstance and read mQueue whatever access they
            // are declared with.
            final Class<?> manager = Class.forName("com.github.johnpersano.supertoasts.ManagerSuperToast");
            final Method getInstance = manager.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            final Field queue = manager.getDeclaredField("mQueue");
            queue.setAccessible(true);
            final List<String> texts = new ArrayList<>();
            // invoke(null) works because getInstance is static. The queue's element type cannot be
            // checked at run time, which is why the cast is unchecked and the method suppresses
            // the warning.
            for (SuperToast toast : (Queue<SuperToast>) queue.get(getInstance.invoke(null))) {
                // String.valueOf turns a null text into the string "null" rather than failing.
                texts.add(String.valueOf(toast.getText()));
            }
            return texts;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
