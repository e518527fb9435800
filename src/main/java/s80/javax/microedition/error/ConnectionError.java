/*
 * IOException carrying an ErrorDetails object and a one-byte error code. The two-argument
 * constructor gets its message from messageFor, which maps codes 1 to 14 to fixed strings and
 * builds a message containing the number for any other code. The three-argument constructor takes
 * caller text instead. Both constructors also touch the shared counters instanceCount and
 * SharedState.counter, each conditioned on the other.
 */
package s80.javax.microedition.error;

import java.io.IOException;

import s80.com.nokia.phone.sdk.prototype.core.state.SharedState;

public class ConnectionError extends IOException
{

    /**
     * Stored as given, with no null check; getDetails returns it unchanged.
     */
    private ErrorDetails details;
    /**
     * Held as a byte, while messageFor accepts an int.
     */
    private byte errorCode;
    /**
     * Named codes 1 to 14 match the explicit cases in messageFor.
     */
    public static final byte ERROR_KIND_1 = 1;
    public static final byte ERROR_KIND_2 = 2;
    public static final byte ERROR_KIND_3 = 3;
    public static final byte ERROR_KIND_4 = 4;
    public static final byte ERROR_KIND_5 = 5;
    public static final byte ERROR_KIND_6 = 6;
    public static final byte ERROR_KIND_7 = 7;
    public static final byte ERROR_KIND_8 = 8;
    public static final byte ERROR_KIND_9 = 9;
    public static final byte ERROR_KIND_10 = 10;
    public static final byte ERROR_KIND_11 = 11;
    public static final byte ERROR_KIND_12 = 12;
    public static final byte ERROR_KIND_13 = 13;
    public static final byte ERROR_KIND_14 = 14;
    /**
     * Public mutable counter, raised by the three-argument constructor only while
     * SharedState.counter is non-zero.
     */
    public static  int instanceCount;

    public ConnectionError(ErrorDetails details, byte errorCode)
    {
        // The message is computed before any field is set, because the superclass call must come
        // first.
        super(messageFor(errorCode));
        int temp=instanceCount;
        this.details = details;
        this.errorCode = errorCode;
        // Increments SharedState.counter when instanceCount was non-zero at construction.
        if (temp!=0){
            SharedState.counter++;
        }
    }
    public ConnectionError(String text, ErrorDetails details, byte errorCode)
    {
        super(text);
        int temp=instanceCount;
        this.details = details;
        this.errorCode = errorCode;
        // Raises instanceCount by one only while SharedState.counter is non-zero.
        if (SharedState.counter!=0){
            temp++;
            instanceCount=temp;
         }
    }

    public ErrorDetails getDetails()
    {
        return details;
    }

    public byte getErrorCode()
    {
        return errorCode;
    }

    /**
     * Maps a code to its message text; the number is widened from byte to int on the way in.
     */
    static String messageFor(int code)
    {
        switch(code) {
            // Although default is listed first, only codes with no matching case reach it: for 0
            // or 15 the result is a fixed prefix followed by the number.
            default:
                return decryptString("") + code + "";
            case 1: // '\001'
                return decryptString("");
            case 2: // '\002'
                return decryptString("");
            case 3: // '\003'
                return decryptString("");
            case 4: // '\004'
                return decryptString("");
            case 5: // '\005'
                return decryptString("");
            case 6: // '\006'
                return decryptString("");
            case 7: // '\007'
                return decryptString("");
            case 8: // '\b'
                return decryptString("");
            case 9: // '\t'
                return decryptString("");
            case 10: // '\n'
                return decryptString("");
            case 11: // '\013'
                return decryptString("");
            case 12: // '\f'
                return decryptString("");
            case 13: // '\r'
                return decryptString("");
            case 14: // '\016'
                return decryptString("");
        }
    }

    // Restores an XOR-masked string literal.
    private static String decryptString(String input){
    	// Uses the same alternating check-then-XOR loop as the copy in Connector, but with its own
    	// five keys, so a string masked for one class does not unmask correctly in the other.
    	char[] charArray = input.toCharArray();
    	int len=charArray.length;
    	int temp=(len==1)?0:1;
    	for (int i=0;;) { 
    		if (temp!=0) {
    			if (i>=len){
    				return new String(charArray);
    			}
    			temp=0;
    		}else{
    			int key;
    			switch (i%5) {
    				case 0:
    					key=57;
    					break;
    				case 1:
    					key=106;
    					break;
    				case 2:
    					key=120;
    					break;
    				case 3:
    					key=100;
    					break;
    				default:
    					key=18;
    					break;
    			}
    			charArray[i]^=key;
    			i++;
    			temp=1;
    		}
    	}
    }
}
