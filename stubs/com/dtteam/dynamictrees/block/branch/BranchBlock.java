// Stand-in for Dynamic Trees' BranchBlock.
package com.dtteam.dynamictrees.block.branch;

import com.dtteam.dynamictrees.tree.family.Family;
import net.minecraft.world.level.block.Block;

public class BranchBlock extends Block {

    private Family family;

    public Family getFamily() {
        return family;
    }

    public void setFamily(Family family) {
        this.family = family;
    }
}
