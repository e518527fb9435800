/*
 * Declares a session that can be opened and closed, whose connections are reached by index, with a
 * count, a size, a selection and a text description.
 */
package s80.com.nokia.phone.sdk.concept.mirror;

import java.io.IOException;

public interface MirrorSession {

  void open() throws IOException;

  int getCount();

  int getSize();

  void select(int index);

  void close() throws IOException;

  s80.javax.microedition.connection.SessionConnection getConnection(int index);

  String describe(s80.javax.microedition.connection.SessionConnection connection);
}
