/*
 * Status codes from checkNetStatus; 0 is also the fallback for unrecognised networks.
 */
package base.common.broadcast;

public interface NetStatus {

    int DISCONNECTED = 0;
    int WIFI = 1;
    int MOBILE = 2;
}
