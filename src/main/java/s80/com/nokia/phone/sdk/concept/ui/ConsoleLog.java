/*
 * Prints a message to standard output after a prefix produced by decode, and always returns true.
 */
package s80.com.nokia.phone.sdk.concept.ui;

public class ConsoleLog
{
   public static boolean print(String message)
   {
      System.out.println(decode("") + message);
      return true;
   }
   
	 /**
	  * XORs each character with one of five keys, chosen by the character's index modulo 5. It
	  * works on a copy of the characters and returns them as a new String.
	  */
	 private static String decode(String msg) {
		char[] chars = msg.toCharArray();
		int length = chars.length;
		boolean flag = length != 1;
		int temp = 0;
		
		while (true) {
			if (flag) {
				if (temp >= length) {
					return new String(chars);
				}
				flag = false;
			} else {
				char[] array = chars;
				int i = temp;
				while (true) {
					char c = array[i];
					int t = temp % 5;
					int key;
					switch (t) {
					case 0:
						key = 0x01;
						break;
					case 1:
						key = 0x15;
						break;
					case 2:
						key = 0x49;
						break;
					case 3:
						key = 0x3c;
						break;
					default:
						key = 0x31;
						break;
					}
					array[i] = (char) (c ^ key);
					
					temp++;
					if (length == 0) {
						array = chars;
						i = length;
						continue;
					}
					flag = true;
					break;
				}
			}
		}
	}
}
