// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.ods;

public interface IStoreObject {
	public enum EncodingType {
		Quark,
		Json
	}
}
