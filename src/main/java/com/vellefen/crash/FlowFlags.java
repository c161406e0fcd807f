/*
 * Holds one static int shared across this package; it starts at zero.
 */
package com.vellefen.crash;

class FlowFlags {
    static int loopFlag;
}
