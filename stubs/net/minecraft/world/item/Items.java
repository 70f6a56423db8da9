// Stand-in for the game: the game's items that the host's part uses.
package net.minecraft.world.item;

public class Items {
    public static final Item MILK_BUCKET = new Item(new Item.Properties());
}
