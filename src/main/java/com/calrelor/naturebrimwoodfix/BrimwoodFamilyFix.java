package com.calrelor.naturebrimwoodfix;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives dtru's magma brimwood branch the Brimwood family, so the magma brimwood
 * trunk breaks normally. Everything in dtru and Dynamic Trees is reached through
 * reflection, so this mod has no compile-time dependency on either.
 *
 * <p>If any reflective step does not match, the fix gives up once, logs why and
 * leaves the game untouched.
 */
public final class BrimwoodFamilyFix {

    public static final Logger LOG = LoggerFactory.getLogger(NatureBrimwoodFix.MODID);

    static final String FAMILY_CLASS = "com.dtteam.dynamictrees.tree.family.Family";
    static final String BRIMWOOD_FAMILY_CLASS = "dtteam.dtru.tree.BrimwoodFamily";
    static final String BRANCH_BLOCK_CLASS = "com.dtteam.dynamictrees.block.branch.BranchBlock";

    static final ResourceLocation BRIMWOOD_FAMILY =
            ResourceLocation.fromNamespaceAndPath("dtru", "brimwood");
    static final ResourceLocation MAGMA_BRANCH =
            ResourceLocation.fromNamespaceAndPath("dtru", "magma_brimwood_branch");
    static final ResourceLocation MAGMA_LOG =
            ResourceLocation.fromNamespaceAndPath("regions_unexplored", "brimwood_log_magma");

    public enum Result {
        /** We just attached the family; the trunk now breaks normally. */
        APPLIED,
        /** The trunk already carried the family. */
        ALREADY_SET,
        /** Something did not match, so nothing was changed. */
        GAVE_UP
    }

    /** Set once we give up; every later call then returns GAVE_UP at once. */
    private static boolean gaveUp = false;

    private BrimwoodFamilyFix() {
    }

    /**
     * Attach the Brimwood family to the magma brimwood branch. Safe to call
     * repeatedly; after a give-up every later call returns immediately.
     *
     * @param when a short label for the triggering event, used only in log lines
     */
    public static synchronized Result ensureApplied(String when) {
        // Synchronized so the setup and login triggers never interleave; gaveUp is read and
        // written only under this lock. A give-up is never retried later in the session.
        if (gaveUp) {
            return Result.GAVE_UP;
        }
        try {
            ModList mods = ModList.get();
            // The mod list is fixed for the session, so giving up here for good loses nothing.
            if (!mods.isLoaded("dtru") || !mods.isLoaded("dynamictrees")) {
                return giveUp("dtru or Dynamic Trees is not installed, so there is nothing to fix", null);
            }

            ClassLoader cl = BrimwoodFamilyFix.class.getClassLoader();
            // A missing class throws here and ends in the catch below as a give-up.
            Class<?> familyClass = Class.forName(FAMILY_CLASS, true, cl);
            Class<?> brimwoodClass = Class.forName(BRIMWOOD_FAMILY_CLASS, true, cl);
            Class<?> branchClass = Class.forName(BRANCH_BLOCK_CLASS, true, cl);

            // Look up the registered BrimwoodFamily instance.
            Field registryField = familyClass.getField("REGISTRY");
            // REGISTRY is static, so no instance is passed.
            Object registry = registryField.get(null);
            Method registryGet = registry.getClass().getMethod("get", ResourceLocation.class);
            Object family = registryGet.invoke(registry, BRIMWOOD_FAMILY);
            // isInstance is also false for null, so a missing registry entry gives up too.
            if (!brimwoodClass.isInstance(family)) {
                return giveUp("Family " + BRIMWOOD_FAMILY + " is " + describe(family)
                        + ", not a BrimwoodFamily", null);
            }

            Optional<Block> magmaLog = BuiltInRegistries.BLOCK.getOptional(MAGMA_LOG);
            if (magmaLog.isEmpty()) {
                return giveUp("block " + MAGMA_LOG + " is not registered", null);
            }

            Optional<Block> magmaBranch = BuiltInRegistries.BLOCK.getOptional(MAGMA_BRANCH);
            // isEmpty is tested first, so get() is never called on an empty Optional.
            if (magmaBranch.isEmpty() || !branchClass.isInstance(magmaBranch.get())) {
                return giveUp("block " + MAGMA_BRANCH + " is missing or is not a Dynamic Trees branch", null);
            }

            // The branch's getFamily() tells us both whether we already acted and,
            // read again afterwards, whether the act worked.
            Method getFamily = branchClass.getMethod("getFamily");
            Object before = getFamily.invoke(magmaBranch.get());
            // This is identity, not equals: the branch must hold this exact registered instance.
            if (before == family) {
                LOG.debug("[{}] {} already has family {}; nothing to do", when, MAGMA_BRANCH, BRIMWOOD_FAMILY);
                return Result.ALREADY_SET;
            }

            Method setPrimitiveMagmaLog = brimwoodClass.getMethod("setPrimitiveMagmaLog", Block.class);
            // The branch is not changed directly. Its family changes only through this call on the
            // family, and the re-read below confirms it.
            setPrimitiveMagmaLog.invoke(family, magmaLog.get());

            Object after = getFamily.invoke(magmaBranch.get());
            if (after != family) {
                return giveUp("called setPrimitiveMagmaLog but " + MAGMA_BRANCH + " still has family "
                        + describe(after), null);
            }

            LOG.info("[{}] fixed {}: family {} -> {} (magma brimwood trunks now break normally)",
                    when, MAGMA_BRANCH, describe(before), BRIMWOOD_FAMILY);
            return Result.APPLIED;
        } catch (Throwable t) {
            return giveUp("dtru/Dynamic Trees internals did not match (" + t + ")", t);
        }
    }

    private static Result giveUp(String why, Throwable t) {
        gaveUp = true;
        if (t != null) {
            LOG.warn("Brimwood magma trunk fix NOT applied: {}. Doing nothing.", why, t);
        } else {
            LOG.warn("Brimwood magma trunk fix NOT applied: {}. Doing nothing.", why);
        }
        return Result.GAVE_UP;
    }

    /**
     * Uses the public getRegistryName() result. Falls back to the class name when that method is
     * absent or throws, and null gives "null".
     */
    static String describe(Object family) {
        if (family == null) {
            return "null";
        }
        try {
            return String.valueOf(family.getClass().getMethod("getRegistryName").invoke(family));
        } catch (Throwable ignored) {
            return family.getClass().getName();
        }
    }
}
