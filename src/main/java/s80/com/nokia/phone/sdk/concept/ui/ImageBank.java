package s80.com.nokia.phone.sdk.concept.ui;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

public class ImageBank
{
   public static final int MODE_FIRST = 1;
   public static final int MODE_SECOND = 2;
   private static GDIImage[] images = new GDIImage[5];
   
   public static void setImage(GDIImage image, int mode)
   {
      if (Device.flag == 0)
      {
         if (images.length <= mode)
         {
            GDIImage[] temp = new GDIImage[images.length + 5];
            System.arraycopy(images, 0, temp, 0, images.length);
            images = temp;
         }
      }
      else
      {
         GDIImage[] temp = new GDIImage[mode + images.length];
         System.arraycopy(images, 0, temp, 0, images.length);
         images = temp;
      }
      images[mode] = image;
   }
   
   public static GDIImage getImage(int mode)
   {
      return images[mode];
   }
}
