package com.example.gamblingmachine;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /slotblock BET: registers the button or lever the player looks at as a slot machine
 */
public class SlotBlockCommand implements CommandExecutor {
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cOnly players can register slot machine blocks!");
            return true;
        }
        if (!player.hasPermission("gamblingmachine.admin")) {
            player.sendMessage("§cYou don't have permission to register slot machine blocks!");
            return true;
        }
        if (args.length != 1) {
            return false;
        }
        
        Block block = player.getTargetBlockExact(5);
        if (block == null || !InteractiveBlockListener.isButtonOrLever(block.getType())) {
            player.sendMessage("§cLook at a button or lever to register it as a slot machine!");
            return true;
        }
        Double betAmount = SlotMachineCommand.parseBet(player, args[0]);
        if (betAmount == null) {
            return true;
        }
        
        Location location = block.getLocation();
        InteractiveBlockManager.getInstance().registerBlock(location, betAmount);
        player.sendMessage("§aRegistered " + block.getType() + " at " + location.getBlockX() + ", " + location.getBlockY()
                + ", " + location.getBlockZ() + " as a slot machine with a bet of §6$" + String.format("%.0f", betAmount));
        return true;
    }
}
