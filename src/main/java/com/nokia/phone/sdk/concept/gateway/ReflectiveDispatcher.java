package com.nokia.phone.sdk.concept.gateway;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.com.nokia.phone.sdk.concept.util.Log;

/**
 * Dispatches requests read from a mirror connection to static methods and
 * writes the results back. Methods are looked up either by class and method
 * name or by index into a table filled at construction.
 */
public class ReflectiveDispatcher implements Runnable {

  private int connectionId;
  private volatile boolean running = false;
  private Thread worker;
  private MirrorConnection connection;

  private Method[] methodTable = null;

  /**
   * Static methods per class name, each table keyed by method name.
   */
  private Hashtable methodCache = new Hashtable(200);

  public ReflectiveDispatcher() {
    cacheMethods();
    Log.debug("");
  }

  /**
   * Sets the connection used by the worker thread and the gateway level.
   * 
   * @param connectionId
   *          the id of the connection to serve
   */
  public void configure(int activityLevel, int connectionId) {
    this.connectionId = connectionId;
    GatewayState.setLevel(activityLevel);
  }

  /**
   * Starts the worker thread unless it is already running.
   */
  public void start() {
    synchronized (this)
    {
      if (GatewayBase.mode == 0) {
        if (running) {
          return;
        }
        running = true;
      }
    }
    worker = new Thread(this);
    worker.start();
  }

  /**
   * Stops the worker thread if it is running.
   */
  public void stop() {
    synchronized (this)
    {
      if (GatewayBase.mode == 0) {
        if (!running) {
          return;
        }
        running = false;
      }
    }
    try {
      worker.interrupt();
    } catch (Throwable ignore) {
    }
  }

  /**
   * Reads requests from the input stream and writes replies to the output
   * stream.
   */
  public void run() {
    boolean lib1 = GatewayBase.mode != 0;
    connection = GatewayState.getInstance().getConnection(connectionId);
    s80.com.nokia.phone.sdk.concept.util.runtime.support.RuntimeSupport.getInstance().prepare();
    while (running) {
      connection.reserve();
      /*
       * Get the input stream to receive requests.
       */
      MirrorInputStream in = connection.getMirrorInput();
      /*
       * Get the output stream to send replies.
       */
      MirrorOutputStream out = connection.getMirrorOutput();
      boolean release = true;
      try {
        in.startRequest();
        /*
         * A flag indicates whether the call is one way, i.e. its return value
         * and exception are not sent back.
         */
        boolean noReply = in.readOneWayFlag();
        if (lib1 || !in.readIndexedFlag()) {
          /*
           * Call by class and method name.
           */
          String className = in.readClassName();
          String methodName = in.readMethodName();
          invokeAndReply(className, methodName, noReply, in, out);
        } else {
          /*
           * Call by class index and method index.
           */
          int classIndex = in.readClassIndex();
          int methodIndex = in.readMethodIndex();
          invokeIndexedAndReply(classIndex, methodIndex, noReply, in, out);
        }
      } catch (Throwable ex) {
        if (lib1) {
          /*
           * With a non-zero gateway mode a failed request leaves the
           * connection reserved and the loop goes on.
           */
          release = false;
          continue;
        }
        if (ex instanceof IOException) {
          Log
              .info(decodeString("")
                  + decodeString("")
                  + ex.getMessage() + decodeString(""));
        }
        running = false;
      } finally {
        if (release) {
          connection.release();
        }
      }
    }
  }

