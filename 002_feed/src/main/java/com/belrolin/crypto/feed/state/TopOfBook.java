package com.belrolin.crypto.feed.state;

import com.eaio.uuid.UUID;
import com.neeve.adm.runtime.annotations.AdmFactoryInfo;
import com.neeve.rog.impl.RogXStringMap;

/**
 * Map of the symbols' top of book entries, keyed by symbol.
 */
@AdmFactoryInfo(factoryClass = StateFactory.class, vfid = -2400, ofid = -2400, typeId = 100)
public final class TopOfBook extends RogXStringMap<SymbolTopOfBook> implements ITopOfBook {
	TopOfBook(UUID id) {
		super((short)-2400, (short)0, (short)100, id, true);
	}

	public static TopOfBook create() {
		return StateFactory.createTopOfBook();
	}
}
