/*
 * Callback that VideoFrameInterceptor implements to repaint its target on every player event.
 */
package s80.javax.microedition.media;

/**
 * Receives the events of the players it is added to.
 */
public interface PlayerListener {

    public void playerUpdate(Player player, String event, Object eventData);
}
