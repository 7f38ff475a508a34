/*
 * Turns an object into a JSON request body. The object's TypeAdapter writes it through a UTF-8
 * writer into an in-memory buffer. The finished bytes are then wrapped with a fixed JSON media
 * type.
 */
package net.alsanix;

import bytes.Buffer;
import bytes.ByteString;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import http.ContentRequestBody;
import http.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

import media.MediaType;

import streams.BufferOutputStream;

import support.MediaTypes;

public final class GsonRequestBodyConverter implements Converter {

    public static final MediaType MEDIA_TYPE;
    public final Gson gson;
    public final TypeAdapter typeAdapter;

    static {
        // Reading the pattern initializes MediaType before the type is parsed.
        Pattern pattern = MediaType.PATTERN;
        // One media type is parsed once and shared by every body this class builds.
        MEDIA_TYPE = MediaTypes.parse("application/json; charset=UTF-8");
    }

    public GsonRequestBodyConverter(Gson gson, TypeAdapter typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public final Object convert(Object obj) throws IOException {
        Buffer buffer = new Buffer();
        // The stream adapter sends encoded bytes into the buffer, and the writer turns characters
        // into UTF-8.
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new BufferOutputStream(buffer), StandardCharsets.UTF_8);
        JsonWriter newJsonWriter = this.gson.newJsonWriter(outputStreamWriter);
        this.typeAdapter.write(newJsonWriter, obj);
        // Closing flushes the characters the writer still buffers into the buffer. Reading before
        // this could miss the tail of the JSON.
        newJsonWriter.close();
        // This reads every byte currently held, so the body holds the whole document written
        // above.
        ByteString readByteString = buffer.readByteString(buffer.size);
        Intrinsics.checkNotNullParameter(readByteString, "content");
        return new ContentRequestBody(MEDIA_TYPE, readByteString);
    }
}
