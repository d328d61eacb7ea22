package com.belrolin.crypto.reference.state;

import com.eaio.uuid.UUID;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogNode;

/**
 * The reference service's state root: it holds no fields, since the service keeps no state.
 */
public final class Repository extends RogNode implements IRepository {
	/**
	 * A pool that makes a new object each time.
	 */
	static final class Pool {
		final Repository get(RepositoryPoolFactoryItemCreateArgument arg) {
			arg.wasCreated = true;
			return new Repository();
		}
	}

	static final Pool _entityPool = new Pool();

	public static class RepositoryPoolFactoryItemCreateArgument {
		boolean wasCreated;

		final RepositoryPoolFactoryItemCreateArgument init(UUID oid) {
			wasCreated = false;
			return this;
		}
	}

	public static Repository create() {
		return StateFactory.createRepository();
	}

	@Override
	public Repository deserializeFromJson(String json) {
		return (Repository)super.deserializeFromJson(json);
	}

	@Override
	public Repository deserializeFromRawJson(String json) {
		return (Repository)super.deserializeFromRawJson(json);
	}

	@Override
	public Repository deserialize(PktPacket packet) {
		return (Repository)super.deserialize(packet);
	}
}
