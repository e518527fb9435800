package com.nokia.phone.sdk.concept.gateway;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

/**
 * This class contains utility methods for invoking any methods accessible by
 * the class methods and parameters passed as a PacketBuffer.
 * It returns the result as PacketBuffer of the byte[].
 *
 */
public class InvokeGateway
{
    /**
     * Method cache : classname --> methodname --> method.
     */
    private Hashtable methodCache = new Hashtable(10);   
    private PacketBuffer stream = new PacketBuffer();  
    /**
     * verbose flag for dumping additonal debug messages if set.
     */
    public static boolean verbose = true;

    // Lazily loaded classes used to match parameter and return types
    static Class STRING_CLASS;
    static Class INT_ARRAY_CLASS;
    static Class CHAR_ARRAY_CLASS;
    static Class SHORT_ARRAY_CLASS;
    static Class LONG_ARRAY_CLASS;
    static Class STRING_ARRAY_CLASS;
    static Class BYTE_ARRAY_CLASS;

    /**
     * Contructor
     */
    public InvokeGateway() {
    }
    

    /**
     * Helper method to invoke the static method. The class name and method
     * name are specfied in the input byte[].
     * 
     * @param input input byte[] containing class name, method name, parameters
     * @return The result for void type will be 0 byte[]
     *         For exception, the return result will be empty byte[]
     */
    public byte[] invoke(byte[] input) {
      try {
        // Reuse the input stream
        stream.reset();

        // Input: class name, method name, parameters
        stream.setInput(input);

        String className = stream.readString();
        // Prefix the class name
        if (className.startsWith("")) {
            className = decodeString("") + className;
        }
        String methodName = stream.readString();

        Method method = findMethod(className, methodName);
        if (null == method) {
             if (verbose) {
                 System.out.println(decodeString(""));
                 System.out.println(decodeString("") + methodName + decodeString("") + className);
             }
             return new byte[0]; 
         }

         Class[] paramTypes = method.getParameterTypes();
         Object[] params = new Object[paramTypes.length];
         for (int i=0; i < paramTypes.length; i++) {
             if (paramTypes[i].isArray()) {
                 params[i] = readArray(stream, paramTypes[i]); 
             }
             else if (paramTypes[i].isPrimitive() || paramTypes[i] == (STRING_CLASS == null ? (STRING_CLASS = String.class) : STRING_CLASS)) {
                 params[i] = readScalar(stream, paramTypes[i]); 
             }
         }

         return invokeMethod(method, params);
           
        } catch (Exception e) {
           return new byte[0];
        }

    }


    /**
     * Helper method to invoke the given static method
     * 
     * @param m method to invoke
     * @param params parameters for the method, empty array for void.
     * @return The result for void type will be 0 byte[]
     *         For exception, the return result will be empty byte[]
     */
    private byte[] invokeMethod(Method m, Object[] params)
    {
        Object result = null;
        Class returnType = void.class;
        
        try {
            result = m.invoke(null, params);
            returnType = m.getReturnType();
        } catch (InvocationTargetException e) {
            if (verbose) {
                System.out.println(decodeString(""));
                System.out.println(decodeString("") + m.getName());
                System.out.println(decodeString("") + e.getTargetException());
                e.getTargetException().printStackTrace();
            }
        } catch (IllegalAccessException e) {
            if (verbose) {
                System.out.println(decodeString(""));
                System.out.println(decodeString("") + m.getName());
            }
		}
        catch (Throwable t) {
	        if (verbose) {
	        	System.out.println(decodeString(""));
	        	System.out.println(decodeString("") + m.getName());
	        }
        }

        
        stream.reset();  // reset the stream array, the length is set to 0
        if (returnType == void.class) {
            // Handling void type
            return new byte[0];
        }
        else if (result == null) {
        	return new byte[0];
        }
        else if (returnType.isArray()) {
            // Handling array type
            writeArray(stream, returnType, result);
            return stream.toBytes();
        }

        else if (returnType.isPrimitive() || returnType == (STRING_CLASS == null ? (STRING_CLASS = String.class) : STRING_CLASS)) {
            // Handling scalar type
            writeScalar(stream, returnType, result);
            return stream.toBytes();
        }
        else {
            // Others are not supported
            return new byte[0];
        }
    }
    
    /**
     * Helper method to write the result of a given array type.
     * 
     * @param buffer buffer to write the result to
     * @param returnType array type of the result
     * @param result the result to write
     */
     private void writeArray(PacketBuffer buffer, Class returnType, Object result) {
        
        if (returnType == (INT_ARRAY_CLASS == null ? (INT_ARRAY_CLASS = int[].class) : INT_ARRAY_CLASS)) {
            buffer.writeInts((int[])result);
        }
        else if (returnType == (CHAR_ARRAY_CLASS == null ? (CHAR_ARRAY_CLASS = char[].class) : CHAR_ARRAY_CLASS)) {
            buffer.writeChars((char[])result);
        }
        else if (returnType == (SHORT_ARRAY_CLASS == null ? (SHORT_ARRAY_CLASS = short[].class) : SHORT_ARRAY_CLASS)) {
            buffer.writeShorts((short[])result);
        }
        else if (returnType == (LONG_ARRAY_CLASS == null ? (LONG_ARRAY_CLASS = long[].class) : LONG_ARRAY_CLASS)) {
            buffer.writeLongs((long[])result);
        }
        else if (returnType == (STRING_ARRAY_CLASS == null ? (STRING_ARRAY_CLASS = String[].class) : STRING_ARRAY_CLASS)) {
            buffer.writeStrings((String[])result);
        }
        else if (returnType == (BYTE_ARRAY_CLASS == null ? (BYTE_ARRAY_CLASS = byte[].class) : BYTE_ARRAY_CLASS)) {
            buffer.writeBytes((byte[])result);
        }
        else {
            // Others are not supported
        }
    }

