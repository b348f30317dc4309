/*
 * Builds Gson instances with custom TypeAdapterFactory classes. Every instance gets
 * OptionalTypeAdapterFactory, which writes a Guava Optional as its bare value or as null, and
 * reads null back as absent. The inheritance variant adds InheritanceTypeAdapterFactory: it tags
 * each value declared as the base class with its runtime class name under CLASS_PROPERTY, and uses
 * that tag on reading to choose the delegate adapter. The GeoJSON variant keeps only fields
 * annotated with Expose.
 */
package com.obsatro.online.sdk.common.gson;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the {@link Gson} instances the SDK uses to (de)serialize its models.
 */
public class GsonFactory {

    /**
     * Added to every object written for the base class, and removed again before the delegate
     * adapter reads the object back.
     */
    static final String CLASS_PROPERTY = "className";

    /**
     * @return a Gson that writes a present guava {@link Optional} as its value and an absent one as null
     */
    public Gson createGsonSupportOptional() {
        return new GsonBuilder()
                .registerTypeAdapterFactory(new OptionalTypeAdapterFactory())
                .create();
    }

    /**
     * @return a Gson that keeps the concrete class of values declared as {@code baseClass}, which may be
     * {@code baseClass} itself or one of {@code inheritingClasses}
     */
    public Gson createGsonSupportInheritingClasses(Class<?> baseClass, Class<?>[] inheritingClasses) {
        return new GsonBuilder()
                .registerTypeAdapterFactory(new OptionalTypeAdapterFactory())
                .registerTypeAdapterFactory(new InheritanceTypeAdapterFactory(baseClass, inheritingClasses))
                .create();
    }

    /**
     * @return a Gson for GeoJSON objects: only the fields marked with {@link com.google.gson.annotations.Expose}
     */
    public Gson createGsonSupportGeoJsonObjects() {
        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapterFactory(new OptionalTypeAdapterFactory())
                .create();
    }

    static class OptionalTypeAdapterFactory implements TypeAdapterFactory {

        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Returning null tells Gson this factory does not handle the type, so Gson asks the
            // next factory.
            if (typeToken.getRawType() != Optional.class) {
                return null;
            }
            Type type = typeToken.getType();
            // A raw Optional has no type argument, so its value is handled as Object. For example,
            // Optional<String> uses the String adapter, while a bare Optional uses Object's
            // adapter.
            Type valueType = type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            TypeAdapter<Object> valueAdapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(valueType));
            return (TypeAdapter<T>) new TypeAdapter<Optional<Object>>() {
                @Override
                public void write(JsonWriter out, Optional<Object> value) throws IOException {
                    // A null reference to an Optional is written the same way as an absent one.
                    if (value != null && value.isPresent()) {
                        valueAdapter.write(out, value.get());
                    } else {
                        // an explicit null reads back as absent
                        boolean serializeNulls = out.getSerializeNulls();
                        // With serializeNulls off, JsonWriter would drop the field name along with
                        // the null, and the field would then read back as Java null and not as
                        // absent. The old setting is restored right after.
                        out.setSerializeNulls(true);
                        out.nullValue();
                        out.setSerializeNulls(serializeNulls);
                    }
                }

                @Override
                public Optional<Object> read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        // peek does not consume the token; nextNull must consume it, or the reader
                        // would stay on the null.
                        in.nextNull();
                        return Optional.absent();
                    }
                    // fromNullable also covers a value adapter that returns null itself.
                    return Optional.fromNullable(valueAdapter.read(in));
                }
            };
        }
    }

    static class InheritanceTypeAdapterFactory implements TypeAdapterFactory {

        private final Class<?> baseClass;
        private final Class<?>[] inheritingClasses;

        InheritanceTypeAdapterFactory(Class<?> baseClass, Class<?>[] inheritingClasses) {
            this.baseClass = baseClass;
            this.inheritingClasses = inheritingClasses;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Only the exact base class matches. A field declared with a subclass type goes to the
            // normal adapters and gets no class tag.
            if (typeToken.getRawType() != baseClass) {
                return null;
            }
            // The factory is captured so getDelegateAdapter can skip it and return the next
            // adapter for the type. Asking gson.getAdapter for the base class would return this
            // same adapter and recurse.
            TypeAdapterFactory self = this;
            return (TypeAdapter<T>) new TypeAdapter<Object>() {
                @Override
                public void write(JsonWriter out, Object value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                        return;
                    }
                    // findClass throws JsonParseException for a runtime class that is neither the
                    // base class nor listed, before anything is written.
                    TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getDelegateAdapter(self,
                            TypeToken.get(findClass(value.getClass().getName())));
                    // getAsJsonObject requires the delegate to produce a JSON object, so only
                    // object-shaped models can be tagged.
                    JsonObject json = adapter.toJsonTree(value).getAsJsonObject();
                    // For example, a value of class a.b.Sub is written with "className": "a.b.Sub"
                    // next to its own fields.
                    json.addProperty(CLASS_PROPERTY, value.getClass().getName());
                    gson.getAdapter(JsonElement.class).write(out, json);
                }

                @Override
                public Object read(JsonReader in) throws IOException {
                    JsonElement element = gson.getAdapter(JsonElement.class).read(in);
                    if (element.isJsonNull()) {
                        return null;
                    }
                    JsonObject json = element.getAsJsonObject();
                    // remove both reads the tag and strips it, so the delegate never sees it. JSON
                    // without the tag is read as the base class.
                    JsonElement className = json.remove(CLASS_PROPERTY);
                    Class<?> type = className == null ? baseClass : findClass(className.getAsString());
                    return gson.getDelegateAdapter(self, TypeToken.get(type)).fromJsonTree(json);
                }
            };
        }

        /**
         * Matching is by fully qualified name, so renaming or moving a listed class makes
         * previously written JSON unreadable.
         */
        private Class<?> findClass(String name) {
            if (baseClass.getName().equals(name)) {
                return baseClass;
            }
            for (Class<?> inheritingClass : inheritingClasses) {
                if (inheritingClass.getName().equals(name)) {
                    return inheritingClass;
                }
            }
            throw new JsonParseException("Not a known subclass of " + baseClass.getName() + ": " + name);
        }
    }
}
