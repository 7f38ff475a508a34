/*
 * Builds request and response converters for a target type, both backed by one shared Gson
 * instance and the TypeAdapter it picks for that type.
 */
package net.alsanix;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import http.AuthConfiguration;
import http.Converter;
import http.ConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import json.ClockSource;

public final class GsonConverterFactory extends ConverterFactory {

    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final Converter requestBodyConverter(Type type) {
        // TypeToken.get keeps generic parameters, so a type such as List<Foo> gets a matching
        // adapter.
        TypeToken<?> jsonTypeToken = TypeToken.get(type);
        Gson gson = this.gson;
        return new GsonRequestBodyConverter(gson, gson.getAdapter(jsonTypeToken));
    }

    @Override
    public final Converter responseBodyConverter(Type type, Annotation[] annotations, AuthConfiguration retrofit) {
        TypeToken<?> jsonTypeToken = TypeToken.get(type);
        Gson gson = this.gson;
        // The annotations and the retrofit argument are not used; only the type decides the
        // adapter.
        return new ClockSource(gson, gson.getAdapter(jsonTypeToken));
    }
}