  /**
   * Invokes a static method looked up by class and method name.
   * 
   * @param in
   *          the stream providing arguments
   * @param out
   *          the stream expecting results
   * @param className
   *          the class giving the call
   * @param methodName
   *          the method of the class
   * @param noReply
   *          a flag indicating that there is no reply
   */
  private void invokeAndReply(String className, String methodName,
      boolean noReply, MirrorInputStream in, MirrorOutputStream out)
      throws InvocationTargetException, IOException, IllegalAccessException {
    boolean lib1 = GatewayBase.mode != 0;
    Class returnType = Void.TYPE;
    Object result = null;
    Throwable exception = null;
    StringBuffer msg = null;
    if (Log.debugEnabled) {
      msg = new StringBuffer(className);
      msg.append("");
      msg.append(methodName);
      msg.append("");
    }
    try {
      Method method = lookupMethod(className, methodName);
      /*
       * Get the signature from the method itself. This way we do not need
       * the called interface or class.
       */
      Class[] params = method.getParameterTypes();
      returnType = method.getReturnType();
      /*
       * Read arguments from in-stream.
       */
      Object[] args = new Object[params.length];
      boolean logCall;
      if (lib1 && params.length > 0) {
        /*
         * With a non-zero gateway mode no arguments are read and the first
         * parameter type decides whether the call is logged.
         */
        logCall = params[0].isArray();
      } else {
        for (int i = 0; i < params.length; i++) {
          if (params[i].isArray()) {
            args[i] = readArray(in, params[i]);
          } else if (params[i].isPrimitive()) {
            args[i] = readScalar(in, params[i]);
          } else {
            if (stringClass == null) {
              stringClass = String.class;
            }
            if (params[i] == stringClass) {
              args[i] = readScalar(in, params[i]);
            }
          }
          if (Log.debugEnabled) {
            msg.append("");
            if (params[i].isArray()) {
              msg.append(decodeString(""));
              msg.append(Array.getLength(args[i]));
            } else {
              msg.append(args[i]);
            }
            msg.append(decodeString(""));
            msg.append(params[i].getName());
            msg.append(decodeString(""));
          }
        }
        logCall = Log.debugEnabled;
      }
      if (logCall) {
        Log.debug(decodeString("")
            + connectionId + "" + msg.toString()
            + "");
      }
      result = method.invoke(null, args);
    } catch (Throwable t) {
      if (!lib1 && Log.debugEnabled) {
        System.out.println("" + t.toString()
            + decodeString("") + className + "" + methodName);
      }
      if (lib1 ? Log.debugEnabled : t instanceof InvocationTargetException) {
        exception = ((InvocationTargetException) t).getTargetException();
      } else {
        exception = t;
      }
    }
    boolean reply;
    if (lib1) {
      reply = !Log.debugEnabled;
    } else {
      if (Log.debugEnabled) {
        Log.debug(decodeString("")
            + connectionId + "");
      }
      reply = !noReply;
    }
    if (reply) {
      if (lib1 || exception != null) {
        Log.warning(exception, decodeString("")
            + className + "" + methodName);
        writeResult(exception, null, returnType, out);
        if (!lib1) {
          return;
        }
      }
      writeResult(null, result, returnType, out);
    }
  }

  /**
   * Invokes a static method taken from the method table by index.
   * 
   * @param in
   *          the stream providing arguments
   * @param out
   *          the stream expecting results
   * @param noReply
   *          a flag indicating that there is no reply
   */
  private void invokeIndexedAndReply(int classIndex, int index, boolean noReply,
      MirrorInputStream in, MirrorOutputStream out)
      throws InvocationTargetException, IOException, IllegalAccessException {
    boolean lib1 = GatewayBase.mode != 0;
    Class returnType = Void.TYPE;
    Object result = null;
    Throwable exception = null;
    try {
      /*
       * Look up method handle by index. Only class index 1 uses the table.
       */
      Method method = null;
      if (classIndex == 1) {
          method = methodTable[index];
      }
      /*
       * Get the signature from the method itself. This way we do not need
       * the called interface or class.
       */
      Class[] params = method.getParameterTypes();
      returnType = method.getReturnType();
      /*
       * Read arguments from in-stream.
       */
      Object[] args = new Object[params.length];
      if (lib1 && params.length > 0) {
        /*
         * With a non-zero gateway mode no arguments are read, the method is
         * not invoked and the first parameter type becomes the result.
         */
        result = params[0];
      } else {
        for (int i = 0; i < params.length; i++) {
          if (params[i].isArray()) {
            args[i] = readArray(in, params[i]);
          } else if (params[i].isPrimitive()) {
            args[i] = readScalar(in, params[i]);
          } else {
            if (stringClass == null) {
              stringClass = String.class;
            }
            if (params[i] == stringClass) {
              args[i] = readScalar(in, params[i]);
            }
          }
        }
        result = method.invoke(null, args);
      }
    } catch (Throwable t) {
      if (!lib1 && t instanceof InvocationTargetException) {
        exception = ((InvocationTargetException) t).getTargetException();
      } else {
        exception = t;
      }
    }
    if (!noReply) {
      if (exception != null) {
        writeResult(exception, null, returnType, out);
        if (!lib1) {
          return;
        }
      }
      writeResult(null, result, returnType, out);
    }
  }

