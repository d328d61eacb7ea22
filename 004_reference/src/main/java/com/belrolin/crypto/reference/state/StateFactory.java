/*
 * Builds Repository objects for the store from Repository's pool, passing the oid through an
 * argument object kept per thread. Store create with Quark encoding and type 1 takes a Repository
 * under the stored oid and fills it from the packet; any other type or encoding throws. The public
 * createRepository variants build on one another: the oid form does the pool work, the no-argument
 * form passes null and then calls ensureOId, and the JSON forms fill that fresh object. Message
 * create and wrap recognize no types and always throw.
 */
package com.belrolin.crypto.reference.state;

import com.neeve.adm.runtime.annotations.AdmGenerated;

@AdmGenerated(encoding = "quark", compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-crypto-reference-2.0.27 (Rumi ADM Maven Plugin)")
public final class StateFactory
    implements
        com.neeve.ods.IStoreObjectFactory, com.neeve.sma.MessageViewFactory {
    /**
     * Object factory id, which getOfid returns.
     */
    public final static short OFID = -2300;
    /**
     * getVfid returns VFID, so this factory reports view factory id 0.
     */
    public final static short VFID = 0;
    public final static short TFID = 0;
    /**
     * This type code selects the case in create that builds a Repository.
     */
    public final static short ID_Repository = 1;
    /**
     * One mapper shared by all instances, configured once by the static block below when the class
     * loads.
     */
    final static com.fasterxml.jackson.databind.ObjectMapper mapper = new com.fasterxml.jackson.databind.ObjectMapper();
    static {
        // Binds only annotated properties, since all auto-detection is off, and lets reading fill
        // collections through their getters.
        mapper
            .configure(com.fasterxml.jackson.databind.MapperFeature.USE_ANNOTATIONS,true)
            .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_GETTERS,false)
            .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_IS_GETTERS,false)
            .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_FIELDS,false)
            .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_SETTERS,false)
            .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_CREATORS,false)
            .configure(com.fasterxml.jackson.databind.MapperFeature.USE_GETTERS_AS_SETTERS,true);

        // Unknown JSON properties are skipped and unrecognized enum names become null, so reading
        // does not fail on them.
        mapper
            .configure(com.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false)
            .configure(com.fasterxml.jackson.databind.DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL,true);

        // Empty objects can be written; indentation follows nv.indent.json, off when the key is
        // unset.
        mapper
            .configure(com.fasterxml.jackson.databind.SerializationFeature.FAIL_ON_EMPTY_BEANS,false)
            .configure(com.fasterxml.jackson.databind.SerializationFeature.INDENT_OUTPUT,com.neeve.config.Config.getValue("nv.indent.json",false));

    }
    /**
     * The properties are ignored; every call returns a new, stateless factory.
     */
    public final static StateFactory create(java.util.Properties properties) {
        return new StateFactory();
    }
    /**
     * Loads the oid into this thread's argument object through init and asks the pool for an
     * instance; the same argument object is reused on every call on the thread, so it holds only
     * the latest call's values.
     */
    public final static Repository createRepository(com.eaio.uuid.UUID oid) {
        final Repository.RepositoryPoolFactoryItemCreateArgument arg = _repositoryPoolGetArgument.get();
        final Repository val = Repository._entityPool.get(arg.init(oid));
        // A false wasCreated means the pool handed back an existing object, so undispose puts it
        // back in use under the requested oid; a newly built one skips this step.
        if (false == arg.wasCreated) {
            val.undispose(oid);
        }
        return val;
    }
     /**
      * Passes a null oid to the pool step and then calls ensureOId on the result before returning
      * it.
      */
     public final static Repository createRepository() {
        final Repository val = createRepository(null);
        val.ensureOId();
        return val;
    }
     /**
      * Takes a fresh Repository from the no-argument form and returns whatever deserializeFromJson
      * gives back for the text.
      */
     public final static Repository createRepositoryFromJson(String json) {
        return createRepository().deserializeFromJson(json);
    }
     /**
      * Same path as the JSON form, but returns the result of deserializeFromRawJson.
      */
     public final static Repository createRepositoryFromRawJson(String json) {
        return createRepository().deserializeFromRawJson(json);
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
            // A null encoding throws NullPointerException at this switch, and the catch rethrows
            // it unchanged.
            switch (encoding) {
            case Quark:
                switch (type) {
                // A Repository is created under the stored oid and filled from the packet;
                // any other type throws.
                case ID_Repository: { final Repository val = createRepository(oid).deserialize(packet);  return val; }               default:
                    throw new java.lang.RuntimeException("unknown object type: " + type);
                }
            default:
                throw new java.lang.RuntimeException("unknown encoding type: " + encoding);
            }
        } catch (java.lang.Exception e) {
            // Runtime exceptions, including failures from deserialize, pass through; a checked one
            // is wrapped so callers see only unchecked exceptions.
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
            // There are no message types, so every type code, for example 1, throws "unknown
            // messsage type: 1".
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
            // Only encoding 6 gets past this switch; within it each of the five buffer forms has
            // an empty type switch that throws.
            switch (encoding) {
            case 6:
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
                // Reached by a buffer of any other form; for a null buffer the getClass call
                // throws NullPointerException instead.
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

    /**
     * Each thread gets its own argument object, built on first use by initialValue, so
     * createRepository calls on different threads never overwrite each other's oid.
     */
    private final static ThreadLocal<Repository.RepositoryPoolFactoryItemCreateArgument> _repositoryPoolGetArgument = new ThreadLocal<Repository.RepositoryPoolFactoryItemCreateArgument>() {
        protected final Repository.RepositoryPoolFactoryItemCreateArgument initialValue() {
            return new Repository.RepositoryPoolFactoryItemCreateArgument();
        }
    };
}
