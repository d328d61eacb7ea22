/*
 * Client stub for the crypto reference service that sends ping and security-master requests and
 * returns their responses. Each request type has a blocking call with an explicit timeout, a
 * blocking call using the client's default response timeout, and an async call that returns only
 * the request id.
 */
package com.belrolin.crypto.reference;

import com.belrolin.roe.GetCryptoSecurityMasterRequestMessage;
import com.belrolin.roe.GetCryptoSecurityMasterResponseMessage;
import com.belrolin.roe.MessageFactory;
import com.belrolin.roe.PingRequestMessage;
import com.belrolin.roe.PingResponseMessage;
import com.neeve.sma.MessageViewFactoryRegistry;

public abstract class AbstractClient extends com.neeve.client.AbstractClient {

    /**
     * Both constructors register a new MessageFactory with the process-wide view registry on every
     * construction, so messages received by this client can be turned into typed views.
     */
    protected AbstractClient(String serviceName, String clientName, String clientInstanceId) {
        super(serviceName, clientName, clientInstanceId);
        MessageViewFactoryRegistry.getInstance().registerMessageViewFactory(
                new MessageFactory());
    }

    protected AbstractClient(String serviceName, String clientName, int clientInstanceId) {
        super(serviceName, clientName, String.valueOf(clientInstanceId));
        MessageViewFactoryRegistry.getInstance().registerMessageViewFactory(
                new MessageFactory());
    }

    public PingResponseMessage ping (PingRequestMessage request, int timeoutSecs) {
        // The false flag sends synchronously, and the id returned by sendRequest is passed to
        // waitForResponse; the result is cast to the expected response type.
        return (PingResponseMessage) waitForResponse (sendRequest (request, false), timeoutSecs);
    }

    public PingResponseMessage ping (PingRequestMessage request) {
        return ping (request, getResponseTimeout ());
    }

    /**
     * Passes true and returns the request id without waiting; the caller must collect the reply
     * through the base client.
     */
    public long pingAsync (PingRequestMessage request) {
        return sendRequest (request, true);
    }

    public GetCryptoSecurityMasterResponseMessage getSecurityMaster (GetCryptoSecurityMasterRequestMessage request, int timeoutSecs) {
        return (GetCryptoSecurityMasterResponseMessage) waitForResponse (sendRequest (request, false), timeoutSecs);
    }

    public GetCryptoSecurityMasterResponseMessage getSecurityMaster (GetCryptoSecurityMasterRequestMessage request) {
        return getSecurityMaster (request, getResponseTimeout ());
    }

    public long getSecurityMasterAsync (GetCryptoSecurityMasterRequestMessage request) {
        return sendRequest (request, true);
    }

}
