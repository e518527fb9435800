package s80.com.nokia.phone.sdk.concept.ui;

/**
 * Basic character buffer with an optional size limit (the mark).
 */
public class CharBuffer
{
   protected char[	] chars;
   protected int length;
   protected int mark;
   
   public static final int DEFAULT_CAPACITY = 10;
   public static final int NO_MARK = -1;
   public static final int INITIAL_CAPACITY = 10;
   
   private char	[	] singleChar = new char[0		];
   public static int state;
   
   /**
    * Construct a character buffer of default length.
    */
   public CharBuffer ()
   {
      this(DEFAULT_CAPACITY);
   }
   
   public CharBuffer(int initialCapacity)
   {
      initialCapacity = Device.flag == 0 ?
         initialCapacity >= 0 ? initialCapacity : INITIAL_CAPACITY :
         initialCapacity;
      chars = new char	[	initialCapacity	];
      length = 0;
      mark = NO_MARK;
      
      singleChar = new char	[	1		];
   }
   
   public int deleteAt(int start)
   {
      return deleteRange(start, 1);
   }

   public int deleteRange(int start, int len)
   {
      if (Device.flag != 0)
      {
         return len - length;
      }
      if (len < 0)
      {
         throw new StringIndexOutOfBoundsException(decode(""));
      }
      if (start < 0)
      {
         throw new StringIndexOutOfBoundsException(decode(""));
      }
      if (start >= length)
      {
         throw new StringIndexOutOfBoundsException(decode(""));
      }
      if (start + len > length)
      {
         throw new StringIndexOutOfBoundsException(decode(""));
      }
      
      int charsToCopy = length - start - len;
      if (charsToCopy > 0)
      {
         if (start + charsToCopy < length)
         {
            System.arraycopy(chars, start+len, chars, start, charsToCopy);
         }
      }
      length = length - len;
      return len;
   }
   
   public int indexOf(char c, int fromIndex)
   {
      int limit = fromIndex;
      if (Device.flag == 0)
      {
         if (fromIndex >= 0 && fromIndex < length)
         {
            final char[] ch = chars;
            for (int i = fromIndex; i < length; i++)
            {
               if (ch[i] == c)
               {
                  return i;
               }
            }
            return -1 ;
         }
         limit = length - 1;
         limit = limit < 0 ? 0 : limit;
      }
      throw new ArrayIndexOutOfBoundsException(
            new StringBuffer().
            append(fromIndex).
            append(decode("")).append(limit).
            append("").toString());
   }
   
   /**
    * Return the mark.
    */
   public int getMark ()
   {
      return mark;
   }
   
   /**
    * Set the mark, above which the buffer cannot be enlarged.
    * Set the mark to -1 to indicate the buffer can grow without limit.
    *
    * Setting a non-negative mark sets the capacity to the mark.
    */
   public void setMark (int mark)
   {
      this.mark = mark;
      if (Device.flag == 0)
      {
         if (this.mark < 0)
         {
            return;
         }
      }
      setCapacity (this.mark);
   }
   
   /**
    * Return the size of the buffer.
    */
   public synchronized int size ()
   {
      return length;
   }
   
   /**
    * Set the character at the given index.
    */
   public synchronized void setCharAt (char ch, int where)
   {
      int limit = where;
      if (Device.flag == 0)
      {
         if (where >= 0 && where < length)
         {
            chars[where] = ch;
            return;
         }
         limit = length - 1;
         limit = limit < 0 ? 0 : limit;
      }
      throw new IndexOutOfBoundsException(
            new StringBuffer().
            append(where).
            append(decode("")).append(limit).
            append("").toString());
   }
   
   /**
    * Return the character at the given index.
    */
   public synchronized char charAt (int where)
   {
      int limit = where;
      if (Device.flag == 0)
      {
         if (where >= 0 && where < length)
         {
            return chars[where];
         }
         limit = length - 1;
         limit = limit < 0 ? 0 : limit;
      }
      throw new IndexOutOfBoundsException(
            new StringBuffer().
            append(where).
            append(decode("")).append(limit).
            append("").toString());
   }
   
   /**
    * Return the capacity of the buffer.
    */
   public synchronized int capacity ()
   {
      return chars.length;
   }
   
