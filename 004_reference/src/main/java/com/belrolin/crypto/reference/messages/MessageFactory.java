/*
 * Supplies store and message factory ids and a shared, preconfigured Jackson mapper, but
 * recognizes no object or message types. Every call to either create method or to wrap ends by
 * throwing a RuntimeException that names the unmatched type or encoding. Each of these methods
 * catches its exceptions, rethrows runtime ones unchanged and wraps any checked one, so callers
 * only ever see unchecked failures.
 */
package com.belrolin.crypto.reference.messages;

import com.neeve.adm.runtime.annotations.AdmGenerated;

@AdmGenerated(encoding = "quark", compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:01 AM", buildInfo = "belrolin-crypto-reference-2.0.27 (Rumi ADM Maven Plugin)")
public final class MessageFactory
    implements
        com.neeve.ods.IStoreObjectFactory, com.neeve.sma.MessageViewFactory {
    /**
     * Object factory id, which getOfid returns.
     */
    public final static short OFID = -2301;
    /**
     * getVfid returns VFID, so views from this factory report view factory id 0.
     */
    public final static short VFID = 0;
    public final static short TFID = 0;
    /**
     * Static, so every instance shares this one mapper; the static block below configures it once,
     * when the class loads and before any instance exists.
     */
    final static com.fasterxml.jackson.databind.ObjectMapper mapper = new com.fasterxml.jackson.databind.ObjectMapper();
    static {
        // With getter, is-getter, field, setter and creator auto-detection all off, the mapper
        // binds only properties marked by annotations; USE_GETTERS_AS_SETTERS lets reading fill
        // collection values through their getters.
        mapper
            .configure(com.fasterxml.jackson.databind.MapperFeature.USE_ANNOTATIONS,true)
            .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_GETTERS,false)
            .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_IS_GETTERS,false)
            .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_FIELDS,false)
            .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_SETTERS,false)
            .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_CREATORS,false)
            .configure(com.fasterxml.jackson.databind.MapperFeature.USE_GETTERS_AS_SETTERS,true);

        // Reading skips JSON properties the target does not declare and turns an unrecognized enum
        // name into null instead of failing.
        mapper
            .configure(com.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false)
            .configure(com.fasterxml.jackson.databind.DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL,true);

        // Writing an object with no bound properties does not fail; pretty-printing follows the
        // config key nv.indent.json and is off when that key is unset.
        mapper
            .configure(com.fasterxml.jackson.databind.SerializationFeature.FAIL_ON_EMPTY_BEANS,false)
            .configure(com.fasterxml.jackson.databind.SerializationFeature.INDENT_OUTPUT,com.neeve.config.Config.getValue("nv.indent.json",false));

    }
    /**
     * The properties are not read; each call returns a fresh factory with no per-instance state.
     */
    public final static MessageFactory create(java.util.Properties properties) {
        return new MessageFactory();
    }
    public final short getOfid() {
        return OFID;
    }
    public final com.neeve.ods.IStoreObject create(
        short type,
        com.eaio.uuid.UUID oid,
        com.neeve.ods.IStoreObject.EncodingType encoding,
        com.neeve.pkt.PktPacket packet)
    {
        try {
            // Switching on a null encoding throws NullPointerException, which the catch below
            // rethrows as is.
            switch (encoding) {
            case Quark:
                // The Quark branch has no cases, so every type code falls through to the default
                // and throws.
                switch (type) {
                default:
                    throw new java.lang.RuntimeException("unknown object type: " + type);
                }
            default:
                throw new java.lang.RuntimeException("unknown encoding type: " + encoding);
            }
        } catch (java.lang.Exception e) {
            // Runtime exceptions pass through unchanged and checked ones are wrapped, so the
            // method needs no throws clause.
            if (e instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) e;
            }
            throw new java.lang.RuntimeException(e);
        }
    }
    public final short getVfid() {
        return VFID;
    }
    public final com.neeve.sma.MessageView create(short type)
    {
        try {
            // No message type is registered, so any type code, for example 5, throws "unknown
            // messsage type: 5".
            switch (type) {
            default:
                throw new java.lang.RuntimeException("unknown messsage type: " + type);
            }
        } catch (java.lang.Exception e) {
            if (e instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) e;
            }
            throw new java.lang.RuntimeException(e);
        }
    }
    public final com.neeve.sma.MessageView wrap(
        short type,
        int encoding,
        Object buffer)
    {
        try {
            // Only encoding 6 gets past this switch; any other value, for example 3, throws
            // "unknown encoding type: 3".
            switch (encoding) {
            case 6:
                // The buffer is tested against five forms in turn; each matching branch holds an
                // empty type switch and throws for any type.
                if (buffer instanceof com.neeve.io.IONativePacket) {
                switch (type) {
                default:
                    throw new java.lang.RuntimeException("unknown message type: " + type);
                }}
                if (buffer instanceof com.neeve.io.IOBufferPacket) {
                switch (type) {
                default:
                    throw new java.lang.RuntimeException("unknown message type: " + type);
                }}
                if (buffer instanceof com.neeve.pkt.PktPacket) {
                switch (type) {
                default:
                    throw new java.lang.RuntimeException("unknown message type: " + type);
                }}
                if (buffer instanceof byte[]) {
                switch (type) {
                default:
                    throw new java.lang.RuntimeException("unknown object type: " + type);
                }}
                if (buffer instanceof java.nio.ByteBuffer) {
                switch (type) {
                default:
                    throw new java.lang.RuntimeException("unknown object type: " + type);
                }}
                // Reached only by a buffer of none of the five forms; a null buffer fails every
                // instanceof test and getClass throws NullPointerException here instead.
                throw new java.lang.RuntimeException("unsupported serialized form '" + buffer.getClass().getName() + "' for XBUF encoded message");
            default:    throw new java.lang.RuntimeException("unknown encoding type: " + encoding);
            }
        } catch (java.lang.Exception e) {
            if (e instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) e;
            }
            throw new java.lang.RuntimeException(e);
        }
    }
}
