package s80.javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.gateway.GatewayBase;
import com.nokia.phone.sdk.concept.gateway.ReflectiveDispatcher;

/** Opens the in-memory mirror channel and serves it with the dispatcher, as the simulator's start does. */
final class MirrorChannel {

    static synchronized void open() {
        GatewayBase.openChannel(1);
        ReflectiveDispatcher dispatcher = new ReflectiveDispatcher();
        dispatcher.configure(0, 1);
        dispatcher.start();
    }
}
