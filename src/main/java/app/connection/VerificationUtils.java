/*
 * Holds one static E5.a_2 instance, created once at class load from a fixed tag string and the
 * value 3.
 */
package app.connection;

public abstract class VerificationUtils {
   public static final E5.a_2 LOG;

   static {
      LOG = new E5.a_2("PhoneskyVerificationUtils", 3);
   }
}