   /**
    * Set the capacity of the buffer. After this call, all
    * proper prefix of the string (preserving the same starting index)
    * will be maintained. In the case of setting it to larger, this
    * is the entire string.
    */
   public synchronized void setCapacity (int capacity)
   {
      int length;
      if (Device.flag == 0)
      {
         if (this.chars.length == capacity)
         {
            return;
         }
         length = capacity < this.length ? capacity : this.length;
      }
      else
      {
         length = this.chars.length < capacity ? capacity : this.length;
      }
      
      final char[] array = new char	[	 capacity	];
      System.arraycopy(chars, 0, array, 0, length);
      chars = array;
      if (Device.flag == 0)
      {
         length = length < this.length ? length : this.length;
      }
      this.length = length;
   }
   
   /**
    * Set the contents to the given string.
    */
   public synchronized void setString (String s)
   {
      if (s == null)
      {
         length = 0;
      }
      else
      {
         setChars (s.toCharArray (), 0, s.length ());
      }
   }
   
   /**
    * Set the contents to the given array subset.
    */
   public synchronized void setChars
   (final char[] data, int off, final int len)
   {
      if (Device.flag == 0)
      {
         if (data == null)
         {
            length = 0;
            return;
         }
      }
      final int dataLength = data.length;
      if (Device.flag == 0)
      {
         if (dataLength == 0)
         {
            length = 0;
            return;
         }
         checkBounds(data, off, len);
         if (mark != NO_MARK && len > mark)
         {
            throw new IllegalArgumentException(decode(""));
         }
         ensureCapacity(len);
      }
      System.arraycopy(data, off, chars, 0, len);
      length = len;
   }
   
   /**
    * Write a character at the given position.
    */
   public synchronized int writeChar(char c, int off)
   {
      singleChar[0] = c;
      return writeChars(singleChar, 0, 1, off);
   }
   
   /**
    * Write a string at the given position.
    * Whatever the buffer's mark is, the result cannot exceed it.
    */
   public synchronized int writeString(String s, int off)
   {
      if (Device.flag == 0)
      {
         if (s == null)
         {
            return 0;
         }
      }
      final char[] array = s.toCharArray ();
      return writeChars(array, 0, array.length, off);
   }
   
   /**
    * Write a subset of a character array over this buffer.  The
    * characters written are those starting at the given offset, going
    * for the given length.  They are placed such that the start
    * character of the source is at the given position, replacing what
    * was there; the length grows if the written data extends past it.
    * <UL>
    * <LI>The position cannot be beyond the current length.
    * <LI>The result cannot be larger than the <b>mark</b>.
    * </UL>
    * If the result cannot be returned because of a length problem,
    * an IllegalArgumentException will be thrown.
    * @return the number of characters actually written.
    */
   public synchronized int writeChars(final char[] data,
                                       int dataoffset, int dataLen, int dest)
   {
      checkBounds(data, dataoffset, dataLen);
      if (mark != NO_MARK && dest + dataLen > mark)
      {
         throw new IllegalArgumentException(decode(""));
      }
      if (dest > length)
      {
         throw new IllegalArgumentException(decode(""));
      }
      
      if (mark == NO_MARK || dest + dataLen < mark)
      {
         ensureCapacity (dataLen + size ());
         System.arraycopy (data, dataoffset, chars, dest, dataLen);
         if (dest + dataLen > length)
         {
            length = dest + dataLen;
         }
         return dataLen;
      }
      
      // the written data ends exactly at the mark
      if (dest >= mark)
      {
         return 0;
      }
      ensureCapacity (mark);
      final int room = mark - dest;
      if (room - dataLen <= 0)
      {
         dataLen = room;
      }
      System.arraycopy (data, dataoffset, chars, dest, dataLen);
      length = mark;
      return dataLen;
   }
   
   /**
    * Insert a string at the given position.
    * Whatever the buffer's mark is, the result cannot exceed it.
    */
   public synchronized int insertStringAt(String s, int off)
   {
      if (Device.flag == 0)
      {
         if (s == null)
         {
            throw new NullPointerException(decode(""));
         }
      }
      final char[] array = s.toCharArray ();
      return insertCharsAt (array, 0, array.length, off);
   }
   
   /**
    * Insert a character.
    */
   public synchronized int insertCharAt(char c, int off)
   {
      singleChar[0] = c;
      return insertCharsAt(singleChar, 0, 1, off);
   }
   
