/*
 * Decides whether Gson leaves classes and fields out of serialization or deserialization, using
 * version annotations, modifier bits, inner-class rules and the Expose annotation. create asks
 * excludeClass about each direction. When either direction is excluded, it returns an adapter that
 * writes null or skips input for that direction and defers to the next factory's adapter for the
 * other. excludeField runs the field checks and then applies excludeClass to the field's type.
 * Version checks run only when version is not -1.0.
 */
package gsonadapter;

import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;
import com.google.gson.annotations.Until;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Excluder implements TypeAdapterFactory, Cloneable {
    private double version = -1.0d;
    // transient | static
    private int modifiers = 136;
    private boolean serializeInnerClasses = true;
    private boolean requireExpose;
    private List exclusions = Collections.EMPTY_LIST;
    private List exclusionsDeserialize = exclusions;

    public static final Excluder DEFAULT = new Excluder();

    private static boolean isInnerClass(Class<?> cls) {
        // Member classes count as inner unless they are static.
        return cls.isMemberClass() && !Modifier.isStatic(cls.getModifiers());
    }

    /**
     * A missing Since annotation passes; with version 1.5, Since(1.0) passes and Since(2.0) fails.
     */
    private boolean isValidSince(Since annotation) {
        if (annotation != null) {
            return version >= annotation.value();
        }
        return true;
    }

    /**
     * Until is exclusive: with version 1.5, Until(2.0) passes but Until(1.5) fails.
     */
    private boolean isValidUntil(Until annotation) {
        if (annotation != null) {
            return version < annotation.value();
        }
        return true;
    }

    private boolean isValidVersion(Since since, Until until) {
        return isValidSince(since) && isValidUntil(until);
    }

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> typeToken) {
        final Class<? super T> rawType = typeToken.getRawType();
        final boolean skipSerialize = excludeClass(rawType, true);
        final boolean skipDeserialize = excludeClass(rawType, false);
        // Returning null at the end tells Gson this factory does not handle the type, so other
        // factories are tried.
        if (skipSerialize || skipDeserialize) {
            return new TypeAdapter<T>() {
                private volatile TypeAdapter<T> delegate;

                // Fetched on first use and cached; passing this factory to getDelegateAdapter
                // makes the lookup skip it and find the adapter that would apply without
                // exclusion.
                private TypeAdapter<T> getDelegate() {
                    TypeAdapter<T> current = delegate;
                    if (current != null) {
                        return current;
                    }
                    TypeAdapter<T> created = gson.getDelegateAdapter(Excluder.this, typeToken);
                    delegate = created;
                    return created;
                }

                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    if (skipSerialize) {
                        out.nullValue();
                    } else {
                        getDelegate().write(out, value);
                    }
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    // The value is still consumed so the reader moves on to the next token before
                    // null is returned.
                    if (skipDeserialize) {
                        in.skipValue();
                        return null;
                    }
                    return getDelegate().read(in);
                }
            };
        }
        return null;
    }

    @Override
    protected Excluder clone() {
        try {
            // super.clone copies fields shallowly, so the clone shares the exclusion lists with
            // the original; the class is Cloneable, so the catch should not run.
            return (Excluder) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public boolean excludeClass(Class<?> clazz, boolean serialize) {
        if (version != -1.0d && !isValidVersion(clazz.getAnnotation(Since.class), clazz.getAnnotation(Until.class))) {
            return true;
        }
        if (!serializeInnerClasses && isInnerClass(clazz)) {
            return true;
        }
        // When deserializing, anonymous and local classes that are neither enums nor static are
        // excluded.
        if (!serialize && !Enum.class.isAssignableFrom(clazz) && !Modifier.isStatic(clazz.getModifiers()) && (clazz.isAnonymousClass() || clazz.isLocalClass())) {
            return true;
        }
        Iterator iterator = (serialize ? exclusions : exclusionsDeserialize).iterator();
        // With the default empty lists the method returns false here.
        if (!iterator.hasNext()) {
            return false;
        }
        iterator.next().getClass();
        throw null;
    }

    public boolean excludeField(Field field, boolean serialize) {
        // Any field carrying one of the bits in modifiers is excluded before every other check.
        if ((modifiers & field.getModifiers()) != 0) {
            return true;
        }
        if (version != -1.0d && !isValidVersion(field.getAnnotation(Since.class), field.getAnnotation(Until.class))) {
            return true;
        }
        if (field.isSynthetic()) {
            return true;
        }
        if (requireExpose) {
            Expose annotation = field.getAnnotation(Expose.class);
            // When Expose is required, a field without it is excluded, and one with it is kept
            // only if its flag for the current direction is true.
            if (annotation == null || (!serialize ? !annotation.deserialize() : !annotation.serialize())) {
                return true;
            }
        }
        // A field is also dropped when its declared type would be excluded as a class.
        if (excludeClass(field.getType(), serialize)) {
            return true;
        }
        List list = serialize ? exclusions : exclusionsDeserialize;
        if (!list.isEmpty()) {
            new FieldAttributes(field);
            Iterator iterator = list.iterator();
            if (iterator.hasNext()) {
                iterator.next().getClass();
                throw null;
            }
        }
        return false;
    }
}
