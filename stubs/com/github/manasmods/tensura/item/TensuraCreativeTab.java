// Stand-in for the host mod: its creative tabs.
package com.github.manasmods.tensura.item;

import net.minecraft.world.item.CreativeModeTab;

public class TensuraCreativeTab {
    public static final CreativeModeTab MOB_DROPS = new CreativeModeTab("tensura.mob_drops");
}
