/*
 * Receives the NetStatus value computed on each connectivity change broadcast.
 */
package base.common.broadcast;

public interface NetObsover {
    void callbackNetStatus(int status);
}
