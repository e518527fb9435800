package s80.com.nokia.phone.sdk.concept.ui;

/**
 * Brings a displayable to the foreground over the current one and gives the display back.
 * The preemption members that the modal alert calls come with the MIDlet runtime that
 * knows the foreground display.
 */
public class DisplayManager
{
}
