package com.example.gamblingmachine;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Guards the slot machine window and tracks each player's current machine
 */
public class SlotMachineListener implements Listener {
    private final Map<UUID, SlotMachine> slotMachines = new HashMap<>();
    
    /**
     * Track a player's current slot machine
     * @param player The player
     * @param slotMachine The machine the player plays
     */
    public void registerSlotMachine(Player player, SlotMachine slotMachine) {
        slotMachines.put(player.getUniqueId(), slotMachine);
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Every slot holds a reel or a pane, so no click may take anything out.
        if (event.getView().getTitle().contains(SlotMachine.INVENTORY_TITLE)) {
            event.setCancelled(true);
        }
    }
    
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        SlotMachine slotMachine = slotMachines.remove(event.getPlayer().getUniqueId());
        // A game closed mid-spin settles at once with the results already drawn.
        if (slotMachine != null && slotMachine.isSpinning()) {
            slotMachine.setInventoryClosed();
        }
    }
}
