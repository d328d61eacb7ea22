// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.rog;

/**
 * An element of a queue (IRogQueue). Nothing to implement: a queue holds its elements as they are.
 */
public interface IRogQueueElement extends IRogNode {
}
