package s80.com.nokia.phone.sdk.concept.ui;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

public class ImageBank
{
   /** The launcher's small splash image; the status zone shows it first. */
   public static final int SPLASH_IMAGE = 1;
   /** The launcher's start-up image; the status zone shows it when there is no splash image. */
   public static final int INTRO_IMAGE = 2;
   private static GDIImage[] images = new GDIImage[5];
   
   public static void setImage(GDIImage image, int index)
   {
      if (Device.flag == 0)
      {
         if (images.length <= index)
         {
            GDIImage[] temp = new GDIImage[images.length + 5];
            System.arraycopy(images, 0, temp, 0, images.length);
            images = temp;
         }
      }
      else
      {
         GDIImage[] temp = new GDIImage[index + images.length];
         System.arraycopy(images, 0, temp, 0, images.length);
         images = temp;
      }
      images[index] = image;
   }
   
   public static GDIImage getImage(int index)
   {
      return images[index];
   }
}
