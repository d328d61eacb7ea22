// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.rog;

/**
 * A node of the object graph: messages, entities and state objects.
 */
public interface IRogNode {
}