  /**
   * Writes the exception (null when the call went through) followed by a
   * non-null result value, then flushes the stream.
   */
  private void writeResult(Throwable exception, Object resultValue,
      Class returnType, MirrorOutputStream out) throws IOException {
    boolean lib1 = GatewayBase.mode != 0;
    out.writeException(exception);
    if (!lib1) {
      /*
       * Write one return value.
       */
      if (resultValue != null) {
        if (returnType.isArray()) {
          writeArray(out, returnType, resultValue);
        } else {
          writeScalar(out, returnType, resultValue);
        }
      }
      out.flush();
    }
  }

  private void noOp() {
  }

  /**
   * Fills the method table used for indexed calls with static methods of two
   * classes.
   */
  private void cacheMethods() {
    try {
      Method[] methods = Class.forName(
          decodeString("")).getMethods();
      methodTable = new Method[25];

      methodTable[0] = findMethod(methods,
          decodeString(""));
      methodTable[1] = findMethod(methods,
          decodeString(""));
      methodTable[2] = findMethod(methods,
          decodeString(""));
      methodTable[3] = findMethod(methods,
          decodeString(""));
      methodTable[4] = findMethod(methods,
          decodeString(""));
      methodTable[5] = findMethod(methods,
          decodeString(""));
      methodTable[6] = findMethod(methods,
          decodeString(""));
      methodTable[7] = findMethod(methods,
          decodeString(""));
      methodTable[8] = findMethod(methods,
          decodeString(""));
      methodTable[9] = findMethod(methods,
          decodeString(""));
      methodTable[10] = findMethod(
          methods, decodeString(""));
      methodTable[11] = findMethod(methods,
          decodeString(""));
      methodTable[12] = findMethod(methods,
          decodeString(""));
      methodTable[13] = findMethod(methods,
          decodeString(""));
      methodTable[14] = findMethod(methods,
          decodeString(""));
      Method[] otherMethods = Class.forName(
          decodeString("")).getMethods();
      methodTable[24] = findMethod(otherMethods,
          decodeString(""));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Finds the first static method in the table with a given name.
   */
  private Method findMethod(Method[] methods, String name) {
    boolean lib1 = GatewayBase.mode != 0;
    for (int i = 0; i < methods.length; i++) {
      boolean isStatic = Modifier.isStatic(methods[i].getModifiers());
      if (isStatic) {
        if (lib1 || methods[i].getName().equals(name)) {
          return methods[i];
        }
      }
      if (lib1) {
        break;
      }
    }
    return null;
  }

  /**
   * Looks up a static method of the named class, loading the methods of the
   * class into the cache on first use.
   */
  private Method lookupMethod(String className, String methodName) {
    if (GatewayBase.mode == 0) {
      if (!methodCache.containsKey(className)) {
        loadClassMethods(className);
      }
    }
    return (Method) ((Hashtable) methodCache.get(className))
        .get(methodName);
  }

  /**
   * Populates the cache with method handles for the requested class.
   */
  private void loadClassMethods(String className) {
    boolean lib1 = GatewayBase.mode != 0;
    try {
      /*
       * Load the class and insert all static methods in the cache in
       * preparation for future requests.
       */
      Method[] methods = Class.forName(className).getMethods();
      Hashtable serviceMethods = new Hashtable(methods.length);
      for (int j = 0; j < methods.length; j++) {
        String methodName = methods[j].getName();
        if (lib1) {
          return;
        }
        if (Modifier.isStatic(methods[j].getModifiers())) {
          if (serviceMethods.containsKey(methodName)) {
            Log.warning(decodeString("")
                + methodName + decodeString("")
                + className);
          }
          serviceMethods.put(methodName, methods[j]);
        }
      }
      methodCache.put(className, serviceMethods);
    } catch (Exception ex) {
      Log.error(ex, this,
          decodeString(""), decodeString("")
              + className);
    }
  }

  /**
   * Writes an array corresponding to the data.
   * 
   * @param out
   *          an output stream
   * @param type
   *          the class type of the array
   * @param array
   *          an array
   * @throws IOException
   *           in the presence of I/O errors
   */
  private void writeArray(MirrorOutputStream out, Class type, Object array)
      throws IOException {
    boolean lib1 = GatewayBase.mode != 0;
    /*
     * The classes are only loaded, and a match only ends the method, when the
     * gateway mode is zero.
     */
    if (!lib1 && intArrayClass == null) {
      intArrayClass = int[].class;
    }
    if (type == intArrayClass) {
      out.writeIntArray((int[]) array);
      if (!lib1) {
        return;
      }
    }
    if (!lib1 && charArrayClass == null) {
      charArrayClass = char[].class;
    }
    if (type == charArrayClass) {
      out.writeCharArray((char[]) array);
      if (!lib1) {
        return;
      }
    }
    if (!lib1 && shortArrayClass == null) {
      shortArrayClass = short[].class;
    }
    if (type == shortArrayClass) {
      out.writeShortArray((short[]) array);
      if (!lib1) {
        return;
      }
    }
    if (!lib1 && longArrayClass == null) {
      longArrayClass = long[].class;
    }
    if (type == longArrayClass) {
      out.writeLongArray((long[]) array);
      if (!lib1) {
        return;
      }
    }
    if (!lib1 && stringArrayClass == null) {
      stringArrayClass = String[].class;
    }
    if (type == stringArrayClass) {
      out.writeStringArray((String[]) array);
      if (!lib1) {
        return;
      }
    }
    if (!lib1 && byteArrayClass == null) {
      byteArrayClass = byte[].class;
    }
    if (type == byteArrayClass) {
      out.writeByteArray((byte[]) array);
    }
  }

  /**
   * Writes a scalar (single value) corresponding to the data. This method is
   * called when sending responses from method invocations.
   * 
   * @param out
   *          an output stream
   * @param type
   *          the class type of the scalar
   * @param scalar
   *          a scalar
   * @throws IOException
   *           in the presence of I/O errors
   */
  private void writeScalar(MirrorOutputStream out, Class type, Object scalar)
      throws IOException {
    boolean lib1 = GatewayBase.mode != 0;
    if (!lib1) {
      if (type == Integer.TYPE) {
        out.writeInt(((Integer) (scalar)).intValue());
        return;
      }
      if (type == Character.TYPE) {
        out.writeChar(((Character) scalar).charValue());
        return;
      }
      if (type == Short.TYPE) {
        out.writeShort(((Short) scalar).shortValue());
        return;
      }
      if (type == Long.TYPE) {
        out.writeLong(((Long) scalar).longValue());
        return;
      }
      if (type == Boolean.TYPE) {
        out.writeBoolean(((Boolean) scalar).booleanValue());
        return;
      }
      if (stringClass == null) {
        stringClass = String.class;
      }
    }
    /*
     * With a non-zero gateway mode the type is compared with int instead of
     * the string class.
     */
    if (type == (lib1 ? Integer.TYPE : stringClass)) {
      out.writeUTF((String) scalar);
      if (!lib1) {
        return;
      }
    }
    if (type == Byte.TYPE) {
      out.writeByte(((Byte) scalar).byteValue());
    }
  }


  /**
   * Reads an array from the stream corresponding to the specified class type.
   * Returns null for an unsupported type.
   * 
   * @param in
   *          an input stream
   * @param type
   *          an array type as declared for the method parameter
   * @throws IOException
   *           in the presence of I/O errors
   */
  public Object readArray(MirrorInputStream in, Class type)
      throws IOException {
    Object array = null;
    boolean lib1 = GatewayBase.mode != 0;
    /*
     * The classes are only loaded when the gateway mode is zero.
     */
    if (!lib1 && intArrayClass == null) {
      intArrayClass = int[].class;
    }
    if (type == intArrayClass) {
      return in.readIntArray();
    }
    if (!lib1 && charArrayClass == null) {
      charArrayClass = char[].class;
    }
    if (type == charArrayClass) {
      return in.readCharArray();
    }
    if (!lib1 && shortArrayClass == null) {
      shortArrayClass = short[].class;
    }
    if (type == shortArrayClass) {
      return in.readShortArray();
    }
    if (!lib1 && longArrayClass == null) {
      longArrayClass = long[].class;
    }
    if (type == longArrayClass) {
      return in.readLongArray();
    }
    if (!lib1 && byteArrayClass == null) {
      byteArrayClass = byte[].class;
    }
    if (type == byteArrayClass) {
      return in.readByteArray();
    }
    if (!lib1 && stringArrayClass == null) {
      stringArrayClass = String[].class;
    }
    if (type == stringArrayClass) {
      array = in.readStringArray();
    }
    return array;
  }

  /**
   * Reads a scalar from the stream corresponding to the declared class type.
   * Boxes a primitive type before return.
   * 
   * @param in
   *          an input stream
   * @param type
   *          a primitive type
   * @throws IOException
   *           in the presence of I/O errors
   */
  public Object readScalar(MirrorInputStream in, Class type)
      throws IOException {
    Object result = null;
    boolean lib1 = GatewayBase.mode != 0;
    if (!lib1) {
      if (type == Integer.TYPE) {
        return new Integer(in.readInt());
      }
      if (type == Character.TYPE) {
        return new Character(in.readChar());
      }
      if (type == Short.TYPE) {
        return new Short(in.readShort());
      }
      if (type == Long.TYPE) {
        return new Long(in.readLong());
      }
      if (type == Byte.TYPE) {
        return new Byte(in.readByte());
      }
      if (type == Boolean.TYPE) {
        return new Boolean(in.readBoolean());
      }
      if (stringClass == null) {
        stringClass = String.class;
      }
    }
    /*
     * With a non-zero gateway mode the type is compared with int instead of
     * the string class.
     */
    if (type == (lib1 ? Integer.TYPE : stringClass)) {
      result = in.readUTF();
    }
    return result;
  }

  /**
   * Array and string classes used when reading and writing values, loaded on
   * first use.
   */
  static Class intArrayClass;

  /** @see #intArrayClass */
  static Class charArrayClass;

  /** @see #intArrayClass */
  static Class shortArrayClass;

  /** @see #intArrayClass */
  static Class longArrayClass;

  /** @see #intArrayClass */
  static Class stringArrayClass;

  /** @see #intArrayClass */
  static Class stringClass;

  /** @see #intArrayClass */
  static Class byteArrayClass;

  /**
   * Loads a class, turning a missing class into a NoClassDefFoundError.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Decodes protected strings.
   */
  private static String decodeString(String string) {
    char content[] = string.toCharArray();
    int length = content.length;
    int j = 0;
    while (j < length) {
      switch (j % 5) { 
      	case 0: content[j] = (char)(content[j] ^  17);
      	break;
      	case 1: content[j] = (char)(content[j] ^  71);
      	break;
      	case 2: content[j] = (char)(content[j] ^  110);
      	break;
      	case 3: content[j] = (char)(content[j] ^  107);
      	break;
		    default: content[j] = (char)(content[j] ^  93);
      }
      j++;
    }
    return new String(content);
  }
}
