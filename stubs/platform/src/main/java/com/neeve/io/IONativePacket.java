// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.io;

public interface IONativePacket {
}
