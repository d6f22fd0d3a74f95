// Stand-in for Dynamic Trees' Family.
package com.dtteam.dynamictrees.tree.family;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class Family {

    public static final Registry<Family> REGISTRY = new Registry<>();

    private final ResourceLocation registryName;

    public Family(ResourceLocation registryName) {
        this.registryName = registryName;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }
}
