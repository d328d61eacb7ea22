/*
 * Concrete client bound to the fixed service name "belrolin-crypto-reference".
 */
package com.belrolin.crypto.reference;

import com.neeve.config.Config;

public class Client extends AbstractClient {
    static {
        // Runs once per class load, before any client exists.
        if (Config.getState() != Config.State.INITIALIZED) {
            Config.initializeEnvironment();
        }
    }

    public Client(String name, String instanceId) {
        super("belrolin-crypto-reference", name, instanceId);
    }
}
