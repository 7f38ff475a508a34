/*
 * File helpers in Kotlin style. fileExtension returns the part of the file name after a position
 * found for '.', readText reads a whole file as UTF-8, and writeText encodes a string to a stream,
 * either in one step or in fixed-size chunks for long text.
 */
package app.io;

import com.bumptech.glide.d_2;
import com.google.android.gms.internal.measurement.E1_2;
import com.google.android.gms.internal.measurement.H1_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public abstract class FileUtils extends E1_2 {
   public static String fileExtension(File file) {
      Intrinsics.checkNotNullParameter(file, "<this>");
      String name = file.getName();
      Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
      // Y6.i.S gives the position searched for '.'; everything after that index becomes the
      // extension.
      int dotIndex = Y6.i.S(name, '.', 0, 6);
      // A -1 result yields an empty string rather than the whole name.
      if (dotIndex == -1) {
         return "";
      } else {
         String extension = name.substring(dotIndex + 1, name.length());
         Intrinsics.checkNotNullExpressionValue(extension, "substring(...)");
         return extension;
      }
   }

   /**
    * H1_2.n reads from a UTF-8 reader; on success the reader is closed explicitly, and on any
    * Throwable, d_2.d receives the reader and the error before the error is rethrown.
    */
   public static String readText(File file) throws IOException {
      Charset charset = Charsets.UTF_8;
      Intrinsics.checkNotNullParameter(charset, "charset");
      InputStreamReader reader = new InputStreamReader(new FileInputStream(file), charset);
      String text;
      try {
         text = H1_2.n(reader);
      } catch (Throwable error) {
         try {
            throw error;
         } finally {
            d_2.d(reader, error);
         }
      }

      reader.close();
      return text;
   }

   public static final void writeText(FileOutputStream stream, String text, Charset charset) throws IOException {
      Intrinsics.checkNotNullParameter(text, "text");
      Intrinsics.checkNotNullParameter(charset, "charset");
      // Text under 16384 chars is encoded with one getBytes call; longer text goes through an
      // encoder in 8192-char chunks, so no byte array for the whole string is built.
      if (text.length() < 16384) {
         byte[] bytes = text.getBytes(charset);
         Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
         stream.write(bytes);
      } else {
         // Malformed or unmappable input is replaced instead of raising an error, and the byte
         // buffer is sized for a full chunk at the worst case; for UTF-8, maxBytesPerChar is 3.0,
         // giving 24576 bytes.
         CharsetEncoder encoder = charset.newEncoder().onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
         CharBuffer charBuffer = CharBuffer.allocate(8192);
         Intrinsics.checkNotNull(encoder);
         ByteBuffer byteBuffer = ByteBuffer.allocate(8192 * (int)(float)Math.ceil(encoder.maxBytesPerChar()));
         Intrinsics.checkNotNullExpressionValue(byteBuffer, "allocate(...)");
         // number of chars carried over from the previous chunk
         int offset = 0;
         int end;

         for(int start = 0; start < text.length(); start = end) {
            // A chunk fills the space after any carried-over char, so with one char carried the
            // next copy takes at most 8191 chars into index 1 onward.
            int count = Math.min(8192 - offset, text.length() - start);
            end = start + count;
            char[] chars = charBuffer.array();
            Intrinsics.checkNotNullExpressionValue(chars, "array(...)");
            text.getChars(start, end, chars, offset);
            ((Buffer)charBuffer).limit(count + offset);
            int length = text.length();
            // offset is preset to 1 for a possible carry and reset to 0 below when the encoder
            // used every char.
            offset = 1;
            // endOfInput is true only for the last chunk; any result other than underflow throws.
            if (!encoder.encode(charBuffer, byteBuffer, end == length).isUnderflow()) {
               throw new IllegalStateException("Check failed.");
            }

            stream.write(byteBuffer.array(), 0, byteBuffer.position());
            // A char the encoder left unconsumed, such as a high surrogate split at the chunk end,
            // is moved to index 0 and carried into the next chunk.
            if (charBuffer.position() != charBuffer.limit()) {
               charBuffer.put(0, charBuffer.get());
            } else {
               offset = 0;
            }

            ((Buffer)charBuffer).clear();
            ((Buffer)byteBuffer).clear();
         }
      }

   }
}
