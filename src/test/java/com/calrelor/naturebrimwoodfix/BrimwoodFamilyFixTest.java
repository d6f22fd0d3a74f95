/*
 * Checks, on the stub client, when BrimwoodFamilyFix puts the magma branch in the Brimwood family
 * and when it gives up. The tests cover client setup and login, six broken worlds that must each
 * give a GAVE_UP that lasts past repair, and the fallbacks of describe.
 */
package com.calrelor.naturebrimwoodfix;

import static com.calrelor.naturebrimwoodfix.BrimwoodFamilyFix.BRIMWOOD_FAMILY;
import static com.calrelor.naturebrimwoodfix.BrimwoodFamilyFix.MAGMA_BRANCH;
import static com.calrelor.naturebrimwoodfix.BrimwoodFamilyFix.ensureApplied;
import static net.minecraft.core.registries.BuiltInRegistries.BLOCK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Map;

import com.calrelor.naturebrimwoodfix.BrimwoodFamilyFix.Result;
import com.dtteam.dynamictrees.block.branch.BranchBlock;
import com.dtteam.dynamictrees.tree.family.Family;
import dtteam.dtru.tree.BrimwoodFamily;
import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BrimwoodFamilyFixTest {

    /** A new session in a whole world; the game never resets gaveUp. */
    @BeforeEach
    void newSession() throws ReflectiveOperationException {
        // setBoolean with a null target writes the static field; without this reset, a GAVE_UP
        // left by one test would make every later ensureApplied give up.
        var gaveUp = BrimwoodFamilyFix.class.getDeclaredField("gaveUp");
        gaveUp.setAccessible(true);
        gaveUp.setBoolean(null, false);
        // Reinstalling clears the mod list and both registries, so the branch starts with no
        // family.
        Main.install("dynamictrees", "dtru", "regions_unexplored");
    }

    private static BranchBlock branch() {
        return (BranchBlock) BLOCK.get(MAGMA_BRANCH);
    }

    @Test
    void clientSetupSetsTheFamilyAndLoginKeepsIt() throws ReflectiveOperationException {
        Family brimwood = Family.REGISTRY.get(BRIMWOOD_FAMILY);
        Main.start();
        assertSame(brimwood, branch().getFamily());
        Main.login();
        assertEquals(Result.ALREADY_SET, ensureApplied("test"));
        // With the family cleared, the next login has to set it again, which shows that login
        // reapplies the fix, not only client setup.
        branch().setFamily(null);
        Main.login();
        assertSame(brimwood, branch().getFamily());
    }

    @Test
    void eachMismatchGivesUpForTheRestOfTheSession() throws ReflectiveOperationException {
        Map<String, Runnable> mismatches = Map.of(
                "dtru missing", () -> ModList.get().modIds.remove("dtru"),
                "not Brimwood", () -> Family.REGISTRY.register(BRIMWOOD_FAMILY, new Family(BRIMWOOD_FAMILY)),
                "log missing", () -> Main.install("dynamictrees", "dtru"),
                "not a branch", () -> BLOCK.register(MAGMA_BRANCH, new Block()),
                "not the family's branch", () -> BLOCK.register(MAGMA_BRANCH, new BranchBlock()),
                // Without a branch, setPrimitiveMagmaLog throws.
                "call throws", () -> Family.REGISTRY.register(BRIMWOOD_FAMILY,
                        new BrimwoodFamily(BRIMWOOD_FAMILY, null)));
        // Each entry calls newSession first, so mismatches never combine, and Map.of gives them in
        // no fixed order.
        for (var mismatch : mismatches.entrySet()) {
            newSession();
            mismatch.getValue().run();
            assertEquals(Result.GAVE_UP, ensureApplied("test"), mismatch.getKey());
            // This gives null when no block or a non-branch sits at that id; the fresh BranchBlock
            // also starts with a null family.
            assertNull(BLOCK.get(MAGMA_BRANCH) instanceof BranchBlock b ? b.getFamily() : null, mismatch.getKey());
            // The full mod set is back, yet the second call still gives GAVE_UP, because gaveUp
            // stays true for the session.
            Main.install("dynamictrees", "dtru", "regions_unexplored");
            assertEquals(Result.GAVE_UP, ensureApplied("test"), mismatch.getKey());
        }
    }

    @Test
    void describeGivesTheRegistryNameElseTheClassName() {
        assertEquals("dtru:brimwood", BrimwoodFamilyFix.describe(new Family(BRIMWOOD_FAMILY)));
        assertEquals("java.lang.Object", BrimwoodFamilyFix.describe(new Object()));
        // getRegistryName throws here, so describe has to fall back to this anonymous subclass's
        // class name.
        Family unnamed = new Family(null) {
            @Override
            public ResourceLocation getRegistryName() {
                throw new IllegalStateException();
            }
        };
        assertEquals(unnamed.getClass().getName(), BrimwoodFamilyFix.describe(unnamed));
        assertEquals("null", BrimwoodFamilyFix.describe(null));
    }
}
