// Stand-in for Minecraft's net.minecraft.class_6379 (Selectable): marks a widget that narration and focus can select.
package net.minecraft;

public interface class_6379 {
}
