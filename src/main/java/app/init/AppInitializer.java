/*
 * Builds objects from Initializer classes named in a metadata Bundle, creating each one only after
 * the classes it lists as its dependencies. One AppInitializer per process is obtained through
 * getInstance. discoverAndInitialize scans the bundle for keys whose value equals the
 * androidx_startup string, records those classes in mDiscovered, then calls initialize on each.
 * initialize walks the dependency graph depth first. It uses a caller-supplied set of in-progress
 * classes to detect cycles, and mInitialized as a cache so each class is created at most once per
 * instance.
 */
package app.init;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;
import androidx.startup.StartupException;
import androidx.tracing.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import prox.lab.calclock.R;

/**
 * Discovers and initializes {@link Initializer} classes, initializing their dependencies first.
 */
@SuppressWarnings("WeakerAccess")
public final class AppInitializer {
    /**
     * Guards the creation of sInstance in getInstance.
     */
    public static final Object LOCK = new Object();
    public final Context mContext;
    /**
     * Classes found in the metadata; filled by discoverAndInitialize and never cleared, so a
     * repeated call walks earlier finds again, which the mInitialized cache turns into plain
     * lookups.
     */
    public final HashSet<Class<? extends Initializer<?>>> mDiscovered;
    /**
     * Maps each class to the object its create method returned; a present key means that class is
     * finished and will not be created again.
     */
    public final HashMap<Class<? extends Initializer<?>>, Object> mInitialized;
    public static volatile AppInitializer sInstance;

    public AppInitializer(@NonNull Context context) {
        // Keeps the application context rather than the one passed in, so the long-lived singleton
        // does not hold on to an Activity.
        mContext = context.getApplicationContext();
        mDiscovered = new HashSet<>();
        mInitialized = new HashMap<>();
    }

    /**
     * Returns the instance if it is already created, or a newly created instance otherwise.
     *
     * @param context The {@link Context} object.
     */
    public static @NonNull AppInitializer getInstance(@NonNull Context context) {
        // Double-checked locking: the unlocked read skips synchronization once the instance
        // exists, and the re-check under LOCK stops two threads from both constructing one;
        // volatile publishes the finished object. The context only matters on the very first call.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Discovers {@link Initializer} classes by parsing provided {@link Bundle} of metadata.
     *
     * @param metadata The metadata bundle.
     */
    public void discoverAndInitialize(Bundle metadata) {
        // A metadata entry must carry this value for its key to be treated as a class name.
        String startup = mContext.getString(R.string.androidx_startup);
        try {
            // A null bundle discovers and initializes nothing.
            if (metadata != null) {
                Set<String> keys = metadata.keySet();
                HashSet<Class<? extends Initializer<?>>> discovered = mDiscovered;
                for (String key : keys) {
                    String value = metadata.getString(key, null);
                    // Entries whose value is missing or is not a String read as null here, so they
                    // never match.
                    if (startup.equals(value)) {
                        Class<?> clazz = Class.forName(key);
                        // Classes that load but do not implement Initializer are skipped silently;
                        // a name that fails to load aborts the whole scan through the catch below.
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            discovered.add((Class<? extends Initializer<?>>) clazz);
                        }
                    }
                }
                // One in-progress set is shared by every root; it only ever holds the current
                // chain, because each class is removed again once created.
                HashSet<Class<?>> components = new HashSet<>();
                for (Class<? extends Initializer<?>> component : discovered) {
                    initialize(component, components);
                }
            }
        } catch (ClassNotFoundException exception) {
            throw new StartupException(exception);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T initialize(@NonNull Class<? extends Initializer<?>> component,
            @NonNull HashSet<Class<?>> initializing) {
        Object instance;
        boolean tracing = Trace.isEnabled();
        try {
            if (tracing) {
                Trace.beginSection(component.getSimpleName());
            }
            // We are going to start looking into the tree of dependencies.
            // We keep track of which classes are being initialized to avoid cycles.
            if (!initializing.contains(component)) {
                HashMap<Class<? extends Initializer<?>>, Object> initialized = mInitialized;
                if (!initialized.containsKey(component)) {
                    // Marking the class before visiting its dependencies is what sends a loop back
                    // to it into the cycle branch, e.g. A lists B and B lists A.
                    initializing.add(component);
                    try {
                        Class<? extends Initializer<?>>[] dependencies;
                        // The no-argument constructor runs before dependencies are visited because
                        // the list comes from the instance itself; a class without one fails here
                        // and is wrapped below.
                        Initializer<?> dependency = component.getDeclaredConstructor().newInstance();
                        List<Class<? extends Initializer<?>>> dependenciesList = dependency.dependencies();
                        if (!dependenciesList.isEmpty()) {
                            dependencies = dependenciesList.toArray(new Class[0]);
                            for (Class<? extends Initializer<?>> clazz : dependencies) {
                                // Example: A lists B and B lists C; initialize(A) creates C, then
                                // B, then A, and a later root D that also lists B reuses the
                                // cached B.
                                if (!initialized.containsKey(clazz)) {
                                    initialize(clazz, initializing);
                                }
                            }
                        }
                        // Now that we have initialized all the nodes in graph that we depend on
                        // Let's initialize the node of interest.
                        instance = dependency.create(mContext);
                        // Remove the type from the initializing set.
                        initializing.remove(component);
                        // Put the instance in initialized to avoid initializing again.
                        initialized.put(component, instance);
                    } catch (Throwable exception) {
                        // Every failure, including the IllegalStateException from a cycle found in
                        // a nested call, reaches the caller wrapped as StartupException.
                        throw new StartupException(exception);
                    }
                } else {
                    // If the initialized map contains the component, retrieve the instance.
                    instance = initialized.get(component);
                }
            } else {
                // We detected a cycle.
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.",
                        component.getName()));
            }
        } finally {
            Trace.endSection();
        }
        // Return the instance from the tree.
        return (T) instance;
    }
}
