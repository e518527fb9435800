/*
 * Stand-in for the Java ME reference implementation's invalid-descriptor
 * exception, which this program names under the obfuscated s80.com.sun package
 * and which cannot be had: thrown when a suite descriptor cannot be parsed.
 */
package s80.com.sun.midp.midletsuite;

public class MalformedDescriptorException extends java.io.IOException {

    public MalformedDescriptorException(String message) {
        super(message);
    }
}
