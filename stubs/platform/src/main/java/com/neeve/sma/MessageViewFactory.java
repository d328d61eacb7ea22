// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.sma;

public interface MessageViewFactory {
	short getVfid();

	MessageView create(short type);

	MessageView wrap(short type, int encoding, Object buffer);
}
