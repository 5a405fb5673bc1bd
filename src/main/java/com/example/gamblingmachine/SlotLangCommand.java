package com.example.gamblingmachine;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /slotlang [CODE]: shows or chooses the player's language
 */
public class SlotLangCommand implements CommandExecutor {
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cOnly players can choose a language!");
            return true;
        }
        LanguageManager langManager = LanguageManager.getInstance();
        String available = String.join(", ", langManager.getAvailableLanguages());
        
        if (args.length == 0) {
            player.sendMessage("§7Your language: §6" + langManager.getPlayerLanguage(player) + "§7. Available: §6" + available);
        } else if (langManager.getAvailableLanguages().contains(args[0])) {
            langManager.setPlayerLanguage(player, args[0]);
            player.sendMessage("§aLanguage set to §6" + args[0]);
        } else {
            player.sendMessage("§cUnknown language: " + args[0] + ". Available: §6" + available);
        }
        return true;
    }
}
