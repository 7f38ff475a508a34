/*
 * Abstract RemoteService base whose constructor always passes 0 to its superclass.
 */
package app.connection;

import F3.h_2;

public abstract class BinderStub extends h_2 implements RemoteService {
   public static final int version = 0;

   protected BinderStub() {
      super(0);
   }
}
