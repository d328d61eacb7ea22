// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.ods;

public interface IStoreObjectFactory {
	short getOfid();

	IStoreObject create(short type, com.eaio.uuid.UUID oid, IStoreObject.EncodingType encoding, com.neeve.pkt.PktPacket packet);
}
