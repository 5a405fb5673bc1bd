package com.example.gamblingmachine;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Listener for interactive block right-click events
 */
public class InteractiveBlockListener implements Listener {
    
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Only handle the main hand
        if (event.getHand() != EquipmentSlot.HAND) {
            return;
        }
        
        // Only handle right-click on blocks
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getClickedBlock() == null) {
            return;
        }
        
        // Check if clicked block is a button or lever
        Material blockType = event.getClickedBlock().getType();
        // Only button and lever types reach the registry lookup, so other clicks cost nothing.
        if (!isButtonOrLever(blockType)) {
            return;
        }
        
        Player player = event.getPlayer();
        Location blockLocation = event.getClickedBlock().getLocation();
        
        // Check if this is a registered interactive block
        InteractiveBlockManager.InteractiveBlock interactiveBlock = 
                InteractiveBlockManager.getInstance().getInteractiveBlock(blockLocation);
        
        if (interactiveBlock == null) {
            return; // Not a registered slot machine
        }
        
        double betAmount = interactiveBlock.getBetAmount();
        
        if (startGame(player, betAmount)) {
            // Cancel the event to prevent the button/lever from actually activating
            event.setCancelled(true);
        }
    }
    
    /**
     * Checks permission and balance, takes the bet and starts a slot machine (also used by /slots)
     * @return true if the game started
     */
    static boolean startGame(Player player, double betAmount) {
        // Check permission
        if (!player.hasPermission("gamblingmachine.use")) {
            player.sendMessage("§cYou don't have permission to use slot machines!");
            return false;
        }
        
        // Check balance
        if (!GamblingMachinePlugin.getEconomy().has(player, betAmount)) {
            // %.0f rounds the bet for display only, so a bet of 12.5 shows as 13.
            player.sendMessage("§cYou don't have enough money! You need $" + String.format("%.0f", betAmount));
            return false;
        }
        
        // Start the slot machine
        player.sendMessage("§6§l[Slots] §r§7Starting slot machine with bet of §6$" + 
                          String.format("%.0f", betAmount) + "§7!");
        
        // Withdraw money
        GamblingMachinePlugin.getEconomy().withdrawPlayer(player, betAmount);
        
        // Create and start the slot machine
        SlotMachine slotMachine = new SlotMachine(player, betAmount);
        
        // Register it with SlotMachineListener so it tracks properly
        GamblingMachinePlugin.getSlotMachineListener().registerSlotMachine(player, slotMachine);
        
        slotMachine.spin();
        return true;
    }
    
    /**
     * Prevent breaking of interactive blocks
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent event) {
        // Breaks already cancelled by another handler are left alone.
        if (event.isCancelled()) {
            return;
        }
        
        Location blockLocation = event.getBlock().getLocation();
        
        // Check if this is a registered interactive block
        InteractiveBlockManager.InteractiveBlock interactiveBlock = 
                InteractiveBlockManager.getInstance().getInteractiveBlock(blockLocation);
        
        if (interactiveBlock == null) {
            return; // Not a registered slot machine
        }
        
        // Allow admins with permission to break
        Player player = event.getPlayer();
        if (player.hasPermission("gamblingmachine.admin")) {
            // Unregister the block when an admin breaks it
            InteractiveBlockManager.getInstance().unregisterBlock(blockLocation);
            player.sendMessage("§aSlot machine block has been unregistered and removed.");
            return;
        }
        
        // Cancel the event for non-admins
        event.setCancelled(true);
        player.sendMessage("§cThis block is registered as a slot machine! You don't have permission to break it.");
    }
    
    static boolean isButtonOrLever(Material material) {
        return material == Material.STONE_BUTTON ||
               material == Material.OAK_BUTTON ||
               material == Material.SPRUCE_BUTTON ||
               material == Material.BIRCH_BUTTON ||
               material == Material.JUNGLE_BUTTON ||
               material == Material.ACACIA_BUTTON ||
               material == Material.DARK_OAK_BUTTON ||
               material == Material.CRIMSON_BUTTON ||
               material == Material.WARPED_BUTTON ||
               material == Material.POLISHED_BLACKSTONE_BUTTON ||
               material == Material.LEVER;
    }
}
