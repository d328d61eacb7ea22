// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.rog;

/**
 * A node that holds other nodes (a state root, a symbol with its queues).
 */
public interface IRogContainerNode extends IRogNode {
}
