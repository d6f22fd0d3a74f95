// Stand-in for NeoForge's FMLClientSetupEvent.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {

    /** Work for the main thread, which the host runs after the post. */
    public final List<Runnable> mainThreadWork = new ArrayList<>();

    /**
     * Returns nothing here, while NeoForge's returns a CompletableFuture.
     */
    public void enqueueWork(Runnable work) {
        mainThreadWork.add(work);
    }
}
