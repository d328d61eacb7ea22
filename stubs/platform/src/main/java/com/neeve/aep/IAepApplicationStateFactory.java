// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.aep;

import com.neeve.rog.IRogNode;
import com.neeve.sma.MessageView;

public interface IAepApplicationStateFactory {
	IRogNode createState(MessageView view);
}
