/*
 * Holds an immutable range as its first and last values plus flags, all fixed by the constructor
 * and readable only inside this package.
 */
package s80.com.nokia.phone.sdk.concept.mirror;

/**
 * A range of values that the device side reports to the mirror client.
 */
public class MirrorRange {

    final int first;
    final int last;
    final int flags;

    public MirrorRange(int first, int last, int flags) {
        this.first = first;
        this.last = last;
        this.flags = flags;
    }
}
