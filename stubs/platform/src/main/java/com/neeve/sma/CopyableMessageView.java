// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.sma;

public interface CopyableMessageView<T> extends MessageView {
	T copy();
}
