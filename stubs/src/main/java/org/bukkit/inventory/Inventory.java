// Stand-in for Bukkit's Inventory: a titled window of item slots.
package org.bukkit.inventory;

public class Inventory {
    public final String title;
    public final ItemStack[] items;

    public Inventory(int size, String title) { this.title = title; items = new ItemStack[size]; }
    public int getSize() { return items.length; }
    public void setItem(int index, ItemStack item) { items[index] = item; }
}
