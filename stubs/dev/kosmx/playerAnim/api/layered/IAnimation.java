// Stand-in for the player-animation library: an animation layer.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
    boolean isActive();
}