    /**
     * Helper method to write the result of a given scaler type.
     * 
     * @param buffer buffer to write the result to
     * @param returnType scalar type of the result
     * @param result the result to write
     */
     private void writeScalar(PacketBuffer buffer, Class returnType, Object result) {
        
        if (returnType == int.class) {
            buffer.writeInt(((Integer)result).intValue());
        }
        else if (returnType == char.class) {
            buffer.writeChar(((Character)result).charValue());
        }
        else if (returnType == short.class) {
            buffer.writeShort(((Short)result).shortValue());
        }
        else if (returnType == long.class) {
            buffer.writeLong(((Long)result).longValue());
        }
        else if (returnType == boolean.class) {
            buffer.writeBoolean(((Boolean)result).booleanValue());
        }
        else if (returnType == (STRING_CLASS == null ? (STRING_CLASS = String.class) : STRING_CLASS)) {
            buffer.writeString((String)result);
        }
        else if (returnType == byte.class) {
            buffer.writeByte(((Byte)result).byteValue());
        }
        else {
            // Others are not supported
        }
    }
    
    /**
     * Helper method to read a parameter of a given array type
     * from the input stream.
     * 
     * @param buffer unused, the input stream is read
     * @param paramType array type of the parameter
     * @return the parameter read, null for unsupported types
     */
     public Object readArray(PacketBuffer buffer, Class paramType) {
        Object result = null;
        
      if (paramType == (INT_ARRAY_CLASS == null ? (INT_ARRAY_CLASS = int[].class) : INT_ARRAY_CLASS)) {
          result = stream.readInts();
      }
      else if (paramType == (CHAR_ARRAY_CLASS == null ? (CHAR_ARRAY_CLASS = char[].class) : CHAR_ARRAY_CLASS)) {
          result = stream.readChars();
      }
      else if (paramType == (SHORT_ARRAY_CLASS == null ? (SHORT_ARRAY_CLASS = short[].class) : SHORT_ARRAY_CLASS)) {
          result = stream.readShorts();
      }
      else if (paramType == (LONG_ARRAY_CLASS == null ? (LONG_ARRAY_CLASS = long[].class) : LONG_ARRAY_CLASS)) {
          result = stream.readLongs();
      }
      else if (paramType == (BYTE_ARRAY_CLASS == null ? (BYTE_ARRAY_CLASS = byte[].class) : BYTE_ARRAY_CLASS)) {
          result = stream.readBytes();
      }
      else if (paramType == (STRING_ARRAY_CLASS == null ? (STRING_ARRAY_CLASS = String[].class) : STRING_ARRAY_CLASS)) {
          result = stream.readStrings();
      }

      return result;
    }

    
    /**
     * Helper method to read a parameter of a given scalar type
     * from the input stream.
     *
     * @param buffer unused, the input stream is read
     * @param paramClass scalar type of the parameter
     * @return the parameter read, null for unsupported types
     */
    public Object readScalar(PacketBuffer buffer, Class paramClass) {
        Object result = null;

        if (paramClass == int.class) {
            result = new Integer(stream.readInt());
        }
        else if (paramClass == char.class) {
            result = new Character(stream.readChar());
        }
        else if (paramClass == short.class) {
            result = new Short(stream.readShort());
        }
        else if (paramClass == long.class) {
            result = new Long(stream.readLong());
        }
        else if (paramClass == byte.class) {
            result = new Byte(stream.readByte());
        }
        else if (paramClass == boolean.class) {
            result = new Boolean(stream.readBoolean());
        }
        else if (paramClass == (STRING_CLASS == null ? (STRING_CLASS = String.class) : STRING_CLASS)) {
            result = stream.readString();
        }

        return result;
        
    }

    // Return a method
   
    private Method findMethod(String classname, String methodname)
     {
         if (!methodCache.containsKey(classname)) {
             cacheMethods(classname);
         }
         return (Method)((Hashtable)methodCache.get(classname)).get(methodname);
     }

    // Cache all the static methods of a class for quick look up
    private void cacheMethods(String classname) {
        try {
            Class c = Class.forName(classname);
            Method[] methods = c.getMethods();
            Hashtable methodTable = new Hashtable(methods.length);
            
            String methodName;
            for (int i = 0 ; i < methods.length ; i++) {
                methodName = methods[i].getName();
                if (Modifier.isStatic(methods[i].getModifiers())) {
                        if (methodTable.containsKey(methodName) && verbose)
                        {
                            System.out.println(decodeString(""));
                            System.out.println(decodeString("") + methodName + decodeString("") + classname);
                        }
                        methodTable.put(methodName, methods[i]);
                }
            }
            methodCache.put(classname, methodTable);
        } catch (Exception ex) {
            if(verbose)
            {
                System.out.println(decodeString(""));
                System.out.println(decodeString("") + classname);
                System.out.println(decodeString("") + ex);
                ex.printStackTrace();
            }
        }
    }

    static Class forName(String classname) {
        Class c = null;
        try {
            c = Class.forName(classname);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return c;
    }
    
	
    private static String decodeString(String string_to_decode) {
	char[] array = string_to_decode.toCharArray();
	int size = array.length;
	int i = 0;
	while (i < size) {
	    int key;
	    switch (i % 5) {
	        case 0:
	            key = 23;
	            break;
	        case 1:
	            key = 44;
	            break;
	        case 2:
	            key = 87;
	            break;
	        case 3:
	            key = 11;
	            break;
	        default:
	            key = 49;
	            break;
	    }
	    array[i] = (char) (array[i] ^ key);
	    i++;
	}
	return new String(array);
	}
}
