/*
 * Implements a string-keyed map of SymbolLastTrade entries. When an element is added, it first
 * runs the element's own deserializer only far enough to read the symbol, caches that symbol as
 * the element's key, and then hands the element to the base map. Store serialization uses the
 * Quark encoding through the base class, and JSON output goes through Jackson, limited to
 * annotated members. Instances come from StateFactory.
 */
package com.belrolin.crypto.feed.state;

import com.eaio.uuid.UUID;
import com.neeve.adm.runtime.annotations.AdmFactoryInfo;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.lang.XStringDeserializer;
import com.neeve.rog.IRogJsonizable;
import com.neeve.rog.IRogNode;
import com.neeve.rog.impl.RogXStringMap;

@AdmGenerated(encoding = "quark",
    compatLevel = "5.0.0",
    admVersion = "nvx-rumi-adm v4.0 (build 630)",
    date = "6/29/26, 6:02 AM",
    buildInfo = "belrolin-crypto-feed-2.0.27 (Rumi ADM Maven Plugin)")
@AdmFactoryInfo(
        factoryClass = StateFactory.class,
        vfid = -2400, ofid = -2400, typeId = 102)
public final class LastTrades extends RogXStringMap<SymbolLastTrade>
        implements ILastTrades, IRogJsonizable {

    /**
     * The short ids match the AdmFactoryInfo values (factory -2400, type 102), so callers use
     * create() rather than this package-private constructor.
     */
    LastTrades(UUID id) {
        super((short) -2400, (short) 0,
                (short) 102, id, true);
    }

    public static LastTrades create() {
        return StateFactory.createLastTrades();
    }

    /**
     * Reads only the symbol of an element and caches it as the element's map key.
     */
    private static final class LastTradesKeyDeserializer
            extends SymbolLastTrade.Deserializer.AbstractCallbackImpl {
        /**
         * Both fields are reset by init before each run, so one callback serves every element.
         */
        private SymbolLastTrade _value;
        private SymbolLastTrade.Deserializer _deserializer;

        /**
         * init must precede each run, because handleSymbol reads both fields.
         */
        final void init(SymbolLastTrade value,
                         SymbolLastTrade.Deserializer deserializer) {
            _value = value;
            _deserializer = deserializer;
        }

        @Override
        public final void handleSymbol(XStringDeserializer x) {
            // Nothing past the symbol is needed to key the element, so decoding halts as soon as
            // the symbol arrives.
            _deserializer.stop();
            _value.cacheXStringMapKeyFrom(x);
        }
    }

    /**
     * A single instance is reused by every addChild call on this map.
     */
    private final LastTradesKeyDeserializer _keyDeserializer =
            new LastTradesKeyDeserializer();

    /**
     * The key is cached before super.addChild, so the element already carries its key when the
     * base map takes it.
     */
    @Override
    public final void addChild(IRogNode value) {
        SymbolLastTrade mapElement = (SymbolLastTrade) value;
        SymbolLastTrade.Deserializer elementDeserializer = mapElement.deserializer();
        _keyDeserializer.init(mapElement, elementDeserializer);
        // If the element has no symbol, handleSymbol never fires and no key is cached before the
        // add.
        elementDeserializer.run(_keyDeserializer);
        super.addChild(value);
    }

    private static final com.neeve.memory.MemoryStats _memstats =
                com.neeve.memory.MemoryStats.getInstance();

    {
        // The instance initializer runs on every construction, so each map is counted once as a
        // Collection allocation.
        _memstats.onEntityAllocated(LastTrades.class, com.neeve.memory.MemoryStats.EntityType.Collection, false);
    }

    // Store Serialization
    public final com.neeve.ods.IStoreObject.EncodingType getContentEncodingType() {
        return com.neeve.ods.IStoreObject.EncodingType.Quark;
    }

    public final com.neeve.pkt.PktPacket serialize() {
        return serializeForStoreCommit();
    }

    /**
     * The base packet body is synced before its bytes are copied into the caller's packet. The
     * returned byte length comes from that body, and the finally block disposes of the source even
     * when the copy throws.
     */
    public final int serializeTo(final com.neeve.pkt.PktPacket copyTo) {
        final com.neeve.pkt.PktPacket source = serializeForStoreCommit();
        try {
            source.getBody().sync();
            copyTo.getBody().putFrom(source.getBody());
            return source.getBody().getBuffer().getLength();
        } finally {
            source.dispose();
        }
    }

    @Override
    public final LastTrades deserialize(final com.neeve.pkt.PktPacket source) {
        // Returning this lets a freshly created map be filled and used in one expression.
        deserializeFromStoreReplicationOrInit(source);
        return this;
    }

    public final String toJsonString(
        boolean includeMetadata,
        String metadataElementName,
        String payloadElementName) {

        // A new mapper is built on each call, and indentation follows the nv.indent.json setting,
        // which defaults to false.
        com.fasterxml.jackson.databind.ObjectMapper mapper =
            new com.fasterxml.jackson.databind.ObjectMapper();

        boolean indent = com.neeve.config.Config.getValue("nv.indent.json", false);
        // With auto-detection off, only annotated members are written, and FAIL_ON_EMPTY_BEANS off
        // keeps a map with no such members from failing.
        mapper = mapper.configure(com.fasterxml.jackson.databind.MapperFeature.USE_ANNOTATIONS, true) //
                .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_GETTERS, false) //
                .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_IS_GETTERS, false) //
                .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_FIELDS, false) //
                .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_SETTERS, false) //
                .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_CREATORS, false) //
                .configure(com.fasterxml.jackson.databind.MapperFeature.USE_GETTERS_AS_SETTERS, true) //
                .configure(com.fasterxml.jackson.databind.SerializationFeature.FAIL_ON_EMPTY_BEANS, false) //
                .configure(com.fasterxml.jackson.databind.SerializationFeature.INDENT_OUTPUT, indent);
       // Dates are written in GMT with millisecond precision.
       java.text.SimpleDateFormat formatter =
          new java.text.SimpleDateFormat("yyyyMMdd-HH:mm:ss.SSS");
       formatter.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
       mapper.setDateFormat(formatter);
       java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
       try {
          // With includeMetadata true, null names and indent false, the output is {"metadata":M,
          // "data": P}, where M is metadataToJsonString and P is the map.
          if(includeMetadata) {
              StringBuffer prefix = new StringBuffer();
              prefix.append("{\"").append(metadataElementName == null ? "metadata" : metadataElementName).append("\":");
              prefix.append(metadataToJsonString()).append(",");
              prefix.append((indent ? "\n" : " "));
              prefix.append("\"").append(payloadElementName == null ? "data" : payloadElementName).append("\":");
              prefix.append((indent ? "\n" : " "));
              baos.write(prefix.toString().getBytes("utf-8"));
          }

          mapper.writeValue(baos, this);

          if(includeMetadata) {
              baos.write((indent ? "\n}" : "}").getBytes("utf-8"));
          }

          return new String(baos.toByteArray(), "utf-8");
        } catch(Exception ex) {
          // Runtime exceptions pass through unchanged, and checked ones such as IOException are
          // wrapped in a RuntimeException.
          if (ex instanceof RuntimeException) {
              throw (RuntimeException)ex;
          } else {
              throw new RuntimeException(ex);
          }
        }
    }

    /**
     * Writes the map alone, with no metadata wrapper.
     */
    public final String toJsonString() {
        return toJsonString(false, null, null);
    }

    @Override
    public final String toString() {
      java.text.SimpleDateFormat formatter =
        new java.text.SimpleDateFormat("yyyyMMdd-HH:mm:ss.SSS");
      formatter.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
      StringBuilder sb = new StringBuilder();

      // No fields are appended, so the result is the base text followed by " {}".
      sb.append(super.toString());
      sb.append(" {");
      sb.append("}");

      return sb.toString();
    }
}
