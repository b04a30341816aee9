/*
 * Makes createTypeReference wrap each value in a java.lang.ref.WeakReference for AbstractRef.
 */
package so.util;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class WeakRef extends AbstractRef
{
   public WeakRef ()
   {
   }

   public WeakRef (Object value)
   {
      super (value);
   }

   protected Reference createTypeReference (Object value)
   {
      return new WeakReference (value);
   }
}
