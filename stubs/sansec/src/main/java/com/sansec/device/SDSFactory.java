/*
 * Stand-in for the Sansec crypto device SDK (not the vendor's code): the device session factory.
 * The stand-in's "device" is the in-memory key store of SwxaProvider, so a factory only records
 * the configuration it was made with.
 */
package com.sansec.device;

import com.sansec.device.bean.config.userConfig;

public class SDSFactory {

    private static SDSFactory instance = new SDSFactory(null);

    private final userConfig config;

    private SDSFactory(userConfig config) {
        this.config = config;
    }

    /** The factory for the local configuration. */
    public static synchronized SDSFactory getInstance() {
        return instance;
    }

    /** A new factory for the given network configuration. */
    public static synchronized SDSFactory reGetInstance(userConfig config) {
        instance = new SDSFactory(config);
        return instance;
    }
}
