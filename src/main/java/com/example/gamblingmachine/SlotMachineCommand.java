package com.example.gamblingmachine;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /slots BET: plays the slot machine
 */
public class SlotMachineCommand implements CommandExecutor {
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cOnly players can play slot machines!");
            return true;
        }
        if (args.length != 1) {
            return false;
        }
        Double betAmount = parseBet(player, args[0]);
        if (betAmount != null) {
            // The same checks, withdrawal and start as a click on a registered block
            InteractiveBlockListener.startGame(player, betAmount);
        }
        return true;
    }
    
    /**
     * Parses a bet, telling the sender when it is not a positive number
     * @param sender Who gave the bet
     * @param arg The bet as typed
     * @return The bet, or null if refused
     */
    static Double parseBet(CommandSender sender, String arg) {
        try {
            double bet = Double.parseDouble(arg);
            if (bet > 0 && Double.isFinite(bet)) {
                return bet;
            }
        } catch (NumberFormatException e) {
            // Falls through to the refusal below
        }
        sender.sendMessage("§cThe bet must be a positive number!");
        return null;
    }
}
