// Stand-in for dtru's BrimwoodFamily.
package dtteam.dtru.tree;

import com.dtteam.dynamictrees.block.branch.BranchBlock;
import com.dtteam.dynamictrees.tree.family.Family;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BrimwoodFamily extends Family {

    private final BranchBlock magmaBranch;

    public BrimwoodFamily(ResourceLocation registryName, BranchBlock magmaBranch) {
        super(registryName);
        this.magmaBranch = magmaBranch;
    }

    /** Sets the magma branch's log, which puts that branch in this family. */
    public void setPrimitiveMagmaLog(Block log) {
        magmaBranch.setFamily(this);
    }
}
