/*
 * Holds no members; its package-private constructor keeps code outside this package from creating
 * instances.
 */
package com.nokia.mmedia.control;

final public class MirrorControls {
    /** 
     * No instantiation.
     */
    MirrorControls() {
    }
}
