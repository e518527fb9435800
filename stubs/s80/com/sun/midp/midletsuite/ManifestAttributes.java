/*
 * Stand-in for the Java ME reference implementation's manifest properties, which
 * this program names under the obfuscated s80.com.sun package and which cannot be
 * had. A manifest has the same "name: value" lines as a descriptor.
 */
package s80.com.sun.midp.midletsuite;

/**
 * Blank lines are skipped, so the per-entry sections of a JAR manifest, which the JAR format
 * separates by blank lines, are read into the same list as the main attributes.
 */
public class ManifestAttributes extends DescriptorAttributes {
}
