// Stand-in for the game: a player with abilities, a game mode and the messages it received.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    private final Abilities abilities = new Abilities();
    private final List<Message> messages = new ArrayList<>();
    private GameType gameMode = GameType.SURVIVAL;
    private int abilitySyncs;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    /** A message as received: chat, or the action bar. */
    public record Message(Component text, boolean actionBar) {
    }

    public List<Message> getMessages() {
        return messages;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** onUpdateAbilities: sends the abilities to the client */
    public void m_6885_() {
        // Only counts calls; nothing is sent to any client.
        abilitySyncs++;
    }

    public int getAbilitySyncs() {
        return abilitySyncs;
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    /** isCreative */
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(new Message(message, actionBar));
    }

    @Override
    public void m_213846_(Component message) {
        m_5661_(message, false);
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }
}
