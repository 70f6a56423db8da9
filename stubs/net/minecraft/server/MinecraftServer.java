// Stand-in for the game: the server, with its player list, tick count, levels and queued tasks.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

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

    public List<TickTask> getPendingTasks() {
        return tasks;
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

    /** One server tick: the count advances, every level ticks, then the tasks due run. */
    public void tick() {
        tickCount++;
        for (ServerLevel level : new ArrayList<>(levels)) level.tick();
        for (TickTask task : new ArrayList<>(tasks)) {
            if (task.getTick() <= tickCount) {
                tasks.remove(task);
                task.run();
            }
        }
    }
}
