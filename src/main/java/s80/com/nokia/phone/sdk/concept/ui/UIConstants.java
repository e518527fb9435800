/*
 * Gathers shared values: empty int arrays, a padding amount, image size pairs and colour words;
 * the final fields cannot be reassigned, while DEFAULT_MODE and the colours from DARK_SLATE on are
 * plain statics that any code may change.
 */
package s80.com.nokia.phone.sdk.concept.ui;

public class UIConstants
{
   /**
    * Each of these nine is a separate zero-length object, so == tells them apart even though all
    * are empty.
    */
   public static final int[] EMPTY_ARRAY_A = new int[0];
   public static final int[] EMPTY_ARRAY_B = new int[0];
   public static final int[] EMPTY_ARRAY_C = new int[0];
   public static final int[] EMPTY_ARRAY_D = new int[0];
   public static final int[] EMPTY_ARRAY_E = new int[0];
   public static final int[] EMPTY_ARRAY_F = new int[0];
   public static final int[] EMPTY_ARRAY_G = new int[0];
   public static final int[] EMPTY_ARRAY_H = new int[0];
   public static final int[] EMPTY_ARRAY_I = new int[0];
   
   public static final int PADDING = 5;
   
   /**
    * Every colour here has ff in its top byte, which is the alpha byte in the usual ARGB packing.
    */
   public static final int BLACK = 0xff000000;
   /**
    * The array reference is final but its elements are not, so a caller can overwrite these two
    * numbers for every reader.
    */
   public static final int[] BEST_CHOICE_IMG_SIZE =
   {
      13, 13
   };
   public static final int[] BEST_LIST_IMG_SIZE =
   {
      44, 36
   };
   public static final int[] BEST_ALERT_IMG_SIZE =
   {
      44, 36
   };
   public static final int BORDER_BLACK = 0xff000000;
   public static final int SHADOW_BLACK = 0xff000000;
   public static final int MID_GRAY = 0xffc2c2cc;
   public static final int MID_GRAY_ALT = 0xffc2c2cc;
   
   /**
    * Returns its argument unchanged.
    */
   public static int passThrough(int color)
   {
      return color;
   }
   
   /**
    * Never assigned here, so it starts at 0.
    */
   public static int DEFAULT_MODE;
   
   /**
    * Some values repeat under other names; for example, DARK_SLATE and SLATE are both 0xff999999.
    */
   public static int DARK_SLATE = 0xff999999;
   public static int LIGHT_GREY = 0xffcccccc;
   public static int MAGENTA = 0xffdd00dd;
   public static int DEEP_BLUE = 0xff000003;
   public static int WHITE = 0xffffffff;
   public static int LIGHT_BLUE = 0xff99aadd;
   public static int SOFT_GREY = 0xffbbccee;
   public static int STEEL = 0xffccddee;
   public static int VIOLET = 0xff7733ff;
   public static int GREY = 0xff777777;
   public static int SLATE = 0xff999999;
   public static int WHITE_ALT = 0xffffffff;
   public static int TEAL = 0xff43d2f3;
   public static int DEEP_SLATE = 0xff23cceb;
   public static int MIDNIGHT = 0xff0a6edd;
   public static int ROYAL_BLUE = 0xff0753dc;
   public static int CREAM = 0xffeeedf1;
   public static int PEARL = 0xffe9eaeb;
   public static int SAND = 0xffcacbc8;
   public static int SILVER_ALT = 0xffcccccc;
   
}
