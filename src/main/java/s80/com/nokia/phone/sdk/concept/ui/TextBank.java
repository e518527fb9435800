/*
 * Stores strings in one static table shared by all callers, indexed from 0 and starting with five
 * slots.
 */
package s80.com.nokia.phone.sdk.concept.ui;

public class TextBank
{
   public static final int DEFAULT_INDEX = 0;
   private static String[] texts = new String[5];
   
   public static void setText(String text, int index)
   {
      if (Device.flag == 0)
      {
         // When Device.flag is 0, an index past the end grows the array to index + 5 and keeps the
         // old entries; for example, index 7 on five slots gives 12.
         if (texts.length <= index)
         {
            String[] temp = new String[index + 5];
            System.arraycopy(texts, 0, temp, 0, texts.length);
            texts = temp;
         }
      }
      else
      {
         String[] temp = new String[index + texts.length];
         System.arraycopy(texts, 0, temp, 0, texts.length);
         texts = temp;
      }
      texts[index] = text;
   }
   
   public static String getText(int index)
   {
      return texts[index];
   }
}
