/*
 * Fabric entry point that logs a startup message, then loads the mod's configuration when the
 * loader initializes it.
 */
package com.cysaza.jeitrimhider;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JEITrimHiderFabric implements ModInitializer {

    public static final String MOD_ID = "jei_trim_hider";
    /**
     * Log lines carry the name JeiTrimHider, not MOD_ID.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("JeiTrimHider");

    @Override
    public void onInitialize() {
        LOGGER.info("[JEI Trim Hider] Initializing Fabric version...");
        Config.load();
    }
}
