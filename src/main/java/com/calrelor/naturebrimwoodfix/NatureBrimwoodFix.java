package com.calrelor.naturebrimwoodfix;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Loaded on the client only, so the fix runs only in the client's game instance.
 */
@Mod(value = NatureBrimwoodFix.MODID, dist = Dist.CLIENT)
public final class NatureBrimwoodFix {

    public static final String MODID = "nature_brimwood_fix";

    /**
     * Setup work is queued to the main thread. The login listener goes on the game bus, not the
     * mod bus.
     */
    public NatureBrimwoodFix(IEventBus modBus) {
        // Try once during client setup, on the main thread.
        modBus.addListener(FMLClientSetupEvent.class,
                event -> event.enqueueWork(() -> BrimwoodFamilyFix.ensureApplied("client setup")));

        // Check again on every login; a no-op once the family is already set.
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingIn.class,
                event -> BrimwoodFamilyFix.ensureApplied("login"));
    }
}
