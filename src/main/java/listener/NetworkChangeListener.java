/*
 * Declares a callback that receives a network change as a string.
 */
package listener;

public interface NetworkChangeListener {
    void onNetworkChanged(String result);
}
