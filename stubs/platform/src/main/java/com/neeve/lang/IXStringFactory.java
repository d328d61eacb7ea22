// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.lang;

public interface IXStringFactory<T extends XString> {
	T createXString();
}
