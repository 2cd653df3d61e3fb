// Stand-in for the unserved GsonFactory library: only the members this app calls.
package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** Hands out one shared {@link Gson}. */
public final class GsonFactory {

    private static volatile Gson singletonGson;

    private GsonFactory() {}

    public static Gson getSingletonGson() {
        if (singletonGson == null) {
            synchronized (GsonFactory.class) {
                if (singletonGson == null) {
                    singletonGson = new GsonBuilder().create();
                }
            }
        }
        return singletonGson;
    }
}
