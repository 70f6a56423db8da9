// Stand-in for the game: the server, with its player list, tick count, levels and queued tasks.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer implements Executor {
    private final PlayerList playerList = new PlayerList();
    private final List<ServerLevel> levels = new ArrayList<>();
    private final List<TickTask> tasks = new ArrayList<>();
    private int tickCount;

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    public List<ServerLevel> getLevels() {
        return levels;
    }

    /** getTickCount */
    public int m_129921_() {
        return tickCount;
    }

    /** tell: queues a task for its tick */
    public void m_6937_(TickTask task) {
        tasks.add(task);
    }

    @Override
    public void execute(Runnable runnable) {
        m_6937_(new TickTask(tickCount, runnable));
    }

    /**
     * One server tick between its start and end tick events: the count advances and every level ticks. Then,
     * as the server has time until the next tick, every queued task runs, whatever tick it names: the game
     * runs a task at once when it has time, and uses its tick only to run it even when busy.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        tickCount++;
        for (ServerLevel level : new ArrayList<>(levels)) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        for (TickTask task : new ArrayList<>(tasks)) {
            tasks.remove(task);
            task.run();
        }
    }
}
