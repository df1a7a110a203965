// Stand-in for Minecraft's class_408 (ChatScreen): the chat input screen; while it is open the client offers command suggestions.
package net.minecraft;

public class class_408 extends class_437 {
    /** The text the chat box holds, typed or preset (for example "/"). */
    public String text;

    public class_408(String text) {
        super(class_2561.method_43470("Chat"));
        this.text = text;
    }
}
