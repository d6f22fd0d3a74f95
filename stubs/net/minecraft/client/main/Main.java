// Stand-in for the game client with NeoForge: installs stand-in mods, loads this mod, posts its events.
package net.minecraft.client.main;

import static net.minecraft.core.registries.BuiltInRegistries.BLOCK;

import java.util.List;

import com.dtteam.dynamictrees.block.branch.BranchBlock;
import com.dtteam.dynamictrees.tree.family.Family;
import dtteam.dtru.tree.BrimwoodFamily;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class Main {

    static final ResourceLocation MAGMA_BRANCH = ResourceLocation.fromNamespaceAndPath("dtru", "magma_brimwood_branch");

    private Main() {
    }

    /** Setup and one login with the mods named as arguments; then the magma branch's family. */
    public static void main(String[] modIds) throws ReflectiveOperationException {
        install(modIds);
        start();
        login();
        Family family = BLOCK.get(MAGMA_BRANCH) instanceof BranchBlock b ? b.getFamily() : null;
        System.out.println(MAGMA_BRANCH + " family: " + (family == null ? "none" : family.getRegistryName()));
    }

    /** A fresh world with only these mods, their blocks and families. */
    public static void install(String... modIds) {
        // The game has no such reset, because its mod list is fixed at launch and its built-in
        // registries are frozen.
        ModList.get().modIds.clear();
        BLOCK.clear();
        Family.REGISTRY.clear();
        for (String modId : modIds) {
            ModList.get().modIds.add(modId);
            if (modId.equals("dtru")) {
                BranchBlock branch = new BranchBlock();
                BLOCK.register(MAGMA_BRANCH, branch);
                ResourceLocation brimwood = ResourceLocation.fromNamespaceAndPath("dtru", "brimwood");
                Family.REGISTRY.register(brimwood, new BrimwoodFamily(brimwood, branch));
            } else if (modId.equals("regions_unexplored")) {
                BLOCK.register(ResourceLocation.fromNamespaceAndPath(modId, "brimwood_log_magma"), new Block());
            }
        }
    }

    /** Constructs the mod if its dist holds CLIENT, posts setup, then runs the work it queued. */
    public static void start() throws ReflectiveOperationException {
        // Named in place of the loader's scan.
        Class<?> modClass = Class.forName("com.calrelor.naturebrimwoodfix.NatureBrimwoodFix");
        if (!List.of(modClass.getAnnotation(Mod.class).dist()).contains(Dist.CLIENT)) {
            return;
        }
        IEventBus modBus = BusBuilder.builder().build();
        modClass.getConstructor(IEventBus.class).newInstance(modBus);
        modBus.post(new FMLClientSetupEvent()).mainThreadWork.forEach(Runnable::run);
    }

    /** Posts one login on the game bus. */
    public static void login() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }
}
