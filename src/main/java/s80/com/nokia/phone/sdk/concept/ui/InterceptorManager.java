/*
 * Keeps one shared instance whose Hashtable maps each owner to its interceptor by equals and
 * hashCode. Setting an owner again replaces its previous interceptor, and a null owner or
 * interceptor makes Hashtable throw NullPointerException.
 */
package s80.com.nokia.phone.sdk.concept.ui;

import java.util.Hashtable;

/**
 * Holds the interceptors that take over the drawing of an item (a video frame drawn by the
 * player, for instance), by the item they belong to.
 */
public class InterceptorManager
{
   private static InterceptorManager instance = new InterceptorManager();

   private Hashtable interceptors = new Hashtable();

   public static InterceptorManager getInstance()
   {
      return instance;
   }

   /**
    * Makes the interceptor the one of the owner (the item or canvas it draws on).
    */
   public void setUIInterceptor(Object owner, UIInterceptor interceptor)
   {
      interceptors.put(owner, interceptor);
   }

   /**
    * @return the interceptor of the owner, or null when it has none
    */
   public UIInterceptor getUIInterceptor(Object owner)
   {
      return (UIInterceptor) interceptors.get(owner);
   }
}
