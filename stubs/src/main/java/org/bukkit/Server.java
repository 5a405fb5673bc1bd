// Stand-in for a Minecraft server, with its plugin manager, services manager and scheduler folded in.
package org.bukkit;

import java.lang.reflect.*;
import java.util.*;
import org.bukkit.command.Command;
import org.bukkit.event.*;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
    public final Map<String, JavaPlugin> plugins = new HashMap<>();
    public final Map<Class<?>, Object> services = new HashMap<>();
    public final Map<String, Command> commands = new HashMap<>();
    public final Set<String> defaultPermissions = new HashSet<>();
    public final List<Listener> listeners = new ArrayList<>();
    public final List<BukkitRunnable> tasks = new ArrayList<>();
    public long currentTick;

    public Server getPluginManager() { return this; }
    public Server getServicesManager() { return this; }
    public JavaPlugin getPlugin(String name) { return plugins.get(name); }
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return services.containsKey(service) ? new RegisteredServiceProvider<>(service.cast(services.get(service))) : null;
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (!plugin.enabled) return;
        plugin.enabled = false;
        plugin.onDisable();
        // A disabled plugin's handlers and tasks stop with it; this server holds no other plugin's.
        listeners.clear();
        tasks.clear();
    }

    /** Hands the event to each @EventHandler that takes it, by EventPriority. */
    public void callEvent(Object event) {
        for (EventPriority priority : EventPriority.values())
            for (Listener listener : listeners)
                for (Method method : listener.getClass().getMethods()) {
                    EventHandler handler = method.getAnnotation(EventHandler.class);
                    if (handler != null && handler.priority() == priority && method.getParameterTypes()[0].isInstance(event))
                        try { method.invoke(listener, event); } catch (ReflectiveOperationException e) { throw new RuntimeException(e.getCause()); }
                }
    }

    /** One tick (1/20 s): runs every task that is due. */
    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks))
            if (!task.isCancelled() && task.nextTick <= currentTick) { task.nextTick += task.period; task.run(); }
        tasks.removeIf(BukkitRunnable::isCancelled);
    }
}
