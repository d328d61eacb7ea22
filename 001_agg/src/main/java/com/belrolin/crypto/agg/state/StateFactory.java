/*
 * Creates and restores the state objects of this package, each known by a short type id, and
 * rejects every message-view request because no message type is mapped. A caller either builds a
 * new object through a createX method, or passes a stored packet to create(oid, id, encodingType,
 * packet), which picks the matching createX by oid and deserializes the packet into the result.
 * Eight types (ids 1, 2 and 4 to 9) are taken from a per-class entity pool through a per-thread
 * argument object, and a reused instance is reset with undispose. The other nineteen (ids 100 to
 * 118) are built by constructor each time. A package-visible Jackson mapper is configured once
 * when the class is loaded.
 */
package com.belrolin.crypto.agg.state;

@com.neeve.adm.runtime.annotations.AdmGenerated ( encoding = "quark", compatLevel = "5.0.0",admVersion = "nvx-rumi-adm v4.0 (build 630)",buildInfo = "belrolin-crypto-agg-2.0.27 (Rumi ADM Maven Plugin)",date = "6/29/26, 6:02 AM")
public final class StateFactory
    implements com.neeve.ods.IStoreObjectFactory, com.neeve.sma.MessageViewFactory {
    // Returns OFID, which is -2900; TFID holds the same value, so the two must be changed together
    // if they are meant to agree.
    public final short getOfid() {
        return OFID;
    }

    // Returns VFID, which is 0; it is reported through the MessageViewFactory side, where wrap and
    // create(mid) accept no message ids.
    public final short getVfid() {
        return VFID;
    }

    // The properties are ignored and each call returns a new factory; the instance holds no
    // fields, so every instance behaves the same and all real state lives in static members.
    public static final StateFactory create(java.util.Properties props) {
        return new StateFactory();
    }

    // One shared static instance, package-private so other classes in this package can reach it;
    // its settings are applied by the static block below, before any code can use it.
    static final com.fasterxml.jackson.databind.ObjectMapper mapper = new com.fasterxml.jackson.databind.ObjectMapper();

    static {
        // Turns off every Jackson auto-detection mode for getters, is-getters, fields, setters and
        // creators, so only members annotated for Jackson are written or read. Unknown JSON
        // properties are skipped instead of failing, an enum name not in the enum becomes null,
        // and an object with no annotated properties serializes without error. Indentation comes
        // from the config key nv.indent.json and defaults to false, so output is compact unless
        // that key is set.
        mapper.configure(
            com.fasterxml.jackson.databind.MapperFeature.USE_ANNOTATIONS,
            true
        )
        .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_GETTERS, false)
        .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_IS_GETTERS, false)
        .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_FIELDS, false)
        .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_SETTERS, false)
        .configure(com.fasterxml.jackson.databind.MapperFeature.AUTO_DETECT_CREATORS, false)
        .configure(com.fasterxml.jackson.databind.MapperFeature.USE_GETTERS_AS_SETTERS, true)
        .configure(com.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        .configure(com.fasterxml.jackson.databind.DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true)
        .configure(com.fasterxml.jackson.databind.SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
        .configure(com.fasterxml.jackson.databind.SerializationFeature.INDENT_OUTPUT, com.neeve.config.Config.getValue("nv.indent.json", false));
    }

    // Never returns a view. With encCode 6, each recognised packet or buffer form enters a switch
    // that has only a default case, so it throws "unknown message type" or "unknown object type"
    // with the mid. Any other form throws "unsupported serialized form", and any other encCode
    // throws "unknown encoding type". For example, wrap((short)5, 6, new byte[0]) throws "unknown
    // object type: 5", and wrap((short)5, 1, anything) throws "unknown encoding type: 1".
    public final com.neeve.sma.MessageView wrap(final short mid, final int encCode, final Object serializedMessage) {
        try {
            // Only encoding code 6 has a branch; the form of serializedMessage is then tested with
            // instanceof, in the order native packet, buffer packet, PktPacket, byte array,
            // ByteBuffer.
            if (encCode == 6/* XBuf */) {
                if (serializedMessage instanceof com.neeve.io.IONativePacket) {
                    switch (mid) {
                        default :
                            throw new RuntimeException("unknown message type: " + mid);
                    }
                }
                if (serializedMessage instanceof com.neeve.io.IOBufferPacket) {
                    switch (mid) {
                        default :
                            throw new RuntimeException("unknown message type: " + mid);
                    }
                }
                if (serializedMessage instanceof com.neeve.pkt.PktPacket) {
                    switch (mid) {
                        default :
                            throw new RuntimeException("unknown message type: " + mid);
                    }
                }
                // The byte-array and ByteBuffer branches say "object type" in their message, while
                // the three packet branches above say "message type", so the text tells which
                // group of forms was seen.
                if (serializedMessage instanceof byte[]) {
                    switch (mid) {
                        default :
                            throw new RuntimeException("unknown object type: " + mid);
                    }
                }
                if (serializedMessage instanceof java.nio.ByteBuffer) {
                    switch (mid) {
                        default :
                            throw new RuntimeException("unknown object type: " + mid);
                    }
                }
                // A null serializedMessage fails every instanceof test and reaches this line,
                // where getClass() throws a NullPointerException; being a RuntimeException, it
                // passes through the catch unchanged.
                throw new RuntimeException("unsupported serialized form '" + serializedMessage.getClass().getName() + "' for XBUF encoded message");
            }
            // Reached for every encCode other than 6, before serializedMessage is looked at, so a
            // null message with a wrong code gives this message instead of a NullPointerException.
            throw new RuntimeException("unknown encoding type: " + encCode);
        } catch (Exception ex) {
            // Unchecked exceptions are rethrown as they are, so callers see the exact messages
            // above; anything checked is wrapped once in a RuntimeException.
            throw (ex instanceof RuntimeException) ? (RuntimeException)ex : new RuntimeException(ex);
        }
    }

    // Has no case for any mid, so each call throws "unknown messsage type" with the id; the catch
    // only keeps that exception unchanged.
    public final com.neeve.sma.MessageView create(final short mid) {
        try {
            switch (mid) {
                default :
                    throw new RuntimeException("unknown messsage type: " + mid);
            }
        } catch (Exception ex) {
            throw (ex instanceof RuntimeException) ? (RuntimeException)ex : new RuntimeException(ex);
        }
    }

    // Restores a stored object: the encoding must be Quark, the oid selects the type, the createX
    // for that type builds an object with the given id, and deserialize(packet) fills it. The
    // value that deserialize returns is what the caller gets. For pooled types the object may be a
    // reused pool instance that createX has already reset with undispose(id) before the packet is
    // applied.
    public final com.neeve.ods.IStoreObject create(short oid, com.eaio.uuid.UUID id, com.neeve.ods.IStoreObject.EncodingType encodingType, com.neeve.pkt.PktPacket packet) {
        try {
            switch (encodingType) {
                // Quark is the only encoding handled; any other EncodingType goes straight to the
                // outer default and throws, whatever the oid.
                case Quark: {
                    switch (oid) {
                        // Each case pairs an ID_ constant with its own createX(id) call. A new
                        // type needs a new constant, a new createX and a new case here, or packets
                        // with its oid end in the default below.
                        case ID_SubscribedEMAHourSymbols : {
                            SubscribedEMAHourSymbols as = createSubscribedEMAHourSymbols(id);
                            return as.deserialize(packet);
                        }
                        // SubscribedSymbol, Symbol, CurrentMinuteOHLC, HistoricalOHLC,
                        // CurrentDayAggregates, CurrentHourOHLC, CurrentSecondOHLC and Repository
                        // go through their pools here. Every other case constructs a new object.
                        case ID_SubscribedSymbol : {
                            SubscribedSymbol as = createSubscribedSymbol(id);
                            return as.deserialize(packet);
                        }
                        case ID_Symbol : {
                            Symbol as = createSymbol(id);
                            return as.deserialize(packet);
                        }
                        case ID_HistoricalHourEMAs : {
                            HistoricalHourEMAs as = createHistoricalHourEMAs(id);
                            return as.deserialize(packet);
                        }
                        case ID_SubscribedMinuteSymbols : {
                            SubscribedMinuteSymbols as = createSubscribedMinuteSymbols(id);
                            return as.deserialize(packet);
                        }
                        case ID_SubscribedHourSymbols : {
                            SubscribedHourSymbols as = createSubscribedHourSymbols(id);
                            return as.deserialize(packet);
                        }
                        case ID_SubscribedEMASecondSymbols : {
                            SubscribedEMASecondSymbols as = createSubscribedEMASecondSymbols(id);
                            return as.deserialize(packet);
                        }
                        case ID_CurrentMinuteOHLC : {
                            CurrentMinuteOHLC as = createCurrentMinuteOHLC(id);
                            return as.deserialize(packet);
                        }
                        case ID_HistoricalMinuteEMAs : {
                            HistoricalMinuteEMAs as = createHistoricalMinuteEMAs(id);
                            return as.deserialize(packet);
                        }
                        case ID_HistoricalMinuteSMAs : {
                            HistoricalMinuteSMAs as = createHistoricalMinuteSMAs(id);
                            return as.deserialize(packet);
                        }
                        case ID_HistoricalSecondEMAs : {
                            HistoricalSecondEMAs as = createHistoricalSecondEMAs(id);
                            return as.deserialize(packet);
                        }
                        case ID_HistoricalSecondOHLCs : {
                            HistoricalSecondOHLCs as = createHistoricalSecondOHLCs(id);
                            return as.deserialize(packet);
                        }
                        case ID_HistoricalOHLC : {
                            HistoricalOHLC as = createHistoricalOHLC(id);
                            return as.deserialize(packet);
                        }
                        case ID_HistoricalMinuteOHLCs : {
                            HistoricalMinuteOHLCs as = createHistoricalMinuteOHLCs(id);
                            return as.deserialize(packet);
                        }
                        case ID_SubscribedSecondSymbols : {
                            SubscribedSecondSymbols as = createSubscribedSecondSymbols(id);
                            return as.deserialize(packet);
                        }
                        case ID_SubscribedSMAMinuteSymbols : {
                            SubscribedSMAMinuteSymbols as = createSubscribedSMAMinuteSymbols(id);
                            return as.deserialize(packet);
                        }
                        case ID_CurrentDayAggregates : {
                            CurrentDayAggregates as = createCurrentDayAggregates(id);
                            return as.deserialize(packet);
                        }
                        case ID_CurrentHourOHLC : {
                            CurrentHourOHLC as = createCurrentHourOHLC(id);
                            return as.deserialize(packet);
                        }
                        case ID_SubscribedEMAMinuteSymbols : {
                            SubscribedEMAMinuteSymbols as = createSubscribedEMAMinuteSymbols(id);
                            return as.deserialize(packet);
                        }
                        case ID_CurrentSecondOHLC : {
                            CurrentSecondOHLC as = createCurrentSecondOHLC(id);
                            return as.deserialize(packet);
                        }
                        case ID_Repository : {
                            Repository as = createRepository(id);
                            return as.deserialize(packet);
                        }
                        case ID_SubscribedSMAHourSymbols : {
                            SubscribedSMAHourSymbols as = createSubscribedSMAHourSymbols(id);
                            return as.deserialize(packet);
                        }
                        case ID_HistoricalHourOHLCs : {
                            HistoricalHourOHLCs as = createHistoricalHourOHLCs(id);
                            return as.deserialize(packet);
                        }
                        case ID_HistoricalSecondSMAs : {
                            HistoricalSecondSMAs as = createHistoricalSecondSMAs(id);
                            return as.deserialize(packet);
                        }
                        case ID_Symbols : {
                            Symbols as = createSymbols(id);
                            return as.deserialize(packet);
                        }
                        case ID_SubscribedSMASecondSymbols : {
                            SubscribedSMASecondSymbols as = createSubscribedSMASecondSymbols(id);
                            return as.deserialize(packet);
                        }
                        case ID_HistoricalHourSMAs : {
                            HistoricalHourSMAs as = createHistoricalHourSMAs(id);
                            return as.deserialize(packet);
                        }
                        // Any oid with no case ends here. For example, oid 3
                        // (ID_CurrentOHLCFields) throws "unknown object type: 3" even when the
                        // encoding is Quark.
                        default :
                            throw new RuntimeException("unknown object type: " + oid);
                    }
                }
                // Catches every EncodingType value other than Quark; a null encodingType instead
                // makes the switch itself throw a NullPointerException, which the catch passes
                // through unchanged.
                default :
                    throw new RuntimeException("unknown encoding type: " + encodingType);
            }
        } catch (Exception ex) {
            // Exceptions thrown by createX or deserialize leave here with their original type if
            // unchecked, and wrapped once otherwise.
            throw (ex instanceof RuntimeException) ? (RuntimeException) ex : new RuntimeException(ex);
        }
    }

    // Type id matched by the switch in create; changing its value changes which stored packets are
    // restored as this type.
    public static final short ID_SubscribedEMAHourSymbols = (short)118;

    // Builds a new object on every call with the given id, without any pool; the id is passed to
    // the constructor as it is, including null.
    public static final SubscribedEMAHourSymbols createSubscribedEMAHourSymbols(com.eaio.uuid.UUID id) {
        return new SubscribedEMAHourSymbols(id);
    }

    // Supplies a newly constructed com.eaio.uuid.UUID, so the object has an id from the start,
    // unlike the pooled types, whose no-argument methods pass null and call ensureOId afterwards.
    public static final SubscribedEMAHourSymbols createSubscribedEMAHourSymbols() {
        return createSubscribedEMAHourSymbols(new com.eaio.uuid.UUID());
    }
    public static final short ID_SubscribedSymbol = (short)9;

    // Gives each thread its own argument object, so calls to createSubscribedSymbol on different
    // threads never write to the same init state.
    private final static ThreadLocal<SubscribedSymbol.SubscribedSymbolPoolFactoryItemCreateArgument> _subscribedSymbolPoolGetArgument = new ThreadLocal<SubscribedSymbol.SubscribedSymbolPoolFactoryItemCreateArgument>() {protected final com.belrolin.crypto.agg.state.SubscribedSymbol.SubscribedSymbolPoolFactoryItemCreateArgument initialValue() {return new SubscribedSymbol.SubscribedSymbolPoolFactoryItemCreateArgument();}};

    // Requests an instance from SubscribedSymbol._entityPool, passing the thread's argument after
    // init(id) has loaded the id into it.
    public static final SubscribedSymbol createSubscribedSymbol(com.eaio.uuid.UUID id) {
        SubscribedSymbol.SubscribedSymbolPoolFactoryItemCreateArgument arg = _subscribedSymbolPoolGetArgument.get();
        SubscribedSymbol val = SubscribedSymbol._entityPool.get(arg.init(id));
        // undispose(id) runs only when arg.wasCreated is false after the pool call; when the flag
        // is true the object is returned without that step.
        if (!arg.wasCreated) val.undispose(id);
        return val;
    }

    public static final SubscribedSymbol createSubscribedSymbol() {
        // Passes a null id into the pool path, then calls ensureOId on the result, so the step
        // that sets the id runs after any undispose and not before.
        SubscribedSymbol val = createSubscribedSymbol(null);
        val.ensureOId();
        return val;
    }

    // Builds a new pooled object through the no-argument method, then returns whatever
    // deserializeFromJson returns for the given text; a failure inside deserializeFromJson
    // surfaces after the pooled instance has already been taken.
    public static final SubscribedSymbol createSubscribedSymbolFromJson(String json) {
        return createSubscribedSymbol().deserializeFromJson(json);
    }

    // Same path as the JSON variant above, except that the text is handed to
    // deserializeFromRawJson.
    public static final SubscribedSymbol createSubscribedSymbolFromRawJson(String json) {
        return createSubscribedSymbol().deserializeFromRawJson(json);
    }
    // Type id 2, one of the ids whose type is pooled.
    public static final short ID_Symbol = (short)2;

    // Per-thread argument for the Symbol pool, created lazily on the first get() in each thread.
    private final static ThreadLocal<Symbol.SymbolPoolFactoryItemCreateArgument> _symbolPoolGetArgument = new ThreadLocal<Symbol.SymbolPoolFactoryItemCreateArgument>() {protected final com.belrolin.crypto.agg.state.Symbol.SymbolPoolFactoryItemCreateArgument initialValue() {return new Symbol.SymbolPoolFactoryItemCreateArgument();}};

    // Same order as createSubscribedSymbol: the id is loaded into the thread's argument, the
    // Symbol pool is queried, and undispose(id) follows only when wasCreated is false.
    public static final Symbol createSymbol(com.eaio.uuid.UUID id) {
        Symbol.SymbolPoolFactoryItemCreateArgument arg = _symbolPoolGetArgument.get();
        Symbol val = Symbol._entityPool.get(arg.init(id));
        if (!arg.wasCreated) val.undispose(id);
        return val;
    }

    // Passes null and then calls ensureOId, so a Symbol from this method gets its id from
    // ensureOId and not from the pool request.
    public static final Symbol createSymbol() {
        Symbol val = createSymbol(null);
        val.ensureOId();
        return val;
    }

    // Applies deserializeFromJson to a pooled Symbol obtained through the no-argument path.
    public static final Symbol createSymbolFromJson(String json) {
        return createSymbol().deserializeFromJson(json);
    }

    public static final Symbol createSymbolFromRawJson(String json) {
        return createSymbol().deserializeFromRawJson(json);
    }
    public static final short ID_HistoricalHourEMAs = (short)112;

    // Constructs a new HistoricalHourEMAs on each call; there is no pool, so the object is not
    // reused and nothing is reset.
    public static final HistoricalHourEMAs createHistoricalHourEMAs(com.eaio.uuid.UUID id) {
        return new HistoricalHourEMAs(id);
    }

    public static final HistoricalHourEMAs createHistoricalHourEMAs() {
        return createHistoricalHourEMAs(new com.eaio.uuid.UUID());
    }
    public static final short ID_SubscribedMinuteSymbols = (short)105;

    // Constructor-only creation, like the other types with ids from 100 upward.
    public static final SubscribedMinuteSymbols createSubscribedMinuteSymbols(com.eaio.uuid.UUID id) {
        return new SubscribedMinuteSymbols(id);
    }

    public static final SubscribedMinuteSymbols createSubscribedMinuteSymbols() {
        return createSubscribedMinuteSymbols(new com.eaio.uuid.UUID());
    }
    public static final short ID_SubscribedHourSymbols = (short)106;

    public static final SubscribedHourSymbols createSubscribedHourSymbols(com.eaio.uuid.UUID id) {
        return new SubscribedHourSymbols(id);
    }

    public static final SubscribedHourSymbols createSubscribedHourSymbols() {
        return createSubscribedHourSymbols(new com.eaio.uuid.UUID());
    }
    public static final short ID_SubscribedEMASecondSymbols = (short)116;

    public static final SubscribedEMASecondSymbols createSubscribedEMASecondSymbols(com.eaio.uuid.UUID id) {
        return new SubscribedEMASecondSymbols(id);
    }

    public static final SubscribedEMASecondSymbols createSubscribedEMASecondSymbols() {
        return createSubscribedEMASecondSymbols(new com.eaio.uuid.UUID());
    }
    // Type id 5, used by create to send a packet through the CurrentMinuteOHLC pool.
    public static final short ID_CurrentMinuteOHLC = (short)5;

    // Per-thread argument for the CurrentMinuteOHLC pool, kept apart from the other pools'
    // arguments so that calls for different types never overwrite one another's init state.
    private final static ThreadLocal<CurrentMinuteOHLC.CurrentMinuteOHLCPoolFactoryItemCreateArgument> _currentMinuteOHLCPoolGetArgument = new ThreadLocal<CurrentMinuteOHLC.CurrentMinuteOHLCPoolFactoryItemCreateArgument>() {protected final com.belrolin.crypto.agg.state.CurrentMinuteOHLC.CurrentMinuteOHLCPoolFactoryItemCreateArgument initialValue() {return new CurrentMinuteOHLC.CurrentMinuteOHLCPoolFactoryItemCreateArgument();}};

    // Requests an instance from CurrentMinuteOHLC._entityPool and calls undispose(id) only when
    // arg.wasCreated is false.
    public static final CurrentMinuteOHLC createCurrentMinuteOHLC(com.eaio.uuid.UUID id) {
        CurrentMinuteOHLC.CurrentMinuteOHLCPoolFactoryItemCreateArgument arg = _currentMinuteOHLCPoolGetArgument.get();
        CurrentMinuteOHLC val = CurrentMinuteOHLC._entityPool.get(arg.init(id));
        if (!arg.wasCreated) val.undispose(id);
        return val;
    }

    // Null id first, ensureOId second, the same order as in the other pooled no-argument methods.
    public static final CurrentMinuteOHLC createCurrentMinuteOHLC() {
        CurrentMinuteOHLC val = createCurrentMinuteOHLC(null);
        val.ensureOId();
        return val;
    }

    public static final CurrentMinuteOHLC createCurrentMinuteOHLCFromJson(String json) {
        return createCurrentMinuteOHLC().deserializeFromJson(json);
    }

    public static final CurrentMinuteOHLC createCurrentMinuteOHLCFromRawJson(String json) {
        return createCurrentMinuteOHLC().deserializeFromRawJson(json);
    }
    public static final short ID_HistoricalMinuteEMAs = (short)111;

    public static final HistoricalMinuteEMAs createHistoricalMinuteEMAs(com.eaio.uuid.UUID id) {
        return new HistoricalMinuteEMAs(id);
    }

    public static final HistoricalMinuteEMAs createHistoricalMinuteEMAs() {
        return createHistoricalMinuteEMAs(new com.eaio.uuid.UUID());
    }
    public static final short ID_HistoricalMinuteSMAs = (short)108;

    public static final HistoricalMinuteSMAs createHistoricalMinuteSMAs(com.eaio.uuid.UUID id) {
        return new HistoricalMinuteSMAs(id);
    }

    public static final HistoricalMinuteSMAs createHistoricalMinuteSMAs() {
        return createHistoricalMinuteSMAs(new com.eaio.uuid.UUID());
    }
    public static final short ID_HistoricalSecondEMAs = (short)110;

    public static final HistoricalSecondEMAs createHistoricalSecondEMAs(com.eaio.uuid.UUID id) {
        return new HistoricalSecondEMAs(id);
    }

    public static final HistoricalSecondEMAs createHistoricalSecondEMAs() {
        return createHistoricalSecondEMAs(new com.eaio.uuid.UUID());
    }
    public static final short ID_HistoricalSecondOHLCs = (short)101;

    public static final HistoricalSecondOHLCs createHistoricalSecondOHLCs(com.eaio.uuid.UUID id) {
        return new HistoricalSecondOHLCs(id);
    }

    public static final HistoricalSecondOHLCs createHistoricalSecondOHLCs() {
        return createHistoricalSecondOHLCs(new com.eaio.uuid.UUID());
    }
    // Type id 7 for the pooled HistoricalOHLC.
    public static final short ID_HistoricalOHLC = (short)7;

    private final static ThreadLocal<HistoricalOHLC.HistoricalOHLCPoolFactoryItemCreateArgument> _historicalOHLCPoolGetArgument = new ThreadLocal<HistoricalOHLC.HistoricalOHLCPoolFactoryItemCreateArgument>() {protected final com.belrolin.crypto.agg.state.HistoricalOHLC.HistoricalOHLCPoolFactoryItemCreateArgument initialValue() {return new HistoricalOHLC.HistoricalOHLCPoolFactoryItemCreateArgument();}};

    // Pool lookup for HistoricalOHLC, with undispose(id) applied only when the argument reports
    // that no instance was created.
    public static final HistoricalOHLC createHistoricalOHLC(com.eaio.uuid.UUID id) {
        HistoricalOHLC.HistoricalOHLCPoolFactoryItemCreateArgument arg = _historicalOHLCPoolGetArgument.get();
        HistoricalOHLC val = HistoricalOHLC._entityPool.get(arg.init(id));
        if (!arg.wasCreated) val.undispose(id);
        return val;
    }

    public static final HistoricalOHLC createHistoricalOHLC() {
        HistoricalOHLC val = createHistoricalOHLC(null);
        val.ensureOId();
        return val;
    }

    // Returns the result of deserializeFromJson on a pooled HistoricalOHLC whose id has already
    // been set by ensureOId.
    public static final HistoricalOHLC createHistoricalOHLCFromJson(String json) {
        return createHistoricalOHLC().deserializeFromJson(json);
    }

    public static final HistoricalOHLC createHistoricalOHLCFromRawJson(String json) {
        return createHistoricalOHLC().deserializeFromRawJson(json);
    }
    public static final short ID_HistoricalMinuteOHLCs = (short)102;

    public static final HistoricalMinuteOHLCs createHistoricalMinuteOHLCs(com.eaio.uuid.UUID id) {
        return new HistoricalMinuteOHLCs(id);
    }

    public static final HistoricalMinuteOHLCs createHistoricalMinuteOHLCs() {
        return createHistoricalMinuteOHLCs(new com.eaio.uuid.UUID());
    }
    public static final short ID_SubscribedSecondSymbols = (short)104;

    public static final SubscribedSecondSymbols createSubscribedSecondSymbols(com.eaio.uuid.UUID id) {
        return new SubscribedSecondSymbols(id);
    }

    public static final SubscribedSecondSymbols createSubscribedSecondSymbols() {
        return createSubscribedSecondSymbols(new com.eaio.uuid.UUID());
    }
    public static final short ID_SubscribedSMAMinuteSymbols = (short)114;

    public static final SubscribedSMAMinuteSymbols createSubscribedSMAMinuteSymbols(com.eaio.uuid.UUID id) {
        return new SubscribedSMAMinuteSymbols(id);
    }

    public static final SubscribedSMAMinuteSymbols createSubscribedSMAMinuteSymbols() {
        return createSubscribedSMAMinuteSymbols(new com.eaio.uuid.UUID());
    }
    // Type id 8 for the pooled CurrentDayAggregates.
    public static final short ID_CurrentDayAggregates = (short)8;

    private final static ThreadLocal<CurrentDayAggregates.CurrentDayAggregatesPoolFactoryItemCreateArgument> _currentDayAggregatesPoolGetArgument = new ThreadLocal<CurrentDayAggregates.CurrentDayAggregatesPoolFactoryItemCreateArgument>() {protected final com.belrolin.crypto.agg.state.CurrentDayAggregates.CurrentDayAggregatesPoolFactoryItemCreateArgument initialValue() {return new CurrentDayAggregates.CurrentDayAggregatesPoolFactoryItemCreateArgument();}};

    // Same pool sequence as the other pooled types, using CurrentDayAggregates._entityPool and its
    // own per-thread argument.
    public static final CurrentDayAggregates createCurrentDayAggregates(com.eaio.uuid.UUID id) {
        CurrentDayAggregates.CurrentDayAggregatesPoolFactoryItemCreateArgument arg = _currentDayAggregatesPoolGetArgument.get();
        CurrentDayAggregates val = CurrentDayAggregates._entityPool.get(arg.init(id));
        if (!arg.wasCreated) val.undispose(id);
        return val;
    }

    public static final CurrentDayAggregates createCurrentDayAggregates() {
        CurrentDayAggregates val = createCurrentDayAggregates(null);
        val.ensureOId();
        return val;
    }

    public static final CurrentDayAggregates createCurrentDayAggregatesFromJson(String json) {
        return createCurrentDayAggregates().deserializeFromJson(json);
    }

    public static final CurrentDayAggregates createCurrentDayAggregatesFromRawJson(String json) {
        return createCurrentDayAggregates().deserializeFromRawJson(json);
    }
    // Type id 6 for the pooled CurrentHourOHLC.
    public static final short ID_CurrentHourOHLC = (short)6;

    private final static ThreadLocal<CurrentHourOHLC.CurrentHourOHLCPoolFactoryItemCreateArgument> _currentHourOHLCPoolGetArgument = new ThreadLocal<CurrentHourOHLC.CurrentHourOHLCPoolFactoryItemCreateArgument>() {protected final com.belrolin.crypto.agg.state.CurrentHourOHLC.CurrentHourOHLCPoolFactoryItemCreateArgument initialValue() {return new CurrentHourOHLC.CurrentHourOHLCPoolFactoryItemCreateArgument();}};

    // Pool lookup for CurrentHourOHLC; undispose(id) follows only when wasCreated is false.
    public static final CurrentHourOHLC createCurrentHourOHLC(com.eaio.uuid.UUID id) {
        CurrentHourOHLC.CurrentHourOHLCPoolFactoryItemCreateArgument arg = _currentHourOHLCPoolGetArgument.get();
        CurrentHourOHLC val = CurrentHourOHLC._entityPool.get(arg.init(id));
        if (!arg.wasCreated) val.undispose(id);
        return val;
    }

    public static final CurrentHourOHLC createCurrentHourOHLC() {
        CurrentHourOHLC val = createCurrentHourOHLC(null);
        val.ensureOId();
        return val;
    }

    public static final CurrentHourOHLC createCurrentHourOHLCFromJson(String json) {
        return createCurrentHourOHLC().deserializeFromJson(json);
    }

    public static final CurrentHourOHLC createCurrentHourOHLCFromRawJson(String json) {
        return createCurrentHourOHLC().deserializeFromRawJson(json);
    }
    public static final short ID_SubscribedEMAMinuteSymbols = (short)117;

    public static final SubscribedEMAMinuteSymbols createSubscribedEMAMinuteSymbols(com.eaio.uuid.UUID id) {
        return new SubscribedEMAMinuteSymbols(id);
    }

    public static final SubscribedEMAMinuteSymbols createSubscribedEMAMinuteSymbols() {
        return createSubscribedEMAMinuteSymbols(new com.eaio.uuid.UUID());
    }
    // Id 3 has no createX method and no case in create, so it is not reachable through this
    // factory.
    public static final short ID_CurrentOHLCFields = (short)3;
    // Type id 4 for the pooled CurrentSecondOHLC.
    public static final short ID_CurrentSecondOHLC = (short)4;

    private final static ThreadLocal<CurrentSecondOHLC.CurrentSecondOHLCPoolFactoryItemCreateArgument> _currentSecondOHLCPoolGetArgument = new ThreadLocal<CurrentSecondOHLC.CurrentSecondOHLCPoolFactoryItemCreateArgument>() {protected final com.belrolin.crypto.agg.state.CurrentSecondOHLC.CurrentSecondOHLCPoolFactoryItemCreateArgument initialValue() {return new CurrentSecondOHLC.CurrentSecondOHLCPoolFactoryItemCreateArgument();}};

    // Pool lookup for CurrentSecondOHLC, followed by undispose(id) only when arg.wasCreated is
    // false.
    public static final CurrentSecondOHLC createCurrentSecondOHLC(com.eaio.uuid.UUID id) {
        CurrentSecondOHLC.CurrentSecondOHLCPoolFactoryItemCreateArgument arg = _currentSecondOHLCPoolGetArgument.get();
        CurrentSecondOHLC val = CurrentSecondOHLC._entityPool.get(arg.init(id));
        if (!arg.wasCreated) val.undispose(id);
        return val;
    }

    public static final CurrentSecondOHLC createCurrentSecondOHLC() {
        CurrentSecondOHLC val = createCurrentSecondOHLC(null);
        val.ensureOId();
        return val;
    }

    public static final CurrentSecondOHLC createCurrentSecondOHLCFromJson(String json) {
        return createCurrentSecondOHLC().deserializeFromJson(json);
    }

    public static final CurrentSecondOHLC createCurrentSecondOHLCFromRawJson(String json) {
        return createCurrentSecondOHLC().deserializeFromRawJson(json);
    }
    // Type id 1, the lowest id in the factory, for the pooled Repository.
    public static final short ID_Repository = (short)1;

    private final static ThreadLocal<Repository.RepositoryPoolFactoryItemCreateArgument> _repositoryPoolGetArgument = new ThreadLocal<Repository.RepositoryPoolFactoryItemCreateArgument>() {protected final com.belrolin.crypto.agg.state.Repository.RepositoryPoolFactoryItemCreateArgument initialValue() {return new Repository.RepositoryPoolFactoryItemCreateArgument();}};

    // Requests a Repository from its pool through the thread's argument and applies undispose(id)
    // only when the flag is false.
    public static final Repository createRepository(com.eaio.uuid.UUID id) {
        Repository.RepositoryPoolFactoryItemCreateArgument arg = _repositoryPoolGetArgument.get();
        Repository val = Repository._entityPool.get(arg.init(id));
        if (!arg.wasCreated) val.undispose(id);
        return val;
    }

    // Null id then ensureOId, as in every pooled no-argument method, so this method and
    // create(oid, ...) both go through the Repository pool.
    public static final Repository createRepository() {
        Repository val = createRepository(null);
        val.ensureOId();
        return val;
    }

    public static final Repository createRepositoryFromJson(String json) {
        return createRepository().deserializeFromJson(json);
    }

    public static final Repository createRepositoryFromRawJson(String json) {
        return createRepository().deserializeFromRawJson(json);
    }
    public static final short ID_SubscribedSMAHourSymbols = (short)115;

    public static final SubscribedSMAHourSymbols createSubscribedSMAHourSymbols(com.eaio.uuid.UUID id) {
        return new SubscribedSMAHourSymbols(id);
    }

    public static final SubscribedSMAHourSymbols createSubscribedSMAHourSymbols() {
        return createSubscribedSMAHourSymbols(new com.eaio.uuid.UUID());
    }
    public static final short ID_HistoricalHourOHLCs = (short)103;

    public static final HistoricalHourOHLCs createHistoricalHourOHLCs(com.eaio.uuid.UUID id) {
        return new HistoricalHourOHLCs(id);
    }

    public static final HistoricalHourOHLCs createHistoricalHourOHLCs() {
        return createHistoricalHourOHLCs(new com.eaio.uuid.UUID());
    }
    public static final short ID_HistoricalSecondSMAs = (short)107;

    public static final HistoricalSecondSMAs createHistoricalSecondSMAs(com.eaio.uuid.UUID id) {
        return new HistoricalSecondSMAs(id);
    }

    public static final HistoricalSecondSMAs createHistoricalSecondSMAs() {
        return createHistoricalSecondSMAs(new com.eaio.uuid.UUID());
    }
    // Type id 100, the lowest of the constructor-built types.
    public static final short ID_Symbols = (short)100;

    // Constructs Symbols directly; unlike Symbol (id 2), it has no pool and no JSON helpers in
    // this factory.
    public static final Symbols createSymbols(com.eaio.uuid.UUID id) {
        return new Symbols(id);
    }

    public static final Symbols createSymbols() {
        return createSymbols(new com.eaio.uuid.UUID());
    }
    public static final short ID_SubscribedSMASecondSymbols = (short)113;

    public static final SubscribedSMASecondSymbols createSubscribedSMASecondSymbols(com.eaio.uuid.UUID id) {
        return new SubscribedSMASecondSymbols(id);
    }

    public static final SubscribedSMASecondSymbols createSubscribedSMASecondSymbols() {
        return createSubscribedSMASecondSymbols(new com.eaio.uuid.UUID());
    }
    // Type id 109; ids 100 to 118 are all used once, each with its own pair of create methods.
    public static final short ID_HistoricalHourSMAs = (short)109;

    public static final HistoricalHourSMAs createHistoricalHourSMAs(com.eaio.uuid.UUID id) {
        return new HistoricalHourSMAs(id);
    }

    public static final HistoricalHourSMAs createHistoricalHourSMAs() {
        return createHistoricalHourSMAs(new com.eaio.uuid.UUID());
    }

    // Factory id returned by getOfid; it shares the value -2900 with TFID.
    public static final short OFID = (short)-2900;
    // Returned by getVfid; it stays 0 while no message types are mapped.
    public static final short VFID = (short)0;
    // Same value as OFID; no method in this class returns it.
    public static final short TFID = (short)-2900;
}