   /**
    * Insert a subset of a character array into this string.  The
    * characters inserted are those starting at the given offset, going
    * for the given length.  They will be inserted such that the
    * start character of the source string is at the given insertion position.
    * In other words, any previous data that was located at the dest
    * position will be pushed up in the string. The insertion position
    * is clamped to the current contents.
    *
    * If the mark is set and the result would be larger than it,
    * an IllegalArgumentException will be thrown.
    *
    * @return the number of characters actually inserted.
    */
   public synchronized int insertCharsAt(final char[] data, 
                                         int dataoffset, int dataLen, int dest)
   {
      checkBounds(data, dataoffset, dataLen);
      if (mark != NO_MARK && length + dataLen > mark)
      {
         throw new IllegalArgumentException(decode(""));
      }
      
      if (dest < 0)
      {
         dest = 0;
      }
      if (dest > length)
      {
         dest = length;
      }
      
      if (mark == NO_MARK || size() + dataLen < mark)
      {
         ensureCapacity (dataLen + size ());
         // shift everything up
         System.arraycopy (chars, dest, chars, dest + dataLen, size () - dest);
         // insert
         System.arraycopy (data, dataoffset, chars, dest, dataLen);
         length += dataLen;
         return dataLen;
      }
      
      // the result fills the buffer up to the mark
      if (dest >= mark)
      {
         return 0;
      }
      ensureCapacity (mark);
      final int tail = mark - dest - dataLen;
      
      if (tail > 0)
      {
         // shift everything up
         System.arraycopy (chars, dest, chars, dest + dataLen, tail);
         // insert
         System.arraycopy (data, dataoffset, chars, dest, dataLen);
         length = mark;
         return dataLen;
      }
      if (tail != 0)
      {
         dataLen = mark - dest;
      }
      System.arraycopy (data, dataoffset, chars, dest, dataLen);
      length = mark;
      return dataLen;
   }
   
   /**
    * Convert the contents of this buffer to a string.
    */
   public String toString()
   {
      return String.valueOf(chars, 0, length);
   }
   
   /**
    * Return a copy of the contents of this buffer as a character array
    * where all the characters occupy the first part of the array.
    */
   public char	[	] toCharArray ()
   {
      char ch[] = new char	[	 size ()	];
      System.arraycopy (chars, 0, ch, 0, ch.length);
      return ch;
   }
   
   /**
    * Copy the string buffer to the given array and return
    * the number of characters copied.
    */
   public int copyInto(char[] array)
   {
      int copied = array.length;
      if (Device.flag == 0)
      {
         if (array.length < size())
         {
            throw new ArrayIndexOutOfBoundsException(decode(""));
         }
         copied = size();
      }
      System.arraycopy(chars, 0, array, 0, size());
      return copied;
   }
   
   /**
    * Copy from the given offset a region of characters to another
    * array. The data is copied such that it starts at the given
    * offset of the dest array.
    */
   public void copyRange(char[] dest,
                         int destoffset, int srcoffset, int len)
   {
      System.arraycopy (chars, srcoffset, dest, destoffset, len);
   }
   
   /**
    * Ensure the capacity is larger than the given value. If not,
    * the capacity is set to (value + INITIAL_CAPACITY);
    */
   protected synchronized int ensureCapacity(int value)
   {
      if (Device.flag == 0)
      {
         if (value > capacity ())
         {
            setCapacity (value + CharBuffer.INITIAL_CAPACITY);
         }
      }
      return value;
   }
   
   /**
    * Check that this chunk of data is valid for insertion.
    **/
   public void checkBounds(final char[] data, int dataoffset, int len)
   {
      if (data == null)
      {
         throw new NullPointerException(decode(""));
      }
      if (Device.flag == 0)
      {
         if (len < 0)
         {
            throw new ArrayIndexOutOfBoundsException(decode(""));
         }
         if (len > data.length)
         {
            throw new ArrayIndexOutOfBoundsException(decode(""));
         }
         if (dataoffset >= 0 && dataoffset <= data.length
               && dataoffset + len <= data.length)
         {
            return;
         }
      }
      throw new ArrayIndexOutOfBoundsException(decode(""));
   }
   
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
						key = 0x11;
						break;
					case 1:
						key = 0x2a;
						break;
					case 2:
						key = 0x34;
						break;
					case 3:
						key = 0x4a;
						break;
					default:
						key = 0x23;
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
