// Stand-in for Minecraft 1.21.1's ResourceLocationException: thrown for malformed ids.
package net.minecraft.resources;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) { super(message); }
}
