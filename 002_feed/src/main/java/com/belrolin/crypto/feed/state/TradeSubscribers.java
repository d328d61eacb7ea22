/*
 * Keeps SymbolTradeSubscribers entries in a map keyed by each entry's symbol, and can commit them
 * to the store, decode replicated content into itself and render JSON. StateFactory creates
 * instances, and each construction is counted in a shared MemoryStats instance. Each element
 * attached through addChild is first decoded only up to its symbol field by a reusable callback,
 * which caches the symbol as the element's map key before the superclass stores the element. JSON
 * output uses a Jackson mapper limited to annotated members, with an optional metadata wrapper.
 */
package com.belrolin.crypto.feed.state;

import com.eaio.uuid.UUID;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.neeve.adm.runtime.annotations.AdmFactoryInfo;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.config.Config;
import com.neeve.memory.MemoryStats;
import com.neeve.ods.IStoreObject;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.IRogJsonizable;
import com.neeve.rog.IRogNode;
import com.neeve.rog.impl.RogXStringMap;

@AdmGenerated(encoding="quark", compatLevel="5.0.0", admVersion="nvx-rumi-adm v4.0 (build 630)", buildInfo="belrolin-crypto-feed-2.0.27 (Rumi ADM Maven Plugin)", date="6/29/26, 6:02 AM")
@AdmFactoryInfo(factoryClass = StateFactory.class, vfid = -2400, ofid = -2400, typeId = 103)
@SuppressWarnings("serial")
public final class TradeSubscribers extends RogXStringMap<SymbolTradeSubscribers> implements ITradeSubscribers, IRogJsonizable {

    /**
     * @hidden
     */
    TradeSubscribers(UUID uuid) {
        // The ids -2400 and 103 must stay equal to the vfid/ofid and typeId in the @AdmFactoryInfo
        // annotation above the class.
        super((short)-2400, (short)0, (short)103, uuid, true);
        // The static _memstats is initialized before any instance exists, even though it is
        // declared later in the class.
        _memstats.onEntityAllocated(TradeSubscribers.class, MemoryStats.EntityType.Collection, false);
    }

    /**
     * Creates a new Collection instance.
     */
    public static TradeSubscribers create() {
        return StateFactory.createTradeSubscribers();
    }

    /**
     * @hidden
     */
    @Override @SuppressWarnings("null")
    public final void addChild(IRogNode element) {
        final SymbolTradeSubscribers mapElement = (SymbolTradeSubscribers)element;
        SymbolTradeSubscribers.Deserializer deserializer = mapElement.deserializer();
        // A single callback per map is rebound here for every element, so addChild calls on one
        // map must not overlap.
        _keyDeserializer.init(mapElement, deserializer);
        // The callback halts this run at the symbol, so only the key is decoded at this point.
        deserializer.run(_keyDeserializer);
        // The order matters: the element reaches the superclass only after its symbol key has been
        // cached.
        super.addChild(element);
    }

    /**
     * @hidden
     */
    private final TradeSubscribersKeyDeserializer _keyDeserializer = new TradeSubscribersKeyDeserializer();

    /**
     * @hidden
     */
    public final IStoreObject.EncodingType getContentEncodingType() {
        return IStoreObject.EncodingType.Quark;
    }

    /**
     * @hidden
     */
    public final PktPacket serialize() {
        // The packet is handed back undisposed, so the caller owns it, whereas serializeTo
        // disposes its own copy.
        return serializeForStoreCommit();
    }

    /**
     * @hidden
     */
    public final int serializeTo(PktPacket val) {
        PktPacket packet = serializeForStoreCommit();
        try {
            packet.getBody().sync();
            val.getBody().putFrom(packet.getBody());
            // Reports the length of the temporary body buffer, that is, the number of bytes just
            // copied into val.
            return packet.getBody().getBuffer().getLength();
        }
        finally {
            // Disposal is in finally, so the temporary packet is released even if syncing or
            // copying throws.
            packet.dispose();
        }
    }

