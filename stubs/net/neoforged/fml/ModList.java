// Stand-in for NeoForge's ModList.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.Set;

public final class ModList {

    private static final ModList INSTANCE = new ModList();

    /**
     * NeoForge's ModList exposes no mutable id set.
     */
    public final Set<String> modIds = new HashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
