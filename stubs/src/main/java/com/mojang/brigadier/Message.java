// Stand-in for brigadier's Message (command feedback text): anything that reads as a plain string.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
