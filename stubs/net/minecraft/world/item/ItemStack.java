// Stand-in for the game: a stack of an item, which may carry a custom name.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;
    private Component customName;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        // EMPTY gives null here, while the game's gives air.
        return item;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return item == null;
    }

    public ItemStack setHoverName(Component name) {
        this.customName = name;
        return this;
    }

    /** getHoverName: the custom name, or the translatable description */
    public Component m_41611_() {
        return customName != null ? customName : Component.m_237115_(item.getDescriptionId());
    }
}
