// Stand-in for NeoForge's IModBusEvent marker.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
