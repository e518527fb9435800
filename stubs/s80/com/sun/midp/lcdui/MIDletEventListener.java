/*
 * Stand-in for the Java ME reference implementation's MIDlet event listener,
 * which this program names under the obfuscated s80.com.sun package and which
 * cannot be had: told when a MIDlet is started, paused and destroyed.
 */
package s80.com.sun.midp.lcdui;

import s80.javax.microedition.midlet.MIDlet;

public interface MIDletEventListener {

    void a(MIDlet midlet);

    void b(MIDlet midlet);

    void c(MIDlet midlet);
}
