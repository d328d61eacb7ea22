// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.lang;

public interface XIterator<T> extends java.util.Iterator<T> {
}
