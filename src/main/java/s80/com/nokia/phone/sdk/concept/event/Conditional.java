/*
 * Declares one check, evaluate, that reports whether a condition holds.
 */
package s80.com.nokia.phone.sdk.concept.event;

public interface Conditional {
	abstract public boolean evaluate();
}