    /**
     * @hidden
     */
    @Override
    public final TradeSubscribers deserialize(PktPacket packet) {
        deserializeFromStoreReplicationOrInit(packet);
        return this;
    }

    /**
     * @hidden
     */
    @SuppressWarnings("null")
    public final String toJsonString(boolean includeMetadata, String metadataObjectName, String payloadObjectName) {
        ObjectMapper mapper = new ObjectMapper();
        // Falls back to false when nv.indent.json is not configured, and the same flag controls
        // Jackson indentation and the wrapper's newlines.
        boolean indent = Config.getValue("nv.indent.json", false);

        // Turning off every auto-detect feature limits output to annotated members, and
        // FAIL_ON_EMPTY_BEANS false keeps an object with none of them from raising an error.
        mapper.configure(com.fasterxml.jackson.databind.MapperFeature.USE_ANNOTATIONS, true)
            .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_GETTERS, false)
            .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_IS_GETTERS, false)
            .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_FIELDS, false)
            .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_SETTERS, false)
            .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_CREATORS, false)
            .configure(com.fasterxml.jackson.databind.MapperFeature.USE_GETTERS_AS_SETTERS, true)
            .configure(com.fasterxml.jackson.databind.SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .configure(com.fasterxml.jackson.databind.SerializationFeature.INDENT_OUTPUT, indent);

        java.text.DateFormat dateFormat = new java.text.SimpleDateFormat("yyyyMMdd-HH:mm:ss.SSS");
        dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        mapper.setDateFormat(dateFormat);

        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
        try {
            if (includeMetadata) {
                StringBuffer sb = new StringBuffer();
                // With includeMetadata true, a custom metadata name "meta", a null payload name
                // and no indent, the output is {"meta":M, "data": P}.
                sb.append("{\"").append(metadataObjectName == null ? "metadata" : metadataObjectName).append("\":");
                sb.append(metadataToJsonString()).append(",");
                sb.append(indent? "\n" : " ");
                sb.append("\"").append(payloadObjectName == null ? "data" : payloadObjectName).append("\":");
                sb.append(indent? "\n" : " ");
                baos.write(sb.toString().getBytes("utf-8"));
            }
            mapper.writeValue(baos, this);
            if (includeMetadata) {
                baos.write((indent? "\n}" : "}").getBytes("utf-8"));
            }
        } catch (Exception e) {
            // Unchecked exceptions propagate as they are, and checked ones are wrapped in
            // RuntimeException.
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            } else {
                throw new RuntimeException(e);
            }
        }

        try {
            return new String(baos.toByteArray(), "utf-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * @hidden
     */
    public final String toJsonString() {
        return toJsonString(false, null, null);
    }

    /**
     * @hidden
     */
    @Override
    public final String toString() {
        java.text.DateFormat dfmt = new java.text.SimpleDateFormat("yyyyMMdd-HH:mm:ss.SSS");
        dfmt.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));

        StringBuilder builder = new StringBuilder();
        // Nothing is added between the braces, so the output is the superclass string followed by
        // " {}".
        builder.append(super.toString());
        builder.append(" {");
        
        builder.append("}");
        return builder.toString();
    }

    /** @hidden */
    private static final com.neeve.memory.MemoryStats _memstats = com.neeve.memory.MemoryStats.getInstance();

    /**
     * @hidden
     */
    private final static class TradeSubscribersKeyDeserializer extends SymbolTradeSubscribers.Deserializer.AbstractCallbackImpl {

        private SymbolTradeSubscribers _value;
        private SymbolTradeSubscribers.Deserializer _deserializer;

        /**
         * Binds the element and its deserializer before each run, so handleSymbol stops the right
         * run and fills the right element.
         */
        final void init(SymbolTradeSubscribers value, SymbolTradeSubscribers.Deserializer deserializer) {
            _value = value;
            _deserializer = deserializer;
        }

        @Override
        public final void handleSymbol(com.neeve.lang.XStringDeserializer val) {
            // Decoding is stopped before the key is cached, so no field after the symbol is read.
            _deserializer.stop();
            _value.cacheXStringMapKeyFrom(val);
        }
    }
}
