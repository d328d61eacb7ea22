// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.rog;

/**
 * A message: a node that can be sent, replied to and logged.
 */
public interface IRogMessage extends IRogNode, com.neeve.sma.MessageView {
}
